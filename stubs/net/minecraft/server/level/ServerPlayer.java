// Stand-in for Minecraft's ServerPlayer: the server side of a joined player.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private Component tabListDisplayName;
    private boolean tabListNameAsked;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name, null);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean isSpectator() { return false; }

    /** Asks listeners for the tab list name again. */
    public void refreshTabListName() {
        tabListNameAsked = true;
        tabListDisplayName = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(this)).getDisplayName();
    }

    /** Asked once when first shown, then kept until refreshed. */
    public Component getTabListDisplayName() {
        if (!tabListNameAsked) refreshTabListName();
        return tabListDisplayName;
    }
    public void closeContainer() {}
}
