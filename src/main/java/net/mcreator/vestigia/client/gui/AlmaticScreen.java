/*
 * Draws an animated, Japanese-styled panel that lets the player awaken their held katana's aura or
 * trade souls for ki, and sends the matching request packet to the server when a button is
 * clicked. Every animation is driven by one time value from now(), which is game time plus the
 * partial tick, so the motion moves with the world clock. extractBackground paints the layers back
 * to front, and later fills cover earlier ones, so the call order decides what sits on top. The
 * click handler rebuilds the aura and ki button rectangles from the same offsets that auraButton
 * and kiButton draw with.
 */
package net.mcreator.vestigia.client.gui;

import net.mcreator.vestigia.VestigiaKatana;
import net.mcreator.vestigia.VestigiaNippon;
import net.mcreator.vestigia.item.KatanaItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;

/**
 * The parent screen is kept so that closing this one restores it. All layout derives from the
 * current width and height each frame, so resizing needs no extra state.
 */
public class AlmaticScreen extends Screen {
    private final Screen parent;

    /**
     * The three torii textures are 22x32 pieces that toriiTex lays side by side to form one gate.
     */
    private static final Identifier TORII_L = Identifier.parse("vestigia:textures/screens/torii_left.png");
    private static final Identifier TORII_C = Identifier.parse("vestigia:textures/screens/torii_center.png");
    private static final Identifier TORII_R = Identifier.parse("vestigia:textures/screens/torii_right.png");

    /**
     * The panel is PW by PH and centred; for a 480-wide screen its left edge is (480-200)/2 = 140.
     */
    private static final int PW = 200;
    private static final int PH = 206;

    /**
     * The palette is ARGB. Only DIM is translucent: its 0xB4 alpha is 180/255, about 71% darkening
     * over the world.
     */
    private static final int DIM = 0xB4000000;
    private static final int FRAME = 0xFF1B1622;
    private static final int GOLD = 0xFFC9A24B;
    private static final int GOLD_BRIGHT = 0xFFE7C266;
    private static final int GOLD_DK = 0xFF7A5A22;
    private static final int VERMILION = 0xFFB3352B;
    private static final int VERMILION_DK = 0xFF7E211B;
    private static final int WASHI = 0xFFF4E9D4;
    private static final int WASHI_LT = 0xFFFBF3E3;
    private static final int WASHI_DK = 0xFFE9DAC0;
    private static final int SUN = 0xFFD23B2E;
    private static final int SUN_SOFT = 0xFFE8674F;
    private static final int PETAL = 0xFFF6C9D6;
    private static final int PETAL_MID = 0xFFEFA9BE;
    private static final int PETAL_DK = 0xFFE488A2;
    private static final int BRANCH = 0xFF4E3324;
    private static final int INDIGO = 0xFF3C5A78;
    private static final int INDIGO_LT = 0xFF6E93B4;
    private static final int INK = 0xFF3A2A24;
    private static final int INK_SOFT = 0xFF80675A;

    public AlmaticScreen(Screen parent) {
        super(Component.literal("Almatic"));
        this.parent = parent;
    }

    /**
     * Returning false keeps the game running in single player, so game time still advances and the
     * animations keep moving.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) this.minecraft.setScreen(this.parent);
    }

    /**
     * Returns 0 plus the partial tick when there is no level, so the animations then stay nearly
     * still instead of failing.
     */
    private float now(float pt) {
        return (this.minecraft != null && this.minecraft.level != null
                ? this.minecraft.level.getGameTime() : 0L) + pt;
    }

