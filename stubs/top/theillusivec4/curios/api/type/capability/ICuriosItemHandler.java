// Stand-in for Curios' ICuriosItemHandler: the curios one entity wears.
package top.theillusivec4.curios.api.type.capability;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public interface ICuriosItemHandler {
    boolean isEquipped(Predicate<ItemStack> filter);

    /** Host side: puts a stack into a curio slot, as the player does in the curios screen. */
    void equip(ItemStack stack);
}
