// Stand-in for Minecraft's DimensionDataStorage: one level's saved data by id.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, SavedData> loaded = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // Never loads from disk; Minecraft tries the saved file before the constructor.
        return (T) loaded.computeIfAbsent(type.id(), id -> type.constructor().get());
    }
}
