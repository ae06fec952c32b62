/*
 * Lets a player hire a rōnin with ryō and then drives the hired rōnin from server events. A
 * right-click on a rōnin sends OpenRoninPayload to the client, and the client's screen answers
 * with RoninHirePayload. The hire method checks ownership and payment, then writes the owner UUID,
 * expiry tick and target id into the rōnin's persistent data. onAttack and onRoninTick read and
 * write those same keys: a hit from the owner sets the target, and each server tick the rōnin
 * chases, shoots, strikes or follows until the expiry tick, when vanish removes it.
 */
package net.mcreator.vestigia;

import java.util.UUID;

import net.mcreator.vestigia.client.VestigiaRoninClient;
import net.mcreator.vestigia.entity.RoninEntity;
import net.mcreator.vestigia.item.RyoItem;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "vestigia")
public class VestigiaRonin {

	/**
	 * Ticks in one game day; hire multiplies it by the day count, so a 3-day hire ends 72000 ticks
	 * after it is paid.
	 */
	private static final int DAY = 24000;
	/**
	 * Upper clamp for hired days in hire; at 10 ryō a day the longest hire costs 60.
	 */
	private static final int MAX_DAYS = 6;

	/* ===== right-click opens the hire screen (unless another player holds the ronin) ===== */
	@SubscribeEvent
	public static void onInteract(PlayerInteractEvent.EntityInteract event) {
		// Only the main-hand event goes through, so one click is handled once rather than once per
		// hand.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		if (!(event.getTarget() instanceof RoninEntity r))
			return;
		// cancel the vanilla interaction so the click only opens the hire screen
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
		// The event is cancelled on both sides, but the ownership check and the packet run only on
		// the server.
		if (event.getLevel().isClientSide()) { return; }
		if (!(event.getEntity() instanceof ServerPlayer sp)) { return; }
		long until = r.getPersistentData().getLongOr("vestigia_ronin_until", 0L);
		String owner = r.getPersistentData().getStringOr("vestigia_ronin_owner", "");
		// A hire whose expiry is still ahead and whose owner is a different UUID blocks the
		// screen; an expired hire or the same owner falls through, so an owner can open the screen
		// again and rehire.
		if (until > sp.level().getGameTime() && !owner.equals(sp.getStringUUID())) {
			sp.sendSystemMessage(Component.literal("\u00a7cThis r\u014dnin already serves another."));
			return;
		}
		// Sends the entity network id, not a UUID; hire later looks it up with getEntity in the
		// player's level.
		PacketDistributor.sendToPlayer(sp, new OpenRoninPayload(r.getId()));
	}

	/* ===== order: when YOU strike a living thing, the bound ronin focuses it ===== */
	@SubscribeEvent
	public static void onAttack(AttackEntityEvent event) {
		if (event.getEntity().level().isClientSide())
			return;
		if (!(event.getTarget() instanceof LivingEntity le))
			return;
		// Other players and rōnin are never given as targets by this order.
		if (le instanceof Player || le instanceof RoninEntity)
			return;
		if (!(event.getEntity().level() instanceof ServerLevel sl))
			return;
		Player p = event.getEntity();
		// Scans rōnin within 40 blocks of the attacker's bounding box; every one this player has
		// hired with an unexpired hire takes the target, so several rōnin can share it.
		for (RoninEntity r : sl.getEntitiesOfClass(RoninEntity.class, p.getBoundingBox().inflate(40))) {
			if (p.getStringUUID().equals(r.getPersistentData().getStringOr("vestigia_ronin_owner", "")) && r.getPersistentData().getLongOr("vestigia_ronin_until", 0L) > sl.getGameTime()) {
				// The stored id is what onRoninTick reads back each tick; without it the tick
				// handler would clear the target set on the next line.
				r.getPersistentData().putInt("vestigia_ronin_tgt", le.getId());
				r.setTarget(le);
			}
		}
	}

