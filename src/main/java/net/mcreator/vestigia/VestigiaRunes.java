/*
 * Handles the rune forge on the server. A RuneCraftPayload from the client names a block position
 * and a rune index; craft then checks reach, the block's container slots and the player's cherry
 * leaves, and swaps the inputs for a Japan Rune. After crafting it sends JapanIntroPayload back to
 * that player and schedules a timed particle ritual at the block through
 * VestigiaMod.queueServerWork. countItem and removeItem scan the inventory in slot order and are
 * used as a check-then-take pair.
 */
package net.mcreator.vestigia;

import net.mcreator.vestigia.client.VestigiaJapanClient;
import net.mcreator.vestigia.init.VestigiaModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/*
 * Rune forge, server side: the anvil crafts a Japan Rune when the runic mold and the
 * Z seal both sit in it; the ritual plays in cherry petals.
 */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaRunes {

	/**
	 * Cherry leaves taken from the player's inventory for each craft.
	 */
	private static final int CHERRY_COST = 16;
	/**
	 * RGB colours for the dust particles; the rising column alternates the two colours point by
	 * point.
	 */
	private static final int PINK = 0xFFB7C5, PINK_DK = 0xE79CB0;

	@SubscribeEvent
	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("vestigia");
		// Runs on the main thread and ignores any sender that is not a server player.
		registrar.playToServer(RuneCraftPayload.TYPE, RuneCraftPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
			if (ctx.player() instanceof ServerPlayer sp)
				craft(sp, payload.pos(), payload.rune());
		}));
		registrar.playToClient(JapanIntroPayload.TYPE, JapanIntroPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(VestigiaJapanClient::onIntro));
	}

	private static void craft(ServerPlayer sp, BlockPos pos, int rune) {
		if (rune != 0)
			return; // only the Japan Rune exists
		if (!(sp.level() instanceof ServerLevel sl))
			return;
		// Squared distance from the block centre; 64 means the player must be within 8 blocks, so
		// a packet naming a distant block does nothing.
		if (sp.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64)
			return;
		// Any block entity that is a Container passes here; the check below reads slot 0 for the
		// mold and slot 1 for the seal.
		if (!(sl.getBlockEntity(pos) instanceof Container c))
			return;
		// the recipe: mold + Z seal in the slots; the cherry leaves come from the player's inventory
		if (!c.getItem(0).is(VestigiaModItems.RUNIC_MOLD.get()) || !c.getItem(1).is(VestigiaModItems.SEAL_Z.get())) {
			sp.sendSystemMessage(Component.literal("\u00a7cPut a Runic Mold and a Z Seal in the anvil."));
			return;
		}
		if (countItem(sp, Items.CHERRY_LEAVES) < CHERRY_COST) {
			sp.sendSystemMessage(Component.literal("\u00a7cYou need " + CHERRY_COST + " cherry leaves."));
			return;
		}
		// consume the inputs and hand over the rune, then start the ceremony
		c.setItem(0, ItemStack.EMPTY);
		c.setItem(1, ItemStack.EMPTY);
		// Marks the block entity as changed so the emptied slots are saved.
		c.setChanged();
		removeItem(sp, Items.CHERRY_LEAVES, CHERRY_COST);
		ItemStack out = new ItemStack(VestigiaModItems.JAPAN_RUNE.get());
		// If the inventory is full, the rune is dropped at the player instead of being lost.
		if (!sp.addItem(out))
			sp.drop(out, false);
		// Closes the player's open container screen before the intro is sent.
		sp.closeContainer();
		PacketDistributor.sendToPlayer(sp, new JapanIntroPayload());
		cherryRitual(sl, pos);
	}

	/**
	 * Totals the given item across all inventory slots.
	 */
	private static int countItem(ServerPlayer sp, Item it) {
		Inventory inv = sp.getInventory();
		int n = 0;
		for (int i = 0; i < inv.getContainerSize(); i++)
			if (inv.getItem(i).is(it))
				n += inv.getItem(i).getCount();
		return n;
	}

	/**
	 * Removes up to amount items slot by slot from index 0; craft checks countItem first so that
	 * the full amount exists.
	 */
	private static void removeItem(ServerPlayer sp, Item it, int amount) {
		Inventory inv = sp.getInventory();
		for (int i = 0; i < inv.getContainerSize() && amount > 0; i++) {
			ItemStack s = inv.getItem(i);
			if (s.is(it)) {
				int take = Math.min(amount, s.getCount());
				s.shrink(take);
				amount -= take;
			}
		}
	}

	/**
	 * Queues 85 delayed jobs, one per tick offset, each drawing a single frame; the centre sits
	 * one block above pos, on top of the block.
	 */
	private static void cherryRitual(ServerLevel sl, BlockPos pos) {
		double cx = pos.getX() + 0.5, cy = pos.getY() + 1.0, cz = pos.getZ() + 0.5;
		sl.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 2.0f, 1.4f);
		sl.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.5f, 1.2f);
		// ticks 0-30: a rotating ring of petals around the anvil
		for (int t = 0; t < 30; t++) {
			final int tt = t;
			VestigiaMod.queueServerWork(t, () -> {
				// The ring turns 0.4 radians per tick, with 26 points spaced 2π/26 apart and a
				// dust mote on every third point.
				double phase = tt * 0.4;
				int pts = 26;
				double r = 3.0;
				for (int i = 0; i < pts; i++) {
					double a = phase + i * (Math.PI * 2 / pts);
					sl.sendParticles(ParticleTypes.CHERRY_LEAVES, cx + Math.cos(a) * r, cy + 0.1, cz + Math.sin(a) * r, 1, 0, 0, 0, 0);
					if (i % 3 == 0)
						sl.sendParticles(new DustParticleOptions(PINK, 1.3f), cx + Math.cos(a) * r, cy + 0.15, cz + Math.sin(a) * r, 1, 0, 0, 0, 0);
				}
			});
		}
		// ticks 30-84: the ring rises as a column up to 18 blocks high
		for (int t = 30; t < 84; t++) {
			final int tt = t;
			VestigiaMod.queueServerWork(t, () -> {
				double phase = tt * 0.5;
				int pts = 22;
				double r = 3.0;
				// Height grows linearly from 0 at tick 30 toward 18; tick 57 gives 27/54 × 18 = 9.
				double top = (tt - 30) / 54.0 * 18.0;
				for (int i = 0; i < pts; i++) {
					double a = phase + i * (Math.PI * 2 / pts);
					double px = cx + Math.cos(a) * r, pz = cz + Math.sin(a) * r;
					sl.sendParticles(ParticleTypes.CHERRY_LEAVES, px, cy + top, pz, 1, 0.05, 0.05, 0.05, 0);
					// Dust appears at a random height between the base and the current top, which
					// fills the column below the climbing ring.
					double hy = cy + Math.random() * top;
					sl.sendParticles(new DustParticleOptions(i % 2 == 0 ? PINK : PINK_DK, 1.2f), px, hy, pz, 1, 0, 0, 0, 0);
				}
				// Every sixth tick, a burst of 8 petals spawns at the column's centre at the
				// current height.
				if (tt % 6 == 0)
					sl.sendParticles(ParticleTypes.CHERRY_LEAVES, cx, cy + top, cz, 8, 0.6, 0.3, 0.6, 0.02);
			});
		}
		// A final chime plays once the column has finished.
		VestigiaMod.queueServerWork(84, () -> sl.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 2.0f, 1.6f));
	}

	public record RuneCraftPayload(BlockPos pos, int rune) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<RuneCraftPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("vestigia:rune_craft"));
		/**
		 * Encodes the block position, then the rune index as a VarInt.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, RuneCraftPayload> CODEC = StreamCodec.composite(BlockPos.STREAM_CODEC, RuneCraftPayload::pos, ByteBufCodecs.VAR_INT, RuneCraftPayload::rune, RuneCraftPayload::new);

		@Override
		public CustomPacketPayload.Type<RuneCraftPayload> type() {
			return TYPE;
		}
	}

	public record JapanIntroPayload() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<JapanIntroPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("vestigia:japan_intro"));
		/**
		 * Carries no data; the unit codec writes nothing and always decodes to this one instance.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, JapanIntroPayload> CODEC = StreamCodec.unit(new JapanIntroPayload());

		@Override
		public CustomPacketPayload.Type<JapanIntroPayload> type() {
			return TYPE;
		}
	}
}
