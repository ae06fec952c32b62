// Stand-in for Minecraft's AttributeInstance: a base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void setBaseValue(double v) { baseValue = v; }

    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }
    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.containsKey(m.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.id(), m);
    }
    public void addOrUpdateTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); }
    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) r += v * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) r *= 1.0 + m.amount();
        // Returns the raw result; the game clamps it to the attribute's allowed range, so a large
        // negative modifier cannot push a value below its minimum.
        return r;
    }
}
