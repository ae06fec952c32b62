// Stand-in for Minecraft's BuiltInRegistries: the game's registries, holding the vanilla entries and every mod registration.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, () -> Blocks.AIR);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, () -> Items.AIR);
    /**
     * No default here, so an unknown id gives null, while Minecraft's entity type registry falls
     * back to the pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);

    /** Loads the vanilla entries. */
    public static void bootstrap() {
        Blocks.AIR.toString();
        Items.AIR.toString();
        EntityType.PLAYER.toString();
    }
}
