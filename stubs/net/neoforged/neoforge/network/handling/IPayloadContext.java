// Stand-in for NeoForge's IPayloadContext: the receiving side of a payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default void enqueueWork(Runnable task) { task.run(); }
}
