package net.mcreator.vestigia;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Seals set into items such as the kagura drum. */
public class VestigiaSellos {
    /** The seal tier stored on the stack's custom data, 0 when none. */
    public static int seal(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr("vestigia_seal", 0);
    }
}
