// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T read(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        // Needs the exact boxed type, so an int read back with getLongOr gives the fallback, while
        // Minecraft converts between numeric tags.
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }

    public int getIntOr(String key, int d) { return read(key, Integer.class, d); }
    public long getLongOr(String key, long d) { return read(key, Long.class, d); }
    public String getStringOr(String key, String d) { return read(key, String.class, d); }
    public boolean getBooleanOr(String key, boolean d) { return read(key, Boolean.class, d); }
    public double getDoubleOr(String key, double d) { return read(key, Double.class, d); }

    public boolean isEmpty() { return values.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
