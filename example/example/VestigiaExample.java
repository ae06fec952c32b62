// Example for the stand-in host: loads Vestigia, starts a server with one player, performs a few player actions
// and prints what the player was shown.
package example;

import host.Host;
import net.mcreator.vestigia.VestigiaOffering;
import net.mcreator.vestigia.init.VestigiaModBlocks;
import net.mcreator.vestigia.init.VestigiaModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;

public final class VestigiaExample {
    private VestigiaExample() {}

    public static void main(String[] args) {
        Host.startServer();
        ServerPlayer p = Host.joinPlayer("Alex");
        Host.tick(20);

        // Sneak and right-click with a wakizashi: the player's Ki is shown.
        p.setItemSlot(EquipmentSlot.MAINHAND, VestigiaModItems.WAKIZASHI.toStack());
        p.setShiftKeyDown(true);
        Host.useItem(p, InteractionHand.MAIN_HAND);
        p.setShiftKeyDown(false);

        // Right-click a tzompantli with an empty hand: it tells how many souls it holds.
        BlockPos rack = new BlockPos(2, 64, 0);
        p.level().setBlockAndUpdate(rack, VestigiaModBlocks.TZOMPANTLI.get().defaultBlockState());
        p.setItemSlot(EquipmentSlot.MAINHAND, net.minecraft.world.item.ItemStack.EMPTY);
        Host.useItemOn(p, InteractionHand.MAIN_HAND, rack);

        // Right-click the sun altar with the Aztec calendar and too few souls.
        BlockPos altar = new BlockPos(-2, 64, 0);
        p.level().setBlockAndUpdate(altar, VestigiaModBlocks.HUITZILOPOCHTLI_ALTAR.get().defaultBlockState());
        VestigiaOffering.addSouls(p, 12);
        p.setItemSlot(EquipmentSlot.MAINHAND, VestigiaModItems.AZTEC_CALENDAR.toStack());
        Host.useItemOn(p, InteractionHand.MAIN_HAND, altar);
        Host.tick(5);

        System.out.println("Alex was shown:");
        for (String m : p.messages) System.out.println("  " + m.replaceAll("§.", ""));
    }
}