	/* ===== per-tick duty: fetch your target or return to your side ===== */
	@SubscribeEvent
	public static void onRoninTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof RoninEntity r))
			return;
		if (!(r.level() instanceof ServerLevel sl))
			return;
		long until = r.getPersistentData().getLongOr("vestigia_ronin_until", 0L);
		// 0 is the default for a rōnin that has no expiry key.
		if (until <= 0)
			return; // never hired: leave it to its own AI
		long now = sl.getGameTime();
		// When the expiry is reached the rōnin is removed, not handed back to its own AI.
		if (now >= until) {
			vanish(sl, r);
			return;
		}
		r.setPersistenceRequired(); // a hired ronin must never time-despawn
		// ownerOf returns null for an offline owner or a malformed UUID. The handler then does
		// nothing further this tick, nor while the owner is in another dimension.
		Player owner = ownerOf(sl, r);
		if (owner == null || owner.level() != sl)
			return;
		// 1600 is 40 squared, so beyond 40 blocks the rōnin teleports to the owner's feet, keeping
		// its yaw and zeroing its pitch.
		if (r.distanceToSqr(owner) > 1600) {
			// ninja recall: snap to your side instead of crawling
			r.snapTo(owner.getX(), owner.getY(), owner.getZ(), r.getYRot(), 0f);
			return;
		}
		// melee and ranged hits are driven directly from this tick
		LivingEntity tgt = null;
		// The id is 0 when there is no order; a missing entity, a dead target or the owner himself
		// falls to the follow branch, which also resets the id.
		int tid = r.getPersistentData().getIntOr("vestigia_ronin_tgt", 0);
		if (tid != 0 && sl.getEntity(tid) instanceof LivingEntity le && le.isAlive() && le != owner) {
			tgt = le;
		}
		// Tick at which the next attack may fire; bow and blade share it, so moving between range
		// bands keeps the cooldown running.
		long atk = r.getPersistentData().getLongOr("vestigia_ronin_atk", 0L);
		if (tgt != null) {
			r.setTarget(tgt);
			r.getLookControl().setLookAt(tgt, 30f, 30f);
			double d2 = r.distanceToSqr(tgt);
			// Three bands by squared distance: beyond 8 blocks it walks and shoots every 30 ticks,
			// between about 2.24 and 8 blocks it only closes in, and within about 2.24 blocks it
			// stops and strikes for 7 damage every 16 ticks.
			if (d2 > 64.0) {
				// Pathing is reissued only on every fifth game tick, not rebuilt each tick.
				if (now % 5 == 0)
					r.getNavigation().moveTo(tgt, 1.1);
				if (now >= atk) {
					shootArrow(sl, r, tgt);
					r.getPersistentData().putLong("vestigia_ronin_atk", now + 30);
				}
			} else if (d2 > 5.0) {
				if (now % 5 == 0)
					r.getNavigation().moveTo(tgt, 1.25);
			} else {
				r.getNavigation().stop();
				if (now >= atk) {
					r.getPersistentData().putLong("vestigia_ronin_atk", now + 16);
					r.swing(InteractionHand.MAIN_HAND);
					tgt.hurt(r.damageSources().mobAttack(r), 7f);
					// Horizontal unit vector from rōnin to target, with a 0.01 floor so
					// overlapping positions don't divide by zero; for dx 3 and dz 4, dd is 5 and
					// the push is (0.24, 0.3, 0.32).
					double dx = tgt.getX() - r.getX(), dz = tgt.getZ() - r.getZ(), dd = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
					tgt.push(dx / dd * 0.4, 0.3, dz / dd * 0.4);
				}
			}
		} else {
			r.setTarget(null);
			r.getPersistentData().putInt("vestigia_ronin_tgt", 0);
			double od2 = r.distanceToSqr(owner);
			// 16 is 4 squared: farther than 4 blocks it walks to the owner, otherwise it stands
			// and looks at the owner.
			if (od2 > 16.0) {
				if (now % 5 == 0)
					r.getNavigation().moveTo(owner, 1.05);
			} else {
				r.getNavigation().stop();
				r.getLookControl().setLookAt(owner, 20f, 20f);
			}
		}
	}

	private static void shootArrow(ServerLevel sl, RoninEntity r, LivingEntity tgt) {
		// Spawns an arrow owned by the rōnin at eye height minus 0.1, with speed 1.7, spread 3 and
		// base damage 5.
		Arrow a = new Arrow(sl, r, new ItemStack(Items.ARROW), null);
		Vec3 dir = tgt.getEyePosition().subtract(a.position());
		a.setPos(r.getX(), r.getEyeY() - 0.1, r.getZ());
		// Raises the vertical component in proportion to distance, so farther shots arc higher;
		// for a direction of length 20 the y part gains 1.2.
		a.shoot(dir.x, dir.y + dir.length() * 0.06, dir.z, 1.7f, 3f);
		a.setBaseDamage(5.0);
		sl.addFreshEntity(a);
		sl.playSound(null, r.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1f, 1f);
	}

	/* ===== the hire ran out: ninja vanish ===== */
	private static void vanish(ServerLevel sl, RoninEntity r) {
		double x = r.getX(), y = r.getY(), z = r.getZ();
		// Five smoke layers 0.4 blocks apart, at heights 0 to 1.6 above the feet, followed by one
		// wider burst.
		for (int i = 0; i < 5; i++) {
			double oy = i * 0.4;
			sl.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + oy, z, 30, 0.5, 0.4, 0.5, 0.02);
			sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + oy, z, 12, 0.5, 0.3, 0.5, 0.01);
		}
		sl.sendParticles(ParticleTypes.SMOKE, x, y + 1.0, z, 60, 0.8, 0.9, 0.8, 0.03);
		sl.playSound(null, r.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.6f, 0.8f);
		// ownerOf returns a player only while the owner is online, so an offline owner just misses
		// the message.
		Player owner = ownerOf(sl, r);
		if (owner instanceof ServerPlayer sp)
			sp.sendOverlayMessage(Component.literal("\u00a77Your r\u014dnin vanishes in a cloud of smoke."));
		r.discard();
	}

	/**
	 * Turns the stored owner string into an online player anywhere on the server; an empty string,
	 * a string UUID.fromString rejects, or a UUID not in the player list gives null.
	 */
	private static Player ownerOf(ServerLevel sl, RoninEntity r) {
		String id = r.getPersistentData().getStringOr("vestigia_ronin_owner", "");
		if (id.isEmpty())
			return null;
		try {
			return sl.getServer().getPlayerList().getPlayer(UUID.fromString(id));
		} catch (Exception e) {
			return null;
		}
	}

	/* ===== the hire (paid in ry\u014d, 10 per day) ===== */
	private static void hire(Player player, int roninId, int days) {
		if (!(player instanceof ServerPlayer sp))
			return;
		if (!(sp.level() instanceof ServerLevel sl))
			return;
		// Clamps the client-sent day count into 1 to MAX_DAYS, so 0 or -5 becomes 1 and 99 becomes
		// 6.
		days = Math.max(1, Math.min(MAX_DAYS, days));
		// The id came from OpenRoninPayload; if no rōnin has that id in the player's current
		// level, nothing is charged.
		if (!(sl.getEntity(roninId) instanceof RoninEntity r)) {
			sp.sendSystemMessage(Component.literal("\u00a7cThe r\u014dnin is gone."));
			return;
		}
		long until = r.getPersistentData().getLongOr("vestigia_ronin_until", 0L);
		String owner = r.getPersistentData().getStringOr("vestigia_ronin_owner", "");
		// Repeats the check from onInteract, because time passes between opening the screen and
		// paying.
		if (until > sl.getGameTime() && !owner.equals(sp.getStringUUID())) {
			sp.sendSystemMessage(Component.literal("\u00a7cThis r\u014dnin already serves another."));
			return;
		}
		// 10 ryō per day, so 4 days costs 40.
		int cost = days * 10;
		if (countRyo(sp) < cost) {
			sp.sendSystemMessage(Component.literal("\u00a7cYou need " + cost + " ry\u014d (you have " + countRyo(sp) + ")."));
			return;
		}
		// Payment is taken before the rōnin's data is written, right after countRyo has confirmed
		// that enough ryō exists.
		consumeRyo(sp, cost);
		// A rehire by the same owner replaces the expiry with now plus the new days; it does not
		// add to the old expiry.
		r.getPersistentData().putLong("vestigia_ronin_until", sl.getGameTime() + days * (long) DAY);
		r.getPersistentData().putString("vestigia_ronin_owner", sp.getStringUUID());
		// Clears any old order, so the new hire starts with no target.
		r.getPersistentData().putInt("vestigia_ronin_tgt", 0);
		r.setPersistenceRequired();
		VestigiaHonor.addHonor(sp, 1);
		double x = r.getX(), y = r.getY(), z = r.getZ();
		sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y + 1.2, z, 30, 0.5, 0.6, 0.5, 0.0);
		sl.playSound(null, r.blockPosition(), SoundEvents.VILLAGER_YES, SoundSource.PLAYERS, 1f, 0.9f);
		sp.sendOverlayMessage(Component.literal("\u00a76The r\u014dnin bows. \u00a7fServing for " + days + " day" + (days > 1 ? "s" : "") + "."));
	}

	/**
	 * Sums the stack counts of every RyoItem across all inventory slots.
	 */
	private static int countRyo(Player p) {
		Inventory inv = p.getInventory();
		int c = 0;
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (s.getItem() instanceof RyoItem)
				c += s.getCount();
		}
		return c;
	}

	/**
	 * Shrinks ryō stacks in slot order until n are taken; if fewer than n exist it removes what it
	 * finds, so callers check countRyo first.
	 */
	private static void consumeRyo(Player p, int n) {
		Inventory inv = p.getInventory();
		int rem = n;
		for (int i = 0; i < inv.getContainerSize() && rem > 0; i++) {
			ItemStack s = inv.getItem(i);
			if (s.getItem() instanceof RyoItem) {
				int take = Math.min(rem, s.getCount());
				s.shrink(take);
				rem -= take;
			}
		}
	}

	/* ===== wire ===== */
	@SubscribeEvent
	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		// Registers both directions under the vestigia namespace; each handler runs its work
		// through enqueueWork on the main thread, since it touches the world or the screen.
		final PayloadRegistrar registrar = event.registrar("vestigia");
		registrar.playToClient(OpenRoninPayload.TYPE, OpenRoninPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> VestigiaRoninClient.onOpen(payload.entityId())));
		// ctx.player() is the sender, so a hire always charges the player who sent the packet.
		registrar.playToServer(RoninHirePayload.TYPE, RoninHirePayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> hire(ctx.player(), payload.entityId(), payload.days())));
	}

	public record OpenRoninPayload(int entityId) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<OpenRoninPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("vestigia:ronin_open"));
		/**
		 * The wire format is one VarInt, the entity network id.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, OpenRoninPayload> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, OpenRoninPayload::entityId, OpenRoninPayload::new);

		@Override
		public CustomPacketPayload.Type<OpenRoninPayload> type() {
			return TYPE;
		}
	}

	public record RoninHirePayload(int entityId, int days) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<RoninHirePayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("vestigia:ronin_hire"));
		/**
		 * Two VarInts in order: the entity id, then the requested days, which hire clamps.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, RoninHirePayload> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, RoninHirePayload::entityId, ByteBufCodecs.VAR_INT, RoninHirePayload::days, RoninHirePayload::new);

		@Override
		public CustomPacketPayload.Type<RoninHirePayload> type() {
			return TYPE;
		}
	}
}
