// Stand-in for Minecraft's Minecraft: the one client of the process, viewing the integrated server's player and level.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** The fixed GUI size (the scaled window) of every screen and frame. */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    /** Set by the host when a player joins. */
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Closes the open screen and opens the given one (null for none) at the GUI size. */
    public void setScreen(Screen screen) {
        if (this.screen != null)
            this.screen.removed();
        this.screen = screen;
        if (screen != null)
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public SoundManager getSoundManager() { return soundManager; }

    public TextureManager getTextureManager() { return textureManager; }

    public ResourceManager getResourceManager() { return resourceManager; }
}
