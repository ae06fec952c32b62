// Stand-in for GeckoLib's GeoArmorRenderer: an armor renderer bound to its GeckoLib model, mapping armor segments to bones; never drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public abstract class GeoArmorRenderer<T extends GeoItem, R extends HumanoidRenderState> {
	/** The slot being drawn, set on the render state before a pass. */
	public static final DataTicket<EquipmentSlot> CURRENT_SLOT = DataTicket.create("geckolib_armor_current_slot", EquipmentSlot.class);
	/** The wearer's vanilla humanoid model, set on the render state before a pass. */
	public static final DataTicket<HumanoidModel> BASE_MODEL = DataTicket.create("geckolib_armor_base_model", HumanoidModel.class);

	/** The worn stack, its slot and its wearer. */
	public record RenderData(ItemStack itemStack, EquipmentSlot slot, LivingEntity entity) {
	}

	/** A piece of armor, with the vanilla model part it follows. */
	public enum ArmorSegment {
		HEAD(model -> model.head),
		CHEST(model -> model.body),
		LEFT_ARM(model -> model.leftArm),
		RIGHT_ARM(model -> model.rightArm),
		LEFT_LEG(model -> model.leftLeg),
		RIGHT_LEG(model -> model.rightLeg),
		LEFT_FOOT(model -> model.leftLeg),
		RIGHT_FOOT(model -> model.rightLeg);

		public final Function<HumanoidModel, ModelPart> modelPartGetter;
		/** Turns a model part's position into the bone's; positions pass unchanged in the stand-in. */
		public final UnaryOperator<Vector3f> modelPartMatcher = UnaryOperator.identity();

		ArmorSegment(Function<HumanoidModel, ModelPart> modelPartGetter) {
			this.modelPartGetter = modelPartGetter;
		}
	}

	protected final GeoModel<T> model;

	protected GeoArmorRenderer(GeoModel<T> model) {
		this.model = model;
	}

	/** Copies per-frame data onto the render state; nothing by default. */
	public void addRenderData(T animatable, RenderData relatedObject, R renderState, float partialTick) {
	}

	public abstract String getBoneNameForSegment(R renderState, ArmorSegment segment);

	/** The segments drawn for an armor slot. */
	public List<ArmorSegment> getSegmentsForSlot(R renderState, EquipmentSlot slot) {
		if (slot == EquipmentSlot.HEAD)
			return List.of(ArmorSegment.HEAD);
		if (slot == EquipmentSlot.CHEST)
			return List.of(ArmorSegment.CHEST, ArmorSegment.LEFT_ARM, ArmorSegment.RIGHT_ARM);
		if (slot == EquipmentSlot.LEGS)
			return List.of(ArmorSegment.LEFT_LEG, ArmorSegment.RIGHT_LEG);
		if (slot == EquipmentSlot.FEET)
			return List.of(ArmorSegment.LEFT_FOOT, ArmorSegment.RIGHT_FOOT);
		return List.of();
	}

	/** Hook to pose bones before a pass; nothing by default. */
	public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
	}

	/** Submits the model's geometry; the stand-in submits nothing. */
	public void submitRenderTasks(RenderPassInfo<R> renderPassInfo, OrderedSubmitNodeCollector renderTasks, RenderType renderType) {
	}

	/** Submits the placeholder for a missing model; the stand-in submits nothing. */
	protected void submitMissingModelRender(RenderPassInfo<R> renderPassInfo, OrderedSubmitNodeCollector renderTasks) {
	}

	public RenderType getRenderType(R renderState, Identifier texture) {
		return RenderTypes.entityCutoutNoCull(texture);
	}
}
