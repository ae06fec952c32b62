// Stand-in for Minecraft's RegistryFriendlyByteBuf: a queue of written values.
package net.minecraft.network;

import java.util.ArrayDeque;

public class RegistryFriendlyByteBuf {
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public void write(Object v) { values.add(v); }
    public Object read() { return values.poll(); }
}
