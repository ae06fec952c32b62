// Stand-in for Minecraft's LocalPlayer: the client's view of the joined player (same inventory, hands and position).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getScoreboardName(), server.getInventory());
        this.server = server;
        setUUID(server.getUUID());
        sync();
    }

    /** The server player this client plays. */
    public ServerPlayer serverPlayer() { return server; }

    /** Copies position, motion, look and health from the server. */
    public void sync() {
        snapTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
        setDeltaMovement(server.getDeltaMovement());
        setShiftKeyDown(server.isShiftKeyDown());
        setHealth(server.getHealth());
        experienceLevel = server.experienceLevel;
        getAbilities().instabuild = server.getAbilities().instabuild;
    }

    @Override public void sendSystemMessage(Component message) { server.sendSystemMessage(message); }
    @Override public void sendOverlayMessage(Component message) { server.sendOverlayMessage(message); }
}
