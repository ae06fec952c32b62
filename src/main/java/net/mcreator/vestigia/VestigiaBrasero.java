package net.mcreator.vestigia;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.mcreator.vestigia.init.VestigiaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** El brasero de copal: se enciende con mechero a cambio de almas.
 *
 * Encendido arde 5 minutos, deja un bloque de luz invisible encima y cada 5 ticks
 * empuja fuera del radio a todo enemigo cercano, cancelando su objetivo y su ruta.
 * Sin almas suficientes no enciende y aparece un phantom sobre el brasero. */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaBrasero {

	private static final double RADIUS = 12.0;
	/**
	 * 6000 ticks is 5 minutes at 20 ticks per second.
	 */
	private static final int DURATION = 6000; // 5 minutos
	private static final int COST = 10;       // almas para encender
	/**
	 * Each level keeps its lit braziers in its saved data, so the same coordinates in two
	 * dimensions are separate braziers, a burning one outlives a restart and none carries over
	 * into another world. The value is an absolute game time, not a countdown.
	 */
	public static class BraseroData extends SavedData {
		final Map<BlockPos, Long> lit = new HashMap<>(); // pos → tiempo de fin

		static final Codec<BraseroData> CODEC = Codec.unboundedMap(Codec.STRING, Codec.LONG).xmap(in -> {
			BraseroData d = new BraseroData();
			in.forEach((k, v) -> d.lit.put(BlockPos.of(Long.parseLong(k)), v));
			return d;
		}, d -> {
			Map<String, Long> m = new HashMap<>();
			d.lit.forEach((k, v) -> m.put(Long.toString(k.asLong()), v));
			return m;
		});

		static final SavedDataType<BraseroData> TYPE = new SavedDataType<>(
				Identifier.fromNamespaceAndPath("vestigia", "brasero_lit"), BraseroData::new, CODEC);
	}

	private static BraseroData data(ServerLevel sl) {
		return sl.getDataStorage().computeIfAbsent(BraseroData.TYPE);
	}

	private static void msg(Player player, String text) {
		if (player instanceof ServerPlayer sp)
			sp.sendOverlayMessage(Component.literal(text));
	}

	@SubscribeEvent
	public static void onLight(PlayerInteractEvent.RightClickBlock event) {
		// The event fires once per hand, so ignoring the off hand keeps one click from charging
		// souls twice.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		Level lvl = event.getLevel();
		BlockPos pos = event.getPos();
		if (!lvl.getBlockState(pos).is(VestigiaModBlocks.BRASERO_COPAL.get()))
			return;
		if (event.getItemStack().getItem() != Items.FLINT_AND_STEEL)
			return;
		Player p = event.getEntity();
		// Cancelled on both sides before the server check, so flint and steel never does its own
		// use on the brazier.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
		if (!(lvl instanceof ServerLevel sl))
			return;
		// An immutable copy, because a mutable position used as a map key could change under it.
		GlobalPos gp = GlobalPos.of(sl.dimension(), pos.immutable());
		// An already lit brazier costs nothing and does not extend its end time.
		if (data(sl).lit.containsKey(gp.pos())) {
			msg(p, "§6The copal brazier is already burning.");
			return;
		}
		if (VestigiaOffering.soulsOf(p) >= COST) {
			VestigiaOffering.spendSouls(p, COST);
			light(sl, gp, pos, p);
		} else {
			deny(sl, pos, p);
		}
	}

	private static void light(ServerLevel sl, GlobalPos gp, BlockPos pos, Player p) {
		data(sl).lit.put(gp.pos(), sl.getGameTime() + DURATION);
		data(sl).setDirty();
		// bloque de luz invisible sobre el brasero
		BlockPos up = pos.above();
		// Only fills air, and extinguish only removes a light block, so other blocks above the
		// brazier are never replaced or cleared.
		if (sl.getBlockState(up).isAir())
			sl.setBlock(up, Blocks.LIGHT.defaultBlockState(), 3);
		// ritual de humo y fuego: chispa y brasa
		sl.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.2f, 1.0f);
		sl.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0f, 0.7f);
		double cx = pos.getX() + 0.5, cy = pos.getY() + 1.0, cz = pos.getZ() + 0.5;
		sl.sendParticles(ParticleTypes.FLAME, cx, cy, cz, 60, 0.3, 0.4, 0.3, 0.08);
		sl.sendParticles(ParticleTypes.LAVA, cx, cy, cz, 12, 0.2, 0.2, 0.2, 0.0);
		sl.sendParticles(ParticleTypes.LARGE_SMOKE, cx, cy + 0.4, cz, 40, 0.3, 0.4, 0.3, 0.06);
		msg(p, "§6 The copal brazier ingnites (§c-" + COST + " souls§6).");
	}

	private static void deny(ServerLevel sl, BlockPos pos, Player p) {
		// no enciende: un phantom aparece sobre el brasero.
		Phantom ph = new Phantom(EntityType.PHANTOM, sl);
		ph.snapTo(pos.getX() + 0.5, pos.getY() + 3.0, pos.getZ() + 0.5,
				(float) (sl.getRandom().nextDouble() * 360.0), 0.0f);
		sl.addFreshEntity(ph);
		double cx = pos.getX() + 0.5, cy = pos.getY() + 1.0, cz = pos.getZ() + 0.5;
		sl.sendParticles(ParticleTypes.SMOKE, cx, cy, cz, 30, 0.3, 0.3, 0.3, 0.02);
		sl.sendParticles(ParticleTypes.SOUL, cx, cy + 1.5, cz, 20, 0.4, 0.6, 0.4, 0.02);
		sl.playSound(null, pos, SoundEvents.PHANTOM_AMBIENT, SoundSource.HOSTILE, 1.4f, 0.6f);
		msg(p, "§8The copal brazier needs " + COST + " souls now something answers instead.");
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Gathers every level's braziers into a copy, because extinguish removes entries from the
		// saved data inside this loop.
		Map<GlobalPos, Long> lit = new HashMap<>();
		for (ServerLevel l : event.getServer().getAllLevels())
			data(l).lit.forEach((pos, end) -> lit.put(GlobalPos.of(l.dimension(), pos), end));
		for (Map.Entry<GlobalPos, Long> e : lit.entrySet()) {
			GlobalPos gp = e.getKey();
			ServerLevel sl = event.getServer().getLevel(gp.dimension());
			BlockPos pos = gp.pos();
			// solo avanza en chunks cargados. Expirado o bloque roto → se apaga.
			if (sl == null || !sl.isLoaded(pos))
				continue;
			// Entries in unloaded chunks are skipped, but game time keeps advancing, so an expired
			// brazier goes out on the first tick its chunk is loaded again.
			long now = sl.getGameTime();
			if (now >= e.getValue() || !sl.getBlockState(pos).is(VestigiaModBlocks.BRASERO_COPAL.get())) {
				extinguish(sl, gp, pos);
				continue;
			}
			// humo y fuego constantes mientras arde
			double cx = pos.getX() + 0.5, cy = pos.getY() + 1.0, cz = pos.getZ() + 0.5;
			sl.sendParticles(ParticleTypes.FLAME, cx, cy, cz, 5, 0.15, 0.2, 0.15, 0.02);
			sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, cx, cy, cz, 2, 0.12, 0.2, 0.12, 0.01);
			sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, cx, cy + 0.3, cz, 4, 0.1, 0.05, 0.1, 0.03);
			sl.sendParticles(ParticleTypes.LARGE_SMOKE, cx, cy + 0.5, cz, 3, 0.12, 0.1, 0.12, 0.04);
			// Repels every 5 ticks, while particles are sent every tick.
			if (now % 5 == 0)
				repel(sl, pos);
		}
	}

	/** PROTECCIÓN del radio: por cada enemigo dentro, lo empuja AFUERA (componente centro→mob) y le cancela
	 * objetivo y ruta. */
	private static void repel(ServerLevel sl, BlockPos pos) {
		Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
		// The search box is a cube reaching 12 blocks past the block, so corner mobs are farther
		// than RADIUS and still get the minimum push.
		for (Mob m : sl.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(RADIUS),
				e -> e.isAlive() && e instanceof Enemy)) {
			Vec3 away = m.position().subtract(center);
			// A mob straight above or below the centre has no horizontal direction, so it is
			// pushed toward +X.
			if (away.horizontalDistanceSqr() < 1.0E-4)
				away = new Vec3(1, 0, 0);
			// empuje más fuerte cerca del centro; siempre un mínimo
			double dist = Math.sqrt(away.horizontalDistanceSqr());
			// For example, dist 0 gives 0.70, dist 6 gives 0.425, and dist 12 or more gives 0.15.
			double push = 0.55 * (1.0 - Math.min(1.0, dist / RADIUS)) + 0.15;
			// Normalizes the full 3D offset, so a mob above or below the centre gets a horizontal
			// speed below push.
			away = away.normalize().scale(push);
			m.setDeltaMovement(away.x, m.getDeltaMovement().y + 0.05, away.z);
			// Marks the velocity change so it is sent to clients.
			m.hurtMarked = true;
			m.setTarget(null);
			m.getNavigation().stop();
		}
	}

	private static void extinguish(ServerLevel sl, GlobalPos gp, BlockPos pos) {
		data(sl).lit.remove(gp.pos());
		data(sl).setDirty();
		BlockPos up = pos.above();
		if (sl.getBlockState(up).is(Blocks.LIGHT))
			sl.setBlock(up, Blocks.AIR.defaultBlockState(), 3);
		sl.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 20, 0.3, 0.3,
				0.3, 0.02);
		sl.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0f, 0.9f);
	}
}
