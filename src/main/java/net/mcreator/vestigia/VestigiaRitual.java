package net.mcreator.vestigia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.vestigia.client.VestigiaRitualClient;
import net.mcreator.vestigia.entity.BolontikuEntity;
import net.mcreator.vestigia.entity.DeathSlimeEntity;
import net.mcreator.vestigia.entity.MexicaEntity;
import net.mcreator.vestigia.entity.QuetzalEntity;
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
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Quetzalcoatl's ritual. Killing a Quetzal as a player starts a timed survival
 * trial at the death spot: waves of ritual mobs rise (a second wave at
 * WAVE2_AT), and a barrier keeps participants inside until ESCAPE_AT. After
 * that the barrier weakens and players may flee, losing every soul they carry.
 * Dying in the ritual also costs all souls and collapses it. Surviving until
 * DURATION drops one Quetzal Feather per participant.
 */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaRitual {
	private static final int DURATION = 3500; // total ritual length (ticks)
	private static final int WAVE2_AT = 1000; // second wave
	private static final int ESCAPE_AT = 1800; // past this: the barrier drops, escaping costs all souls
	private static final double BARRIER = 20.0; // radius of the fighting circle
	private static final double PARTICIPATE = 40.0; // radius in which players join the ritual
	private static final double ARENA = 96.0; // radius for ritual mob lookups and announcements
	private static final int MOBCAP = 50; // safety cap on live ritual mobs
	private static final int RED = 0xC0110A; // barrier colour while it holds players in
	private static final int GOLD = 0xD9A441; // barrier colour once it has weakened
	private static final int GREEN = 0x2BE33A;

	private static class Rit {
		BlockPos center;
		long startTime, endTime;
		int elapsed;
		boolean wave2;
		boolean barrier = true;
		final Set<UUID> participants = new HashSet<>(); // fought from inside
		final Set<UUID> escaped = new HashSet<>(); // fled past the barrier: no bar, no feather
		final Set<UUID> spawned = new HashSet<>();
	}

	/**
	 * Running rituals, keyed by dimension and altar position. The map is held only in this static
	 * field, and emptied when the server stops.
	 */
	private static final Map<GlobalPos, Rit> ACTIVE = new HashMap<>();

	private static String posKey(BlockPos p) {
		return p.getX() + "_" + p.getY() + "_" + p.getZ();
	}

	private static AABB arena(BlockPos c, double r) {
		// This is a box, not a sphere. Players up to r away on every axis are caught, so diagonal
		// distances go beyond r.
		return new AABB(c).inflate(r);
	}

	private static void runCmd(ServerLevel level, String cmd) {
		MinecraftServer s = level.getServer();
		s.getCommands().performPrefixedCommand(s.createCommandSourceStack().withSuppressedOutput(), cmd);
	}

	/* == Trigger == A player killing a Quetzal starts the ritual on the ground below it,
	 unless another ritual is already running nearby. */
	@SubscribeEvent
	public static void onQuetzalKill(LivingDeathEvent event) {
		if (event.getEntity() instanceof QuetzalEntity bird) {
			if (bird.level().isClientSide())
				return;
			if (event.getSource().getEntity() instanceof Player player && bird.level() instanceof ServerLevel sl) {
				BlockPos death = bird.blockPosition();
				// A new ritual starts only if no running centre in this dimension lies within 48
				// blocks of the death spot.
				for (Map.Entry<GlobalPos, Rit> e : ACTIVE.entrySet())
					if (e.getKey().dimension().equals(sl.dimension()) && e.getValue().center.closerThan(death, 48))
						return;
				// The heightmap gives the first free block above the surface. The altar therefore
				// sits on the ground, which may be far below where the bird died.
				int gy = (int) groundY(sl, death.getX() + 0.5, death.getZ() + 0.5);
				BlockPos center = new BlockPos(death.getX(), gy, death.getZ());
				start(sl, center, death, player);
			}
		}
	}

	private static void start(ServerLevel sl, BlockPos center, BlockPos death, Player killer) {
		GlobalPos gp = GlobalPos.of(sl.dimension(), center);
		Rit r = new Rit();
		r.center = center;
		r.startTime = sl.getGameTime();
		r.endTime = r.startTime + DURATION;
		/* Participants: every living player near the altar at the start. */
		for (Player p : sl.getEntitiesOfClass(Player.class, arena(center, PARTICIPATE), LivingEntity::isAlive))
			r.participants.add(p.getUUID());
		ACTIVE.put(gp, r);
		// A real bolt at the killer, unlike the visual-only beam below.
		LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, sl);
		bolt.snapTo(killer.getX(), killer.getY(), killer.getZ(), 0, 0);
		sl.addFreshEntity(bolt);
		// Runs as the server with output suppressed. This changes the world time, not just the
		// arena.
		runCmd(sl, "time set night");
		/* Sacrifice beam: a visual-only bolt at the slain bird, then a rising
		 green and gold column of wing-shaped particles. */
		LightningBolt beam = new LightningBolt(EntityType.LIGHTNING_BOLT, sl);
		beam.snapTo(death.getX() + 0.5, death.getY(), death.getZ() + 0.5, 0, 0);
		beam.setVisualOnly(true);
		sl.addFreshEntity(beam);
		for (int t = 0; t <= 40; t++) {
			final int tick = t;
			// Step t runs t ticks later, 0.9 blocks higher each time. Step 40 is 36.5 blocks above
			// the death block.
			VestigiaMod.queueServerWork(t, () -> birdBeam(sl, death.getX() + 0.5, death.getY() + 0.5 + tick * 0.9, death.getZ() + 0.5, tick));
		}
		/* The show: a boom once the beam has risen, and a warning to
		 everyone in the arena. */
		VestigiaMod.queueServerWork(46, () -> {
			sl.playSound(null, center, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0f, 0.4f);
			sl.playSound(null, center, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 0.35f);
			announce(sl, center, "\u00A74\u00A7lYou shouldn't have done that");
		});
		VestigiaMod.queueServerWork(60, () -> {
			// Guard for the delayed first wave. The ritual may already have ended, for example
			// through a participant's death, within these 60 ticks.
			if (ACTIVE.containsKey(gp))
				spawnWave(sl, center, r);
		});
		broadcastState(sl, center, r, true);
	}

	/* == Tick == */

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (ACTIVE.isEmpty())
			return;
		// Iterate over a copy, because end() removes the entry from ACTIVE while the loop is still
		// running.
		for (GlobalPos gp : new ArrayList<>(ACTIVE.keySet())) {
			Rit r = ACTIVE.get(gp);
			ServerLevel sl = event.getServer().getLevel(gp.dimension());
			BlockPos center = gp.pos();
			if (sl == null || !sl.isLoaded(center))
				continue;
			long now = sl.getGameTime();
			// Elapsed time comes from the game clock, not a tick counter. Time that passes while
			// the altar is unloaded still counts toward the wave, escape and end deadlines.
			r.elapsed = (int) (now - r.startTime);
			/* Past the escape deadline the barrier weakens and players may leave. */
			if (r.barrier && r.elapsed >= ESCAPE_AT) {
				r.barrier = false;
				announce(sl, center, "\u00A7e\u26A0 The barrier weakens \u2014 you could flee, but the feather demands you stay.");
				// Sent at once so clients see the weakened barrier without waiting for the next
				// 20-tick refresh.
				broadcastState(sl, center, r, true); // sync the weakened barrier
			}
			drawBarrier(sl, center, now, r.barrier);
			containment(sl, center, r);
			if (!r.wave2 && r.elapsed >= WAVE2_AT) {
				// The flag is set before spawnWave so that its announcement uses the second-wave
				// text. This also ensures the wave spawns only once.
				r.wave2 = true;
				spawnWave(sl, center, r);
			}
			// The end time is checked before the empty-participants check. If the last participant
			// escapes on the final tick, the ritual still counts as won.
			if (now >= r.endTime) {
				end(sl, gp, true);
				continue;
			}
			// Reached when everyone has escaped or gone away. A death ends the ritual through
			// onPlayerDeath instead.
			if (r.participants.isEmpty()) {
				end(sl, gp, false); // no one left to fight
				continue;
			}
			if (r.elapsed % 20 == 0)
				broadcastState(sl, center, r, true); // keep the bar fresh
		}
	}

	/* THE BARRIER. While it holds, a participant reaching its edge is pushed back
	 inside, set on fire and hurt. Once it has weakened, a participant who crosses
	 it escapes the ritual. Spectators and creative players are ignored. */
	private static void containment(ServerLevel sl, BlockPos center, Rit r) {
		double cx = center.getX() + 0.5, cz = center.getZ() + 0.5;
		// Copy first, since escape() removes the player from participants in the middle of this
		// loop.
		for (UUID u : new ArrayList<>(r.participants)) {
			ServerPlayer p = sl.getServer().getPlayerList().getPlayer(u);
			if (p == null || !p.isAlive() || p.isSpectator() || p.isCreative())
				continue;
			double dx = p.getX() - cx, dz = p.getZ() - cz;
			double dist = Math.sqrt(dx * dx + dz * dz);
			// Containment starts 0.5 inside the ring (19.5). The player is put back at BARRIER -
			// 1.5 (18.5), one block short of that trigger, so the push does not repeat on the next
			// tick.
			if (dist < BARRIER - 0.5)
				continue;
			if (r.barrier) {
				/* Before the deadline the barrier is real: teleport the player back inside and burn them. */
				double nx = cx + dx / dist * (BARRIER - 1.5), nz = cz + dz / dist * (BARRIER - 1.5);
				p.teleportTo(nx, p.getY(), nz);
				p.setDeltaMovement(-dx / dist * 0.4, 0.1, -dz / dist * 0.4);
				p.hurtMarked = true;
				p.igniteForSeconds(3.0f);
				p.hurt(sl.damageSources().onFire(), 2.0f);
				sl.sendParticles(ParticleTypes.FLAME, p.getX(), p.getY() + 1.0, p.getZ(), 20, 0.3, 0.5, 0.3, 0.02);
				sl.sendParticles(new DustParticleOptions(RED, 1.6f), p.getX(), p.getY() + 1.0, p.getZ(), 20, 0.3, 0.5, 0.3, 0.02);
				sl.playSound(null, p.blockPosition(), SoundEvents.FIRE_AMBIENT, SoundSource.HOSTILE, 1.0f, 0.7f);
			} else if (dist > BARRIER) {
				/* Past ESCAPE_AT the arena lets go, at the price of every soul carried. */
				escape(sl, p, r);
			}
		}
	}

	/* FLED: every soul the player carried is spent. */
	private static void escape(ServerLevel sl, ServerPlayer p, Rit r) {
		r.participants.remove(p.getUUID());
		r.escaped.add(p.getUUID());
		VestigiaOffering.spendSouls(p, VestigiaOffering.soulsOf(p));
		// Clears the HUD only for the player who fled.
		PacketDistributor.sendToPlayer(p, new RitualStatePayload(false, 0, 0, 0, 0, false));
		p.sendSystemMessage(Component.literal("\u00A74\u2716 You fled the ritual \u2014 Quetzalcoatl claims every soul you carried."));
		sl.playSound(null, p.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 1.5f, 0.5f);
		sl.sendParticles(ParticleTypes.SOUL, p.getX(), p.getY() + 1.0, p.getZ(), 60, 0.5, 1.0, 0.5, 0.1);
	}

	/* DEATH: a participant who dies loses every soul carried and the ritual collapses. */
	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof Player p) || p.level().isClientSide() || p.level().getServer() == null)
			return;
		UUID id = p.getUUID();
		// Copy the entries, because end() removes the ritual from ACTIVE while this loop is
		// walking over them.
		for (Map.Entry<GlobalPos, Rit> e : new ArrayList<>(ACTIVE.entrySet())) {
			if (!e.getValue().participants.contains(id))
				continue;
			VestigiaOffering.spendSouls(p, VestigiaOffering.soulsOf(p));
			p.sendSystemMessage(Component.literal("\u00A74\u2716 You died in the ritual \u2014 Quetzalcoatl devours every soul you carried."));
			ServerLevel sl = p.level().getServer().getLevel(e.getKey().dimension());
			if (sl != null)
				end(sl, e.getKey(), false);
		}
	}

	/* A stopping server ends every ritual, so none runs on in the next world and its mobs go with it. */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		for (GlobalPos gp : new ArrayList<>(ACTIVE.keySet())) {
			ServerLevel sl = event.getServer().getLevel(gp.dimension());
			if (sl != null)
				end(sl, gp, false);
		}
		ACTIVE.clear();
	}

	/* == Phase spawns == */

	private static double groundY(ServerLevel sl, double x, double z) {
		return sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
	}

	private static double[] ring(ServerLevel sl, BlockPos center, double min, double max) {
		double ang = sl.getRandom().nextDouble() * Math.PI * 2;
		double dist = min + sl.getRandom().nextDouble() * (max - min);
		return new double[] { center.getX() + 0.5 + Math.cos(ang) * dist, center.getZ() + 0.5 + Math.sin(ang) * dist };
	}

	private static double spawnYNear(ServerLevel sl, double x, double z, int altarY) {
		int ix = (int) Math.floor(x), iz = (int) Math.floor(z);
		int best = Integer.MIN_VALUE, bestd = 999;
		// Scans from 3 above to 8 below the altar for a solid floor with two free blocks above it.
		// The row closest to altarY wins. On a tie, the higher row is kept, because the scan goes
		// downward and uses a strict comparison.
		for (int y = altarY + 3; y >= altarY - 8; y--) {
			BlockPos feet = new BlockPos(ix, y, iz);
			if (sl.getBlockState(feet.below()).blocksMotion() && !sl.getBlockState(feet).blocksMotion()
					&& !sl.getBlockState(feet.above()).blocksMotion()) {
				int d = Math.abs(y - altarY);
				if (d < bestd) {
					bestd = d;
					best = y;
				}
			}
		}
		// Without a fitting row, falls back to the surface height, but never below the altar.
		return best != Integer.MIN_VALUE ? best : Math.max(groundY(sl, x, z), altarY);
	}

	private static int liveMobCount(ServerLevel sl, BlockPos center) {
		String key = posKey(center);
		return sl.getEntitiesOfClass(Mob.class, arena(center, ARENA),
				e -> e.isAlive() && key.equals(e.getPersistentData().getStringOr("vestigia_ritual", ""))).size();
	}

	private static void spawnWave(ServerLevel sl, BlockPos center, Rit r) {
		// Example: 1 player gives extra 0 and per 2, so 10 mobs in total. 4 players give extra 3
		// and per 3 (integer division), so 15 mobs.
		int extra = Math.max(0, r.participants.size() - 1); // co-op: players beyond the first
		int per = 2 + extra / 2; // one more mob of each type per two extra players
		for (int type = 0; type < 5; type++)
			for (int i = 0; i < per; i++)
				spawnMob(sl, center, r, type);
		sl.playSound(null, center, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 3.0f, 0.5f);
		announce(sl, center, r.wave2 ? "\u00A7c\u2620 The second wave rises \u2620" : "\u00A7c\u2620 The Aztec dead awaken \u2620");
	}

	private static void spawnMob(ServerLevel sl, BlockPos center, Rit r, int type) {
		// The cap is checked again before every single spawn, so a wave stops partway once 50
		// tagged mobs are alive.
		if (liveMobCount(sl, center) >= MOBCAP)
			return;
		double[] xz = ring(sl, center, 4, 12);
		double spawnY = spawnYNear(sl, xz[0], xz[1], center.getY());
		Mob mob;
		if (type == 0) {
			/* Aztec golem, looked up by id; skipped if it can't be created as a mob. */
			EntityType<?> gtype = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("vestigia:aztec_golem"));
			// If the golem id is not registered, or does not create a Mob, that spawn is skipped
			// and the wave is one mob short.
			if (gtype == null || !(gtype.create(sl, EntitySpawnReason.EVENT) instanceof Mob golem))
				return;
			mob = golem;
		} else if (type == 1) {
			mob = new MexicaEntity(VestigiaModEntities.MEXICA.get(), sl);
		} else if (type == 2) {
			mob = new DeathSlimeEntity(VestigiaModEntities.DEATH_SLIME.get(), sl);
		} else if (type == 3) {
			mob = new BolontikuEntity(VestigiaModEntities.BOLONTIKU.get(), sl);
		} else {
			Skeleton sk = new Skeleton(EntityType.SKELETON, sl);
			sk.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
			sk.finalizeSpawn(sl, sl.getCurrentDifficultyAt(BlockPos.containing(xz[0], spawnY, xz[1])), EntitySpawnReason.EVENT, null);
			mob = sk;
		}
		mob.snapTo(xz[0], spawnY, xz[1], (float) (sl.getRandom().nextDouble() * 360), 0);
		// This tag lets end() and the enemy count find ritual mobs by query, including mobs whose
		// UUIDs it cannot resolve. Example: centre (10, 64, -5) gives "10_64_-5".
		mob.getPersistentData().putString("vestigia_ritual", posKey(center));
		// Keeps ritual mobs from despawning before end() discards them.
		mob.setPersistenceRequired();
		/* Make sure every ritual mob hunts players, whatever its own goals are. */
		mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(mob, Player.class, true));
		sl.addFreshEntity(mob);
		r.spawned.add(mob.getUUID());
		sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, xz[0], spawnY + 0.2, xz[1], 20, 0.4, 0.3, 0.4, 0.03);
		sl.sendParticles(ParticleTypes.SOUL, xz[0], spawnY + 0.2, xz[1], 25, 0.4, 0.2, 0.4, 0.05);
	}

	/* == Barrier == A rotating ring of coloured dust at the full BARRIER radius.
	 Red with flames while it holds players in; gold with end rods once it has weakened. */
	private static void drawBarrier(ServerLevel sl, BlockPos center, long now, boolean solid) {
		double cx = center.getX() + 0.5, cy = center.getY(), cz = center.getZ() + 0.5;
		int pts = 48;
		// One full turn of the ring every 40 ticks.
		double phase = (now % 40) * (Math.PI / 20);
		int col = solid ? RED : GOLD;
		for (int i = 0; i < pts; i++) {
			double a = phase + i * (Math.PI * 2 / pts);
			double px = cx + Math.cos(a) * BARRIER, pz = cz + Math.sin(a) * BARRIER;
			// Heights cycle through 14 steps, from 0.5 to 7.65 above the altar base.
			double py = cy + 0.5 + ((i * 3 + now) % 14) * 0.55;
			sl.sendParticles(new DustParticleOptions(col, 1.6f), px, py, pz, 1, 0, 0, 0, 0);
			// Every eighth of the 48 points, which gives 6 points per ring.
			if (i % 8 == 0) {
				sl.sendParticles(solid ? ParticleTypes.FLAME : ParticleTypes.END_ROD, px, cy + 0.4, pz, 1, 0, 0.02, 0, 0);
			}
		}
	}

	/* The bird's BEAM: one step of a rising particle column, drawn at the slain bird
	 when the ritual starts and over the altar on a win. */
	private static void birdBeam(ServerLevel sl, double x, double y, double z, int t) {
		// Example: at t = 3, sin(1.8) is about 0.97 times 2.35, so about 2.29 blocks.
		double flap = Math.sin(t * 0.6) * (2.2 + t * 0.05); // wing spread widens as it climbs
		DustParticleOptions green = new DustParticleOptions(GREEN, 1.8f);
		DustParticleOptions gold = new DustParticleOptions(GOLD, 1.6f);
		/* Core of end rods and soul fire, with green and gold wing strands on both sides. */
		sl.sendParticles(ParticleTypes.END_ROD, x, y, z, 2, 0.08, 0.1, 0.08, 0);
		sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 3, 0.1, 0.1, 0.1, 0.01);
		for (double w = 0.4; w <= 1.0; w += 0.3) {
			double wx = Math.abs(flap) * w, wy = y + 0.5 * w;
			sl.sendParticles(green, x + wx, wy, z, 1, 0, 0, 0, 0);
			sl.sendParticles(green, x - wx, wy, z, 1, 0, 0, 0, 0);
			sl.sendParticles(gold, x + wx * 0.6, wy, z, 1, 0, 0, 0, 0);
			sl.sendParticles(gold, x - wx * 0.6, wy, z, 1, 0, 0, 0, 0);
		}
		sl.sendParticles(green, x, y + 0.9, z, 1, 0, 0, 0, 0);
		sl.sendParticles(gold, x, y - 0.4, z, 1, 0, 0, 0, 0);
	}

	/* == Conclusion == */

	private static void end(ServerLevel sl, GlobalPos gp, boolean win) {
		Rit r = ACTIVE.remove(gp);
		if (r == null)
			return;
		BlockPos center = gp.pos();
		String key = posKey(center);
		// Two passes: first the recorded UUIDs that are still loaded, then anything else in the
		// arena that carries this ritual's tag. Players are never touched.
		for (UUID u : r.spawned) {
			Entity e = sl.getEntity(u);
			if (e != null)
				e.discard();
		}
		for (Entity e : sl.getEntitiesOfClass(Entity.class, arena(center, ARENA),
				e1 -> !(e1 instanceof Player) && key.equals(e1.getPersistentData().getStringOr("vestigia_ritual", ""))))
			e.discard();
		// An inactive payload with zero fields clears the ritual HUD on each participant's client.
		for (UUID u : r.participants) {
			ServerPlayer sp = sl.getServer().getPlayerList().getPlayer(u);
			if (sp != null)
				PacketDistributor.sendToPlayer(sp, new RitualStatePayload(false, 0, 0, 0, 0, false));
		}
		if (win) {
			/* One Quetzal Feather per remaining participant, at least one. */
			int feathers = Math.max(1, r.participants.size());
			for (int i = 0; i < feathers; i++)
				dropItem(sl, center, "quetzal_feather");
			for (UUID u : r.participants) {
				ServerPlayer sp = sl.getServer().getPlayerList().getPlayer(u);
				if (sp != null)
					sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
			}
			announce(sl, center, "\u00A76\u2726 You survived Quetzalcoatl's ritual \u2014 the Quetzal Feather is yours \u2726");
			sl.playSound(null, center, SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 3.0f, 1.2f);
			sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, center.getX() + 0.5, center.getY() + 1.5, center.getZ() + 0.5,
					160, 0.8, 1.0, 0.8, 0.5);
			/* Replay the bird's beam over the altar. */
			Vec3 c = Vec3.atCenterOf(center);
			for (int t = 0; t <= 40; t++) {
				final int tick = t;
				VestigiaMod.queueServerWork(t, () -> birdBeam(sl, c.x, c.y + 0.5 + tick * 0.9, c.z, tick));
			}
		} else {
			announce(sl, center, "\u00A7c\u2716 The ritual collapses \u2716");
			sl.playSound(null, center, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0f, 0.6f);
		}
	}

	private static void dropItem(ServerLevel sl, BlockPos pos, String path) {
		Item it = BuiltInRegistries.ITEM.getValue(Identifier.parse("vestigia:" + path));
		// An unknown id resolves to air, and nothing is dropped.
		if (it == Items.AIR)
			return;
		ItemEntity ie = new ItemEntity(sl, pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5, new ItemStack(it));
		ie.setDeltaMovement(0, 0.25, 0);
		sl.addFreshEntity(ie);
	}

	private static void announce(ServerLevel sl, BlockPos center, String msg) {
		for (Player p : sl.getEntitiesOfClass(Player.class, arena(center, ARENA), LivingEntity::isAlive))
			p.sendSystemMessage(Component.literal(msg));
	}

	/* == HUD sync (co-op boss bar) == enemies = live tagged mobs around the altar.
	 Players within PARTICIPATE who haven't escaped join the ritual and receive the state. */

	private static int countEnemies(ServerLevel sl, BlockPos center) {
		String key = posKey(center);
		return sl.getEntitiesOfClass(Mob.class, arena(center, ARENA),
				m -> m.isAlive() && key.equals(m.getPersistentData().getStringOr("vestigia_ritual", ""))).size();
	}

	private static void broadcastState(ServerLevel sl, BlockPos center, Rit r, boolean active) {
		int enemies = countEnemies(sl, center);
		int wave = r.wave2 ? 2 : 1;
		RitualStatePayload p = new RitualStatePayload(active, r.startTime, r.endTime, wave, enemies, r.barrier);
		for (Player pl : sl.getEntitiesOfClass(Player.class, arena(center, PARTICIPATE), LivingEntity::isAlive))
			if (pl instanceof ServerPlayer sp && !r.escaped.contains(sp.getUUID())
					&& (r.barrier || Math.hypot(sp.getX() - center.getX() - 0.5, sp.getZ() - center.getZ() - 0.5) <= BARRIER)) {
				// Any living player inside the PARTICIPATE box who has not escaped joins here, so
				// late arrivals also become participants; once the barrier has weakened, only
				// those inside the fighting circle. This runs every 20 ticks. Escaped players
				// never rejoin.
				r.participants.add(sp.getUUID());
				PacketDistributor.sendToPlayer(sp, p);
			}
	}

	@SubscribeEvent
	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		event.registrar("vestigia").playToClient(RitualStatePayload.TYPE, RitualStatePayload.CODEC,
				(RitualStatePayload payload, IPayloadContext ctx) -> ctx.enqueueWork(() -> VestigiaRitualClient.onState(payload.active(), payload.startTime(),
						payload.endTime(), payload.wave(), payload.enemies(), payload.barrier())));
	}

	public record RitualStatePayload(boolean active, long startTime, long endTime, int wave, int enemies,
		boolean barrier) implements CustomPacketPayload {
		public static final Type<RitualStatePayload> TYPE = new Type<>(Identifier.parse("vestigia:ritual_state"));
		/**
		 * Field order here must match the record's constructor order. The game times use VAR_LONG.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, RitualStatePayload> CODEC = StreamCodec.composite(ByteBufCodecs.BOOL,
				RitualStatePayload::active, ByteBufCodecs.VAR_LONG, RitualStatePayload::startTime, ByteBufCodecs.VAR_LONG,
				RitualStatePayload::endTime, ByteBufCodecs.VAR_INT, RitualStatePayload::wave, ByteBufCodecs.VAR_INT,
				RitualStatePayload::enemies, ByteBufCodecs.BOOL, RitualStatePayload::barrier, RitualStatePayload::new);

		@Override
		public Type<RitualStatePayload> type() {
			return TYPE;
		}
	}
}
