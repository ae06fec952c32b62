// Stand-in for Minecraft's Entity: position, motion, box, simple movement, persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public boolean noPhysics;
    public boolean horizontalCollision, verticalCollision;
    public int invulnerableTime;
    /** Set when the motion changed and must reach the clients; nothing reads it here. */
    public boolean hurtMarked;
    /** How far the entity has fallen; kept as set, no fall damage is dealt here. */
    public double fallDistance;
    private boolean onGround;
    private boolean noGravity, silent, invulnerable, shiftKeyDown;
    private int remainingFireTicks, ticksFrozen;
    private RemovalReason removalReason;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    /**
     * This is always the type's registry path, while Minecraft shows a custom name first and
     * otherwise the translated type name.
     */
    public Component getName() { return Component.literal(type.getDescriptionName()); }

    // ---- position and motion
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public void snapTo(double x, double y, double z) { setPos(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public Vec3 getLookAngle() {
        double yr = Math.toRadians(yRot), xr = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yr) * Math.cos(xr), -Math.sin(xr), Math.cos(yr) * Math.cos(xr));
    }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public AABB getBoundingBox() { double w = getBbWidth() / 2.0; return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w); }
    public double distanceToSqr(double ox, double oy, double oz) { double dx = x - ox, dy = y - oy, dz = z - oz; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean onGround() { return onGround; }
    public void setNoGravity(boolean g) { noGravity = g; }
    /**
     * True only when the block at the feet is the water block, while Minecraft tracks fluid
     * contact over the box and counts waterlogged blocks.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(net.minecraft.world.level.block.Blocks.WATER); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean s) { shiftKeyDown = s; }
    public boolean isSpectator() { return false; }

    // ---- state flags
    public void setSilent(boolean s) { silent = s; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean i) { invulnerable = i; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public CompoundTag getPersistentData() { return persistentData; }

    // ---- life
    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    /**
     * Deals no damage and returns false unless overridden, while in Minecraft this method is
     * abstract.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public final boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel sl && hurtServer(sl, source, amount);
    }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** One game tick: fire burns down and the entity moves by its motion. */
    public void tick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (!noGravity && !noPhysics) deltaMovement = deltaMovement.add(0, -getGravity(), 0);
        move(deltaMovement);
    }

    /**
     * Every kind falls by 0.04 per tick here, while in Minecraft the base value is zero and each
     * kind sets its own, such as 0.08 for living entities.
     */
    protected double getGravity() { return 0.04; }

    /** Moves by the vector, stopping at non-air blocks on each axis and setting the collision flags. */
    public void move(Vec3 d) {
        if (noPhysics) { setPos(x + d.x, y + d.y, z + d.z); return; }
        double nx = x + d.x, ny = y + d.y, nz = z + d.z;
        horizontalCollision = false;
        verticalCollision = false;
        boolean bx = false, bz = false;
        // Each axis test samples the single block at one point (the head for upward moves), not
        // the whole box as Minecraft does, so wide or tall entities can pass into blocks their
        // edges touch.
        if (d.x != 0 && solidAt(nx, y, z)) { nx = x; horizontalCollision = bx = true; }
        if (d.z != 0 && solidAt(nx, y, nz)) { nz = z; horizontalCollision = bz = true; }
        if (d.y < 0 && solidAt(nx, ny, nz)) { ny = Math.floor(ny) + 1; verticalCollision = true; }
        else if (d.y > 0 && solidAt(nx, ny + getBbHeight(), nz)) { ny = y; verticalCollision = true; }
        onGround = d.y <= 0 && (verticalCollision || solidAt(nx, ny - 0.01, nz));
        setPos(nx, ny, nz);
        // A blocked axis loses its motion.
        deltaMovement = new Vec3(bx ? 0 : deltaMovement.x, verticalCollision ? 0 : deltaMovement.y, bz ? 0 : deltaMovement.z);
        // A flat 0.6 ground friction stands where Minecraft uses each block's own friction.
        if (onGround) deltaMovement = new Vec3(deltaMovement.x * 0.6, deltaMovement.y, deltaMovement.z * 0.6);
    }

    private boolean solidAt(double px, double py, double pz) {
        // Any non-air block counts as solid here, water and plants too, while Minecraft collides
        // only with collision shapes.
        return !level.getBlockState(BlockPos.containing(px, py, pz)).isAir();
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
}
