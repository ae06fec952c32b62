// Stand-in for Minecraft's MinecraftServer: levels, players, commands, game rules and the tick loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private boolean daylightCycle = true;
    private int tickCount;

    public MinecraftServer(long seed) {
        // Only the overworld and the nether exist here, while Minecraft also creates the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, seed));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public int getTickCount() { return tickCount; }
    public boolean isDaylightCycle() { return daylightCycle; }
    public void setDaylightCycle(boolean on) { daylightCycle = on; }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        overworld().setWeatherParameters(clearTime, rainTime, raining, thundering);
    }

    /** One server tick: pre event, every level, post event. */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel l : levels.values()) l.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
