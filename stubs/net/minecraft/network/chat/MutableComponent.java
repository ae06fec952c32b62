// Stand-in for Minecraft's MutableComponent: text with appended parts and a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final StringBuilder text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = new StringBuilder(text); }

    /**
     * Keeps only the appended text, dropping its style and siblings.
     */
    public MutableComponent append(Component other) { text.append(other.getString()); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { style = op.apply(style); return this; }

    @Override public String getString() { return text.toString(); }
    @Override public String toString() { return getString(); }
}
