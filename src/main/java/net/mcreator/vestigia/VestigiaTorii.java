/*
 * Tracks, for each server player, whether they stand inside a piece of the big torii structure,
 * and reacts when that changes. On every fifth tick, onPlayerTick asks inTorii, updates the shared
 * INSIDE set and sends that player a ToriiStatePayload. On entry it also runs rite, if LAST_RITE
 * allows. A ToriiWinPayload from the client is queued onto onMinigameWin, which pays out only
 * while INSIDE still holds the player and LAST_WIN's cooldown has passed. All of this state lives
 * in static collections and is never saved.
 */
package net.mcreator.vestigia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.vestigia.client.VestigiaToriiClient;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Torii Shrine.
 *
 * A player entering a Big Torii structure piece is purified: negative effects are cleansed
 * and short regeneration, resistance and luck are granted (with a cooldown between rites).
 * The client is told whether the player is standing inside.
 * Winning the minigame while inside grants Ki, honor and further buffs.
 */
@EventBusSubscriber(modid="vestigia")
public class VestigiaTorii {

    /**
     * Key looked up in the structure registry on each inTorii call; if no structure is registered
     * under it, nobody is ever inside.
     */
    private static final ResourceKey<Structure> BIG_TORII = ResourceKey.create(Registries.STRUCTURE,
            Identifier.parse("vestigia:big_torii"));

    // Sakura pastel colours for particles (0xRRGGBB)
    private static final int PETAL = 0xf6c9d6;
    /**
     * Even and odd particle indices in rite alternate between PETAL and this darker shade.
     */
    private static final int PETAL_DK = 0xefa9be;
    private static final int RED = 0xc8352b;

    /**
     * Counted in game-time ticks; at 20 ticks per second, 200 is about 10 seconds.
     */
    private static final long RITE_COOLDOWN = 200L; // ~10s between effects refresh
    /**
     * 400 ticks is about 20 seconds between rewarded wins.
     */
    private static final long WIN_COOLDOWN = 400L;  // a full six-round game takes longer than this

    // in-memory state (wiped on restart — it's a convenience, not data)
    private static final Set<UUID> INSIDE = new HashSet<>();
    /**
     * Game time of each player's last rite; a missing entry acts as -9999, so a first entry always
     * passes the cooldown.
     */
    private static final Map<UUID, Long> LAST_RITE = new HashMap<>();
    /**
     * Game time of each player's last rewarded win, with the same -9999 default as LAST_RITE.
     */
    private static final Map<UUID, Long> LAST_WIN = new HashMap<>();

    /** Public: did the player stand inside a torii within the current check interval? */
    public static boolean isInside(Player p) { return INSIDE.contains(p.getUUID()); }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server-side players are tracked, so the client copy of this handler does nothing.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (!(p.level() instanceof ServerLevel sl)) return;
        // Checks run every fifth tick, so entering or leaving is noticed up to 4 ticks late.
        if (p.tickCount % 5 != 0) return;

        boolean nowIn = inTorii(sl, p);
        boolean was = INSIDE.contains(p.getUUID());

        if (nowIn && !was) {
            INSIDE.add(p.getUUID());
            PacketDistributor.sendToPlayer(p, new ToriiStatePayload(true));
            long now = sl.getGameTime();
            // Example: a rite at game time 1000, leaving and re-entering at 1150 gives 150, not
            // above 200, so no rite. The player is still marked inside and the client is still
            // told.
            long last = LAST_RITE.getOrDefault(p.getUUID(), -9999L);
            if (now - last > RITE_COOLDOWN) { LAST_RITE.put(p.getUUID(), now); rite(sl, p); }
        } else if (!nowIn && was) {
            INSIDE.remove(p.getUUID());
            PacketDistributor.sendToPlayer(p, new ToriiStatePayload(false));
        } else if (nowIn && p.tickCount % 40 == 0) {
            PacketDistributor.sendToPlayer(p, new ToriiStatePayload(true)); // periodic sync
        }
    }

    private static boolean inTorii(ServerLevel sl, ServerPlayer p) {
        Optional<Holder.Reference<Structure>> opt = sl.registryAccess()
                .lookupOrThrow(Registries.STRUCTURE).get(BIG_TORII);
        // Empty when the key is not in the structure registry, such as when the structure is not
        // loaded.
        if (opt.isEmpty()) return false;
        Structure structure = opt.get().value();
        // Looks for a start of this structure that has a piece containing the player's block
        // position; a null or invalid start counts as outside.
        StructureStart start = sl.structureManager().getStructureWithPieceAt(p.blockPosition(), structure);
        return start != null && start.isValid();
    }

