// Stand-in for GeckoLib's ItemArmorGeoLayer: draws worn armor at chosen bones; never drawn.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

public class ItemArmorGeoLayer<T extends Entity & GeoAnimatable, O, R extends EntityRenderState> extends GeoRenderLayer<T, O, R> {
	/** A bone that shows the armor worn in one slot. */
	public record RenderData(String boneName, EquipmentSlot slot) {
		public static RenderData head(String boneName) {
			return new RenderData(boneName, EquipmentSlot.HEAD);
		}
	}

	public ItemArmorGeoLayer(GeoEntityRenderer<T, R> renderer, EntityRendererProvider.Context context) {
		super(renderer);
	}

	/** The bones that show armor; none by default. */
	protected List<RenderData> getRelevantBones(RenderPassInfo<R> renderPassInfo) {
		return List.of();
	}
}
