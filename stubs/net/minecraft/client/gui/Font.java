// Stand-in for Minecraft's Font: fixed 6 px per character, § formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    static final int CHAR_WIDTH = 6;

    public int width(String text) {
        String s = plain(text);
        return s.codePointCount(0, s.length()) * CHAR_WIDTH;
    }

    /** The text without its § formatting codes. */
    static String plain(String text) {
        return text.replaceAll("\u00a7.?", "");
    }
}
