// Stand-in for Minecraft's Registry: ids mapped to values both ways, with an optional default.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new java.util.IdentityHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> holders = new LinkedHashMap<>();
    private final Supplier<T> defaultValue;

    public Registry(ResourceKey<? extends Registry<T>> key, Supplier<T> defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <V extends T> V register(Identifier id, V value) {
        // A repeated id silently overwrites the old entry, where Minecraft's registry rejects
        // duplicates and frozen registries.
        byId.put(id, value);
        byValue.put(value, id);
        holders.put(id, new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key, id), value));
        return value;
    }

    public Identifier getKey(T value) {
        Identifier id = byValue.get(value);
        if (id == null && defaultValue != null) return byValue.get(defaultValue.get());
        return id;
    }

    public T getValue(Identifier id) {
        T v = byId.get(id);
        return v != null || defaultValue == null ? v : defaultValue.get();
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return Optional.ofNullable(holders.get(k.location())); }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(holders.get(id)); }

    @Override public java.util.Iterator<T> iterator() { return byId.values().iterator(); }
}
