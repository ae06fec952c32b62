/*
 * Runs a server-side boss event at a tier-3 altar block. A right-click with the required items
 * creates a Rit record, keyed by dimension and altar position, in the static ACTIVE map. The
 * per-tick handler drives each Rit through a timed summoning phase and then a fight phase, and
 * ends it by victory, timeout or collapse; collapse also runs for each rite when the server stops.
 * The block-break, damage and death handlers read and change the same Rit objects, while the boss
 * keeps its attack cooldowns in its own persistent data. Visual and delayed effects go through
 * VestigiaMod.queueServerWork, and players in the arena get periodic ShutenStatePayload snapshots,
 * or an all-zero inactive one when they leave or the rite ends.
 */
package net.mcreator.vestigia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.vestigia.client.VestigiaShutenClient;
import net.mcreator.vestigia.entity.ShutenDojiEntity;
import net.mcreator.vestigia.init.VestigiaModBlocks;
import net.mcreator.vestigia.init.VestigiaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * THE SHUTEN-DOJI RITUAL — server heart of the boss event.
 *
 * Right-clicking the tier-3 altar with a Stellar Seal in the main hand and an Ofuda
 * in the off hand anchors a 64-block barrier and a 23s summoning, after which the
 * Shuten-Doji spawns. For the first 5 minutes of the fight the Oni is warded by sake
 * cups; breaking a cup opens a short damage window. The fight times out after 20 minutes.
 */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaShutenRitual {
	private static final int SUMMON = 460;      // ticks (23s)
	private static final int KILL_TIME = 24000; // ticks until despawn (20m)
	/**
	 * Measured from fightStart. While now - fightStart is below this, onBossDamage cancels hits
	 * unless a window is open, and cupGlow keeps cups lit and refilled. Once it passes, the tick
	 * loop removes the leftover cups.
	 */
	private static final int WRATH_TICKS = 6000; // 5min: the cups ward the Oni
	private static final int CUP_COUNT = 5;
	private static final double CUP_RADIUS = 14.0;
	private static final int VULN_WINDOW = 400; // ticks granted per cup break
	/**
	 * Radius of the drawn particle wall. The arena() box that counts participants uses the same
	 * value as a half-width, so players count as inside out to the cube's corners, beyond the
	 * circle.
	 */
	private static final double BARRIER = 64.0;

	/**
	 * Packed 0xRRGGBB colours fed to DustParticleOptions and to blend.
	 */
	private static final int RED = 0xC0140A;
	private static final int DARK_RED = 0x600606;
	private static final int EMBER = 0xE8531B;
	private static final int BONE = 0xE8E0C8;
	private static final int BLACK = 0x140205;
	private static final int PURPLE = 0x5A1030;

	/**
	 * Mutable state of one rite, owned by its ACTIVE entry. Times are absolute level game times,
	 * so they keep advancing even on ticks the rite is skipped.
	 */
	private static class Rit {
		BlockPos center;
		/**
		 * fightStart and killEnd stay 0 until spawnBoss sets them, and broadcastState sends those
		 * zeros during the summon.
		 */
		long startTime, summonEnd, fightStart, killEnd;
		int phase; // 0 = summon, 1 = fight
		UUID initiator;
		UUID bossId;
		/**
		 * Set at the top of spawnBoss, before the entity exists, so the boss is spawned at most
		 * once per rite.
		 */
		boolean bossSpawned;
		/**
		 * Starts at 0, so no damage window is open until a cup breaks.
		 */
		long vulnUntil; // boss takes damage while gameTime < vulnUntil
		/**
		 * UUIDs of players alive inside the arena box, rebuilt every tick; once the set is empty
		 * the rite collapses.
		 */
		final Set<UUID> participants = new HashSet<>();
		/**
		 * Positions of the flower pots this rite placed; onCupBreak reacts only to positions in
		 * this set.
		 */
		final Set<BlockPos> cups = new HashSet<>();
	}

	/**
	 * This is a static in-memory map keyed by altar position, so it lasts only as long as the
	 * server; a stopping server collapses every rite.
	 */
	private static final Map<GlobalPos, Rit> ACTIVE = new HashMap<>();

	/**
	 * AABB(center) spans the single block from center to center+1 on each axis, and inflate grows
	 * it by r on every side, vertically too; r = 64 covers center-64 to center+65.
	 */
	private static AABB arena(BlockPos center, double r) {
		return new AABB(center).inflate(r);
	}

	/**
	 * Reads the heightmap column that contains (x, z), ignoring leaves; the result is the ground
	 * level for particles, cups and the boss spawn.
	 */
	private static double groundY(ServerLevel sl, double x, double z) {
		return sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(int) Math.floor(x), (int) Math.floor(z));
	}

	/**
	 * Chat line to every living player in the arena box, whether or not they are in the
	 * participant set.
	 */
	private static void announce(ServerLevel sl, BlockPos center, String msg) {
		for (Player pl : sl.getEntitiesOfClass(Player.class, arena(center, BARRIER), LivingEntity::isAlive)) {
			pl.sendSystemMessage(Component.literal(msg));
		}
	}

	/**
	 * Action-bar text; on a client-side Player the instanceof test fails and nothing is sent.
	 */
	private static void msg(Player p, String s) {
		if (p instanceof ServerPlayer sp) sp.sendOverlayMessage(Component.literal(s));
	}

	@SubscribeEvent
	public static void onUse(PlayerInteractEvent.RightClickBlock event) {
		// The event fires once per hand, so handling only the main-hand pass keeps one click from
		// acting twice.
		if (event.getHand() != InteractionHand.MAIN_HAND) return; // fire once
		Level lvl = event.getLevel();
		BlockPos pos = event.getPos();
		// Any other block is left to normal interaction handling.
		if (!lvl.getBlockState(pos).is(VestigiaModBlocks.ALTAR_DE_INVOCACION_NIVEL_3.get())) return;

		Player p = event.getEntity();
		// On a main-hand event getItemStack is the main-hand stack. pathOf compares registry paths
		// only, so the namespace of either item is not checked.
		String mainId = pathOf(event.getItemStack());
		String offId = pathOf(p.getOffhandItem());
		boolean themed = mainId.equals("stellar_seal") && offId.equals("ofuda");
		if (!themed) {
			// A wrong pairing is still cancelled with SUCCESS, so the altar's own interaction
			// never runs. The hint is sent only server-side and only for items whose path starts
			// with seal_ or stellar_.
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
			if (!lvl.isClientSide() && (mainId.startsWith("seal_") || mainId.startsWith("stellar_")))
				msg(p, "§4This altar answers only a themed rite — Stellar Seal in hand, Ofuda in the other.");
			return;
		}

		// Cancelled on both sides so the client skips the default use as well; only the server
		// continues past the next line.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
		if (!(lvl instanceof ServerLevel sl)) return;

		// The event's position may be mutable, so an immutable copy becomes the key. Altars at the
		// same coordinates in different dimensions get separate rites.
		GlobalPos gp = GlobalPos.of(sl.dimension(), pos.immutable());
		// One rite per altar; a repeat click while it runs consumes nothing.
		if (ACTIVE.containsKey(gp)) {
			msg(p, "§4The rite is already unfolding.");
			return;
		}
		// Only the Ofuda is consumed, one per rite, and the Stellar Seal stays in the main hand.
		p.getOffhandItem().shrink(1);
		start(sl, pos.immutable(), p);
	}

	/**
	 * Returns the registry path of the stack's item. A missing key yields an empty path, which
	 * matches neither themed id nor either hint prefix.
	 */
	private static String pathOf(ItemStack s) {
		Identifier id = BuiltInRegistries.ITEM.getKey(s.getItem());
		return id == null ? "" : id.getPath();
	}

	// ===========================================================
	//  RITUAL START
	// ===========================================================
	private static void start(ServerLevel sl, BlockPos center, Player initiator) {
		// The rite is built and registered before any effects play, and the players already in the
		// arena are recorded as its first participants.
		GlobalPos gp = GlobalPos.of(sl.dimension(), center);
		Rit rit = new Rit();
		rit.center = center;
		rit.startTime = sl.getGameTime();
		rit.summonEnd = rit.startTime + SUMMON;
		rit.phase = 0;
		rit.initiator = initiator.getUUID();

		for (Player pl : sl.getEntitiesOfClass(Player.class, arena(center, BARRIER), LivingEntity::isAlive))
			rit.participants.add(pl.getUUID());
		// From the next server tick onward, onServerTick drives this rite with fe counted from
		// startTime.
		ACTIVE.put(gp, rit);

		// catastrophe + a laugh from the depths
		sl.playSound(null, center, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 5.0f, 0.4f);
		sl.playSound(null, center, SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 4.0f, 0.5f);
		announce(sl, center, "§4The seal cracks. Something ancient stirs beneath the mountain.");
		// Three laughs at delays 70, 230 and 360. Each runs 26 delay units, so the last roar comes
		// at 386, still before SUMMON at 460.
		laugh(sl, center, 70);
		laugh(sl, center, 190 + 40);
		laugh(sl, center, 310 + 50);

		// Sends the first HUD snapshot at once rather than waiting for the tick loop's 10-tick
		// cadence.
		broadcastState(sl, rit);
	}

	/** A growling, laughing roar — waveform via incremental pitch. */
	private static void laugh(ServerLevel sl, BlockPos center, int at) {
		// Six witch calls 4 apart, with pitch stepping 0.45, 0.48, up to 0.60, then a ravager roar
		// 26 after the laugh starts.
		for (int i = 0; i < 6; i++) {
			// The lambda can capture only effectively final locals, so k copies the loop index.
			final int k = i;
			VestigiaMod.queueServerWork(at + i * 4, () -> {
				float pitch = 0.45f + k * 0.03f;
				sl.playSound(null, center, SoundEvents.WITCH_AMBIENT, SoundSource.HOSTILE, 2.6f, pitch);
				sl.sendParticles(ParticleTypes.ANGRY_VILLAGER, center.getX() + 0.5, center.getY() + 2.2,
						center.getZ() + 0.5, 3, 1.2, 0.6, 1.2, 0.0);
			});
		}
		VestigiaMod.queueServerWork(at + 26, () ->
				sl.playSound(null, center, SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3.2f, 0.5f));
	}

	// ===========================================================
	//  TICK DISPATCH
	// ===========================================================
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Skips all work on ticks with no rite running.
		if (ACTIVE.isEmpty()) return;
		// Iterates a copy of the keys, because victory, timeout and collapse remove entries from
		// ACTIVE inside this loop.
		for (GlobalPos gp : new ArrayList<>(ACTIVE.keySet())) {
			Rit rit = ACTIVE.get(gp);
			ServerLevel sl = event.getServer().getLevel(gp.dimension());
			BlockPos center = gp.pos();
			// A missing level or an unloaded altar chunk skips the rite for this tick. Its
			// deadlines are game times, so they keep approaching meanwhile.
			if (sl == null || !sl.isLoaded(center)) continue;
			long now = sl.getGameTime();
			// Participants are refreshed before either phase's empty check, so a player walking
			// out can end the rite on the same tick.
			refreshParticipants(sl, rit);
			barrier(sl, rit, now);

			if (rit.phase == 0) {
				int fe = (int) (now - rit.startTime);
				// summonTick runs before spawnBoss, so on the spawn tick converge still draws
				// once, with conv at 0.
				summonTick(sl, rit, fe);
				// spawnBoss sets phase to 1, so the fight branch runs from the next tick.
				if (fe >= SUMMON && !rit.bossSpawned) spawnBoss(sl, rit, now);
				// This check comes after spawnBoss, so an empty arena on the spawn tick collapses
				// the rite and discards the new boss.
				if (rit.participants.isEmpty()) { collapse(sl, gp, rit); continue; }
				// Every 10 elapsed ticks during the summon; spawnBoss also broadcasts on its own
				// tick.
				if (fe % 10 == 0) broadcastState(sl, rit);
			} else {
				// sl.getEntity gives null when no loaded entity has the UUID. So any tick on which
				// the boss cannot be found, or is not alive, ends the rite as a victory.
				Entity boss = rit.bossId == null ? null : sl.getEntity(rit.bossId);
				boolean alive = boss instanceof ShutenDojiEntity s && s.isAlive();
				if (!alive) { victory(sl, gp, rit); continue; }
				// The alive test runs first, so a boss slain on the deadline tick still counts as
				// a victory.
				if (now >= rit.killEnd) { timeout(sl, gp, rit, boss); continue; }
				if (rit.participants.isEmpty()) { collapse(sl, gp, rit); continue; }

				// The casts hold because the alive test above already matched ShutenDojiEntity.
				bossAura(sl, (ShutenDojiEntity) boss, now);
				doCombat(sl, (ShutenDojiEntity) boss, now);
				// Cups glow and refill while the ward lasts. After it, the leftovers are removed
				// once, and the isEmpty guard skips clearCups on later ticks.
				if (now - rit.fightStart < WRATH_TICKS) cupGlow(sl, rit, now);
				else if (!rit.cups.isEmpty()) clearCups(sl, rit);
				// Fight-phase snapshots follow absolute game time every 20 ticks, unlike the
				// summon's fe-based cadence.
				if (now % 20 == 0) broadcastState(sl, rit);
			}
		}
	}

	/** The participant set follows whoever is alive inside the barrier. */
	private static void refreshParticipants(ServerLevel sl, Rit rit) {
		// Rebuilt from scratch each tick with the same rule announce and broadcastState use: alive
		// and inside the arena box.
		Set<UUID> inside = new HashSet<>();
		for (Player pl : sl.getEntitiesOfClass(Player.class, arena(rit.center, BARRIER), LivingEntity::isAlive))
			inside.add(pl.getUUID());
		// Taken together, these two calls leave the set equal to the players alive inside the box
		// right now. The initiator gets no special standing. A player who walked out gets the
		// inactive state, as a dead one does.
		for (UUID u : rit.participants) {
			// Only players who left the box but are still online get the inactive payload; a
			// logged-out player resolves to null.
			ServerPlayer sp = inside.contains(u) ? null : sl.getServer().getPlayerList().getPlayer(u);
			if (sp != null) PacketDistributor.sendToPlayer(sp, inactive());
		}
		rit.participants.retainAll(inside); // drop the departed / dead
		rit.participants.addAll(inside);    // add the newcomers
	}

	// ===========================================================
	//  THE 64-BLOCK BARRIER
	// ===========================================================
	private static void barrier(ServerLevel sl, Rit rit, long now) {
		// The wall sits on the ground height of the altar's own column, so every segment uses that
		// one height, whatever the terrain under it.
		double cx = rit.center.getX() + 0.5;
		double cz = rit.center.getZ() + 0.5;
		double cy = groundY(sl, cx, cz);
		// pulse swings between 0 and 1 with a period of about 63 ticks (2π / 0.10), fading the
		// colour between RED and BLACK.
		float pulse = 0.5f + 0.5f * (float) Math.sin(now * 0.10);
		int col = blend(RED, BLACK, pulse);
		int segs = 90;
		double spin = now * 0.02;
		for (int i = 0; i < segs; i++) {
			// One segment in three draws per tick, and the chosen third shifts every 2 ticks. At
			// now = 0, segments 0, 3, 6 up to 87 draw: 30 of the 90.
			if ((i + (int) (now / 2)) % 3 != 0) continue;
			double a = spin + i * (Math.PI * 2 / segs);
			double px = cx + Math.cos(a) * BARRIER;
			double pz = cz + Math.sin(a) * BARRIER;
			// Eight dust puffs per drawn segment, at heights 0, 3 and so on up to 21.
			for (double h = 0; h < 22; h += 3.0) {
				sl.sendParticles(new DustParticleOptions(col, 1.6f), px, cy + h, pz, 1, 0, 0, 0, 0);
			}
			// Soul fire appears only on drawn segments whose index is a multiple of 9.
			if (i % 9 == 0)
				sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, cy + 0.4, pz, 1, 0.05, 0.2, 0.05, 0.0);
		}
	}

	// ===========================================================
	//  SAKE CUPS
	// ===========================================================
	private static void placeCups(ServerLevel sl, Rit rit) {
		// Makes CUP_COUNT attempts. An attempt that finds no spot adds nothing, and cupGlow's
		// refill makes up the shortfall later.
		for (int i = 0; i < CUP_COUNT; i++) placeCup(sl, rit);
	}

	/** Spawns (or re-rolls) one cup somewhere walkable inside the barrier. */
	private static void placeCup(ServerLevel sl, Rit rit) {
		double cx = rit.center.getX() + 0.5;
		double cz = rit.center.getZ() + 0.5;
		// Ten random tries in a ring 6 to 14 blocks out; if every try fails, the method returns
		// without placing a cup.
		for (int tries = 0; tries < 10; tries++) {
			double a = sl.getRandom().nextDouble() * Math.PI * 2;
			double r = 6 + sl.getRandom().nextDouble() * 8;
			int x = (int) Math.floor(cx + Math.cos(a) * r);
			int z = (int) Math.floor(cz + Math.sin(a) * r);
			// The heightmap y is the first free block above the top blocking block, so the pot is
			// set on the surface.
			int y = (int) groundY(sl, x + 0.5, z + 0.5);
			BlockPos pos = new BlockPos(x, y, z);
			// Needs air at the spot and a non-air block beneath it.
			if (sl.getBlockState(pos).isAir() && !sl.getBlockState(pos.below()).isAir()) {
				sl.setBlockAndUpdate(pos, Blocks.FLOWER_POT.defaultBlockState());
				// A position is recorded only after the pot is placed, so every entry in the set
				// started as a real pot.
				rit.cups.add(pos);
				sl.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
						12, 0.2, 0.3, 0.2, 0.02);
				return;
			}
		}
	}

	/** Flower pots do not glow on their own — keep adding a bright gold pulse. */
	private static void cupGlow(ServerLevel sl, Rit rit, long now) {
		// Iterates a copy so entries can be removed during the loop. Any position no longer
		// holding a flower pot is dropped, which also frees a slot for the refill.
		for (BlockPos pos : new ArrayList<>(rit.cups)) {
			if (!sl.getBlockState(pos).is(Blocks.FLOWER_POT)) {
				rit.cups.remove(pos); // vanished somehow
				continue;
			}
			double x = pos.getX() + 0.5, y = pos.getY() + 0.6, z = pos.getZ() + 0.5;
			sl.sendParticles(ParticleTypes.GLOW, x, y, z, 1, 0.12, 0.2, 0.12, 0.0);
			sl.sendParticles(ParticleTypes.END_ROD, x, y + 0.2, z, 1, 0.05, 0.15, 0.05, 0.0);
			sl.sendParticles(new DustParticleOptions(EMBER, 1.2f), x, y + 0.4, z, 1, 0.1, 0.2, 0.1, 0.0);
		}
		// steady trickle of fresh cups while the wrath stands (~1 every 2.5s under cap)
		if (rit.cups.size() < CUP_COUNT && now % 50 == 0) placeCup(sl, rit);
	}

	/**
	 * Only positions still holding a flower pot are turned to air, so any other block found there
	 * is left alone; the set is emptied either way.
	 */
	private static void clearCups(ServerLevel sl, Rit rit) {
		for (BlockPos pos : rit.cups) {
			if (sl.getBlockState(pos).is(Blocks.FLOWER_POT)) {
				sl.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
				sl.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.5,
						pos.getZ() + 0.5, 6, 0.2, 0.2, 0.2, 0.01);
			}
		}
		rit.cups.clear();
	}

	/** Breaking a cup staggers the Oni and grants a short but real damage window. */
	@SubscribeEvent
	public static void onCupBreak(BreakBlockEvent event) {
		// Client-side breaks are ignored. The first rite in the fight phase that owns this
		// position reacts, and the method then returns.
		if (!(event.getLevel() instanceof ServerLevel sl)) return;
		// The position is copied to an immutable key for the HashSet lookup.
		BlockPos pos = event.getPos().immutable();
		for (Rit rit : ACTIVE.values()) {
			// A rite still summoning has no cups in its set, and the phase test skips it anyway.
			if (rit.phase != 1 || !rit.cups.contains(pos)) continue;
			long now = sl.getGameTime();
			// Dropping the position from the set lets cupGlow place a replacement later.
			rit.cups.remove(pos);
			// The window is reset, not extended. A break at 5000 opens it until 5400, and a second
			// break at 5100 moves the end to 5500, not 5800.
			rit.vulnUntil = now + VULN_WINDOW;

			// the cup gives its sake away: drop one on the spot
			Item sake = BuiltInRegistries.ITEM.getValue(Identifier.parse("vestigia:sake"));
			ItemEntity ie = new ItemEntity(sl,
					pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(sake));
			ie.setDeltaMovement((sl.getRandom().nextDouble() - 0.5) * 0.2, 0.25,
					(sl.getRandom().nextDouble() - 0.5) * 0.2);
			sl.addFreshEntity(ie);

			sl.sendParticles(ParticleTypes.EXPLOSION, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
					1, 0, 0, 0, 0);
			sl.sendParticles(new DustParticleOptions(EMBER, 2.0f), pos.getX() + 0.5, pos.getY() + 0.8,
					pos.getZ() + 0.5, 30, 0.4, 0.5, 0.4, 0.05);
			sl.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.4f, 0.8f);
			sl.playSound(null, pos, SoundEvents.WITCH_HURT, SoundSource.HOSTILE, 1.4f, 0.6f);
			// The boss glows for the same 400 ticks the window lasts, showing when hits land; the
			// 40-tick Slowness II is the stagger.
			Entity boss = rit.bossId == null ? null : sl.getEntity(rit.bossId);
			if (boss instanceof ShutenDojiEntity s) {
				s.addEffect(new MobEffectInstance(MobEffects.GLOWING, VULN_WINDOW, 0, false, true, true));
				s.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1, false, true, true));
			}
			// The 20s in the text matches VULN_WINDOW, 400 ticks.
			announce(sl, rit.center, "§6A sake cup shatters — the Oni reels! Strike now (20s)!");
			return;
		}
	}

	/**
	 * Sake ward: during the first five minutes of the fight the Oni shrugs off all
	 * damage, and blocked hits ring with a dull clang. Only an active cup-break window
	 * lets the blows actually hurt.
	 */
	@SubscribeEvent
	public static void onBossDamage(LivingIncomingDamageEvent event) {
		// Only server-side hits on a boss bound to a fight-phase rite are filtered; a boss outside
		// any rite takes damage normally.
		if (!(event.getEntity() instanceof ShutenDojiEntity s) || !(s.level() instanceof ServerLevel sl)) return;
		Rit rit = ritOf(s.getUUID());
		if (rit == null || rit.phase != 1) return;
		long now = sl.getGameTime();
		// Damage passes once the ward has elapsed or while a window is open. For example, with
		// fightStart 1000, now 3000 and vulnUntil 2800: 2000 < 6000 and 3000 >= 2800, so the hit
		// is cancelled.
		if (now - rit.fightStart >= WRATH_TICKS || now < rit.vulnUntil) return; // vulnerable — damage stands
		event.setCanceled(true);
		// The clang and the ring play only on ticks divisible by 10, however many hits land.
		if (now % 10 == 0) { // throttled ward ring
			double bx = s.getX(), by = s.getY() + s.getBbHeight() * 0.5, bz = s.getZ();
			// blend at 0.5 averages each channel, so red 192 and 20 give 106.
			int col = blend(RED, BLACK, 0.5f);
			// Sixteen points π/8 apart form a full circle of radius 1.4 at the boss's mid-height.
			for (int i = 0; i < 16; i++) {
				double a = i * (Math.PI / 8);
				sl.sendParticles(new DustParticleOptions(col, 1.4f),
						bx + Math.cos(a) * 1.4, by, bz + Math.sin(a) * 1.4, 1, 0, 0, 0, 0);
			}
			sl.playSound(null, s.blockPosition(), SoundEvents.ANVIL_LAND,
					SoundSource.HOSTILE, 0.6f, 1.8f);
		}
		// The hint goes to whichever player landed the blocked hit, on every blocked hit, without
		// the throttle.
		if (event.getSource().getEntity() instanceof ServerPlayer sp)
			sp.sendOverlayMessage(Component.literal("§4Warded by sake — shatter the glowing cups!"));
	}

	private static Rit ritOf(UUID bossId) {
		// Linear scan of the active rites. Calling equals on bossId lets rites whose bossId is
		// still null simply not match.
		for (Rit r : ACTIVE.values()) if (bossId.equals(r.bossId)) return r;
		return null;
	}

	// ===========================================================
	//  SUMMONING PHASE (23s)
	// ===========================================================
	private static void summonTick(ServerLevel sl, Rit rit, int fe) {
		double cx = rit.center.getX() + 0.5;
		double cz = rit.center.getZ() + 0.5;
		double gy = groundY(sl, cx, cz);
		// 0..1 progress through the summoning
		double t = fe / (double) SUMMON;

		// Every layer is redrawn from scratch each tick from fe and t and keeps no state of its
		// own.
		groundSeal(sl, cx, gy, cz, fe, t);
		risingVortex(sl, cx, gy, cz, fe, t);
		oniHorns(sl, cx, gy, cz, fe, t);
		emberRain(sl, cx, gy, cz, fe, t);
		crackSpokes(sl, cx, gy, cz, fe, t);
		// The pillar starts at fe 260, 200 ticks before the spawn.
		if (fe > 260) darkPillar(sl, cx, gy, cz, fe, t);

		// Bell pitch climbs with t: about 0.65 at fe 40 and about 1.17 at fe 440.
		if (fe % 40 == 0) // bells rise in pitch as the doji forms
			sl.playSound(null, rit.center, SoundEvents.BELL_RESONATE, SoundSource.HOSTILE,
					2.0f, 0.6f + (float) t * 0.6f);
		// Heartbeats at fe 0, 90, 180, 270, 360 and 450.
		if (fe % 90 == 0) // a heartbeat through the stone
			sl.playSound(null, rit.center, SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 3.0f, 0.6f);
		if (fe % 8 == 0 && fe > 40) { // a visual-only strike near the seal, spawned every 40 ticks
			LightningBolt flick = new LightningBolt(EntityType.LIGHTNING_BOLT, sl);
			flick.snapTo(cx + (sl.getRandom().nextDouble() - 0.5) * 10,
					gy, cz + (sl.getRandom().nextDouble() - 0.5) * 10, 0, 0);
			flick.setVisualOnly(true);
			if (fe % 40 == 0) sl.addFreshEntity(flick);
		}

		// The last 60 ticks pull everything inward. conv falls from 1 at fe 400 to 1/60 at fe 459,
		// and is 0 on the spawn tick.
		if (fe >= SUMMON - 60) converge(sl, cx, gy, cz, (SUMMON - fe) / 60.0);
	}

	/** Counter-rotating concentric rings on the ground, circled by ember glyphs. */
	private static void groundSeal(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		// The rings grow to full size over the first 120 ticks; at fe 60 each radius is half of
		// its final 3, 6, 9 or 12.
		double grow = Math.min(1.0, fe / 120.0); // the seal draws itself in
		int rings = 4;
		for (int r = 0; r < rings; r++) {
			double rad = (3.0 + r * 3.0) * grow;
			// Outer rings get more points (24, 36, 48, 60) to keep the spacing even.
			int pts = 24 + r * 12;
			// Even rings turn one way and odd rings the other.
			double dir = (r % 2 == 0) ? 1.0 : -1.0;
			int col = (r % 2 == 0) ? RED : DARK_RED;
			for (int i = 0; i < pts; i++) {
				double a = fe * 0.03 * dir + i * (Math.PI * 2 / pts);
				double px = cx + Math.cos(a) * rad, pz = cz + Math.sin(a) * rad;
				sl.sendParticles(new DustParticleOptions(col, 1.5f), px, gy + 0.12, pz, 1, 0, 0, 0, 0);
			}
		}
		// warding glyphs orbiting the outer ring
		int glyphs = 8;
		for (int gI = 0; gI < glyphs; gI++) {
			double a = gI * (Math.PI * 2 / glyphs) + fe * 0.01;
			// At full growth the glyphs orbit at radius 10, between the 9 and 12 rings.
			double rr = 10.0 * grow;
			double px = cx + Math.cos(a) * rr, pz = cz + Math.sin(a) * rr;
			sl.sendParticles(new DustParticleOptions(EMBER, 1.8f), px, gy + 0.14, pz, 1, 0, 0, 0, 0);
			sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, gy + 0.2, pz, 1, 0.02, 0.05, 0.02, 0.0);
		}
	}

	/** Spiralling columns of flame-tipped energy sucking up into the summoning point. */
	private static void risingVortex(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		int arms = 4;
		for (int a = 0; a < arms; a++) {
			// Four arms 90° apart, the whole set spinning 0.16 rad per tick.
			double base = fe * 0.16 + a * (Math.PI * 2 / arms);
			for (int s = 0; s < 8; s++) {
				// climb wraps every 9 blocks, so particles loop back down instead of rising
				// forever.
				double climb = s * 1.1 + (fe * 0.2) % 9.0;
				// For example, at t = 0.5 the lowest particle sits 3.5 out and the eighth 2.1;
				// near the end every particle clamps to 0.4.
				double rr = Math.max(0.4, 7.0 * (1.0 - t) - s * 0.2); // arms contract as force gathers
				double ang = base + s * 0.6 + climb * 0.1;
				double px = cx + Math.cos(ang) * rr, pz = cz + Math.sin(ang) * rr;
				double py = gy + 0.5 + climb;
				int col = (s % 2 == 0) ? RED : BLACK;
				sl.sendParticles(new DustParticleOptions(col, 1.7f), px, py, pz, 1, 0, 0, 0, 0);
				if (s % 3 == 0)
					sl.sendParticles(ParticleTypes.FLAME, px, py, pz, 1, 0.01, 0.02, 0.01, 0.0);
			}
		}
	}

	/** Bone horns of the Oni erupting from the ground (fe ~140+), tips burning cherry-red. */
	private static void oniHorns(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		// The horns appear at fe 140 and reach their full 4.5-block height at fe 380.
		if (fe < 140) return;
		double grow = Math.min(1.0, (fe - 140) / 240.0);
		double baseY = gy + 1.0;
		// side -1 and then 1 gives two horns mirrored about the centre.
		for (int side = -1; side <= 1; side += 2) {
			double hx = cx + side * 1.3;
			for (double h = 0; h <= 4.5 * grow; h += 0.35) {
				double curve = Math.pow(h / 4.5, 2.0) * side * 1.4; // horns sweep outward
				// Particle size shrinks with height, floored at 40% of 1.6.
				double taper = (1.0 - h / 6.0);
				double px = hx + curve;
				double py = baseY + h;
				double pz = cz + Math.sin(h * 0.6 + fe * 0.02) * 0.15;
				sl.sendParticles(new DustParticleOptions(BONE, 1.6f * (float) Math.max(0.4, taper)),
						px, py, pz, 1, 0, 0, 0, 0);
				if (h > 3.5 * grow) // fiery keratin at the tips
					sl.sendParticles(new DustParticleOptions(RED, 1.4f), px, py, pz, 1, 0, 0, 0, 0);
			}
		}
		if (fe % 20 == 0)
			sl.sendParticles(ParticleTypes.LAVA, cx, baseY + 2.0, cz, 2, 0.6, 0.6, 0.6, 0.0);
	}

	/** Ember motes raining down from above, thicker as the summoning progresses. */
	private static void emberRain(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		// From 6 motes at the start to 16 near the spawn.
		int n = 6 + (int) (t * 10);
		for (int i = 0; i < n; i++) {
			double a = sl.getRandom().nextDouble() * Math.PI * 2;
			double rr = sl.getRandom().nextDouble() * 12.0;
			double px = cx + Math.cos(a) * rr, pz = cz + Math.sin(a) * rr;
			double py = gy + 10 + sl.getRandom().nextDouble() * 8;
			sl.sendParticles(new DustParticleOptions(EMBER, 1.2f), px, py, pz, 1, 0, -0.2, 0, 0.02);
		}
	}

	/** Jagged crack lines spreading outward from the seal core — the ground is tearing. */
	private static void crackSpokes(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		int spokes = 10;
		// Cracks first show when reach passes 2, at fe 26, and reach their full 16 at fe 200.
		double reach = Math.min(16.0, fe * 0.08); // cracks propagate as the chaos builds
		for (int s = 0; s < spokes; s++) {
			// Odd spokes are turned 0.3 rad off the even spacing.
			double a = s * (Math.PI * 2 / spokes) + (s % 2 * 0.3);
			for (double d = 2.0; d < reach; d += 1.0) {
				double jitter = Math.sin(d * 1.5 + s) * 0.4; // jagged, not a straight line
				double px = cx + Math.cos(a) * d + Math.cos(a + 1.57) * jitter;
				double pz = cz + Math.sin(a) * d + Math.sin(a + 1.57) * jitter;
				// One step in three along each spoke draws, and the chosen steps shift every 4
				// ticks, so the dashes move along the spoke.
				if ((int) (d + fe / 4) % 3 == 0)
					sl.sendParticles(new DustParticleOptions(DARK_RED, 1.4f), px, gy + 0.10, pz, 1, 0, 0, 0, 0);
			}
		}
	}

	/** A red-black helix rising from the seal, crowned by souls. */
	private static void darkPillar(ServerLevel sl, double cx, double gy, double cz, int fe, double t) {
		// The pillar grows 0.18 per tick from fe 260 and caps at 24 around fe 394.
		double h = Math.min(24.0, (fe - 260) * 0.18);
		for (double y = 0; y < h; y += 0.8) {
			double wob = Math.sin(y * 0.5 + fe * 0.1) * (0.6 + y * 0.03);
			double r = 1.2 + Math.sin(y * 0.3) * 0.4;
			// Three strands 120° apart; only the first is red.
			for (int k = 0; k < 3; k++) {
				double a = fe * 0.1 + k * (Math.PI * 2 / 3) + y * 0.2;
				double px = cx + Math.cos(a) * r + wob * 0.1, pz = cz + Math.sin(a) * r;
				sl.sendParticles(new DustParticleOptions(k == 0 ? RED : BLACK, 1.8f),
						px, gy + 1.0 + y, pz, 1, 0, 0, 0, 0);
			}
		}
		sl.sendParticles(ParticleTypes.SOUL, cx, gy + 1.0 + h * 0.5, cz, 2, 0.3, 1.0, 0.3, 0.01);
	}

	/** Everything pulls inward for the last three seconds. */
	private static void converge(ServerLevel sl, double cx, double gy, double cz, double conv) {
		// Clamped so a call past SUMMON never gives a radius below 1.
		conv = Math.max(0, conv);
		for (int i = 0; i < 40; i++) {
			double a = sl.getRandom().nextDouble() * Math.PI * 2;
			// The ring radius shrinks from 19 at conv 1 to 1. Each mote's velocity points to the
			// centre, in proportion to its distance.
			double rr = 1.0 + conv * 18.0;
			double px = cx + Math.cos(a) * rr, pz = cz + Math.sin(a) * rr;
			double py = gy + 1.0 + sl.getRandom().nextDouble() * 8 * conv;
			sl.sendParticles(new DustParticleOptions(i % 2 == 0 ? RED : EMBER, 2.0f),
					px, py, pz, 1, (cx - px) * 0.15, -0.05, (cz - pz) * 0.15, 0.12);
		}
	}

	// ===========================================================
	//  BOSS SPAWN (climax)
	// ===========================================================
	private static void spawnBoss(ServerLevel sl, Rit rit, long now) {
		// The flag is set first, then the phase and timers below; from here on the tick loop
		// depends on phase 1 and bossId.
		rit.bossSpawned = true;
		double cx = rit.center.getX() + 0.5, cz = rit.center.getZ() + 0.5;
		double gy = groundY(sl, cx, cz);

		// the megathunder cataclysm
		flash(sl, cx, gy, cz);
		LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, sl);
		bolt.snapTo(cx, gy, cz, 0, 0);
		bolt.setVisualOnly(true); // visual only; the flash carries the effect
		sl.addFreshEntity(bolt);

		// the Shuten-Doji itself
		ShutenDojiEntity boss = new ShutenDojiEntity(VestigiaModEntities.SHUTEN_DOJI.get(), sl);
		// Random yaw from 0 to 360, pitch 0.
		boss.snapTo(cx, gy + 0.2, cz, (float) (sl.getRandom().nextDouble() * 360), 0);
		// Keeps the boss from normal mob despawning; timeout and collapse discard it themselves.
		boss.setPersistenceRequired();
		sl.addFreshEntity(boss);
		// The UUID is the rite's only link to the entity; the tick loop, the damage filter, cup
		// breaks and the death handler all look the boss up by it.
		rit.bossId = boss.getUUID();

		rit.phase = 1;
		rit.fightStart = now;
		// killEnd is fightStart + 24000, twenty minutes of game time.
		rit.killEnd = now + KILL_TIME;
		// Cups go down on the tick the fight starts, so the ward opens with five placement
		// attempts.
		placeCups(sl, rit);

		sl.playSound(null, rit.center, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 6.0f, 0.4f);
		sl.playSound(null, rit.center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5.0f, 0.5f);
		announce(sl, rit.center, "§4§lSHUTEN-DOJI awakens. You have 20 minutes.");
		broadcastState(sl, rit);
	}

	/** Bright multi-particle flash at the strike point. */
	private static void flash(ServerLevel sl, double x, double y, double z) {
		sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 1.0, z, 3, 0.5, 0.5, 0.5, 0.0);
		sl.sendParticles(ParticleTypes.FIREWORK, x, y + 1.5, z, 8, 0.3, 0.3, 0.3, 0.0);
		sl.sendParticles(new DustParticleOptions(RED, 3.0f), x, y + 1.5, z, 240, 2.0, 2.5, 2.0, 0.35);
		sl.sendParticles(new DustParticleOptions(BLACK, 3.0f), x, y + 1.5, z, 200, 2.4, 2.8, 2.4, 0.30);
		sl.sendParticles(ParticleTypes.SOUL, x, y + 1.5, z, 120, 1.4, 1.8, 1.4, 0.4);
		sl.sendParticles(ParticleTypes.LAVA, x, y + 1.0, z, 40, 1.0, 1.0, 1.0, 0.0);
	}

	// ===========================================================
	//  BOSS AURA (fight phase, throttled)
	// ===========================================================
	private static void bossAura(ServerLevel sl, ShutenDojiEntity boss, long now) {
		// Drawn on every third tick only, to limit particle load.
		if (now % 3 != 0) return;
		double bx = boss.getX(), by = boss.getY(), bz = boss.getZ();
		double bh = boss.getBbHeight();
		// Uses the same 35% health threshold as doCombat's enraged state; the aura switches to
		// EMBER.
		boolean enraged = boss.getHealth() < boss.getMaxHealth() * 0.35f;
		int aura = enraged ? EMBER : RED;
		// orbiting crimson motes
		for (int i = 0; i < 6; i++) {
			double a = now * 0.14 + i * (Math.PI / 3);
			double r = 1.2 + 0.3 * Math.sin(now * 0.12 + i);
			// Motes rise and wrap at the boss's height plus one block.
			double py = by + 0.2 + ((now * 0.16 + i * 1.4) % (bh + 1.0));
			sl.sendParticles(new DustParticleOptions(aura, 1.6f),
					bx + Math.cos(a) * r, py, bz + Math.sin(a) * r, 1, 0, 0, 0, 0);
		}
		// black miasma around the body
		sl.sendParticles(new DustParticleOptions(BLACK, 1.5f), bx, by + bh * 0.6, bz, 1, 0.5, 0.6, 0.5, 0.01);
		if (now % 10 == 0) // soul-fire wisp above the head
			sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, bx, by + bh + 0.2,
					bz, 1, 0.2, 0.1, 0.2, 0.0);
	}

	// ===========================================================
	//  BOSS AI (fight phase) — the Shuten-Doji hunts inside the barrier
	// ===========================================================
	private static void doCombat(ServerLevel bl, ShutenDojiEntity boss, long gt) {
		// The current target is kept only if it is a living player.
		Player tgt = boss.getTarget() instanceof Player p && p.isAlive() ? p : null;
		if (tgt == null || boss.distanceToSqr(tgt) > 2500) { // lost the scent (50 blocks)
			// Searches 44 blocks for a new target; a creative or spectator player found here is
			// not assigned.
			Player near = bl.getNearestPlayer(boss, 44.0);
			if (near != null && !near.isCreative() && !near.isSpectator()) {
				boss.setTarget(near);
				tgt = near;
			}
		}
		boolean enraged = boss.getHealth() < boss.getMaxHealth() * 0.35f;
		// boosting holds until the game time stored by enrage; with no stored value it reads 0, so
		// there is no boost.
		boolean boosting = gt < boss.getPersistentData().getLongOr("vestigia_oni_boost", 0L);
		// While boosting, Speed III is reapplied for 20 ticks every 8 ticks, so it does not lapse
		// until the boost time passes.
		if (boosting && gt % 8 == 0) { // enrage sprint trail
			boss.addEffect(new MobEffectInstance(MobEffects.SPEED, 20, 2, false, false, false));
			bl.sendParticles(new DustParticleOptions(EMBER, 1.5f), boss.getX(),
					boss.getY() + 0.2, boss.getZ(), 3, 0.4, 0.1, 0.4, 0.0);
		}
		// With no target the boss idles, and the cooldowns below are left untouched.
		if (tgt == null) return;

		boss.getLookControl().setLookAt(tgt, 30.0f, 30.0f);

		// chase, or melee at striking distance
		double distSq = boss.distanceToSqr(tgt);
		// A squared distance of 6 is about 2.45 blocks. Beyond it the boss repaths every 5 ticks,
		// at speed 1.4 while boosting and 1.1 otherwise.
		if (distSq > 6.0) {
			if (gt % 5 == 0) // repath every 5 ticks
				boss.getNavigation().moveTo(tgt, boosting ? 1.4 : 1.1);
		} else {
			boss.getNavigation().stop();
			// Cooldowns are stored as the next allowed game time in the boss's persistent data, so
			// each boss keeps its own, and a missing value reads 0, meaning ready.
			long mcd = boss.getPersistentData().getLongOr("vestigia_oni_melee", 0L);
			if (gt >= mcd) {
				// The next swing comes 10 ticks later when enraged, 14 otherwise.
				boss.getPersistentData().putLong("vestigia_oni_melee", gt + (enraged ? 10 : 14));
				boss.swing(InteractionHand.MAIN_HAND);
				tgt.hurt(bl.damageSources().mobAttack(boss), enraged ? 16.0f : 12.0f);
				double dx = tgt.getX() - boss.getX(), dz = tgt.getZ() - boss.getZ();
				// Horizontal knockback direction; the length is floored at 0.01 so a player
				// standing on the boss does not divide by zero.
				double dd = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
				tgt.push(dx / dd * 0.5, 0.36, dz / dd * 0.5);
				// hurtMarked makes the server send the new velocity to the player's client.
				tgt.hurtMarked = true;
				bl.sendParticles(new DustParticleOptions(RED, 1.6f), tgt.getX(), tgt.getY() + 1.0,
						tgt.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
			}
		}

		// special attack cycle
		long cd = boss.getPersistentData().getLongOr("vestigia_oni_cd", 0L);
		// All specials share one cooldown, checked after melee, so a swing and a special can both
		// happen on one tick.
		if (gt < cd) return;
		// 48 ticks between specials, 30 when enraged.
		boss.getPersistentData().putLong("vestigia_oni_cd", gt + (enraged ? 30 : 48));

		// Odds per roll: enrage takes 16 when enraged and not boosting; onibi takes the rest below
		// 36, then slam 20, breath 18, curse 16, rush 10. When not enraged, a roll of 10 gives
		// onibiBarrage.
		int roll = bl.getRandom().nextInt(100);
		if (!boosting && enraged && roll < 16) enrage(bl, boss, gt);
		else if (roll < 36) onibiBarrage(bl, boss, tgt, enraged);
		else if (roll < 56) kanaboSlam(bl, boss);
		else if (roll < 74) fireBreath(bl, boss, tgt);
		else if (roll < 90) cursedGround(bl, boss, tgt, enraged);
		else demonRush(bl, boss, tgt);
	}

	/** Below 35% HP: a timed enrage — speed and strength for 8 seconds. */
	private static void enrage(ServerLevel bl, ShutenDojiEntity boss, long gt) {
		// Stores the boost end for doCombat's sprint trail; 160 ticks matches the Speed III and
		// Strength II durations.
		boss.getPersistentData().putLong("vestigia_oni_boost", gt + 160); // 8s sprint trail
		boss.addEffect(new MobEffectInstance(MobEffects.SPEED, 160, 2, false, false, false));
		boss.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 160, 1, false, false, false));
		double x = boss.getX(), y = boss.getY(), z = boss.getZ();
		bl.sendParticles(new DustParticleOptions(EMBER, 2.6f), x, y + 1.0, z, 80, 0.7, 1.1, 0.7, 0.2);
		bl.sendParticles(new DustParticleOptions(RED, 2.4f), x, y + 1.0, z, 60, 0.7, 1.1, 0.7, 0.15);
		bl.sendParticles(ParticleTypes.LAVA, x, y + 0.5, z, 30, 0.6, 0.6, 0.6, 0.0);
		bl.playSound(null, boss.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3.0f, 0.5f);
	}

	/** Staggered soul-fire volleys lobbed around the foe's position. */
	private static void onibiBarrage(ServerLevel bl, ShutenDojiEntity boss, Player tgt, boolean enraged) {
		// Volleys aim at points within 6 blocks of where the target stood at cast time.
		int count = enraged ? 8 : 5;
		// The launch point is fixed at cast, so the volleys do not follow the boss.
		double bx = boss.getX(), by = boss.getY() + 1.6, bz = boss.getZ();
		bl.playSound(null, boss.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0f, 0.7f);
		for (int i = 0; i < count; i++) {
			// the impact point jitters around the foes position — reacting players can dodge
			double ang = bl.getRandom().nextDouble() * Math.PI * 2;
			double dist = bl.getRandom().nextDouble() * 6.0;
			double tx = tgt.getX() + Math.cos(ang) * dist;
			double tz = tgt.getZ() + Math.sin(ang) * dist;
			double gy = groundY(bl, tx, tz);
			// Flight lengths of 16, 19, 22 and so on stagger the landings; with 8 volleys the last
			// lands at 37.
			final int flight = 16 + i * 3;
			for (int t = 0; t < flight; t++) {
				final int tt = t;
				// One scheduled frame per step. u runs from 0 to just under 1, so the impact task
				// scheduled at flight draws the landing.
				VestigiaMod.queueServerWork(t, () -> {
					double u = tt / (double) flight;
					double px = bx + (tx - bx) * u, pz = bz + (tz - bz) * u;
					// Straight interpolation plus a sine lift that peaks 6 blocks up at u = 0.5.
					double py = by + (gy + 0.5 - by) * u + Math.sin(u * Math.PI) * 6; // lob arc
					bl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, 2, 0.05, 0.05, 0.05, 0.0);
					bl.sendParticles(new DustParticleOptions(EMBER, 1.3f), px, py, pz, 1, 0.03, 0.03, 0.03, 0.0);
				});
			}
			VestigiaMod.queueServerWork(flight, () -> {
				bl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, tx, gy + 0.5, tz, 60, 1.0, 0.6, 1.0, 0.1);
				bl.sendParticles(ParticleTypes.EXPLOSION, tx, gy + 0.5, tz, 3, 0.4, 0.2, 0.4, 0.0);
				bl.playSound(null, BlockPos.containing(tx, gy, tz), SoundEvents.GENERIC_EXPLODE.value(),
						SoundSource.HOSTILE, 1.4f, 1.3f);
				// A 2.2 half-width box takes 6 fire damage plus 4s of burning.
				hurtAt(bl, boss, tx, gy, tz, 2.2, 6.0f, true);
			});
		}
	}

	/** An expanding shockwave ring from a kanabo smash — only the ring's band hits. */
	private static void kanaboSlam(ServerLevel bl, ShutenDojiEntity boss) {
		// The centre is fixed at cast, so the rings do not follow the boss.
		double x = boss.getX(), y = boss.getY(), z = boss.getZ();
		bl.playSound(null, boss.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.6f, 0.7f);
		bl.playSound(null, boss.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.6f, 0.6f);
		for (int step = 0; step < 9; step++) {
			final int s = step;
			// Nine rings 2 apart, radius 1.5 up to 14.3, each with r*8 points: 12 for the first
			// ring and 114 for the last.
			VestigiaMod.queueServerWork(step * 2, () -> {
				double r = 1.5 + s * 1.6;
				int pts = (int) (r * 8);
				for (int i = 0; i < pts; i++) {
					double a = i * (Math.PI * 2 / pts);
					int col = (s % 2 == 0) ? RED : DARK_RED;
					bl.sendParticles(new DustParticleOptions(col, 1.9f),
							x + Math.cos(a) * r, y + 0.3, z + Math.sin(a) * r, 1, 0, 0, 0, 0);
					if (i % 3 == 0)
						bl.sendParticles(ParticleTypes.LAVA, x + Math.cos(a) * r, y + 0.3,
								z + Math.sin(a) * r, 1, 0, 0.02, 0, 0);
				}
				// The query box is padded one block past the ring, then narrowed by horizontal
				// distance.
				List<Player> hit = bl.getEntitiesOfClass(Player.class,
						new AABB(x - r - 1, y - 2, z - r - 1, x + r + 1, y + 3, z + r + 1), LivingEntity::isAlive);
				for (Player p : hit) {
					if (p.isCreative() || p.isSpectator()) continue;
					double dx = p.getX() - x, dz = p.getZ() - z, dd = Math.sqrt(dx * dx + dz * dz);
					if (Math.abs(dd - r) < 1.7) { // only the expanding ring's band takes the hit
						p.hurt(bl.damageSources().mobAttack(boss), 7.0f);
						// A player exactly at the centre is pushed along +x, avoiding a division
						// by zero.
						if (dd < 0.01) { dx = 1; dz = 0; dd = 1; }
						p.push(dx / dd * 0.8, 0.5, dz / dd * 0.8);
						p.hurtMarked = true;
					}
				}
			});
		}
	}

	/** A sweeping cone of fire roaring toward the foe — dodge sideways or sprint around. */
	private static void fireBreath(ServerLevel bl, ShutenDojiEntity boss, Player tgt) {
		// Origin and direction are fixed at cast, so the cone does not turn with the boss or the
		// target.
		Vec3 from = new Vec3(boss.getX(), boss.getY() + 1.4, boss.getZ());
		Vec3 dir = new Vec3(tgt.getX() - boss.getX(), 0, tgt.getZ() - boss.getZ());
		// A target directly above or below gives no horizontal direction, so the breath is
		// skipped.
		if (dir.lengthSqr() < 0.01) return;
		Vec3 d = dir.normalize();
		bl.playSound(null, boss.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 2.2f, 0.6f);
		for (int t = 0; t < 12; t++) { // the flame advances 0.7/tick for ~12 ticks
			final int tt = t;
			VestigiaMod.queueServerWork(t, () -> {
				// Reach grows from 3.0 to 10.7 over the 12 frames.
				double reach = 3.0 + tt * 0.7;
				for (double dd = 1.0; dd < reach; dd += 0.6) {
					double spread = dd * 0.22; // the cone widens with distance
					for (int k = -1; k <= 1; k++) {
						// Perpendicular to d in the horizontal plane; k = -1, 0 and 1 draw the
						// left edge, the centre line and the right edge.
						Vec3 side = new Vec3(-d.z, 0, d.x).scale(k * spread);
						double px = from.x + d.x * dd + side.x;
						double py = from.y + Math.sin(dd * 0.2) * 0.3 - dd * 0.05;
						double pz = from.z + d.z * dd + side.z;
						bl.sendParticles(ParticleTypes.FLAME, px, py, pz, 1, 0.02, 0.02, 0.02, 0.0);
						bl.sendParticles(new DustParticleOptions(EMBER, 1.4f), px, py, pz, 1, 0.02, 0.02, 0.02, 0.0);
					}
				}
				// Twelve blocks around the boss cover the full 10.7 reach plus the cone's width.
				List<Player> hit = bl.getEntitiesOfClass(Player.class,
						boss.getBoundingBox().inflate(12.0), LivingEntity::isAlive);
				for (Player p : hit) {
					if (p.isCreative() || p.isSpectator()) continue;
					Vec3 rel = new Vec3(p.getX() - from.x, 0, p.getZ() - from.z);
					double proj = rel.dot(d);
					// Only players ahead of the mouth, between 0.5 and the current reach, are
					// tested.
					if (proj < 0.5 || proj > 3.0 + tt * 0.7) continue;
					double perp = rel.subtract(d.scale(proj)).length();
					// For example, at 5 blocks ahead the half-width is 0.4 + 1.1 = 1.5, so a
					// player 1.2 to the side is hit; this is checked again on every frame.
					if (perp < 0.4 + proj * 0.22) { // 2 hearts and 4s of fire inside the cone
						p.hurt(bl.damageSources().onFire(), 4.0f);
						p.igniteForSeconds(4.0f);
					}
				}
			});
		}
	}

	/** Scattered violet-black curse zones: previewed purple rings, then blasts. */
	private static void cursedGround(ServerLevel bl, ShutenDojiEntity boss, Player tgt, boolean enraged) {
		// Zones scatter 1 to 8 blocks around where the target stood at cast time.
		int zones = enraged ? 5 : 3;
		bl.playSound(null, boss.blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 1.6f, 0.7f);
		for (int i = 0; i < zones; i++) {
			double ang = bl.getRandom().nextDouble() * Math.PI * 2;
			double dist = 1.0 + bl.getRandom().nextDouble() * 7.0;
			final double zx = tgt.getX() + Math.cos(ang) * dist;
			final double zz = tgt.getZ() + Math.sin(ang) * dist;
			final double gy = groundY(bl, zx, zz);
			// 28 frames of preview, then the blast at delay 28.
			final int fuse = 28;
			for (int t = 0; t < fuse; t++) { // rotating ring preview while it gathers
				final int tt = t;
				VestigiaMod.queueServerWork(t, () -> {
					int pts = 20;
					double rr = 2.4;
					for (int k = 0; k < pts; k++) {
						double a = k * (Math.PI * 2 / pts) + tt * 0.1;
						bl.sendParticles(new DustParticleOptions(PURPLE, 1.6f),
								zx + Math.cos(a) * rr, gy + 0.1, zz + Math.sin(a) * rr, 1, 0, 0, 0, 0);
					}
					if (tt % 4 == 0)
						bl.sendParticles(ParticleTypes.SOUL, zx, gy + 0.4, zz, 2, 0.4, 0.2, 0.4, 0.0);
				});
			}
			VestigiaMod.queueServerWork(fuse, () -> {
				bl.sendParticles(ParticleTypes.EXPLOSION, zx, gy + 0.5, zz, 4, 0.5, 0.2, 0.5, 0.0);
				bl.sendParticles(new DustParticleOptions(PURPLE, 2.4f), zx, gy + 0.6, zz, 80, 1.2, 1.0, 1.2, 0.1);
				bl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, zx, gy + 0.6, zz, 40, 1.0, 0.8, 1.0, 0.05);
				bl.playSound(null, BlockPos.containing(zx, gy, zz), SoundEvents.WARDEN_SONIC_BOOM,
						SoundSource.HOSTILE, 1.4f, 1.4f);
				// A 2.6 half-width box, a little wider than the 2.4 preview ring, takes 8
				// mob-attack damage with no fire.
				hurtAt(bl, boss, zx, gy, zz, 2.6, 8.0f, false);
			});
		}
	}

	/** The rush: a leap toward the foe, slamming into every player caught in the dash path. */
	private static void demonRush(ServerLevel bl, ShutenDojiEntity boss, Player tgt) {
		Vec3 dir = new Vec3(tgt.getX() - boss.getX(), 0, tgt.getZ() - boss.getZ());
		if (dir.lengthSqr() < 0.01) return;
		Vec3 d = dir.normalize();
		// Launches the boss at 1.5 horizontally with a small hop; hurtMarked pushes the new motion
		// to clients.
		boss.setDeltaMovement(d.x * 1.5, 0.35, d.z * 1.5);
		boss.hurtMarked = true;
		// Speed IV for 20 ticks keeps the dash going.
		boss.addEffect(new MobEffectInstance(MobEffects.SPEED, 20, 3, false, false, false));
		bl.playSound(null, boss.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2.4f, 0.9f);

		// Shared by all 12 scheduled checks and keyed by entity id, so each player is hit at most
		// once per rush.
		Set<Integer> hit = new HashSet<>();
		for (int t = 0; t < 12; t++) { // the dash is checked for 12 ticks, each player hit once
			VestigiaMod.queueServerWork(t, () -> {
				// The position is read on every frame, so the hitbox follows the boss along the
				// dash.
				double x = boss.getX(), y = boss.getY(), z = boss.getZ();
				bl.sendParticles(new DustParticleOptions(RED, 1.8f), x, y + 0.6, z, 4, 0.3, 0.5, 0.3, 0.02);
				bl.sendParticles(ParticleTypes.FLAME, x, y + 0.4, z, 3, 0.3, 0.3, 0.3, 0.0);
				List<Player> caught = bl.getEntitiesOfClass(Player.class,
						boss.getBoundingBox().inflate(1.6), LivingEntity::isAlive);
				for (Player p : caught) {
					if (p.isCreative() || p.isSpectator() || hit.contains(p.getId())) continue;
					hit.add(p.getId());
					p.hurt(bl.damageSources().mobAttack(boss), 9.0f);
					// Knockback points along the dash direction, not away from the boss.
					p.push(d.x * 1.1, 0.45, d.z * 1.1);
					p.hurtMarked = true;
				}
			});
		}
	}

	/** Area damage around an impact point, shared by the specials. */
	private static void hurtAt(ServerLevel bl, ShutenDojiEntity boss, double x, double y, double z,
			double r, float dmg, boolean fire) {
		// A square box of half-width r from 2 below to 3 above, so its corners reach farther than
		// r.
		List<Player> hit = bl.getEntitiesOfClass(Player.class,
				new AABB(x - r, y - 2, z - r, x + r, y + 3, z + r), LivingEntity::isAlive);
		for (Player p : hit) {
			if (p.isCreative() || p.isSpectator()) continue;
			// With fire set, the hit is onFire damage plus a 4s ignite; otherwise it is a mob
			// attack credited to the boss.
			p.hurt(fire ? bl.damageSources().onFire() : bl.damageSources().mobAttack(boss), dmg);
			if (fire) p.igniteForSeconds(4.0f);
		}
	}

	// ===========================================================
	//  DEFEAT
	// ===========================================================
	@SubscribeEvent
	public static void onBossDeath(LivingDeathEvent event) {
		// Ends every rite bound to this boss. The death animation plays for any ShutenDojiEntity
		// death, in a rite or not.
		if (!(event.getEntity() instanceof ShutenDojiEntity s) || !(s.level() instanceof ServerLevel sl)) return;
		// Iterates a copy of the keys, because victory removes entries.
		for (GlobalPos gp : new ArrayList<>(ACTIVE.keySet())) {
			Rit rit = ACTIVE.get(gp);
			if (s.getUUID().equals(rit.bossId)) victory(sl, gp, rit);
		}
		deathAnim(sl, s.getX(), s.getY() + 1.0, s.getZ());
	}

	/** Death animation: crimson motes spiral inward and upward, then a bone-white burst. */
	private static void deathAnim(ServerLevel sl, double x, double y, double z) {
		sl.playSound(null, BlockPos.containing(x, y, z), SoundEvents.WITHER_DEATH,
				SoundSource.HOSTILE, 4.0f, 0.6f);
		// 40 frames, one every 2 delay units, with prog running from 0 to 0.975.
		for (int t = 0; t < 80; t += 2) {
			final int tt = t;
			VestigiaMod.queueServerWork(t, () -> {
				double prog = tt / 80.0; // 0 -> 1
				for (int i = 0; i < 8; i++) { // crimson motes spiral inward and upward
					double a = tt * 0.18 + i * (Math.PI / 4);
					// The radius shrinks from 5.5 toward 0.5 while the motes climb 4 blocks.
					double r = (1.0 - prog) * 5.0 + 0.5;
					sl.sendParticles(new DustParticleOptions(RED, 1.8f),
							x + Math.cos(a) * r, y + prog * 4.0, z + Math.sin(a) * r, 1, 0, 0, 0, 0);
				}
				sl.sendParticles(ParticleTypes.SOUL, x, y + 0.5 + prog * 3.0, z, 3, 0.3, 0.4, 0.3, 0.02);
				sl.sendParticles(ParticleTypes.SMOKE, x, y + 0.5, z, 3, 0.4, 0.3, 0.4, 0.02);
			});
		}
		// The closing burst is scheduled at 80, right after the last frame at 78.
		VestigiaMod.queueServerWork(80, () -> {
			sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 2, 0.3, 0.3, 0.3, 0.0);
			sl.sendParticles(new DustParticleOptions(BONE, 2.4f), x, y + 1.0, z, 180, 1.5, 2.0, 1.5, 0.3);
			sl.playSound(null, BlockPos.containing(x, y, z), SoundEvents.GENERIC_EXPLODE.value(),
					SoundSource.HOSTILE, 4.0f, 0.7f);
		});
	}

	private static void victory(ServerLevel sl, GlobalPos gp, Rit rit) {
		// Removed first, so neither the tick loop nor the death handler can end this rite a second
		// time.
		ACTIVE.remove(gp);
		clearCups(sl, rit);
		announce(sl, gp.pos(), "§6The Oni is felled. The mountain falls silent.");
		// Each online participant gets Regeneration II for 120 ticks, and the inactive payload
		// clears their HUD.
		for (UUID u : rit.participants) {
			ServerPlayer sp = sl.getServer().getPlayerList().getPlayer(u);
			if (sp != null) {
				sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1, false, true, true));
				PacketDistributor.sendToPlayer(sp, inactive());
			}
		}
	}

	/** 20 minutes ran out: the demon sinks back and is removed. */
	private static void timeout(ServerLevel sl, GlobalPos gp, Rit rit, Entity boss) {
		// Removes the rite and its cups like collapse does, but discards the boss passed in
		// instead of looking it up.
		ACTIVE.remove(gp);
		clearCups(sl, rit);
		announce(sl, gp.pos(), "§4Time runs out. The Oni sinks back into the dark, unbroken.");
		if (boss != null) boss.discard();
		sl.playSound(null, gp.pos(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 3.0f, 0.4f);
		sendInactiveAll(sl, rit);
	}

	/** Everyone left the barrier: cleanly removes the event. */
	private static void collapse(ServerLevel sl, GlobalPos gp, Rit rit) {
		ACTIVE.remove(gp);
		clearCups(sl, rit);
		// A collapse during the summon has no bossId; otherwise the boss is discarded if it is
		// still loaded.
		if (rit.bossId != null) {
			Entity boss = sl.getEntity(rit.bossId);
			if (boss != null) boss.discard();
		}
		announce(sl, gp.pos(), "§4The barrier collapses.");
		sl.playSound(null, gp.pos(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0f, 0.5f);
		sendInactiveAll(sl, rit);
	}

	/**
	 * Reaches online players only, using the set as it was last refreshed.
	 */
	private static void sendInactiveAll(ServerLevel sl, Rit rit) {
		for (UUID u : rit.participants) {
			ServerPlayer sp = sl.getServer().getPlayerList().getPlayer(u);
			if (sp != null) PacketDistributor.sendToPlayer(sp, inactive());
		}
	}

	/** A stopping server collapses every rite, so its boss and cups do not outlive the rite. */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Iterates a copy of the keys, because collapse removes entries.
		for (GlobalPos gp : new ArrayList<>(ACTIVE.keySet())) {
			ServerLevel sl = event.getServer().getLevel(gp.dimension());
			if (sl != null) collapse(sl, gp, ACTIVE.get(gp));
		}
		// Also drops any rite whose level could not be found and so was not collapsed.
		ACTIVE.clear();
	}

	/** A player who dies mid-rite is dropped from the participants and their HUD is cleared. */
	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		// Only server-side player deaths are handled.
		if (!(event.getEntity() instanceof Player p) || p.level().isClientSide()
				|| p.level().getServer() == null) return;
		UUID id = p.getUUID();
		// A player can sit in several rites' sets; each rite drops them and sends its own inactive
		// payload.
		for (var e : new ArrayList<>(ACTIVE.entrySet())) {
			Rit rit = e.getValue();
			if (!rit.participants.contains(id)) continue;
			rit.participants.remove(id);
			if (p instanceof ServerPlayer sp)
				PacketDistributor.sendToPlayer(sp, inactive());
		}
	}

	// ===========================================================
	//  CLIENT SYNC
	// ===========================================================
	private static ShutenStatePayload inactive() {
		// The inactive state: active false and every number zero.
		return new ShutenStatePayload(false, 0, 0, 0, 0);
	}

	private static void broadcastState(ServerLevel sl, Rit rit) {
		// One payload for everyone in range; during the summon fightStart and killEnd are 0.
		ShutenStatePayload payload = new ShutenStatePayload(true, rit.startTime, rit.fightStart, rit.killEnd, rit.phase);
		// anyone currently inside the zone joins the participant set
		for (Player pl : sl.getEntitiesOfClass(Player.class, arena(rit.center, BARRIER), LivingEntity::isAlive)) {
			// This also enrols players when called from start and spawnBoss, ahead of the tick
			// loop's next refresh.
			if (pl instanceof ServerPlayer sp) {
				rit.participants.add(sp.getUUID());
				PacketDistributor.sendToPlayer(sp, payload);
			}
		}
	}

	/**
	 * The fields are in constructor order, and the codec below encodes them in that same order.
	 */
	public record ShutenStatePayload(boolean active, long startTime, long fightStart, long killEnd, int phase)
			implements CustomPacketPayload {
		/**
		 * The channel id under which the payload is registered and recognised.
		 */
		public static final CustomPacketPayload.Type<ShutenStatePayload> TYPE =
				new CustomPacketPayload.Type<>(Identifier.parse("vestigia:shuten_state"));
		/**
		 * Field codecs pair with the getters in record order and feed ShutenStatePayload::new;
		 * reordering either side breaks decoding.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, ShutenStatePayload> CODEC = StreamCodec.composite(
				ByteBufCodecs.BOOL, ShutenStatePayload::active,
				ByteBufCodecs.VAR_LONG, ShutenStatePayload::startTime,
				ByteBufCodecs.VAR_LONG, ShutenStatePayload::fightStart,
				ByteBufCodecs.VAR_LONG, ShutenStatePayload::killEnd,
				ByteBufCodecs.VAR_INT, ShutenStatePayload::phase,
				ShutenStatePayload::new
		);

		public CustomPacketPayload.Type<ShutenStatePayload> type() {
			return TYPE;
		}
	}

	/**
	 * Registers the payload as server-to-client only. The handler defers through enqueueWork to
	 * the client's main thread before calling VestigiaShutenClient.onState.
	 */
	@SubscribeEvent
	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		event.registrar("vestigia").playToClient(ShutenStatePayload.TYPE, ShutenStatePayload.CODEC,
				(payload, ctx) -> ctx.enqueueWork(() -> VestigiaShutenClient.onState(
						payload.active(), payload.startTime(), payload.fightStart(), payload.killEnd(),
						payload.phase())));
	}

	/** RGB lerp between two packed 0xRRGGBB colours. */
	private static int blend(int c0, int c1, float t) {
		// Clamps t into the range 0 to 1 so the result stays between the two colours.
		t = t < 0 ? 0 : (t > 1 ? 1 : t);
		int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
		int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
		// For example, blend(RED, BLACK, 0.5) takes channel pairs 192/20, 20/2 and 10/5 to 106, 11
		// and 7 after truncation.
		return ((int) (r0 + (r1 - r0) * t) << 16) | ((int) (g0 + (g1 - g0) * t) << 8) | ((int) (b0 + (b1 - b0) * t));
	}
}
