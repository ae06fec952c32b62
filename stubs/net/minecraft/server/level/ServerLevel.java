// Stand-in for Minecraft's ServerLevel: the server's world; ticks its entities and time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final StructureManager structureManager = new StructureManager();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private int clearWeatherTime, rainTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false);
        this.server = server;
        this.random = RandomSource.create(seed);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    public long getOverworldClockTime() { return server.overworld().getDayTime(); }
    @Override public boolean isRaining() { return raining; }
    @Override public boolean isThundering() { return thundering; }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override protected Map<BlockPos, BlockState> blocks() { return blocks; }
    @Override protected Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }
    @Override public List<Entity> entityList() { return entities; }
    public Map<BlockPos, BlockState> blocksView() { return blocks; }
    public Map<BlockPos, BlockEntity> blockEntitiesView() { return blockEntities; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }
    public StructureManager structureManager() { return structureManager; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    public List<ServerPlayer> getPlayers(java.util.function.Predicate<? super ServerPlayer> filter) { return players().stream().filter(filter).collect(java.util.stream.Collectors.toList()); }

    /**
     * Sends nothing and returns count, while Minecraft returns how many players it sent to.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

    /** One game tick: time passes, weather counts down, and each entity ticks with its events. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (server.isDaylightCycle()) dayTime++;
        // Rain here can only stop when rainTime reaches zero, and nothing starts it again, unlike
        // Minecraft's weather cycle, which toggles rain and thunder.
        if (rainTime > 0 && --rainTime == 0) { raining = false; thundering = false; }
        if (clearWeatherTime > 0) clearWeatherTime--;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            if (e instanceof Player p) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
                p.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            } else if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) {
                e.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
        }
        entities.removeIf(Entity::isRemoved);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