private static void rite(ServerLevel sl, ServerPlayer p) {
        // 1) Cleanse negative effects.
        p.removeEffect(MobEffects.POISON);
        p.removeEffect(MobEffects.WITHER);
        p.removeEffect(MobEffects.WEAKNESS);
        p.removeEffect(MobEffects.SLOWNESS);
        p.removeEffect(MobEffects.NAUSEA);
        p.removeEffect(MobEffects.BLINDNESS);
        p.removeEffect(MobEffects.HUNGER);
        p.removeEffect(MobEffects.UNLUCK);
        p.removeEffect(MobEffects.MINING_FATIGUE);
        // Only a burning player is extinguished.
        if (p.getRemainingFireTicks() > 0) p.setRemainingFireTicks(0);

        // 2) Regeneration 5s, resistance 15s, luck 30s.
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, true, true));
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 300, 0, false, true, true));
        p.addEffect(new MobEffectInstance(MobEffects.LUCK, 600, 0, false, false, true));

        // 3) Sakura purge: ring of falling petals.
        double x = p.getX(), y = p.getY(), z = p.getZ();
        for (int i = 0; i < 60; i++) {
            // Spreads the 60 particles evenly around a full circle, one every 6 degrees.
            double a = (2 * Math.PI * i) / 60;
            // The radius cycles 0.6, 1.0, 1.4, 1.8, 2.2 and the height steps by 0.28 over eight
            // levels. Example: i = 7 gives radius 1.4, height y + 2.16 and the darker colour
            // because 7 is odd.
            double r = 0.6 + (i % 5) * 0.4;
            int c = (i % 2 == 0) ? PETAL : PETAL_DK;
            sl.sendParticles(new DustParticleOptions(c, 1.3f),
                    x + Math.cos(a) * r, y + 0.2 + (i % 8) * 0.28, z + Math.sin(a) * r,
                    1, 0.05, 0.15, 0.05, 0);
        }
        // Twenty end-rod sparks spread around the player's middle, at y + 1.0.
        sl.sendParticles(ParticleTypes.END_ROD, x, y + 1.0, z, 20, 0.4, 0.9, 0.4, 0.02);
        sl.playSound(null, p.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.4f, 0.9f);
        sl.playSound(null, p.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8f, 1.6f);

        p.sendOverlayMessage(Component.literal("§d⛩ You pass beneath the torii. You are purified."));
    }

    // ===== Minigame reward =====
    /** Called when the client reports a minigame win; rewards only while inside a torii, once per game's length. */
    private static void onMinigameWin(Player p) {
        if (!(p instanceof ServerPlayer sp)) return;
        if (!(sp.level() instanceof ServerLevel sl)) return;
        // Uses the INSIDE state from the most recent 5-tick check, not a fresh structure lookup.
        if (!INSIDE.contains(sp.getUUID())) return; // reward only from a torii
        long now = sl.getGameTime();
        // Unlike the rite's strict check, a win exactly 400 ticks after the last one is rewarded.
        if (now - LAST_WIN.getOrDefault(sp.getUUID(), -9999L) < WIN_COOLDOWN) return;
        LAST_WIN.put(sp.getUUID(), now);
        // KAMI BLESSING — Ki, regeneration, luck and honor.
        VestigiaNippon.addKi(sp, 25);
        sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1, false, true, true));
        sp.addEffect(new MobEffectInstance(MobEffects.LUCK, 2400, 0, false, true, true));
        VestigiaHonor.addHonor(sp, 1);
        double x = sp.getX(), y = sp.getY(), z = sp.getZ();
        sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, x, y + 1.0, z, 80, 0.6, 0.9, 0.6, 0.3);
        for (int i = 0; i < 40; i++) {
            // Forty dust particles on a flat ring of radius 1.6, 0.4 above the player's feet.
            double a = (2 * Math.PI * i) / 40;
            sl.sendParticles(new DustParticleOptions(PETAL, 1.6f), x + Math.cos(a) * 1.6, y + 0.4, z + Math.sin(a) * 1.6, 1, 0, 0, 0, 0);
        }
        sl.playSound(null, sp.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.2f);
        sp.sendOverlayMessage(Component.literal("§d神楽 — the kami are pleased. §b+25 Ki"));
    }

    // ===== Network =====
    public record ToriiStatePayload(boolean inside) implements CustomPacketPayload {
        public static final Type<ToriiStatePayload> TYPE = new Type<>(Identifier.parse("vestigia:torii_state"));
        /**
         * Writes a single boolean, the only state the client needs.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ToriiStatePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, ToriiStatePayload::inside, ToriiStatePayload::new);
        @Override public Type<ToriiStatePayload> type() { return TYPE; }
    }

    /** Client tells the server "I won the minigame". */
    public record ToriiWinPayload() implements CustomPacketPayload {
        /**
         * The payload carries no data, so one shared instance stands for every message.
         */
        public static final ToriiWinPayload INSTANCE = new ToriiWinPayload();
        public static final Type<ToriiWinPayload> TYPE = new Type<>(Identifier.parse("vestigia:torii_win"));
        /**
         * The unit codec writes no bytes and always decodes to INSTANCE.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ToriiWinPayload> CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<ToriiWinPayload> type() { return TYPE; }
    }

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // enqueueWork moves each handler from the network thread onto the main game thread before
        // touching game or client state.
        event.registrar("vestigia")
                .playToClient(ToriiStatePayload.TYPE, ToriiStatePayload.CODEC,
                        (payload, ctx) -> ctx.enqueueWork(() ->
                                VestigiaToriiClient.onState(payload.inside())));
        event.registrar("vestigia")
                .playToServer(ToriiWinPayload.TYPE, ToriiWinPayload.CODEC,
                        (payload, ctx) -> ctx.enqueueWork(() -> onMinigameWin(ctx.player())));
    }
}
