// Stand-in for Minecraft's EquipmentAsset: names a worn model.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
