// Stand-in for Minecraft's EntityType: makes entities of one kind; the vanilla kinds the mod names are registered here.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<LargeFireball> FIREBALL = vanilla("fireball", Builder.<LargeFireball>of(LargeFireball::new, MobCategory.MISC).sized(1f, 1f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f));
    public static final EntityType<Phantom> PHANTOM = vanilla("phantom", Builder.of(Phantom::new, MobCategory.MONSTER).sized(0.9f, 0.5f));
    public static final EntityType<Skeleton> SKELETON = vanilla("skeleton", Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6f, 1.99f));
    public static final EntityType<Villager> VILLAGER = vanilla("villager", Builder.of(Villager::new, MobCategory.MISC).sized(0.6f, 1.95f));
    public static final EntityType<IronGolem> IRON_GOLEM = vanilla("iron_golem", Builder.of(IronGolem::new, MobCategory.MISC).sized(1.4f, 2.7f));
    public static final EntityType<Pillager> PILLAGER = vanilla("pillager", Builder.of(Pillager::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
    public static final EntityType<EnderMan> ENDERMAN = vanilla("enderman", Builder.of(EnderMan::new, MobCategory.MONSTER).sized(0.6f, 2.9f));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> b) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(id), b.build(null));
    }

    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.create(this, level); }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public String getDescriptionName() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity" : id.getPath();
    }

    /**
     * Gives a literal of the registry path, such as villager, while Minecraft returns a
     * translatable name keyed like entity.minecraft.villager.
     */
    public net.minecraft.network.chat.Component getDescription() { return net.minecraft.network.chat.Component.literal(getDescriptionName()); }

    @Override public String toString() { return "EntityType[" + getDescriptionName() + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>(null, category); }
        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, category, width, height); }
    }
}
