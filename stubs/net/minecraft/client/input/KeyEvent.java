// Stand-in for Minecraft's KeyEvent: a key pressed in the open screen.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
