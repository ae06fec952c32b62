/*
 * Server-side event handlers give a set of Japanese-themed weapons, throwables, foods and a charm
 * their behaviour, all registered statically on the NeoForge event bus. Player state lives in
 * persistent-data keys: Ki, which only rises through a client-to-server packet that trades carried
 * souls and five levels for it, a warmth deadline set by ramen, and the omamori cooldown. Thrown
 * items are ordinary item entities tagged with persistent-data keys when spawned, and per-entity
 * tick handlers read those tags each tick to move, arm, strike and finally discard or release
 * them. Melee, eating and right-click handlers dispatch on the class of the item in hand, and the
 * first matching branch wins.
 */
package net.mcreator.vestigia;

import java.util.UUID;

import net.mcreator.vestigia.item.DangoItem;
import net.mcreator.vestigia.item.KanaboItem;
import net.mcreator.vestigia.item.MakibishiItem;
import net.mcreator.vestigia.item.MochiBlueberryItem;
import net.mcreator.vestigia.item.MochiItem;
import net.mcreator.vestigia.item.NaginataItem;
import net.mcreator.vestigia.item.OfudaItem;
import net.mcreator.vestigia.item.OnigiriItem;
import net.mcreator.vestigia.item.RamenItem;
import net.mcreator.vestigia.item.SakeItem;
import net.mcreator.vestigia.item.ShurikenItem;
import net.mcreator.vestigia.item.SmokeBombItem;
import net.mcreator.vestigia.item.SushiItem;
import net.mcreator.vestigia.item.TeaItem;
import net.mcreator.vestigia.item.WakizashiItem;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Nippon — Japanese weapons, throwables and foods, the Ki resource (converted from souls),
 *  plus the omamori charm. Server-authoritative. */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaNippon {

    /**
     * Added to the current game time to set the earliest tick at which the omamori can trigger
     * again.
     */
    private static final long OMAMORI_DAY = 24000L;            // in-game day cooldown
    /** Reach / attack speed deltas applied while the weapon is in the main hand. */
    private static final double REACH_WAK = -1.3, SPEED_WAK = 1.6;
    /**
     * Naginata reach bonus in blocks; the naginata changes no attack speed.
     */
    private static final double REACH_NAG = 2.0;
    /**
     * Fixed ids let each tick find, compare and replace the modifier set on the last tick instead
     * of stacking new ones.
     */
    private static final Identifier REACH_ID = Identifier.parse("vestigia:jp_reach");
    private static final Identifier ATKSPD_ID = Identifier.parse("vestigia:jp_atk_speed");

    /**
     * Runs for every player on every tick, so the modifiers follow the held item within one tick
     * of switching.
     */
    @SubscribeEvent
    public static void onReachTick(PlayerTickEvent.Post event) {
        // Client ticks return here; the attributes are set on the server only.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // Zero means "no modifier", so any other held item strips both modifiers.
        double dReach = 0, dSpeed = 0;
        Item main = p.getMainHandItem().getItem();
        // The wakizashi trades 1.3 blocks of reach for +1.6 attacks per second; the checks are on
        // the item class, so subclasses count too.
        if (main instanceof WakizashiItem)      { dReach = REACH_WAK; dSpeed = SPEED_WAK; }
        else if (main instanceof NaginataItem)  { dReach = REACH_NAG; }
        // Entity interaction range is the reach toward entities; block reach is left alone.
        applyMod(p.getAttribute(Attributes.ENTITY_INTERACTION_RANGE), REACH_ID, dReach);
        applyMod(p.getAttribute(Attributes.ATTACK_SPEED), ATKSPD_ID, dSpeed);
    }

    /**
     * Keeps at most one modifier under id, holding the given amount, or none when the amount is
     * zero; it is called every tick, so the unchanged case must cost nothing.
     */
    private static void applyMod(AttributeInstance inst,
                                 Identifier id, double amount) {
        // A player without this attribute has nothing to change.
        if (inst == null) return;
        var cur = inst.getModifier(id);
        if (amount == 0) {
            if (cur != null) inst.removeModifier(id);
            return;
        }
        // Same amount as last tick: returns without touching the attribute, so the per-tick call
        // does not remove and re-add the same value.
        if (cur != null && cur.amount() == amount) return;
        // Removing first means a changed amount, e.g. switching from wakizashi (−1.3) to naginata
        // (+2.0), replaces the old value instead of adding to it.
        inst.removeModifier(id);
        // Transient modifiers are not saved with the player, so after a reload the next tick
        // re-applies whatever the held item calls for.
        inst.addOrUpdateTransientModifier(
                new AttributeModifier(
                        id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    // ---------- Ki ----------

    public static int kiOf(Player p) {
        // A missing key reads as 0, so a player who never converted has no Ki.
        return p.getPersistentData().getIntOr("vestigia_ki", 0);
    }

    public static void addKi(Player p, int n) {
        // Read-modify-write with no bounds check; a negative n lowers the stored total.
        p.getPersistentData().putInt("vestigia_ki", kiOf(p) + n);
    }

    /**
     * Respawning builds a new player object, so persistent-data values must be carried across
     * here. Only Ki and the omamori cooldown are copied; the warmth deadline is not.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag old = event.getOriginal().getPersistentData();
        event.getEntity().getPersistentData().putInt("vestigia_ki", old.getIntOr("vestigia_ki", 0));
        // Copying the cooldown means dying and respawning does not reset the charm's recharge.
        event.getEntity().getPersistentData().putLong("vestigia_omamori_cd",
                old.getLongOr("vestigia_omamori_cd", 0L));
    }

    // ---------- Conversion packets ----------

    public record SoulsToKiPayload() implements CustomPacketPayload {
        /**
         * Identifier under which client and server match this packet.
         */
        public static final Type<SoulsToKiPayload> TYPE =
                new Type<>(Identifier.parse("vestigia:souls_to_ki"));
        /**
         * The packet has no fields; the unit codec writes nothing and decodes to this one shared
         * instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SoulsToKiPayload> CODEC =
                StreamCodec.unit(new SoulsToKiPayload());
        @Override public Type<SoulsToKiPayload> type() { return TYPE; }
    }

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // playToServer: only the client sends this packet, and only the server handles it.
        event.registrar("vestigia").playToServer(SoulsToKiPayload.TYPE, SoulsToKiPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // enqueueWork runs this on the server thread, where player data and the world
                    // may be changed; the cast skips any context whose player is not a server
                    // player.
                    if (ctx.player() instanceof ServerPlayer sp) convertSoulsToKi(sp);
                }));
    }

    /** Spends all carried souls for Ki. Conversion costs a 20% fee (at least one soul) and 5 levels. */
    private static void convertSoulsToKi(ServerPlayer p) {
        // Soul count comes from VestigiaOffering; zero or less means there is nothing to convert.
        int souls = VestigiaOffering.soulsOf(p);
        if (souls <= 0) {
            p.sendOverlayMessage(Component.literal("§7You carry no souls to convert."));
            return;
        }
        // The level check comes before anything is spent, so a refused conversion costs nothing.
        if (p.experienceLevel < 5) {
            p.sendOverlayMessage(Component.literal("§cNeed 5 XP levels to convert."));
            return;
        }
        // Integer arithmetic rounds the 20% fee down, then raises it to at least 1. E.g. 53 souls:
        // 53*20/100 = 10 fee, 43 Ki; 3 souls: 0 raised to 1, 2 Ki; 1 soul: fee 1, 0 Ki.
        int fee = Math.max(1, souls * 20 / 100);
        int gained = souls - fee;
        // Spends the whole soul count, fee included.
        VestigiaOffering.spendSouls(p, souls);
        // A negative argument removes five levels.
        p.giveExperienceLevels(-5);
        addKi(p, gained);
        // Particles and sound only; the conversion itself is already done.
        if (p.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, p.getX(), p.getY() + 1.0, p.getZ(), 30, 0.4, 0.7, 0.4, 0.03);
            sl.sendParticles(ParticleTypes.END_ROD, p.getX(), p.getY() + 1.0, p.getZ(), 24, 0.4, 0.7, 0.4, 0.05);
            sl.playSound(null, p.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.PLAYERS, 1.2f, 1.4f);
        }
        // Ki is read back after the addition, so the shown total includes this gain.
        p.sendOverlayMessage(Component.literal("§b+" + gained + " Ki §7(fee " + fee + " souls, −5 levels) — total " + kiOf(p)));
    }

    // ---------- Combat: naginata, kanabō, wakizashi ----------

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // AttackEntityEvent fires before the vanilla hit is dealt, so each branch's effects come
        // on top of the weapon's normal damage.
        Player p = event.getEntity();
        // Non-living targets get no weapon effects.
        if (p.level().isClientSide() || !(event.getTarget() instanceof LivingEntity target)) return;
        if (!(p.level() instanceof ServerLevel sl)) return;
        ItemStack w = p.getMainHandItem();
        // Dispatch on the main-hand item class; only one branch applies per swing.
        if (w.getItem() instanceof NaginataItem) {
            // Sweep: damages and pulls in everything else around the struck target.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                    target.getBoundingBox().inflate(2.6))) {
                // Excluding the struck target keeps it from taking sweep damage on top of the main
                // hit.
                if (le == p || le == target || !le.isAlive()) continue;
                // Flat 4 damage per bystander, attributed to the player as a player attack.
                le.hurt(p.damageSources().playerAttack(p), 4.0f);
                le.knockback(0.4, p.getX() - le.getX(), p.getZ() - le.getZ());
            }
            sl.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0,
                    target.getZ(), 3, 0.6, 0.3, 0.6, 0.0);
        } else if (w.getItem() instanceof KanaboItem) {
            // Heavy blow: slows, weakens and knocks the target back.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 3, false, true, true));
            // Amplifiers are zero-based: this is Slowness IV and Weakness II, both for 60 ticks (3
            // s).
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 1, false, true, true));
            // Strength 1.1 against the naginata sweep's 0.4.
            target.knockback(1.1, p.getX() - target.getX(), p.getZ() - target.getZ());
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(),
                    24, 0.4, 0.5, 0.4, 0.4);
            sl.playSound(null, target.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5f, 1.6f);
        } else if (w.getItem() instanceof WakizashiItem) {
            // A short speed burst for the wielder and a small extra cut on the target. The cut
            // lands before the main hit, so it leaves no hurt cooldown for that hit to fall into.
            p.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0, false, false, false));
            target.hurt(p.damageSources().playerAttack(p), 2.0f);
            target.invulnerableTime = 0;
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(),
                    8, 0.3, 0.3, 0.3, 0.1);
        }
    }

    // ---------- Consumables ----------

    @SubscribeEvent
    public static void onFinishUsing(LivingEntityUseItemEvent.Finish event) {
        // Fires when eating or drinking completes; client-side events return so only the server
        // grants effects.
        if (!(event.getEntity() instanceof Player p) || p.level().isClientSide()) return;
        Item it = event.getItem().getItem();
        // Durations are ticks: 600 = 30 s, 140 = 7 s; amplifier 0 means level I.
        if (it instanceof SakeItem) {
            p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 600, 0, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 600, 0, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0, false, true, true));
        } else if (it instanceof TeaItem) {
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
            // Luck lasts 1200 ticks (60 s) with no particles but a visible icon.
            p.addEffect(new MobEffectInstance(MobEffects.LUCK, 1200, 0, false, false, true));
            // Tea clears these four effects, sake's nausea among them.
            p.removeEffect(MobEffects.UNLUCK);
            p.removeEffect(MobEffects.NAUSEA);
            p.removeEffect(MobEffects.WEAKNESS);
            p.removeEffect(MobEffects.POISON);
        } else if (it instanceof OnigiriItem) {
            p.addEffect(new MobEffectInstance(MobEffects.SATURATION, 100, 0, false, false, true));
        } else if (it instanceof MochiItem || it instanceof MochiBlueberryItem) {
            // Jump boost and slow falling; blueberry mochi lasts twice as long.
            int mult = (it instanceof MochiBlueberryItem) ? 2 : 1;
            // Jump Boost II; blueberry mochi gives 600 ticks instead of 300.
            p.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 300 * mult, 1, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 300 * mult, 0, false, true, true));
        } else if (it instanceof RamenItem) {
            // Keeps the eater warm for 3600 ticks: no freezing while it lasts.
            p.getPersistentData().putLong("vestigia_warm_until",
                    p.level().getGameTime() + 3600L);
            // Thaws at once; onWarmthTick keeps the player thawed until the deadline passes.
            p.setTicksFrozen(0);
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
        } else if (it instanceof DangoItem) {
            // 4 health (two hearts) at once, then Regeneration II for 3 s.
            p.heal(4.0f);
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 1, false, true, true));
            if (p.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(),
                        5, 0.3, 0.4, 0.3, 0.0);
            }
        } else if (it instanceof SushiItem) {
            // Water breathing and dolphin's grace, with a 20% chance of a bad stomach.
            p.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 1200, 0, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 600, 0, false, true, true));
            // nextFloat is in [0, 1), so below 0.2 is a one-in-five chance.
            if (p.getRandom().nextFloat() < 0.2f) {
                // Hunger II for 400 ticks (20 s).
                p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 1, false, true, true));
                p.sendOverlayMessage(Component.literal("§2Something wriggles in your gut…"));
            }
        }
    }

    /** While the warmth window lasts: no freezing, and a short regeneration every two seconds. */
    @SubscribeEvent
    public static void onWarmthTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || p.level().isClientSide()) return;
        // A missing key reads as 0, which any game time has passed, so players who never ate ramen
        // return here. E.g. ramen at game time 5000 sets 8600, and warmth lasts until game time
        // reaches 8600.
        long until = p.getPersistentData().getLongOr("vestigia_warm_until", 0L);
        if (p.level().getGameTime() >= until) return;
        if (p.getTicksFrozen() > 0) p.setTicksFrozen(0);
        // tickCount is per entity, so the 40-tick beat differs between players. Each 45-tick
        // regeneration outlasts the gap by 5 ticks, so it stays unbroken: applied at 40 it runs to
        // 85 and is renewed at 80.
        if (p.tickCount % 40 == 0) {
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45, 0, false, false, false));
        }
    }

    /** The omamori bearer gets luck and speed, refreshed every second. */
    @SubscribeEvent
    public static void onOmamoriTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || p.level().isClientSide()) return;
        // Runs once per 20 ticks, with the cheap tick test before the emblem check.
        if (p.tickCount % 20 != 0 || !VestigiaEmblems.hasEmblem(p, "omamori")) return;
        // 60-tick effects renewed every 20 ticks never lapse while the emblem is held, and fade at
        // most 3 s after it is gone.
        p.addEffect(new MobEffectInstance(MobEffects.LUCK, 60, 0, false, false, false));
        p.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 0, false, false, false));
    }

    // ---------- Shuriken: physical projectile with ricochet ----------
    // A gravity-less item entity flying at constant speed: bounces off blocks up to three
    // times, cuts every living thing it passes, and settles into a pickup when spent.

    private static final double SHURIKEN_SPEED = 0.85;

    /** Right-click uses: sneaking with a wakizashi shows the current Ki; shuriken, smoke bombs,
     *  makibishi and ofuda are thrown or used. */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        // RightClickItem fires on both sides; each branch cancels on both so the item's own use
        // never runs, while the actual work happens only on the server.
        Player p = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Checked before the throwables: sneaking with a wakizashi only reports Ki.
        if (stack.getItem() instanceof WakizashiItem && p.isShiftKeyDown()) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            // Message sent once, from the server.
            if (!p.level().isClientSide()) {
                p.sendOverlayMessage(Component.literal("§b気  Ki: " + kiOf(p))); // 気 ki
            }
            return;
        }
        if (stack.getItem() instanceof ShurikenItem) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            // Both casts succeed only on the server.
            if (p.level() instanceof ServerLevel sl && p instanceof ServerPlayer sp) {
                throwShuriken(sp, sl, stack);
            }
            return;
        }
        if (stack.getItem() instanceof SmokeBombItem) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (p.level() instanceof ServerLevel sl && p instanceof ServerPlayer sp) {
                useSmokeBomb(sp, sl, stack);
            }
            return;
        }
        if (stack.getItem() instanceof MakibishiItem) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (p.level() instanceof ServerLevel sl && p instanceof ServerPlayer sp) {
                throwMakibishi(sp, sl, stack);
            }
            return;
        }
        if (stack.getItem() instanceof OfudaItem) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            // The ofuda needs only a Player, not a ServerPlayer.
            if (p.level() instanceof ServerLevel sl) {
                useOfuda(p, sl, stack);
            }
        }
    }

    /** Kemuri dama: drop a cloud of smoke, make every mob targeting the caster lose it,
     *  and dash along the look direction. */
    private static void useSmokeBomb(ServerPlayer p, ServerLevel sl, ItemStack stack) {
        // Ring of smoke plumes around the feet, plus a wider cosy-smoke haze.
        Vec3 c = p.position();
        // 60 puffs around a circle; the radius cycles 0.4, 0.9, 1.4, 1.9, 2.4 with i % 5 and the
        // height steps by 0.25 through six levels with i % 6, so the cloud is layered rather than
        // a flat ring.
        for (int i = 0; i < 60; i++) {
            double a = Math.PI * 2 * i / 60.0;
            double r = 0.4 + (i % 5) * 0.5;
            sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                    c.x + Math.cos(a) * r, c.y + 0.2 + (i % 6) * 0.25, c.z + Math.sin(a) * r,
                    2, 0.15, 0.2, 0.15, 0.01);
        }
        sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, c.x, c.y + 0.5, c.z,
                25, 1.2, 0.6, 1.2, 0.02);
        sl.playSound(null, p.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                SoundSource.PLAYERS, 1.2f, 1.2f);
        // Searches 10 blocks beyond the player's hitbox; only mobs currently targeting this player
        // are touched.
        for (Mob m : sl.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(10))) {
            if (m.getTarget() == p) {
                // The mob's remembered attacker is cleared along with its target.
                m.setTarget(null);
                m.setLastHurtByMob(null);
            }
        }
        // Dash along the look direction with a slight lift, and clear accumulated fall distance.
        Vec3 dash = p.getLookAngle().scale(1.15).add(0, 0.25, 0);
        // Replaces the current motion rather than adding to it: the look vector scaled to 1.15,
        // plus 0.25 up.
        p.setDeltaMovement(dash.x, dash.y, dash.z);
        // hurtMarked makes the server send the new velocity to the player's client.
        p.hurtMarked = true;
        // A dash off a ledge starts counting fall distance from here.
        p.fallDistance = 0;
        // Creative players keep the item.
        if (!p.getAbilities().instabuild) stack.shrink(1);
    }

    /** Toss five makibishi as caltrop item entities that last 320 ticks. Once on the ground,
     *  the first living thing other than the thrower that touches one is hurt and slowed. */
    private static void throwMakibishi(ServerPlayer p, ServerLevel sl, ItemStack stack) {
        // The template is copied before shrinking, so it survives even if the stack empties.
        ItemStack one = stack.copyWithCount(1);
        // One item consumed yields five caltrops.
        if (!p.getAbilities().instabuild) stack.shrink(1);
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        RandomSource rnd = p.getRandom();
        for (int i = 0; i < 5; i++) {
            // Each caltrop gets its own single-count copy, spawned just below eye level.
            ItemEntity mk = new ItemEntity(sl, eye.x, eye.y - 0.2, eye.z, one.copyWithCount(1));
            // Forward speed 0.4–0.75 along the look, sideways jitter of ±0.25 on x and z, and
            // 0.1–0.25 upward.
            Vec3 v = look.scale(0.4 + rnd.nextDouble() * 0.35)
                    .add((rnd.nextDouble() - 0.5) * 0.5, 0.1 + rnd.nextDouble() * 0.15,
                            (rnd.nextDouble() - 0.5) * 0.5);
            mk.setDeltaMovement(v);
            // Never picked up: caltrops only vanish by triggering or expiring.
            mk.setNeverPickUp();
            mk.setSilent(true);
            // onMakibishiTick reads these three keys; without the marker it ignores the entity.
            CompoundTag pd = mk.getPersistentData();
            pd.putBoolean("vestigia_makibishi", true);
            // 320 ticks = 16 s.
            pd.putInt("vestigia_mk_life", 320);
            // Stored as a UUID string so the tick handler can look the thrower up again.
            pd.putString("vestigia_mk_owner", p.getStringUUID());
            sl.addFreshEntity(mk);
        }
        sl.playSound(null, p.blockPosition(), SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 0.9f, 1.4f);
    }

    @SubscribeEvent
    public static void onMakibishiTick(EntityTickEvent.Post event) {
        // Runs for every entity on every tick, so the cheap type and side checks come first.
        if (!(event.getEntity() instanceof ItemEntity ie) || !(ie.level() instanceof ServerLevel sl)) return;
        CompoundTag pd = ie.getPersistentData();
        if (!pd.getBooleanOr("vestigia_makibishi", false)) return;
        // Counts down from 320; on the 320th tick the value reaches 0 and the caltrop is
        // discarded.
        int life = pd.getIntOr("vestigia_mk_life", 0) - 1;
        // A missing counter reads as 0 and discards at once.
        if (life <= 0) { ie.discard(); return; }
        pd.putInt("vestigia_mk_life", life);
        // Only armed once it has landed.
        if (!ie.onGround()) return;
        // If the stored string is not a UUID the parse throws and is swallowed, and an absent
        // player also gives null; with owner null no entity is exempt, the thrower included.
        Player owner = null;
        try {
            owner = sl.getPlayerByUUID(UUID.fromString(
                    pd.getStringOr("vestigia_mk_owner", "")));
        } catch (Exception ignored) {}
        // Touch box is the caltrop's hitbox grown by 0.35 on each side.
        for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                ie.getBoundingBox().inflate(0.35))) {
            if (le == owner || !le.isAlive()) continue;
            // The damage source names the caltrop as the direct cause and the thrower, possibly
            // null, as attacker.
            le.hurt(ie.damageSources().thrown(ie, owner), 3.0f);
            // Slowness III for 80 ticks (4 s).
            le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2, false, true, true));
            sl.sendParticles(ParticleTypes.CRIT, ie.getX(), ie.getY() + 0.1, ie.getZ(),
                    6, 0.1, 0.1, 0.1, 0.05);
            sl.playSound(null, ie.blockPosition(), SoundEvents.TRIPWIRE_CLICK_ON,
                    SoundSource.PLAYERS, 0.7f, 1.6f);
            // One victim per caltrop: it is removed after the first valid hit, and the return ends
            // the loop.
            ie.discard();
            return;
        }
    }

    /**
     * Spawns one gravity-less shuriken moving at SHURIKEN_SPEED along the look, tagged for
     * onShurikenTick.
     */
    private static void throwShuriken(ServerPlayer p, ServerLevel sl, ItemStack stack) {
        ItemStack one = stack.copyWithCount(1);
        if (!p.getAbilities().instabuild) stack.shrink(1);
        Vec3 eye = p.getEyePosition();
        // Normalized so that scaling gives exactly SHURIKEN_SPEED blocks per tick.
        Vec3 dir = p.getLookAngle().normalize();
        ItemEntity sh = new ItemEntity(sl, eye.x, eye.y - 0.1, eye.z, one);
        // Without gravity the shot flies straight; settleShuriken turns gravity back on.
        sh.setNoGravity(true);
        sh.setNeverPickUp();
        sh.setSilent(true);
        sh.setDeltaMovement(dir.scale(SHURIKEN_SPEED));
        CompoundTag pd = sh.getPersistentData();
        pd.putBoolean("vestigia_shuriken", true);
        // Three reflections are allowed; the fourth collision settles it.
        pd.putInt("vestigia_sh_bounces", 3);
        // 70 ticks (3.5 s) of flight before it settles regardless.
        pd.putInt("vestigia_sh_life", 70);
        pd.putString("vestigia_sh_owner", p.getStringUUID());
        // The intended velocity is kept here because a collision cuts the blocked component of the
        // entity's own motion, and onShurikenTick needs the pre-collision value to reflect.
        pd.putDouble("vestigia_sh_vx", dir.x * SHURIKEN_SPEED);
        pd.putDouble("vestigia_sh_vy", dir.y * SHURIKEN_SPEED);
        pd.putDouble("vestigia_sh_vz", dir.z * SHURIKEN_SPEED);
        sl.addFreshEntity(sh);
        sl.playSound(null, p.blockPosition(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.9f, 1.7f);
    }

    // ── Ofuda · 御札: a sealing charm ────────────────
    // Aimed at a mob: it is rooted, weakened and made to glow for 8 seconds. With no mob in
    // sight, the charm releases a ward that slows and pushes back nearby non-player mobs.
    private static void useOfuda(Player p, ServerLevel sl, ItemStack stack) {
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        // The living entity closest to the crosshair within 4.5 blocks.
        LivingEntity best = null;
        // Minimum cosine between the look and the direction to an entity; 0.985 allows about 10
        // degrees off the crosshair. The pick is the entity most in line with the look, not the
        // nearest.
        double bestDot = 0.985;
        for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                new AABB(eye.subtract(5, 5, 5), eye.add(5, 5, 5)))) {
            if (le == p || !le.isAlive()) continue;
            Vec3 to = le.getBoundingBox().getCenter().subtract(eye);
            // Distance is measured from the eye to the hitbox centre.
            if (to.length() > 4.5) continue;
            double dot = to.normalize().dot(look);
            if (dot > bestDot) { bestDot = dot; best = le; }
        }
        if (best != null) {
            best.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 160, 250, false, true, true)); // ~8s rooted
            // Weakness III and Glowing, both 160 ticks (8 s) like the slowness.
            best.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 2, false, true, true));
            best.addEffect(new MobEffectInstance(MobEffects.GLOWING, 160, 0, false, true, true));
            Vec3 c = best.getBoundingBox().getCenter();
            // 20 enchant particles in a 0.8-block ring at the target's centre height.
            for (int i = 0; i < 20; i++) {
                double a = Math.PI * 2 * i / 20.0;
                sl.sendParticles(ParticleTypes.ENCHANT,
                        c.x + Math.cos(a) * 0.8, c.y, c.z + Math.sin(a) * 0.8, 1, 0, 0.3, 0, 0);
            }
            sl.playSound(null, best.blockPosition(), SoundEvents.ILLUSIONER_CAST_SPELL,
                    SoundSource.PLAYERS, 1.0f, 1.2f);
            p.sendOverlayMessage(Component.literal("§dSealed."));
        } else {
            // No target: slow and push back nearby non-player mobs.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                    p.getBoundingBox().inflate(5))) {
                // Players are never pushed; the user is skipped too.
                if (le == p || le instanceof Player || !le.isAlive()) continue;
                // Slowness II for 3 s and knockback of strength 0.8.
                le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1, false, true, true));
                le.knockback(0.8, p.getX() - le.getX(), p.getZ() - le.getZ());
            }
            // A 40-point ring of radius 2.4 around the user.
            for (int i = 0; i < 40; i++) {
                double a = Math.PI * 2 * i / 40.0;
                sl.sendParticles(ParticleTypes.ENCHANTED_HIT,
                        p.getX() + Math.cos(a) * 2.4, p.getY() + 0.6, p.getZ() + Math.sin(a) * 2.4,
                        1, 0, 0, 0, 0);
            }
            sl.playSound(null, p.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
                    SoundSource.PLAYERS, 1.0f, 1.4f);
            p.sendOverlayMessage(Component.literal("§dWard released."));
        }
        // Consumed whichever branch ran, unless in creative.
        if (!p.getAbilities().instabuild) stack.shrink(1);
    }

    /**
     * Drives every tagged shuriken each tick: counts down its life, holds a constant speed or
     * reflects off blocks, then hits any living thing it overlaps.
     */
    @SubscribeEvent
    public static void onShurikenTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity ie) || !(ie.level() instanceof ServerLevel sl)) return;
        CompoundTag pd = ie.getPersistentData();
        // Settled shuriken have the marker cleared, so they drop out here and act as plain items.
        if (!pd.getBooleanOr("vestigia_shuriken", false)) return;
        int life = pd.getIntOr("vestigia_sh_life", 0) - 1;
        // Counts down from 70; the shuriken settles on the 70th tick.
        if (life <= 0) { settleShuriken(ie, pd); return; }
        pd.putInt("vestigia_sh_life", life);

        // Bounce: an axis whose movement collapsed on collision hit a wall — reflect it from the
        // stored velocity and keep the same speed.
        Vec3 prev = new Vec3(
                pd.getDoubleOr("vestigia_sh_vx", 0), pd.getDoubleOr("vestigia_sh_vy", 0),
                pd.getDoubleOr("vestigia_sh_vz", 0));
        // Motion after this tick's movement, where a blocked axis has been cut down by the
        // collision.
        Vec3 cur = ie.getDeltaMovement();
        if (!ie.horizontalCollision && !ie.verticalCollision) {
            // No collision yet no motion: it has stalled, with no direction to keep, so it
            // settles.
            if (cur.lengthSqr() < 1e-6) { settleShuriken(ie, pd); return; }
            // Rescaling each tick cancels air drag and keeps 0.85 blocks per tick.
            ie.setDeltaMovement(cur.normalize().scale(SHURIKEN_SPEED));
        } else {
            double nx = prev.x, ny = prev.y, nz = prev.z;
            if (ie.horizontalCollision) {
                // An axis counts as blocked if it was moving and lost more than half its speed.
                // E.g. stored (0.6, 0, 0.6), current (0, 0, 0.6): x is blocked and z is not, so
                // the new velocity is (−0.6, 0, 0.6).
                boolean fx = Math.abs(prev.x) > 1e-4 && Math.abs(cur.x) < Math.abs(prev.x) * 0.5;
                boolean fz = Math.abs(prev.z) > 1e-4 && Math.abs(cur.z) < Math.abs(prev.z) * 0.5;
                if (!fx && !fz) { fx = true; fz = true; } // corner hit: flip both
                if (fx) nx = -prev.x;
                if (fz) nz = -prev.z;
            }
            // A floor or ceiling hit flips the vertical part, if there was one.
            if (ie.verticalCollision && Math.abs(prev.y) > 1e-4) ny = -prev.y;
            // Bounces left after this one: from 3 the count goes 2, 1, 0, and the fourth collision
            // gives −1 and settles.
            int b = pd.getIntOr("vestigia_sh_bounces", 0) - 1;
            Vec3 refl = new Vec3(nx, ny, nz);
            // A reflection of zero length leaves nothing to fly along, so it settles too.
            if (b < 0 || refl.lengthSqr() < 1e-6) { settleShuriken(ie, pd); return; }
            pd.putInt("vestigia_sh_bounces", b);
            // Speed is restored to SHURIKEN_SPEED after the reflection.
            ie.setDeltaMovement(refl.normalize().scale(SHURIKEN_SPEED));
            sl.playSound(null, ie.blockPosition(), SoundEvents.ITEM_BREAK.value(), SoundSource.PLAYERS, 0.3f, 1.9f);
        }
        // Stored every tick so the next collision reflects the latest direction.
        Vec3 nv = ie.getDeltaMovement();
        pd.putDouble("vestigia_sh_vx", nv.x);
        pd.putDouble("vestigia_sh_vy", nv.y);
        pd.putDouble("vestigia_sh_vz", nv.z);
        sl.sendParticles(new DustParticleOptions(0xC0C0C0, 1.0f), ie.getX(), ie.getY(), ie.getZ(),
                1, 0.02, 0.02, 0.02, 0);

        // Strike: every living thing it touches, except whoever threw it.
        Player owner = null;
        try {
            owner = sl.getPlayerByUUID(UUID.fromString(
                    pd.getStringOr("vestigia_sh_owner", "")));
        } catch (Exception ignored) {}
        // Touch box is the hitbox plus 0.3 per side; unlike a caltrop, it can strike several
        // entities in one tick and keeps flying.
        for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                ie.getBoundingBox().inflate(0.3))) {
            // Skipping entities in hurt cooldown means a shuriken overlapping one target for
            // several ticks hits it, and plays the sound, once per cooldown window.
            if (le == owner || !le.isAlive() || le.invulnerableTime > 0) continue;
            le.hurt(ie.damageSources().thrown(ie, owner), 4.0f);
            sl.playSound(null, le.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.PLAYERS, 0.7f, 1.7f);
        }
    }

    /**
     * Turns a flying shuriken back into an ordinary item: the cleared marker stops onShurikenTick,
     * gravity brings it down, and the default pickup delay replaces never-pickup so players can
     * collect it.
     */
    private static void settleShuriken(ItemEntity ie, CompoundTag pd) {
        pd.putBoolean("vestigia_shuriken", false);
        ie.setNoGravity(false);
        ie.setDefaultPickUpDelay();
    }

    // ---------- One death per in-game day ----------

    /** The omamori turns a lethal hit into a survival at 6 health with regeneration, absorption
     *  and resistance, then needs an in-game day to recharge. */
    @SubscribeEvent
    public static void onLethal(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel sl)) return;
        if (!VestigiaEmblems.hasEmblem(p, "omamori")) return;
        // Only a hit that, after armor and the other reductions, would bring health to zero or
        // below is caught. Smaller hits pass untouched.
        if (p.getHealth() - event.getNewDamage() > 0) return;

        // The cooldown key is the same one onClone copies, so the recharge survives death and
        // respawn.
        long now = sl.getGameTime();
        long ready = p.getPersistentData().getLongOr("vestigia_omamori_cd", 0L);
        // E.g. triggered at game time 1000, the key holds 25000, and no rescue happens until game
        // time reaches it.
        if (now < ready) return; // still recharging

        // Zeroing the damage drops the whole hit, so setting health to 6 (three hearts) is the only
        // health change.
        event.setNewDamage(0);
        // 6 health is three hearts.
        p.setHealth(6.0f);
        p.getPersistentData().putLong("vestigia_omamori_cd", now + OMAMORI_DAY);
        // Regeneration II for 5 s, Absorption III for 20 s and Resistance II for 5 s.
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, true, true));
        p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 400, 2, false, true, true));
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 1, false, true, true));
        sl.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(), 20, 0.5, 0.6, 0.5, 0.1);
        sl.sendParticles(ParticleTypes.ENCHANT, p.getX(), p.getY() + 1.0, p.getZ(), 60, 0.6, 1.0, 0.6, 0.3);
        sl.playSound(null, p.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
        p.sendOverlayMessage(Component.literal("§6The omamori shielded you from death."));
    }
}
