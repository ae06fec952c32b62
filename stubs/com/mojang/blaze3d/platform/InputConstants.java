// Stand-in for Minecraft's InputConstants: maps a key event to its GLFW key.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;

public class InputConstants {
    public static Key getKey(KeyEvent event) { return new Key(event.key()); }

    public static class Key {
        private final int value;

        Key(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
