package net.mcreator.vestigia;

import java.util.UUID;

import net.mcreator.vestigia.entity.BiHanEntity;
import net.mcreator.vestigia.init.VestigiaModEntities;
import net.mcreator.vestigia.item.DrumItem;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Kagura summon — spawns 1-2 kami (ally BiHan entities) next to a player holding
 * a Kagura drum. Seal-scaled: base life 1000t; seal 1+ adds 400t; seal 2+ gives
 * faster and stronger abilities; seal 3+ calls two kami. Kami use abilities on a
 * timer: (1) far-range katana slash (long particle line + hit), (2) close AoE spin
 * slash (particle rings + sweep), and they disappear when their life expires.
 */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaKagura {

    private static final int BASE_LIFE = 1000;

    /** Kagura summon payload — C2S only (no fields). */
    public record KaguraSummonPayload() implements CustomPacketPayload {
        public static final Type<KaguraSummonPayload> TYPE = new Type<>(Identifier.parse("vestigia:kagura_summon"));
        public static final StreamCodec<RegistryFriendlyByteBuf, KaguraSummonPayload> CODEC = StreamCodec.unit(new KaguraSummonPayload());
        @Override public Type<KaguraSummonPayload> type() { return TYPE; }
    }

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("vestigia")
            .playToServer(KaguraSummonPayload.TYPE, KaguraSummonPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
                if (ctx.player() instanceof ServerPlayer sp) summon(sp);
            }));
    }

    /* ---- summon ---- */

    private static ItemStack findDrum(Player p) {
        if (p.getMainHandItem().getItem() instanceof DrumItem) return p.getMainHandItem();
        if (p.getOffhandItem().getItem() instanceof DrumItem) return p.getOffhandItem();
        return ItemStack.EMPTY;
    }

    private static void summon(ServerPlayer p) {
        if (!(p.level() instanceof ServerLevel sl)) return;
        ItemStack drum = findDrum(p);
        if (drum.isEmpty()) return;              // no Kagura drum in hand
        // One summon at a time: the drum answers again once the last kami it called has faded.
        long now = sl.getGameTime();
        if (now < p.getPersistentData().getLongOr("vestigia_kagura_cd", 0L)) return;
        int seal = VestigiaSellos.seal(drum);
        int count = (seal >= 3) ? 2 : 1;          // seal 3+ → two kami
        int life = BASE_LIFE + (seal >= 1 ? 400 : 0); // seal 1+ → +400t
        p.getPersistentData().putLong("vestigia_kagura_cd", now + life);
        Vec3 look = p.getLookAngle();
        for (int i = 0; i < count; i++) {
            double side = (i == 0) ? 1.0 : -1.0;  // place the pair on either side of the player
            Vec3 right = new Vec3(-look.z, 0, look.x).normalize().scale(2.0 * side);
            Vec3 pos = p.position().add(look.x * 1.5, 0, look.z * 1.5).add(right);
            spawnKami(sl, p, pos, life, seal);
        }
        sl.playSound(null, p.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 1.4f, 0.9f);
        p.sendOverlayMessage(Component.literal(
            count > 1 ? "\u00a7dTwo kami answer the Kagura." : "\u00a7dA kami answers the Kagura."));
    }

    private static void spawnKami(ServerLevel sl, ServerPlayer p, Vec3 pos, int life, int seal) {
        BiHanEntity b = new BiHanEntity(VestigiaModEntities.BI_HAN.get(), sl);
        b.snapTo(pos.x, pos.y, pos.z, p.getYRot(), 0f);
        // Ally: no AI/pathing — the kami's abilities are driven by onKamiTick.
        b.setNoAi(true);
        b.setPersistenceRequired();
        b.getPersistentData().putString("vestigia_kami_owner", p.getStringUUID());
        b.getPersistentData().putInt("vestigia_kami_life", life);
        b.getPersistentData().putInt("vestigia_kami_seal", seal);
        b.getPersistentData().putInt("vestigia_kami_cd", 10);     // ability cooldown
        b.getPersistentData().putInt("vestigia_kami_aoe", 40);
        sl.addFreshEntity(b);
        sl.sendParticles(ParticleTypes.ENCHANT, pos.x, pos.y + 1, pos.z, 60, 0.4, 0.9, 0.4, 0.4);
        sl.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 1, pos.z, 20, 0.3, 0.7, 0.3, 0.05);
    }

    /* ---- kami ticking + abilities ---- */

    @SubscribeEvent
    public static void onKamiTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof BiHanEntity b)) return;
        if (!(b.level() instanceof ServerLevel sl)) return;
        CompoundTag pd = b.getPersistentData();
        int life = pd.getIntOr("vestigia_kami_life", -1);
        if (life < 0) return;                                     // not a summoned kami
        if (life <= 0) {                                          // timeout -> disappear
            sl.sendParticles(ParticleTypes.POOF, b.getX(), b.getY() + 1, b.getZ(), 30, 0.4, 0.6, 0.4, 0.02);
            sl.sendParticles(ParticleTypes.ENCHANT, b.getX(), b.getY() + 1, b.getZ(), 40, 0.4, 0.8, 0.4, 0.2);
            sl.playSound(null, b.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1f, 0.8f);
            b.discard();
            return;
        }
        pd.putInt("vestigia_kami_life", life - 1);

        int seal = pd.getIntOr("vestigia_kami_seal", 0);
        // owner lookup; a missing or malformed UUID leaves it null
        Player owner = null;
        try { owner = sl.getPlayerByUUID(UUID.fromString(pd.getStringOr("vestigia_kami_owner", ""))); } catch (Exception ignored) {}

        Monster target = nearestHostile(sl, b);
        // Ability 1: far-range katana slash — long particle line + hit on target.
        int cd = pd.getIntOr("vestigia_kami_cd", 0);
        if (cd > 0) pd.putInt("vestigia_kami_cd", cd - 1);
        else if (target != null) {
            rangedStrike(sl, b, target, owner, seal);
            pd.putInt("vestigia_kami_cd", (seal >= 2) ? 12 : 24);
        }

        // Ability 2: close-range AoE spin slash — only when a hostile is very close.
        int ac = pd.getIntOr("vestigia_kami_aoe", 0);
        if (ac > 0) pd.putInt("vestigia_kami_aoe", ac - 1);
        else if (hasHostileNear(sl, b, 6.5)) {
            spinSlash(sl, b, owner, seal);
            pd.putInt("vestigia_kami_aoe", (seal >= 2) ? 40 : 70);
        }

        // idle hover shimmer so the kami reads as alive in the fight
        if (b.tickCount % 12 == 0)
            sl.sendParticles(ParticleTypes.ENCHANT, b.getX(), b.getY() + 1.6, b.getZ(), 2, 0.25, 0.25, 0.25, 0.0);
    }

    private static Monster nearestHostile(ServerLevel sl, BiHanEntity b) {
        Monster best = null;
        double bestD = Double.MAX_VALUE;
        for (Monster m : sl.getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(24))) {
            if (m == b || m instanceof BiHanEntity || !m.isAlive()) continue;
            double d = m.distanceToSqr(b);
            if (d < bestD) { bestD = d; best = m; }
        }
        return best;
    }

    private static boolean hasHostileNear(ServerLevel sl, BiHanEntity b, double r) {
        for (Monster m : sl.getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(r))) {
            if (m == b || m instanceof BiHanEntity || !m.isAlive()) continue;
            return true;
        }
        return false;
    }

    /** Far-range katana slash: a long particle line from the kami to the target + hit. */
    private static void rangedStrike(ServerLevel sl, BiHanEntity b, Monster target, Player owner, int seal) {
        Vec3 from = b.getEyePosition();
        Vec3 to = target.getBoundingBox().getCenter();
        // Particle line in 14 steps: dust at every point, enchanted hit at every third = slash beam.
        int steps = 14;
        DustParticleOptions dust =
            new DustParticleOptions(0xFFE7A0, 1.1f);
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 q = from.add(to.subtract(from).scale(t));
            sl.sendParticles(dust, q.x, q.y, q.z, 1, 0.02, 0.02, 0.02, 0.0);
            if (i % 3 == 0)
                sl.sendParticles(ParticleTypes.ENCHANTED_HIT, q.x, q.y, q.z, 1, 0.03, 0.03, 0.03, 0.0);
        }
        float dmg = 5.0f + (seal >= 2 ? 3.0f : 0.0f);   // seal 2+ bonus
        target.hurt(b.damageSources().mobAttack(b), dmg);
        sl.playSound(null, b.blockPosition(), SoundEvents.TRIDENT_THROW.value(),
            SoundSource.PLAYERS, 0.8f, 1.5f);
    }

    /** Close-range AoE spin slash: particle rings + immediate sweep on nearby hostiles. */
    private static void spinSlash(ServerLevel sl, BiHanEntity b, Player owner, int seal) {
        Vec3 c = b.getBoundingBox().getCenter();
        double r = 6.0;
        float dmg = 3.0f + seal;          // seal-scaled sweep
        for (Monster m : sl.getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(r))) {
            if (m == b || m instanceof BiHanEntity || !m.isAlive()) continue;
            m.hurt(b.damageSources().mobAttack(b), dmg);
            m.knockback(0.6, b.getX() - m.getX(), b.getZ() - m.getZ());
        }
        // Three expanding rings of sweep particles.
        for (int ring = 1; ring <= 3; ring++) {
            double rr = ring * 2.0;
            int n = 20 + ring * 8;
            for (int i = 0; i < n; i++) {
                double a = 2 * Math.PI * i / n;
                sl.sendParticles(ParticleTypes.SWEEP_ATTACK, c.x + Math.cos(a) * rr, c.y, c.z + Math.sin(a) * rr, 1, 0, 0, 0, 0);
            }
        }
        sl.playSound(null, b.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.2f, 0.8f);
    }

}
