// Stand-in for Curios' ICurio: what a worn curio does; every answer is off unless the item says otherwise.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    default boolean makesPiglinsNeutral(SlotContext slotContext) { return false; }

    default boolean isEnderMask(SlotContext slotContext, EnderMan enderMan) { return false; }

    default boolean canWalkOnPowderedSnow(SlotContext slotContext) { return false; }
}
