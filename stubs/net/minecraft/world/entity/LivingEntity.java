// Stand-in for Minecraft's LivingEntity: health, effects, attributes, equipment and the damage flow.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private float lastHurt;
    protected InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        for (Map.Entry<Holder<Attribute>, Double> e : supplier.values().entrySet())
            attributes.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue()));
        AttributeInstance max = attributes.get(Attributes.MAX_HEALTH);
        health = max == null ? 20f : (float) max.getValue();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY).add(Attributes.SCALE);
    }

    // ---- attributes
    public AttributeInstance getAttribute(Holder<Attribute> a) {
        // Equipment modifiers are synced on every attribute read here; the game syncs them during
        // the entity's tick.
        refreshEquipmentModifiers();
        return attributes.get(a);
    }

    public double getAttributeValue(Holder<Attribute> a) {
        AttributeInstance i = getAttribute(a);
        return i == null ? a.value().getDefaultValue() : i.getValue();
    }

    /** Puts the attribute modifiers of the items now equipped on the attributes, replacing those of items taken off. */
    private void refreshEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = appliedEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (now == before) continue;
            before.getAttributeModifiers().forEach(slot, (attr, mod) -> { AttributeInstance i = attributes.get(attr); if (i != null) i.removeModifier(mod.id()); });
            now.getAttributeModifiers().forEach(slot, (attr, mod) -> {
                AttributeInstance i = attributes.get(attr);
                if (i != null) i.addOrUpdateTransientModifier(new AttributeModifier(mod.id(), mod.amount(), mod.operation()));
            });
            appliedEquipment.put(slot, now);
        }
    }

    // ---- health
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float a) { absorption = Math.max(0, a); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; }

    /** The damage flow: the incoming-damage event may cancel or change it, armor, resistance and absorption take their part, the damage event may change the rest, and at zero health the entity dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || dead || isInvulnerable()) return false;
        if (invulnerableTime > 10 && amount <= lastHurt) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        // Within the hit cooldown only the part above the last hit counts.
        float before = lastHurt;
        lastHurt = amount;
        if (invulnerableTime > 10) amount -= before; else invulnerableTime = 20;
        // Each armor point takes 4% off, up to 20 points.
        amount *= 1 - (float) Math.min(20, getAttributeValue(Attributes.ARMOR)) / 25;
        if (hasEffect(MobEffects.RESISTANCE)) amount *= Math.max(0, 1 - 0.2f * (getEffect(MobEffects.RESISTANCE).getAmplifier() + 1));
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        amount = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, amount)).getNewDamage();
        health = Math.max(0, health - amount);
        // No totem of undying is checked before dying, unlike the game.
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (health <= 0) health = 0.5f;
            return;
        }
        dead = true;
        // Removal follows at once with no loot; in the game a dead mob stays 20 ticks for its
        // death animation and drops its loot.
        onDeath(source);
    }

    /** What follows a death: a mob is removed; a player stays until respawned. */
    protected void onDeath(DamageSource source) { remove(RemovalReason.KILLED); }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 m = getDeltaMovement();
        Vec3 d = new Vec3(dx, 0, dz).normalize().scale(strength);
        setDeltaMovement(m.x / 2 - d.x, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - d.z);
    }

    // ---- effects
    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }

    public boolean addEffect(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.getEffect());
        if (old != null && old.getAmplifier() > inst.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == inst.getAmplifier() && !old.endsWithin(inst.getDuration() - 1)) return false;
        effects.put(inst.getEffect(), inst);
        if (inst.getEffect() == MobEffects.ABSORPTION) setAbsorptionAmount(Math.max(absorption, 4 * (inst.getAmplifier() + 1)));
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e); }
    public boolean removeEffect(Holder<MobEffect> e) { return effects.remove(e) != null; }

    // ---- equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand.asEquipmentSlot()); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand.asEquipmentSlot(), stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    /**
     * Does nothing here; in the game it starts the arm swing and shows it to nearby players.
     */
    public void swing(InteractionHand hand) {}

    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.lerp(to, i / (double) steps);
            // Any non-air block blocks sight here, even tall grass; the game traces the line
            // against collision shapes, so plants without collision do not block it.
            if (!level().getBlockState(BlockPos.containing(p)).isAir()) return false;
        }
        return true;
    }

    /** Effects wear off, regeneration heals and fire burns, then the entity moves. */
    @Override
    public void tick() {
        if (isDeadOrDying()) return;
        super.tick();
        refreshEquipmentModifiers();
        if (level() instanceof ServerLevel sl) {
            MobEffectInstance regen = effects.get(MobEffects.REGENERATION);
            if (regen != null && tickCount % Math.max(1, 50 >> regen.getAmplifier()) == 0) heal(1.0f);
            if (isOnFire() && tickCount % 20 == 0 && !hasEffect(MobEffects.FIRE_RESISTANCE)) hurtServer(sl, damageSources().onFire(), 1.0f);
            effects.values().removeIf(e -> !e.tick());
            if (!hasEffect(MobEffects.ABSORPTION)) absorption = Math.min(absorption, 0);
        }
    }

    /**
     * The GRAVITY attribute is ignored here; the game reads it, and caps it at 0.01 under slow
     * falling only while the entity is falling.
     */
    @Override
    protected double getGravity() { return hasEffect(MobEffects.SLOW_FALLING) ? 0.01 : 0.08; }
}
