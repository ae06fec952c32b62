// Stand-in for Minecraft's Level: blocks (a flat stone floor below y 64), block entities, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final int FLOOR_Y = 64;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();
    /** Chunks the host has unloaded, by {@link #chunkKey}. */
    public final Set<Long> unloadedChunks = new HashSet<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DamageSources damageSources() { return damageSources; }
    public abstract MinecraftServer getServer();
    public abstract RandomSource getRandom();
    public abstract long getGameTime();
    public abstract long getDayTime();
    public abstract boolean isRaining();
    /**
     * Always false here, where Minecraft reads thunder from the weather.
     */
    public boolean isThundering() { return false; }
    public boolean isLoaded(BlockPos pos) { return !unloadedChunks.contains(chunkKey(pos)); }
    public static long chunkKey(BlockPos pos) { return ((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL); }

    // ---- blocks
    protected abstract Map<BlockPos, BlockState> blocks();
    protected abstract Map<BlockPos, BlockEntity> blockEntities();

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks().get(pos);
        if (s != null) return s;
        return pos.getY() < FLOOR_Y ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * The flags are ignored, the result is always true, and any block entity is replaced even when
     * the state is unchanged; Minecraft returns false for an unchanged state or a position outside
     * the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks().put(pos.immutable(), state);
        BlockEntity be = state.getBlock().newBlockEntity(pos, state);
        if (be != null) { be.setLevel(this); blockEntities().put(pos.immutable(), be); }
        else blockEntities().remove(pos);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    /**
     * The drop flag is ignored and nothing drops; Minecraft drops items when it is true and
     * returns false for air.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return removeBlock(pos, false); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities().get(pos); }

    /** Height of the highest non-air block at x, z, plus one. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; Minecraft keeps a separate height for each type.
        int top = FLOOR_Y;
        for (BlockPos p : blocks().keySet())
            if (p.getX() == x && p.getZ() == z && p.getY() + 1 > top && !blocks().get(p).isAir()) top = p.getY() + 1;
        while (top > FLOOR_Y && getBlockState(new BlockPos(x, top - 1, z)).isAir()) top--;
        return top;
    }

    // ---- entities
    public abstract List<Entity> entityList();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entityList()))
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public Entity getEntity(int id) {
        for (Entity e : entityList()) if (e.getId() == id) return e;
        return null;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : entityList()) if (e.getUUID().equals(id) && !e.isRemoved()) return e;
        return null;
    }

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entityList().add(e);
        return true;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entityList()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public Player getNearestPlayer(Entity from, double maxDist) { return getNearestPlayer(from.getX(), from.getY(), from.getZ(), maxDist, true); }

    public Player getNearestPlayer(double x, double y, double z, double maxDist, boolean noSpectators) {
        Player best = null;
        double bestD = maxDist < 0 ? Double.MAX_VALUE : maxDist * maxDist;
        for (Player p : players()) {
            if (noSpectators && p.isSpectator()) continue;
            double d = p.distanceToSqr(x, y, z);
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }

    // ---- effects nobody reads back
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
