// Stand-in for Minecraft's AttributeSupplier: the attributes and base values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * Keeps plain base values only; Minecraft's keeps an attribute instance for each attribute.
 */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }

    public static Builder builder() { return new Builder(); }

    public Map<Holder<Attribute>, Double> values() { return values; }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> a) { values.put(a, a.value().getDefaultValue()); return this; }
        public Builder add(Holder<Attribute> a, double v) { values.put(a, v); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
