package net.mcreator.vestigia;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.api.CuriosApi;

/** Emblems and charms worn in Curios slots. */
public class VestigiaEmblems {
    /** True while the player wears, in a Curios slot, an item whose id path is the given id. */
    public static boolean hasEmblem(Player p, String id) {
        return CuriosApi.getCuriosInventory(p)
                .map(h -> h.isEquipped(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath().equals(id)))
                .orElse(false);
    }
}
