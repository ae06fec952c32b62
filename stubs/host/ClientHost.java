// Stand-in for the game's client loop: the host actions a player performs on the client (keys, mouse, window, frames, ticks).
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public final class ClientHost {
    /** Fog colour of a clear day before listeners change it. */
    private static final float FOG_R = 0.75F, FOG_G = 0.85F, FOG_B = 1.0F;
    private static double mouseX = -1, mouseY = -1;
    private static ViewportEvent.ComputeFogColor lastFog;
    private static ViewportEvent.ComputeCameraAngles lastCamera;

    private ClientHost() {
    }

    /** A key press: the open screen gets it first (Escape closes it), then InputEvent.Key is posted. */
    public static void pressKey(int glfwKey) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null)
            mc.screen.keyPressed(new KeyEvent(glfwKey));
        NeoForge.EVENT_BUS.post(new InputEvent.Key(glfwKey, GLFW.GLFW_PRESS));
    }

    /** A left click at a GUI position in the open screen; true when the screen used it. */
    public static boolean click(double x, double y) {
        mouseX = x;
        mouseY = y;
        Minecraft mc = Minecraft.getInstance();
        return mc.screen != null && mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** The game window is resized: the open screen is initialised again at the GUI size. */
    public static void resize() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null)
            mc.screen.init(mc, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
    }

    /**
     * One frame: in a world, the fog colour and camera angles (from the player's look) are computed and the HUD events posted;
     * then the open screen is drawn over it, with the mouse where it last clicked.
     */
    public static GuiGraphicsExtractor drawFrame() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (mc.level != null) {
            lastFog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(FOG_R, FOG_G, FOG_B));
            float yaw = mc.player != null ? mc.player.getYRot() : 0, pitch = mc.player != null ? mc.player.getXRot() : 0;
            lastCamera = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(yaw, pitch, 0));
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g));
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        }
        if (mc.screen != null)
            mc.screen.render(g, (int) mouseX, (int) mouseY, 0F);
        return g;
    }

    /** The fog colour of the last frame drawn in a world, null before one. */
    public static ViewportEvent.ComputeFogColor lastFog() { return lastFog; }

    /** The camera angles of the last frame drawn in a world, null before one. */
    public static ViewportEvent.ComputeCameraAngles lastCamera() { return lastCamera; }

    /** One client tick: the open screen and the playing sounds. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null)
            mc.screen.tick();
        mc.getSoundManager().tick();
    }
}
