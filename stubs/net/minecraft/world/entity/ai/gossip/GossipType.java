// Stand-in for Minecraft's GossipType: the kinds of talk villagers keep about a player, each weighing for or against him.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MAJOR_NEGATIVE(-1), MAJOR_POSITIVE(1);

    public final int weight;

    GossipType(int weight) { this.weight = weight; }
}
