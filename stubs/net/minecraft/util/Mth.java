// Stand-in for Minecraft's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
}
