// Stand-in for Minecraft's Structure: a structure kind, placed by the host.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
