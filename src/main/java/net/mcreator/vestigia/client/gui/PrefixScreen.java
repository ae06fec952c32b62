/*
 * Shows a scrolling list where row 0 is "None" and row i maps to VestigiaPrefix.DEFS[i − 1].
 * init() sets the panel geometry and row counts, extractBackground draws the rows from scroll
 * onward, mouseScrolled moves that window, and mouseClicked maps a click back to a row.
 * Eligibility comes from VestigiaPrefix.qualifies with honor, maxRyo and souls read from
 * VestigiaHonorClient on every frame and click. A qualifying click sends a SelectPrefixPayload
 * with the id, or an empty string for None. The tick mark follows
 * VestigiaHonorClient.selectedPrefix(), not the click itself.
 */
package net.mcreator.vestigia.client.gui;

import net.mcreator.vestigia.VestigiaPrefix;
import net.mcreator.vestigia.client.VestigiaHonorClient;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;

/**
 * The Titles screen — a scrollable LIST of prefixes. Each prefix shows its
 * [JP ROMAJI] label and a one-line description, and is greyed out if you don't
 * qualify. Click one you qualify for to select it; `None` clears it.
 */
public class PrefixScreen extends Screen {
    private static final int DIM = 0xC8000000;
    private static final int WASHI_T = 0xFFF6ECD6, WASHI_B = 0xFFE7D4AE;
    private static final int RED = 0xFFC8352B, RED_DK = 0xFF7E211B;
    private static final int GOLD = 0xFFC9A24B, GOLD_BRIGHT = 0xFFE7C266;
    private static final int INK = 0xFF2A1C14, INK_SOFT = 0xFF6B5533, LOCK = 0xFF9A928A;
    /**
     * Row height in pixels, shared by drawing, hover and click hit-testing so they stay aligned.
     */
    private static final int ROW_H = 15;

    private int px, py, top, viewH, visible, total;
    private int scroll = 0;

    private final int pw = 248, ph = 176;

