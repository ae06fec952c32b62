// Stand-in for Curios' CuriosCapability: the item capability a curio answers through.
package top.theillusivec4.curios.api;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.ItemCapability;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CuriosCapability {
    private CuriosCapability() {}

    public static final ItemCapability<ICurio, Void> ITEM = ItemCapability.create(Identifier.fromNamespaceAndPath("curios", "item"), ICurio.class, Void.class);
}
