// Stand-in for Minecraft's StateDefinition: the properties of a block and all its states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();

    private StateDefinition(Block owner, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new HashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) { Map<Property<?>, Comparable<?>> m = new HashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) states.add(new BlockState(owner, c));
        for (BlockState s : states) s.linkStates(states);
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) states.get(0); }

    @SuppressWarnings("unchecked")
    public List<S> getPossibleStates() { return (List<S>) states; }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) { this.owner = owner; }

        /**
         * No checks here; Minecraft rejects duplicate or badly named properties and properties
         * with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... props) { for (Property<?> p : props) properties.add(p); return this; }
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
