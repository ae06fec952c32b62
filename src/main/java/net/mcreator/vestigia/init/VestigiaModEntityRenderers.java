package net.mcreator.vestigia.init;

import net.mcreator.vestigia.client.renderer.AztecGolemRenderer;
import net.mcreator.vestigia.client.renderer.BolontikuRenderer;
import net.mcreator.vestigia.client.renderer.HuitzilopochtliRenderer;
import net.mcreator.vestigia.client.renderer.QuetzalRenderer;
import net.mcreator.vestigia.client.renderer.SamuraiRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public class VestigiaModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(VestigiaModEntities.HUITZILOPOCHTLI.get(), HuitzilopochtliRenderer::new);
		event.registerEntityRenderer(VestigiaModEntities.QUETZAL.get(), QuetzalRenderer::new);
		event.registerEntityRenderer(VestigiaModEntities.AZTEC_GOLEM.get(), AztecGolemRenderer::new);
		event.registerEntityRenderer(VestigiaModEntities.SAMURAI.get(), SamuraiRenderer::new);
		event.registerEntityRenderer(VestigiaModEntities.BOLONTIKU.get(), BolontikuRenderer::new);
	}
}
