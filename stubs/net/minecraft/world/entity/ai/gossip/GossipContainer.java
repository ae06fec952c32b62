// Stand-in for Minecraft's GossipContainer: what one villager has heard about each player, by kind.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    public void add(UUID target, GossipType type, int amount) {
        gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class)).merge(type, amount, Integer::sum);
    }

    /** The weighted sum of the gossip of the kinds chosen about the player. */
    public int getReputation(UUID target, Predicate<GossipType> types) {
        int r = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(target, Map.of()).entrySet())
            if (types.test(e.getKey())) r += e.getKey().weight * e.getValue();
        return r;
    }
}
