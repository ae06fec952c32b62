// Stand-in for Minecraft's SavedData: level data marked dirty when changed.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { dirty = true; }
}
