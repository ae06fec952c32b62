package net.mcreator.vestigia;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.vestigia.init.VestigiaModBlocks;
import net.mcreator.vestigia.init.VestigiaModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Tzompantli (skull rack).
 * Every non-player mob killed within range (16 h / 9 v) feeds its soul into a random rack nearby,
 * with particles. Right-click with an empty hand or the Offering Knife to check, sneak + Offering
 * Knife to extract. Breaking a rack releases its stored souls as a particle burst.
 */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaTzompantli {

    /** Soul colour (cyan). */
    private static final int SOUL_COL = 0x35e0c8;

    /** Horizontal range (blocks) where a mob death can "sacrifice" itself to a rack. */
    private static final int RH = 16;
    /** Vertical range (blocks). */
    private static final int RV = 9;

    // ===== SavedData: blockpos packed (long) -> number of souls =====
    public static class TzompantliData extends SavedData {
        final Map<BlockPos, Integer> souls;

        public TzompantliData() { this.souls = new HashMap<>(); }
        public TzompantliData(Map<BlockPos, Integer> in) { this.souls = new HashMap<>(in); }

        static final Codec<TzompantliData> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(in -> {
            Map<BlockPos, Integer> m = new HashMap<>();
            in.forEach((k, v) -> m.put(BlockPos.of(Long.parseLong(k)), v));
            return new TzompantliData(m);
        }, d -> {
            Map<String, Integer> m = new HashMap<>();
            d.souls.forEach((k, v) -> m.put(Long.toString(k.asLong()), v));
            return m;
        });

        static final SavedDataType<TzompantliData> TYPE = new SavedDataType<>(
                Identifier.fromNamespaceAndPath("vestigia", "tzompantli_souls"),
                TzompantliData::new, CODEC);

        int get(BlockPos p) { return souls.getOrDefault(p.immutable(), 0); }

        void add(BlockPos p, int n) { souls.merge(p.immutable(), n, Integer::sum); setDirty(); }

        /** Extract and wipe the souls out of the rack, returns how many there were. */
        int take(BlockPos p) { Integer v = souls.remove(p.immutable()); setDirty(); return v == null ? 0 : v; }
    }

    private static TzompantliData data(ServerLevel sl) {
        return sl.getDataStorage().computeIfAbsent(TzompantliData.TYPE);
    }

    // ===== Overlay message (no-op if not ServerPlayer) =====
    private static void msg(Player p, String s) {
        if (p instanceof ServerPlayer sp) sp.sendOverlayMessage(Component.literal(s));
    }

    // ===== MOB DEATH -> soul absorbed into a random rack in range =====
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead instanceof Player) return; // players don't "sacrifice" themselves to a rack
        if (!(dead.level() instanceof ServerLevel sl)) return;

        // Find tzompantlis in the range.
        BlockPos center = dead.blockPosition();
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos bp : BlockPos.betweenClosed(center.offset(-RH, -RV, -RH), center.offset(RH, RV, RH))) {
            if (sl.getBlockState(bp).is(VestigiaModBlocks.TZOMPANTLI.get())) candidates.add(bp.immutable());
        }
        if (candidates.isEmpty()) return;

        // One absorbs it, chosen at random among those in the area.
        BlockPos chosen = candidates.get(sl.getRandom().nextInt(candidates.size()));
        // Gain: 1 soul per 20 max health, clamped to 1..5.
        int gain = Math.max(1, Math.min(5, Math.round(dead.getMaxHealth() / 20f)));
        data(sl).add(chosen, gain);

        // Visual fx: ghostly trail of souls from the body to the rack + gentle pop on the rack.
        absorbFx(sl, chosen, dead.getX(), dead.getY(), dead.getZ());

        // Flag the corpse (persistent data) so other code can tell it was absorbed.
        dead.getPersistentData().putBoolean("vestigia_tz_absorbed", true);
    }

    /** Did this corpse end up on a Tzompantli (consumed) rather than on the floor? */
    public static boolean absorbed(LivingEntity dead) {
        return dead.getPersistentData().getBooleanOr("vestigia_tz_absorbed", false);
    }

    private static void absorbFx(ServerLevel sl, BlockPos bp, double dx, double dy, double dz) {
        double bx = bp.getX() + 0.5, by = bp.getY() + 0.5, bz = bp.getZ() + 0.5;
        // Pulse at death point.
        sl.sendParticles(ParticleTypes.SOUL, dx, dy + 0.4, dz, 18, 0.25, 0.4, 0.25, 0.01);
        sl.sendParticles(new DustParticleOptions(SOUL_COL, 1.3f), dx, dy + 0.4, dz, 12, 0.25, 0.4, 0.25, 0);
        // Line of dots that fly towards the rack.
        for (int i = 0; i <= 10; i++) {
            double t = i / 10.0;
            double x = dx + (bx - dx) * t, y = (dy + 0.6) + (by - (dy + 0.6)) * t, z = dz + (bz - dz) * t;
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0.02, 0.02, 0.02, 0);
            sl.sendParticles(new DustParticleOptions(SOUL_COL, 1.0f), x, y, z, 1, 0.02, 0.02, 0.02, 0);
        }
        // Flash on the skull.
        sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, bx, by, bz, 14, 0.3, 0.5, 0.3, 0.02);
        sl.sendParticles(ParticleTypes.SCULK_SOUL, bx, by, bz, 8, 0.25, 0.4, 0.25, 0.01);
        sl.playSound(null, bp, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 0.5f, 1.4f);
        sl.playSound(null, bp, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 0.4f, 0.8f);
    }

    // ===== RIGHT-CLICK: check (bare hand / knife) / extract (sneak + Offering Knife) =====
    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level lvl = event.getLevel();
        BlockPos pos = event.getPos();
        if (!lvl.getBlockState(pos).is(VestigiaModBlocks.TZOMPANTLI.get())) return;

        Player p = event.getEntity();
        boolean knife = event.getItemStack().getItem() == VestigiaModItems.OFFERING_KNIFE.get();
        boolean empty = event.getItemStack().isEmpty();

        // Empty hand or Offering Knife checks, sneak + Offering Knife extracts; anything else passes through.
        if (!((p.isShiftKeyDown() && knife) || empty || knife)) return;

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(lvl instanceof ServerLevel sl)) return;
        TzompantliData d = data(sl);
        int stored = d.get(pos);

        if (p.isShiftKeyDown() && knife) {
            if (stored <= 0) { msg(p, "§7The Tzompantli holds no souls yet."); return; }
            d.take(pos);
            VestigiaOffering.addSouls(p, stored);
            extractFx(sl, pos, p);
            msg(p, "§bYou draw §3" + stored + "§b souls from the Tzompantli.");
        } else {
            msg(p, "§3Tzompantli — §b" + stored + "§3 souls absorbed §8(sneak + Offering Knife to extract)");
        }
    }

    /** Particles when you extract the souls: they fly from the skull to the player's chest. */
    private static void extractFx(ServerLevel sl, BlockPos pos, Player p) {
        double bx = pos.getX() + 0.5, by = pos.getY() + 0.5, bz = pos.getZ() + 0.5;
        double px = p.getX(), py = p.getY() + 1.0, pz = p.getZ();
        for (int i = 0; i <= 12; i++) {
            double t = i / 12.0;
            double x = bx + (px - bx) * t, y = by + (py - by) * t, z = bz + (pz - bz) * t;
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0.03, 0.03, 0.03, 0);
            sl.sendParticles(new DustParticleOptions(SOUL_COL, 1.2f), x, y, z, 2, 0.05, 0.05, 0.05, 0);
        }
        // Flash at origin and burst at destination.
        sl.sendParticles(ParticleTypes.SOUL, bx, by, bz, 25, 0.3, 0.5, 0.3, 0.02);
        sl.sendParticles(ParticleTypes.END_ROD, px, py, pz, 20, 0.3, 0.6, 0.3, 0.03);
        sl.sendParticles(new DustParticleOptions(SOUL_COL, 1.6f), px, py, pz, 20, 0.3, 0.6, 0.3, 0);
        sl.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.7f, 1.5f);
        sl.playSound(null, p.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 0.8f, 1.2f);
    }

    // ===== DESTROY -> RELEASE THE SOULS =====
    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        if (!event.getState().is(VestigiaModBlocks.TZOMPANTLI.get())) return;
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        BlockPos pos = event.getPos();
        int stored = data(sl).take(pos);
        if (stored <= 0) return;

        double bx = pos.getX() + 0.5, by = pos.getY() + 0.5, bz = pos.getZ() + 0.5;
        int burst = Math.min(120, 20 + stored * 4); // the more souls, the bigger the burst
        sl.sendParticles(ParticleTypes.SOUL, bx, by, bz, burst, 0.6, 0.7, 0.6, 0.12);
        sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, bx, by, bz, burst / 2, 0.5, 0.6, 0.5, 0.1);
        sl.sendParticles(new DustParticleOptions(SOUL_COL, 1.8f), bx, by, bz, burst, 0.6, 0.7, 0.6, 0.1);
        sl.sendParticles(ParticleTypes.SCULK_SOUL, bx, by, bz, burst / 3, 0.5, 0.6, 0.5, 0.08);
        sl.playSound(null, pos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.2f, 0.6f);
        sl.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 1.4f, 0.7f);
        Player p = event.getPlayer();
        if (p != null) msg(p, "§7" + stored + " souls escape the shattered Tzompantli.");
    }
}
