// Stand-in for Minecraft's TagKey: a named set of registry values; members are bound by the stand-in.
package net.minecraft.tags;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * Members come only from bind into this one static map, while Minecraft's TagKey holds none
     * and tags load from data packs.
     */
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) { return new TagKey<>(registry, location); }

    @SafeVarargs
    public final TagKey<T> bind(T... values) {
        Collections.addAll(MEMBERS.computeIfAbsent(this, k -> new HashSet<>()), values);
        return this;
    }

    public boolean contains(T value) { return MEMBERS.getOrDefault(this, Set.of()).contains(value); }
}
