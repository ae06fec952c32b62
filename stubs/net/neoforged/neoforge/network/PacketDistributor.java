// Stand-in for NeoForge's PacketDistributor: delivers a payload to the client's handler in this process.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // Only the player this client plays receives it.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        IPayloadHandler<CustomPacketPayload> h = (IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (h != null) h.handle(payload, () -> mc.player);
        for (CustomPacketPayload more : payloads) sendToPlayer(player, more);
    }
}