    /**
     * Any alpha in the input is discarded and replaced. The factor is clamped to 0..255, so 0.45
     * gives (int)114.75 = 114 = 0x72, and values above 1 cap at opaque.
     */
    private static int alpha(int rgb, float a) {
        int ai = Math.max(0, Math.min(255, (int) (a * 255f)));
        return (ai << 24) | (rgb & 0xFFFFFF);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        super.extractBackground(g, mouseX, mouseY, partialTicks);

        float t = this.now(partialTicks);
        // pulse swings between 0 and 1 with a period of 2π/0.05 ≈ 126 ticks, and it drives every
        // gold shimmer below.
        float pulse = 0.5f + 0.5f * (float) Math.sin(t * 0.05);

        int l = (this.width - PW) / 2;
        int top = (this.height - PH) / 2;
        int r = l + PW;
        int b = top + PH;

        g.fill(0, 0, this.width, this.height, DIM);

        // The nested fills step inward by one or two pixels, and each one covers the previous,
        // leaving thin bands: shadow, dark frame, dark gold, pulsing gold, then two vermilion
        // borders around the paper gradient.
        g.fill(l - 6, top - 6, r + 6, b + 6, alpha(0x000000, 0.45f));
        g.fill(l - 4, top - 4, r + 4, b + 4, FRAME);
        g.fill(l - 3, top - 3, r + 3, b + 3, GOLD_DK);
        g.fill(l - 2, top - 2, r + 2, b + 2, blend(GOLD, GOLD_BRIGHT, pulse));
        g.fill(l, top, r, b, VERMILION_DK);
        g.fill(l + 2, top + 2, r - 2, b - 2, VERMILION);
        g.fillGradient(l + 4, top + 4, r - 4, b - 4, WASHI_LT, WASHI_DK);

        this.washiGrain(g, l + 5, top + 5, r - 5, b - 5);
        // The wave band fills the bottom 17 pixels of the paper, from b-22 to b-5, beneath the
        // [ESC] hint.
        this.seigaiha(g, l + 5, b - 22, r - 5, b - 5, t);

        // The sun, gate, lanterns and title all hang from this centre x and from offsets below
        // top, so moving one element means checking its neighbours.
        int scx = (l + r) / 2;
        int scy = top + 44;
        this.clouds(g, scx, scy, t, pulse);
        this.sunDisk(g, scx, scy, 27, pulse);

        this.toriiTex(g, scx, top + 92, 1.85f);

        this.chochin(g, scx - 34, top + 44, t, 0);
        this.chochin(g, scx + 34, top + 44, t, 1);

        // A direction of 1 or -1 mirrors each branch so both grow inward from their corner. The
        // corner brackets use the same sign trick for both axes.
        this.cherryBranch(g, l + 4, top + 4, 1, t);
        this.cherryBranch(g, r - 4, top + 4, -1, t);

        this.kumiko(g, l + 7, top + 7, 1, 1);
        this.kumiko(g, r - 7, top + 7, -1, 1);
        this.kumiko(g, l + 7, b - 7, 1, -1);
        this.kumiko(g, r - 7, b - 7, -1, -1);

        this.plaque(g, scx, top + 98, 138, 30, pulse);
        this.title(g, "魂の強化の間", scx, top + 102, 2.0f);
        this.ctext(g, "Soul Enhancement Hall", scx, top + 130, INK);
        g.fill(scx - 56, top + 140, scx + 56, top + 141, alpha(GOLD, 0.55f));

        // The button rectangles at top+144 and top+168 must match the hit boxes in mouseClicked.
        this.auraButton(g, scx, top, mouseX, mouseY, pulse);
        this.kiButton(g, scx, top, mouseX, mouseY, pulse);

        // Petals are drawn after the buttons, so they drift over them. Their area stops 24 pixels
        // above the bottom so they stay clear of the wave band.
        this.petals(g, l + 6, top + 6, r - 6, b - 24, t);

        this.ctext(g, "[ESC]", scx, b - 12, INK_SOFT);
    }