    public PrefixScreen() { super(Component.literal("Titles")); }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        px = this.width / 2 - pw / 2;
        py = this.height / 2 - ph / 2;
        top = py + 42;
        viewH = 118;
        // 118 / 15 = 7 whole rows (105 px), leaving the last 13 px of the view empty.
        visible = viewH / ROW_H;                      // whole rows only
        // Fixed in init(), so the list length is taken from DEFS when the screen is set up.
        total = 1 + VestigiaPrefix.DEFS.length;       // None + all prefixes
    }

    /**
     * Example: 12 prefixes give total 13 and, with 7 visible, scroll runs 0..6.
     */
    private int maxScroll() { return Math.max(0, total - visible); }
    /**
     * Game time plus partial ticks drives the frame pulse; with no level loaded, only partialTicks
     * is used.
     */
    private float now(float pt) { return (this.minecraft != null && this.minecraft.level != null)
            ? this.minecraft.level.getGameTime() + pt : pt; }

    // ── row model ───────────────────────────────────────────────────

    private String label(int i) {
        if (i == 0) return "— None —";
        VestigiaPrefix.PrefixDef d = VestigiaPrefix.DEFS[i - 1];
        // Prefixes with an empty jp show only the romaji inside the brackets.
        return "[" + (d.jp().isEmpty() ? d.romaji() : d.jp() + " " + d.romaji()) + "]";
    }
    private boolean ok(int i, int honor, int maxRyo, int souls) {
        // Row 0 always qualifies, so None can be chosen by anyone.
        return i == 0 || VestigiaPrefix.qualifies(VestigiaPrefix.DEFS[i - 1], honor, maxRyo, souls);
    }
    private boolean selected(int i, String sel) {
        // None counts as selected when the selected id is the empty string, matching what send("")
        // sends.
        return i == 0 ? sel.isEmpty() : sel.equals(VestigiaPrefix.DEFS[i - 1].id());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        super.extractBackground(g, mouseX, mouseY, partialTicks);

        // Pulse swings 0..1 with a period of 2π / 0.06 ≈ 105 ticks, blending the frame between two
        // golds.
        final float pulse = 0.5f + 0.5f * (float) Math.sin(now(partialTicks) * 0.06);
        final int w = this.width;
        int honor = VestigiaHonorClient.honor();
        int maxRyo = VestigiaHonorClient.maxRyo();
        int souls = VestigiaHonorClient.souls();
        String sel = VestigiaHonorClient.selectedPrefix();

        // panel: dark rim, pulsing gold frame, red border, wash-paper body
        g.fill(0, 0, w, this.height, DIM);
        g.fill(px - 4, py - 4, px + pw + 4, py + ph + 4, 0xFF1B1622);
        g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, blend(GOLD, GOLD_BRIGHT, pulse));
        g.fill(px, py, px + pw, py + ph, RED_DK);
        g.fillGradient(px + 3, py + 3, px + pw - 3, py + ph - 3, WASHI_T, WASHI_B);
        title(g, "\u9298 \u00b7 Titles", w / 2, py + 8, 1.2f, RED);
        ctext(g, "\u00a77H " + honor + " \u00b7 Ryo " + maxRyo + " \u00b7 Souls " + souls, w / 2, py + 28, INK_SOFT);
        // section divider beneath the header
        g.fill(px + 12, py + 39, px + pw - 12, py + 40, alpha(GOLD, 0.5f));

        // ── row list ──
        for (int v = 0; v < visible; v++) {
            // i is the absolute row index; v is its slot in the visible window.
            final int i = scroll + v;
            // Stops early when the list ends before the window is full.
            if (i >= total) break;
            final int ry = top + v * ROW_H;
            final VestigiaPrefix.PrefixDef d = (i == 0) ? null : VestigiaPrefix.DEFS[i - 1];
            final boolean qualifies = ok(i, honor, maxRyo, souls);
            final boolean isSel = selected(i, sel);
            // d is only dereferenced when i is not 0, because the i == 0 case is chosen first.
            final int col = i == 0 ? INK : qualifies ? d.color() : LOCK;
            // Only qualifying rows react to hover; the x range is the same one mouseClicked tests.
            final boolean hover = qualifies && mouseX >= px + 12 && mouseX <= px + pw - 14 && mouseY >= ry && mouseY <= ry + ROW_H - 1;
            if (isSel) {
                g.fill(px + 11, ry - 1, px + pw - 13, ry + ROW_H - 1, alpha(GOLD, 0.5f));
                g.fillGradient(px + 12, ry, px + pw - 14, ry + ROW_H - 2, 0xFF3A2A18, 0xFF241812);
            } else if (hover) {
                g.fillGradient(px + 12, ry, px + pw - 14, ry + ROW_H - 2, alpha(0xFF3A2A18, 0.5f), alpha(0xFF241812, 0.5f));
            }
            if (isSel) g.text(this.font, "\u2714", px + 13, ry + 3, GOLD_BRIGHT, false);
            g.text(this.font, label(i), px + 22, ry + 3, col, false);
            if (d != null) {
                // description right-aligned in the row
                String desc = d.desc();
                // The description is placed so that it ends 16 px from the panel's right edge.
                g.text(this.font, desc, px + pw - 16 - this.font.width(desc), ry + 3, qualifies ? INK_SOFT : LOCK, false);
            }
        }

        // ── scrollbar + arrows ──
        if (maxScroll() > 0) {
            int trackX = px + pw - 8, trackTop = top, trackH = viewH;
            g.fill(trackX, trackTop, trackX + 3, trackTop + trackH, alpha(0xFF000000, 0.25f));
            // Thumb size is proportional to the visible share, with a 12 px minimum; e.g. 7 of 13
            // rows gives 118 × 7 / 13 = 63 px.
            int thumbH = Math.max(12, trackH * visible / total);
            // Example: scroll 3 of 6 places the thumb (118 − 63) × 3 / 6 = 27 px below the track
            // top.
            int thumbY = trackTop + (trackH - thumbH) * scroll / maxScroll();
            g.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, alpha(GOLD, 0.8f));
            if (scroll > 0) ctext(g, "\u25b2", px + pw - 6, top - 9, alpha(GOLD, 0.7f));
            if (scroll < maxScroll()) ctext(g, "\u25bc", px + pw - 6, py + ph - 12, alpha(GOLD, 0.7f));
        }
        ctext(g, "\u00a77Scroll \u00b7 shown in tab & chat", w / 2, py + ph - 11, INK_SOFT);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        // Moves one row per event whatever the size of dy; a positive dy scrolls up. The result is
        // clamped to 0..maxScroll().
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(dy)));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The hit area covers only whole visible rows, so clicks in the leftover strip below them
        // fall through to super.
        if (event.button() == 0 && event.x() >= px + 12 && event.x() <= px + pw - 14
                && event.y() >= top && event.y() < top + visible * ROW_H) {
            // Integer division gives the row slot, e.g. 40 px below top is slot 2.
            int v = (int) ((event.y() - top) / ROW_H);
            int i = scroll + v;
            // Clicks on empty slots past the end of the list are consumed without action.
            if (i < 0 || i >= total) return true;
            int honor = VestigiaHonorClient.honor();
            int maxRyo = VestigiaHonorClient.maxRyo();
            int souls = VestigiaHonorClient.souls();
            if (i == 0) {
                send("");
            } else {
                VestigiaPrefix.PrefixDef d = VestigiaPrefix.DEFS[i - 1];
                // Eligibility is checked again at click time; a locked row only plays a refusal
                // sound.
                if (VestigiaPrefix.qualifies(d, honor, maxRyo, souls)) send(d.id());
                else if (this.minecraft != null)
                    this.minecraft.getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void send(String id) {
        // The chime plays as soon as the packet is sent, before any reply from the server.
        ClientPacketDistributor.sendToServer(new VestigiaPrefix.SelectPrefixPayload(id));
        if (this.minecraft != null)
            this.minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2F));
    }

    private void ctext(GuiGraphicsExtractor g, String s, int cx, int y, int color) {
        // Centres horizontally on cx using the font's pixel width.
        g.text(this.font, s, cx - this.font.width(s) / 2, y, color, false);
    }

    /** Scaled title text centered on cx, top at y. */
    private void title(GuiGraphicsExtractor g, String s, int cx, int y, float scale, int color) {
        Matrix3x2fStack pose = g.pose(); pose.pushMatrix();
        pose.translate(cx, y); pose.scale(scale, scale);
        // Drawn at −width/2 in scaled space so the text stays centred on cx at any scale.
        g.text(this.font, s, -this.font.width(s) / 2, 0, color, false);
        pose.popMatrix();
    }

    private static int alpha(int rgb, float a) {
        // Clamps the alpha to 0..255 and replaces the input colour's own alpha.
        int ai = Math.max(0, Math.min(255, (int) (a * 255)));
        return (ai << 24) | (rgb & 0x00FFFFFF);
    }
    private static int blend(int c0, int c1, float t) {
        // Clamps t, then interpolates each channel and truncates it; the result is always opaque.
        t = t < 0f ? 0f : t > 1f ? 1f : t;
        int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        return 0xFF << 24 | ((int) (r0 + (r1 - r0) * t) << 16) | ((int) (g0 + (g1 - g0) * t) << 8) | (int) (b0 + (b1 - b0) * t);
    }
}
