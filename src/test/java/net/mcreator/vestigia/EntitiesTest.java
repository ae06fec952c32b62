package net.mcreator.vestigia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;

import com.geckolib.animation.AnimationController;

import host.Host;
import net.mcreator.vestigia.client.renderer.AztecGolemRenderer;
import net.mcreator.vestigia.client.renderer.BolontikuRenderer;
import net.mcreator.vestigia.client.renderer.HuitzilopochtliRenderer;
import net.mcreator.vestigia.client.renderer.QuetzalRenderer;
import net.mcreator.vestigia.client.renderer.SamuraiRenderer;
import net.mcreator.vestigia.entity.*;
import net.mcreator.vestigia.entity.model.AztecGolemModel;
import net.mcreator.vestigia.init.VestigiaModEntities;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntitiesTest {
	ServerLevel level;

	@BeforeEach
	void start() {
		level = Host.startServer().overworld();
		Host.joinPlayer("Alex");
	}

	private LivingEntity spawn(String id) {
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("vestigia:" + id));
		LivingEntity e = (LivingEntity) type.create(level, EntitySpawnReason.EVENT);
		e.snapTo(3.5, 64, 3.5, 0f, 0f);
		assertTrue(level.addFreshEntity(e));
		return e;
	}

	@Test
	void eachTypeSpawnsByIdAsItsClassWithItsAttributes() {
		Map<String, Class<?>> ids = Map.ofEntries(Map.entry("shuten_doji", ShutenDojiEntity.class),
				Map.entry("huitzilopochtli", HuitzilopochtliEntity.class), Map.entry("quetzal", QuetzalEntity.class),
				Map.entry("aztec_golem", AztecGolemEntity.class), Map.entry("samurai", SamuraiEntity.class),
				Map.entry("bolontiku", BolontikuEntity.class), Map.entry("ronin", RoninEntity.class),
				Map.entry("tlamacazqui", TlamacazquiEntity.class), Map.entry("tlaloc", TlalocEntity.class),
				Map.entry("onryo", OnryoEntity.class), Map.entry("onryo2", Onryo2Entity.class),
				Map.entry("mexica", MexicaEntity.class), Map.entry("death_slime", DeathSlimeEntity.class),
				Map.entry("bi_han", BiHanEntity.class));
		ids.forEach((id, cls) -> {
			LivingEntity e = spawn(id);
			assertSame(cls, e.getClass(), id);
			assertTrue(e.getMaxHealth() > 0 && e.getHealth() == e.getMaxHealth(), id);
			assertTrue(e.getAttributeValue(Attributes.MOVEMENT_SPEED) > 0, id);
			assertTrue(level.getEntitiesOfClass(LivingEntity.class, e.getBoundingBox()).contains(e), id);
		});
		LivingEntity golem = spawn("aztec_golem");
		assertEquals(80, golem.getMaxHealth());
		assertEquals(10, golem.getAttributeValue(Attributes.ATTACK_DAMAGE));
		assertInstanceOf(Monster.class, spawn("bi_han"));
	}

	@Test
	void theFiveRenderersAreRegisteredOnTheClient() {
		var regs = Host.renderers.getRenderers();
		assertEquals(Set.of(VestigiaModEntities.HUITZILOPOCHTLI.get(), VestigiaModEntities.QUETZAL.get(),
				VestigiaModEntities.AZTEC_GOLEM.get(), VestigiaModEntities.SAMURAI.get(), VestigiaModEntities.BOLONTIKU.get()),
				regs.keySet());
		var ctx = new EntityRendererProvider.Context();
		assertInstanceOf(HuitzilopochtliRenderer.class, regs.get(VestigiaModEntities.HUITZILOPOCHTLI.get()).create(ctx));
		assertInstanceOf(QuetzalRenderer.class, regs.get(VestigiaModEntities.QUETZAL.get()).create(ctx));
		assertInstanceOf(AztecGolemRenderer.class, regs.get(VestigiaModEntities.AZTEC_GOLEM.get()).create(ctx));
		assertInstanceOf(SamuraiRenderer.class, regs.get(VestigiaModEntities.SAMURAI.get()).create(ctx));
		assertInstanceOf(BolontikuRenderer.class, regs.get(VestigiaModEntities.BOLONTIKU.get()).create(ctx));
		// The golem's model draws the texture the entity names.
		AztecGolemModel model = new AztecGolemModel();
		LivingEntityRenderState state = new LivingEntityRenderState();
		model.addAdditionalStateData((AztecGolemEntity) spawn("aztec_golem"), null, state);
		assertEquals("vestigia:textures/entities/ancient-golem-aztec-maya-on-planetminecraft-com.png",
				model.getTextureResource(state).toString());
	}

	@Test
	void huitzilopochtliKeepsBoostAndTriggersItsAttack() {
		HuitzilopochtliEntity h = (HuitzilopochtliEntity) spawn("huitzilopochtli");
		assertFalse(h.isBoost());
		h.setBoost(true);
		assertTrue(h.isBoost());
		h.setBoost(false);
		assertFalse(h.isBoost());
		h.triggerAnim("attacking", "attack");
		AnimationController<?> c = h.getAnimatableInstanceCache().getManager().getAnimationControllers().get("attacking");
		assertEquals("attack", c.getTriggeredAnimation());
	}
}