    /**
     * Prefers the main hand over the offhand and returns EMPTY when there is no player or neither
     * hand holds a KatanaItem. Callers therefore test isEmpty() instead of null.
     */
    private static ItemStack katanaInHand() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return ItemStack.EMPTY;
        if (mc.player.getMainHandItem().getItem() instanceof KatanaItem)
            return mc.player.getMainHandItem();
        if (mc.player.getOffhandItem().getItem() instanceof KatanaItem)
            return mc.player.getOffhandItem();
        return ItemStack.EMPTY;
    }

    private void auraButton(GuiGraphicsExtractor g, int scx, int top, int mx, int my, float pulse) {
        int bx0 = scx - 78, bx1 = scx + 78;
        int by0 = top + 144, by1 = top + 162;
        ItemStack k = katanaInHand();
        // state is -2 when no katana is held; otherwise it is whatever auraColor returns. This
        // code treats -1 as the only clickable state and a non-negative value as an RGB aura
        // color.
        int state = k.isEmpty() ? -2 : VestigiaKatana.auraColor(k);
        boolean hover = mx >= bx0 && mx <= bx1 && my >= by0 && my <= by1;
        boolean enabled = state == -1;

        g.fill(bx0 - 2, by0 - 2, bx1 + 2, by1 + 2, FRAME);
        // The trim pulses gold only when the button is clickable. An awakened blade gets its own
        // color forced opaque, and any other state gets a flat grey.
        int trim = enabled ? blend(GOLD, GOLD_BRIGHT, pulse)
                : (state >= 0 ? 0xFF000000 | (state & 0xFFFFFF) : 0xFF555046);
        g.fill(bx0 - 1, by0 - 1, bx1 + 1, by1 + 1, trim);
        if (state >= 0) {
            // already awakened: dark fill, the trim carries the aura color
            g.fillGradient(bx0, by0, bx1, by1, 0xFF2A2018, 0xFF15100C);
        } else {
            g.fillGradient(bx0, by0, bx1, by1,
                    enabled ? (hover ? 0xFFD64232 : VERMILION) : 0xFF3A342E,
                    enabled ? VERMILION_DK : 0xFF241F1A);
        }
        String label;
        int col;
        // The label shows the aura as six hex digits. For example, state 0x20C0FF prints "#20C0FF"
        // in brighten's 0x5CFCFF.
        if (state == -2) { label = "Hold a katana"; col = 0xFFB6A99A; }
        else if (state == -1) { label = "宿す  ·  Awaken Aura"; col = hover ? 0xFFFFF3D0 : WASHI; }
        else { label = "Aura " + String.format("#%06X", state & 0xFFFFFF); col = 0xFF000000 | brighten(state & 0xFFFFFF); }
        // Once awakened, the label and its caption share the button in two lines, as on the ki
        // button.
        this.ctext(g, label, scx, state >= 0 ? by0 + 2 : by0 + 5, col);
        if (state >= 0) this.ctext(g, "already awakened", scx, by0 + 11, INK_SOFT);
    }

    /**
     * The ki button has no enabled state in this code. It is always drawn as active, and its click
     * is sent without a client-side check.
     */
    private void kiButton(GuiGraphicsExtractor g, int scx, int top, int mx, int my, float pulse) {
        int bx0 = scx - 78, bx1 = scx + 78;
        int by0 = top + 168, by1 = top + 186;
        boolean hover = mx >= bx0 && mx <= bx1 && my >= by0 && my <= by1;
        g.fill(bx0 - 2, by0 - 2, bx1 + 2, by1 + 2, FRAME);
        g.fill(bx0 - 1, by0 - 1, bx1 + 1, by1 + 1, blend(INDIGO_LT, GOLD_BRIGHT, pulse));
        g.fillGradient(bx0, by0, bx1, by1,
                hover ? 0xFF2E4A66 : 0xFF243A50,
                0xFF141F2C);
        this.ctext(g, "気  ·  Offer Souls to Ki", scx, by0 + 2, hover ? 0xFFFFF3D0 : 0xFFDCE8F4);
        this.ctext(g, "cost: 20% souls + 5 levels", scx, by0 + 11, hover ? 0xFFBFD2E4 : 0xFF9FB4C8);
    }

    /**
     * Adds 60 to each channel, capped at 255. For example, 0x20C0FF becomes 0x5CFCFF: 32+60=92,
     * 192+60=252, and 255 stays 255. The result carries no alpha, so callers OR in 0xFF000000.
     */
    private static int brighten(int rgb) {
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + 60);
        int gg = Math.min(255, ((rgb >> 8) & 0xFF) + 60);
        int b = Math.min(255, (rgb & 0xFF) + 60);
        return (r << 16) | (gg << 8) | b;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button (0) is handled; other buttons and misses fall through to the
        // default Screen handling.
        if (event.button() == 0) {
            // width/2 equals the (l+r)/2 used for drawing, because the panel width 200 is even.
            // For example, width 403 gives l=101, r=301 and scx=201 both ways.
            int scx = this.width / 2, top = (this.height - PH) / 2;
            int bx0 = scx - 78, bx1 = scx + 78;
            int by0 = top + 144, by1 = top + 162;
            ItemStack k = katanaInHand();
            // The aura click is recomputed from the held item at click time, matching what was
            // drawn, so a click on the greyed or awakened button does nothing here.
            boolean enabled = !k.isEmpty()
                    && VestigiaKatana.auraColor(k) == -1;
            if (enabled && event.x() >= bx0 && event.x() <= bx1 && event.y() >= by0 && event.y() <= by1) {
                // The chime plays locally right after sending. It confirms only that the request
                // went out, not what the server did with it.
                ClientPacketDistributor.sendToServer(
                        new VestigiaKatana.AuraBlessPayload());
                if (this.minecraft != null)
                    this.minecraft.getSoundManager().play(SimpleSoundInstance
                            .forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.3f));
                return true;
            }
            // The ki hit box shares the aura button's x range and sits 24 pixels lower.
            int ky0 = top + 168, ky1 = top + 186;
            if (event.x() >= bx0 && event.x() <= bx1 && event.y() >= ky0 && event.y() <= ky1) {
                ClientPacketDistributor.sendToServer(
                        new VestigiaNippon.SoulsToKiPayload());
                if (this.minecraft != null)
                    this.minecraft.getSoundManager().play(SimpleSoundInstance
                            .forUI(SoundEvents.BEACON_POWER_SELECT, 1.4f));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void ctext(GuiGraphicsExtractor g, String s, int cx, int y, int color) {
        // Integer halving centres the text, so an odd-width string sits half a pixel left of the
        // centre.
        g.text(this.font, s, cx - this.font.width(s) / 2, y, color, false);
    }

    /**
     * Translating before scaling keeps (cx, y) fixed on screen. The -width/2 offset is in unscaled
     * font units, so the text stays centred at any scale. Push and pop keep the transform from
     * leaking into later draws.
     */
    private void title(GuiGraphicsExtractor g, String s, int cx, int y, float scale) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx, y);
        pose.scale(scale, scale);
        g.text(this.font, s, -this.font.width(s) / 2, 0, GOLD_BRIGHT, false);
        pose.popMatrix();
    }

    private void toriiTex(GuiGraphicsExtractor g, int cx, int baseY, float scale) {
        int tw = 22, th = 32; // PNG-native size for each piece
        // At scale 1.85 the gate is (int)(66*1.85) = 122 wide and (int)(32*1.85) = 59 tall. The
        // translate below puts its bottom edge on baseY.
        int totalW = (int) (tw * 3 * scale);
        int totalH = (int) (th * scale);
        // ground shadow
        g.fill(cx - totalW / 2 - 2, baseY + 1, cx + totalW / 2 + 2, baseY + 3, alpha(0x000000, 0.28f));
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(cx - totalW / 2f, baseY - totalH);
        pose.scale(scale, scale);
        // The blit positions are in texture units because the pose is already scaled, so the
        // pieces sit at 0, tw and 2*tw before scaling.
        g.blit(RenderPipelines.GUI_TEXTURED, TORII_L, 0, 0, 0.0f, 0.0f, tw, th, tw, th);
        g.blit(RenderPipelines.GUI_TEXTURED, TORII_C, tw, 0, 0.0f, 0.0f, tw, th, tw, th);
        g.blit(RenderPipelines.GUI_TEXTURED, TORII_R, tw * 2, 0, 0.0f, 0.0f, tw, th, tw, th);
        pose.popMatrix();
    }

    private void chochin(GuiGraphicsExtractor g, int x, int y, float t, int phase) {
        // The sway amplitude of 1.6 truncates to a -1..1 pixel shift. The phase argument offsets
        // the second lantern by one radian so the two lanterns swing out of step.
        float sway = (float) Math.sin(t * 0.06 + phase) * 1.6f;
        int cx = x + (int) sway;
        g.fill(cx, y - 6, cx + 1, y - 1, alpha(0xFF2A2018, 0.7f));
        g.fill(cx - 3, y - 1, cx + 4, y + 1, GOLD_DK);
        // The body is nine one-pixel rows. Rows 2 to 6 are a pixel wider to round the lantern, and
        // the shades alternate per row to draw its ribs.
        for (int i = 0; i < 9; i++) {
            int hw = (i >= 2 && i <= 6) ? 4 : 3;
            int rc = (i % 2 == 0) ? VERMILION : VERMILION_DK;
            g.fill(cx - hw, y + 1 + i, cx + hw + 1, y + 1 + i + 1, alpha(rc, 0.92f));
        }
        g.fill(cx - 3, y + 10, cx + 4, y + 12, GOLD_DK);
        g.fill(cx - 2, y + 3, cx - 1, y + 9, alpha(0xFFFFFFFF, 0.18f));
    }

    private void sunDisk(GuiGraphicsExtractor g, int cx, int cy, int rad, float pulse) {
        // There are 24 dotted rays, sampled every 2 pixels from rad+4 outward. With rad 27, odd
        // rays cover 31..37 (four dots) and even rays 31..41 (six dots). pulse turns them by at
        // most 0.05 rad.
        for (int k = 0; k < 24; k++) {
            double a = k * (Math.PI * 2 / 24) + pulse * 0.05;
            int inner = rad + 4, outer = rad + 12 + (k % 2 == 0 ? 4 : 0);
            for (int d = inner; d < outer; d += 2) {
                int px = cx + (int) (Math.cos(a) * d), py = cy + (int) (Math.sin(a) * d);
                g.fill(px, py, px + 1, py + 1, alpha(SUN_SOFT, 0.16f + 0.1f * pulse));
            }
        }
        int gr = rad + 6;
        for (int dy = -gr; dy <= gr; dy++) {
            // The halo is a filled circle built from horizontal spans. At dy = ±33 the half-width
            // is 0, so the hw > 0 check skips those empty rows.
            int hw = (int) Math.sqrt(Math.max(0, (double) gr * gr - (double) dy * dy));
            if (hw > 0) g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, alpha(SUN_SOFT, 0.12f));
        }
        for (int dy = -rad; dy <= rad; dy++) {
            int hw = (int) Math.sqrt((double) rad * rad - (double) dy * dy);
            // Shade runs from the lighter red at the centre row (tt 0) to SUN at the top and
            // bottom rows (tt 1), giving a vertical gradient across the disk.
            float tt = (float) Math.abs(dy) / rad;
            g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, blend(0xFFE55446, SUN, tt));
        }
        g.fill(cx - rad / 3, cy - rad / 2, cx - rad / 3 + 4, cy - rad / 2 + 3, alpha(0xFFFFFFFF, 0.35f));
    }

    private void clouds(GuiGraphicsExtractor g, int cx, int cy, float t, float pulse) {
        // drift cycles through 0..23 pixels every 80 ticks, then jumps back. The two rows move in
        // opposite directions.
        int drift = (int) ((t * 0.3) % 24);
        for (int row = 0; row < 2; row++) {
            int yy = cy - 16 + row * 30;
            int base = cx - 70 + (row == 0 ? drift : -drift);
            for (int i = 0; i < 5; i++) {
                int bx = base + i * 30;
                int len = 14 + (i % 2) * 6;
                g.fill(bx, yy, bx + len, yy + 3, alpha(WASHI, 0.70f));
                g.fill(bx + 2, yy - 2, bx + len - 2, yy, alpha(WASHI_LT, 0.50f));
                g.fill(bx, yy + 3, bx + len, yy + 4, alpha(GOLD, 0.18f));
            }
        }
    }

    private void cherryBranch(GuiGraphicsExtractor g, int ox, int oy, int dir, float t) {
        // Eight 6-pixel segments step sideways by 48 in total and down by 3 or 5 alternately, 32
        // in total. The blossom spots below lie near this zigzag.
        int x = ox, y = oy + 4;
        for (int i = 0; i < 8; i++) {
            int len = 6;
            // min and max keep x0 below x1 when dir is -1, and +1 includes the end column.
            g.fill(Math.min(x, x + dir * len), y, Math.max(x, x + dir * len) + 1, y + 2, BRANCH);
            x += dir * len;
            y += (i % 2 == 0) ? 3 : 5;
        }
        int[][] spots = {
                {ox + dir * 8, oy + 10}, {ox + dir * 16, oy + 16},
                {ox + dir * 20, oy + 26}, {ox + dir * 30, oy + 30},
                {ox + dir * 12, oy + 34}
        };
        for (int i = 0; i < spots.length; i++) {
            // Each blossom sways with phase i, so they bob independently by at most one pixel
            // after truncation.
            float sway = (float) Math.sin(t * 0.05 + i) * 1.0f;
            this.blossom(g, spots[i][0] + (int) sway, spots[i][1], (i % 2 == 0) ? PETAL : PETAL_MID);
        }
    }

    private void blossom(GuiGraphicsExtractor g, int cx, int cy, int col) {
        for (int k = 0; k < 5; k++) {
            // Five 2x2 dots sit about 2 pixels from the centre, starting straight up at -π/2.
            double a = k * (Math.PI * 2 / 5) - Math.PI / 2;
            int px = cx + (int) Math.round(Math.cos(a) * 2.2);
            int py = cy + (int) Math.round(Math.sin(a) * 2.2);
            g.fill(px - 1, py - 1, px + 1, py + 1, col);
        }
        g.fill(cx, cy, cx + 1, cy + 1, alpha(0xFFFFE9A0, 0.9f));
    }

    private void plaque(GuiGraphicsExtractor g, int cx, int cy, int w, int h, float pulse) {
        // The box spans from cy-2 to cy+h, so with cy = top+98 it surrounds the title drawn at
        // top+102 and the subtitle at top+130.
        int x0 = cx - w / 2, x1 = cx + w / 2, y0 = cy - 2, y1 = cy + h;
        g.fill(x0 - 2, y0 - 2, x1 + 2, y1 + 2, alpha(0x000000, 0.35f));
        g.fill(x0 - 1, y0 - 1, x1 + 1, y1 + 1, blend(GOLD, GOLD_BRIGHT, pulse));
        g.fillGradient(x0, y0, x1, y1, 0xFF3A2A20, 0xFF241812);
        g.fill(x0 + 2, y0 + 2, x1 - 2, y0 + 3, alpha(GOLD, 0.4f));
        g.fill(x0 + 2, y1 - 3, x1 - 2, y1 - 2, alpha(GOLD_DK, 0.5f));
        // The two vermilion tabs are centred on the plaque's vertical middle and sit just outside
        // its left and right edges.
        g.fill(x0 - 4, (y0 + y1) / 2 - 4, x0 - 1, (y0 + y1) / 2 + 4, alpha(VERMILION, 0.7f));
        g.fill(x1 + 1, (y0 + y1) / 2 - 4, x1 + 4, (y0 + y1) / 2 + 4, alpha(VERMILION, 0.7f));
    }

    /**
     * Draws two 10-pixel arms from the corner, pointing along dx and dy. The gold dots fall on the
     * diagonal at steps 3, 6 and 9, between the arms.
     */
    private void kumiko(GuiGraphicsExtractor g, int x, int y, int dx, int dy) {
        int c = alpha(VERMILION_DK, 0.5f);
        int len = 10;
        g.fill(Math.min(x, x + dx * len), y, Math.max(x, x + dx * len) + 1, y + 1, c);
        g.fill(x, Math.min(y, y + dy * len), x + 1, Math.max(y, y + dy * len) + 1, c);
        for (int i = 3; i <= len; i += 3) {
            int px = x + dx * i, py = y + dy * i;
            g.fill(px - 1, py - 1, px + 1, py + 1, alpha(GOLD, 0.5f));
        }
    }

    private void seigaiha(GuiGraphicsExtractor g, int l, int t, int r, int b, float time) {
        int rad = 8;
        for (int row = 0; row < 2; row++) {
            // The second row sits 6 pixels higher and is shifted by rad, so its scallops nest
            // between those of the first row.
            int cy = b - row * 6;
            int off = (row % 2) * rad;
            // The loop runs past r by rad so that partial scallops reach the right edge; arc clips
            // their pixels to the band.
            for (int cx = l + off; cx < r + rad; cx += rad * 2) {
                for (int ring = rad; ring > 0; ring -= 3) {
                    // Rings of radius 8, 5 and 2 give 8/3=2, 5/3=1 and 2/3=0, so their colors
                    // alternate dark, light, dark.
                    int col = (ring / 3) % 2 == 0 ? INDIGO : INDIGO_LT;
                    this.arc(g, cx, cy, ring, alpha(col, 0.5f), l, r, t, b);
                }
            }
        }
    }

    private void arc(GuiGraphicsExtractor g, int cx, int cy, int rad, int col, int l, int r, int tt, int bb) {
        // Angles run from π to 2π. On screen that traces the upper half of the circle, from the
        // left point over the top to the right point. rad*4 samples keep the dotted curve close to
        // continuous.
        int steps = rad * 4;
        for (int i = 0; i <= steps; i++) {
            double a = Math.PI + Math.PI * i / steps;
            int px = cx + (int) Math.round(Math.cos(a) * rad);
            int py = cy + (int) Math.round(Math.sin(a) * rad);
            if (px >= l && px < r && py >= tt && py < bb) g.fill(px, py, px + 1, py + 1, col);
        }
    }

    private void washiGrain(GuiGraphicsExtractor g, int l, int t, int r, int b) {
        // A fixed seed with a linear congruential step gives the same 46 specks every frame, so
        // the grain does not flicker. The int multiplication wraps silently.
        int seed = 13;
        for (int i = 0; i < 46; i++) {
            seed = seed * 1103515245 + 12345;
            // The remainder takes the seed's sign, and Math.abs maps it into 0..span-1. max(1, …)
            // avoids division by zero when the area is 8 pixels or narrower.
            int px = l + 4 + Math.abs(seed % Math.max(1, r - l - 8));
            seed = seed * 1103515245 + 12345;
            int py = t + 4 + Math.abs(seed % Math.max(1, b - t - 8));
            g.fill(px, py, px + 1, py + 1, alpha(0xFF9A7E68, 0.10f));
        }
    }

    private void petals(GuiGraphicsExtractor g, int l, int t, int r, int b, float time) {
        int area = b - t, span = Math.max(1, r - l - 6);
        for (int i = 0; i < 30; i++) {
            // There are six fall speeds from 0.22 to 0.77 pixels per tick, cycling by index so
            // neighbouring petals separate.
            float speed = 0.22f + (i % 6) * 0.11f;
            float sway = (float) Math.sin(time * 0.05 + i * 0.6) * 10f;
            int x = l + ((i * 47) % span) + (int) sway;
            // The fall wraps over area+16 and is shifted by -8, so petals enter just above the top
            // and leave just below the bottom. With the standard panel, area is 176, so the cycle
            // is 192.
            int y = t + (int) ((time * speed + i * 41) % (area + 16)) - 8;
            // The cull drops petals pushed outside the area by sway or the vertical wrap. The
            // right margin of 4 allows for the widest petal shape.
            if (x < l + 1 || x > r - 4 || y < t || y > b) continue;
            float rot = (float) Math.sin(time * 0.07 + i);
            int col = i % 4 == 0 ? PETAL_DK : (i % 2 == 0 ? PETAL_MID : PETAL);
            this.petal(g, x, y, rot, col);
        }
    }

    private void petal(GuiGraphicsExtractor g, int x, int y, float rot, int col) {
        // rot picks one of three shapes: a wide petal above 0.35, a tall one below -0.35, and a
        // small face-on one in between, which reads as tumbling.
        if (rot > 0.35f) {
            g.fill(x, y, x + 4, y + 2, col);
            g.fill(x + 1, y - 1, x + 3, y + 3, col);
            g.fill(x + 3, y, x + 4, y + 1, alpha(0xFFFFFFFF, 0.3f));
        } else if (rot < -0.35f) {
            g.fill(x, y, x + 2, y + 4, col);
            g.fill(x - 1, y + 1, x + 3, y + 3, col);
            g.fill(x, y, x + 1, y + 1, alpha(0xFFFFFFFF, 0.3f));
        } else {
            g.fill(x, y, x + 3, y + 3, col);
            g.fill(x + 1, y - 1, x + 2, y, col);
            g.fill(x + 1, y + 1, x + 2, y + 2, alpha(0xFF7A2E42, 0.45f));
        }
    }

    private static int blend(int c0, int c1, float tt) {
        // tt is clamped to 0..1 and each channel is interpolated linearly. blend(GOLD,
        // GOLD_BRIGHT, 0.5) gives 0xFFD8B258, because 201→216, 162→178 and 75→88. The input alpha
        // is ignored, so the output is always opaque.
        tt = tt < 0 ? 0 : (tt > 1 ? 1 : tt);
        int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int r = (int) (r0 + (r1 - r0) * tt);
        int gg = (int) (g0 + (g1 - g0) * tt);
        int b = (int) (b0 + (b1 - b0) * tt);
        return 0xFF000000 | (r << 16) | (gg << 8) | b;
    }
}
