package net.mcreator.vestigia;

import net.mcreator.vestigia.item.KatanaItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Forged katanas: the forge tier and its damage, and the aura awakened in the soul hall. */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaKatana {
    private static final Identifier DAMAGE_ID = Identifier.parse("vestigia:katana_tier_damage");

    /** Attack damage a katana of the tier adds: tier 1 gives 5, tier 10 gives 14. */
    public static double tierDamage(int tier) {
        return 4.0 + tier;
    }

    /** Stores the forge tier and sets the stack's main-hand attack damage to tierDamage(tier). */
    public static void setTier(ItemStack stack, int tier) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("vestigia_tier", tier));
        ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder();
        for (ItemAttributeModifiers.Entry e : stack.getAttributeModifiers().modifiers())
            if (e.attribute() != Attributes.ATTACK_DAMAGE) b.add(e.attribute(), e.modifier(), e.slot());
        b.add(Attributes.ATTACK_DAMAGE, new AttributeModifier(DAMAGE_ID, tierDamage(tier), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, b.build());
    }

    /** The aura colour as 0xRRGGBB, or -1 until the katana is awakened. */
    public static int auraColor(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr("vestigia_aura", -1);
    }

    /** Sent by the soul hall's "Awaken Aura" button. */
    public record AuraBlessPayload() implements CustomPacketPayload {
        public static final Type<AuraBlessPayload> TYPE = new Type<>(Identifier.parse("vestigia:aura_bless"));
        public static final StreamCodec<RegistryFriendlyByteBuf, AuraBlessPayload> CODEC = StreamCodec.unit(new AuraBlessPayload());
        @Override public Type<AuraBlessPayload> type() { return TYPE; }
    }

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("vestigia").playToServer(AuraBlessPayload.TYPE, AuraBlessPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) bless(sp);
                }));
    }

    /** Awakens the held katana (main hand, then off hand) with a colour, when it has none. */
    private static void bless(ServerPlayer p) {
        ItemStack k = p.getMainHandItem().getItem() instanceof KatanaItem ? p.getMainHandItem() : p.getOffhandItem();
        if (!(k.getItem() instanceof KatanaItem) || auraColor(k) != -1) return;
        int color = p.getRandom().nextInt(0x1000000);
        CustomData.update(DataComponents.CUSTOM_DATA, k, tag -> tag.putInt("vestigia_aura", color));
    }
}
