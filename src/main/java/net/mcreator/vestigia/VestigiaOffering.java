package net.mcreator.vestigia;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Souls: the offering currency, kept in the player's persistent data. */
@EventBusSubscriber(modid = "vestigia")
public class VestigiaOffering {
    private static final String KEY = "vestigia_souls";

    public static int soulsOf(Player p) {
        return p.getPersistentData().getIntOr(KEY, 0);
    }

    public static void addSouls(Player p, int n) {
        p.getPersistentData().putInt(KEY, soulsOf(p) + n);
    }

    /** Spends n souls; false, and nothing spent, when the player has fewer. */
    public static boolean spendSouls(Player p, int n) {
        int have = soulsOf(p);
        if (have < n) return false;
        p.getPersistentData().putInt(KEY, have - n);
        return true;
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Souls survive death, as Ki and honor do.
        event.getEntity().getPersistentData().putInt(KEY, soulsOf(event.getOriginal()));
    }
}
