// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    @SuppressWarnings("unchecked")
    private static <V> StreamCodec<RegistryFriendlyByteBuf, V> plain() {
        // Values are queued as objects, not written as bytes, so no varint or UTF-8 encoding
        // happens.
        return StreamCodec.of(RegistryFriendlyByteBuf::write, buf -> (V) buf.read());
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = plain();
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = plain();
    public static final StreamCodec<RegistryFriendlyByteBuf, Long> VAR_LONG = plain();
    public static final StreamCodec<RegistryFriendlyByteBuf, Float> FLOAT = plain();
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = plain();
}
