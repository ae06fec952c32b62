/*
 * Runs a client-side steel-folding minigame. The player starts from setup (state 0) with Space or
 * the Begin button, but only while the inventory holds at least one "tsuka" and three
 * "tamahagane_ingot" items. During folding (state 1) each tick advances phase, and the marker is
 * sin(phase). Each strike scores how close |marker| is to zero, changes bend and speeds the marker
 * up. After N strikes, finish() turns quality into a tier and sends it to the server, and state 2
 * counts doneTimer down before closing the screen. The render methods read these same fields and
 * draw the setup slots, or the blade, bar and pips.
 */
package net.mcreator.vestigia.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.vestigia.VestigiaKatanaForge;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;

/**
 * Katana Forge minigame. Setup needs a Tsuka and 3 Tamahagane ingots. Then you FOLD
 * the steel: strike on the beat. The blade visibly straightens (good folds) or bends
 * (missed folds). After 8 strikes the fold accuracy sets the finished blade's Tier 1..10.
 */
public class KatanaForgeScreen extends Screen {
    /**
     * Strikes per forging: strike() ends the game at N and play() draws N pips, so changing it
     * changes both and the quality range used in finish().
     */
    private static final int N = 8;

    // Palette
    private static final int DIM = 0xC8000000;
    private static final int IRON_T = 0xFF3A3540, IRON_B = 0xFF1A1620;
    private static final int RED = 0xFFC8352B, EMBER = 0xFFE8531B, GOLD = 0xFFC9A24B, GOLD_BRIGHT = 0xFFE7C266;
    private static final int STEEL = 0xFFBFC6D0, STEEL_DK = 0xFF6A7480;
    private static final int INK = 0xFFE9E2D2, JADE = 0xFF3E8C5A;

    /**
     * Only input moves 0 to 1 and only finish() moves 1 to 2; tick(), the input handlers and
     * rendering all branch on it.
     */
    private int state = 0;        // 0 setup, 1 folding, 2 done
    private double phase = 0.0;   // marker position along the bar (sin waveform)
    /**
     * Recomputed after each strike as 0.14 + 0.022 × strokes, so after 7 strikes the marker moves
     * 0.294 radians per tick, about twice the starting speed.
     */
    private double spd = 0.14;
    private int stroke = 0;
    /**
     * Eight perfect strikes give the maximum of 16, which finish() assumes when scaling to a tier.
     */
    private int quality = 0;      // +2 perfect, +1 good folds, -0 for misses
    private int doneTimer = 0;
    private int tier = 0;
    /**
     * Starts at 0.6 and is clamped to 0..1 by strike(); katana() uses it for both curve size and
     * colour.
     */
    private float bend = 0.6f;    // blade bend amount 0 (straight) .. 1 (very bent)
    /**
     * Set to 5 per strike and lowered once per tick, so the marker is drawn pale for five ticks.
     */
    private float hitFlash = 0f;

    private int px, py;
    private final int pw = 280, ph = 190;

    public KatanaForgeScreen() { super(Component.literal("Katana Forge")); }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        // Centres the panel, e.g. a 400-wide screen gives px = 200 − 140 = 60.
        px = this.width / 2 - pw / 2;
        py = this.height / 2 - ph / 2;
    }

    // ── mats from client inventory ───────────────────────────────────
    private int count(String path) {
        // Without a player every count is 0, so hasItems() is false and the game cannot begin.
        if (this.minecraft == null || this.minecraft.player == null) return 0;
        int c = 0;
        Inventory inv = this.minecraft.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            // Matches on the item path only, whatever the namespace, and sums stack sizes across
            // every slot.
            Identifier id = BuiltInRegistries.ITEM.getKey(s.getItem());
            if (id != null && id.getPath().equals(path)) c += s.getCount();
        }
        return c;
    }
    private boolean hasItems() {
        // Only checks the client inventory; nothing on this screen removes the items.
        return count("tsuka") >= 1 && count("tamahagane_ingot") >= 3;
    }

    // ── fold marker ──────────────────────────────────────────────────
    private double marker() { return Math.sin(phase); }   // -1..1 along bar

    @Override
    public void tick() {
        if (hitFlash > 0) hitFlash--;
        if (state == 1) {
            // Phase is never wrapped; sin() is periodic, so the marker keeps sweeping −1..1.
            phase += spd;
        } else if (state == 2) {
            // Pre-decrement: from 45, the screen closes on the 45th tick after finish().
            if (--doneTimer <= 0 && this.minecraft != null) this.minecraft.setScreen(null);
        }
    }

    private void strike() {
        if (state != 1) return;
        // Distance of the marker from the beat line as a fraction of the half-bar, 0 at centre and
        // 1 at either end.
        double m = Math.abs(marker());
        hitFlash = 5f;
        // Example: |marker| 0.10 is perfect, adding 2 to quality and bending 0.6 down to 0.44;
        // 0.20 would be good, giving +1 and 0.55.
        if (m < 0.12) {            // PERFECT (beat)
            quality += 2; bend = Math.max(0f, bend - 0.16f); sound(SoundEvents.ANVIL_LAND, 1.6f);
        } else if (m < 0.30) {     // good
            quality += 1; bend = Math.max(0f, bend - 0.05f); sound(SoundEvents.ANVIL_LAND, 1.2f);
        } else {                   // miss — bends
            // A miss adds nothing to quality and bends 0.20 more, capped at 1.
            bend = Math.min(1f, bend + 0.20f); sound(SoundEvents.ANVIL_PLACE, 0.7f);
        }
        stroke++;
        // Uses the already incremented stroke, so the first strike raises the speed to 0.162.
        spd = 0.14 + stroke * 0.022;
        // finish() sets state 2, so later keys or clicks no longer reach the scoring in this
        // method.
        if (stroke >= N) finish();
    }

    private void finish() {
        // quality 0..16 → Tier 1..10
        tier = Math.max(1, Math.min(10, 1 + Math.round(quality / 16f * 9f)));
        state = 2; doneTimer = 45;
        // Only the tier goes to the server; the client sends no item or inventory data.
        ClientPacketDistributor.sendToServer(
                new VestigiaKatanaForge.ForgeCraftPayload(tier));
        sound(SoundEvents.PLAYER_LEVELUP, 1.1f);
    }

    private void sound(SoundEvent ev, float pitch) {
        // forUI plays a non-positional sound at the given pitch.
        if (this.minecraft != null)
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ev, pitch));
    }

    // ── input ────────────────────────────────────────────────────────
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Space is consumed in every state, including when the materials are missing or the game
        // is finished, so it never reaches super.
        int key = InputConstants.getKey(event).getValue();
        if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE) {
            if (state == 0 && hasItems()) state = 1;
            else if (state == 1) strike();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0) {
            if (state == 0) {
                // This rectangle must match the button that setup() draws (same width, y of ph −
                // 40, height 18) or clicks and visuals drift apart.
                int bw = 120, bx = this.width / 2 - bw / 2, by = py + ph - 40;
                if (hasItems() && event.x() >= bx && event.x() <= bx + bw && event.y() >= by && event.y() <= by + 18) {
                    state = 1; return true;
                }
            } else if (state == 1) {
                // In state 2 clicks fall through to super instead of striking.
                strike(); return true;   // a click anywhere strikes
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    // ── rendering ────────────────────────────────────────────────────
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        super.extractBackground(g, mouseX, mouseY, partialTicks);

        // Draw order matters: each later fill paints over the earlier one, giving dimmed world,
        // dark rim, gold frame, body and ember top strip.
        g.fill(0, 0, this.width, this.height, DIM);
        g.fill(px - 4, py - 4, px + pw + 4, py + ph + 4, 0xFF0A0A0E);
        g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, GOLD);
        g.fillGradient(px, py, px + pw, py + ph, IRON_T, IRON_B);
        g.fill(px, py, px + pw, py + 2, EMBER);

        title(g, "\u935b \u51b6", this.width / 2, py + 8, 1.6f, EMBER);
        ctext(g, "Katana Forge", this.width / 2, py + 30, GOLD_BRIGHT);

        // Both folding and finished states go to play(), which checks for state 2 itself.
        if (state == 0) setup(g, mouseX, mouseY);
        else play(g, partialTicks);
    }

    private void setup(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        int cx = this.width / 2;
        boolean tsuka = count("tsuka") >= 1;
        int ing = count("tamahagane_ingot");
        int sy = py + 56;
        slot(g, px + 40, sy, tsuka, "\u67c4"); ctext(g, "Tsuka", px + 48, sy + 22, tsuka ? JADE : STEEL_DK);
        // Slot i lights when i < ing, so holding 2 ingots lights the first two of three.
        for (int i = 0; i < 3; i++) slot(g, cx + 24 + i * 26, sy, i < ing, "\u9267");
        ctext(g, "Tamahagane \u00d73 (" + ing + "/3)", cx + 62, sy + 22, ing >= 3 ? JADE : RED);

        ctext(g, "\u00a77Fold the steel: strike on the beat.", cx, py + 96, INK);
        ctext(g, "\u00a77Good hits straighten the blade.", cx, py + 108, INK);

        int bw = 120, bx = cx - bw / 2, by = py + ph - 40;
        boolean ready = hasItems();
        boolean hover = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + 18;
        // The border is gold only when ready, and brighter while the cursor is over the same
        // rectangle that mouseClicked tests.
        g.fill(bx - 1, by - 1, bx + bw + 1, by + 19, ready ? (hover ? GOLD_BRIGHT : GOLD) : STEEL_DK);
        g.fillGradient(bx, by, bx + bw, by + 18,
                ready ? 0xFF3A2A18 : 0xFF2A2A30,
                ready ? 0xFF15100C : 0xFF1A1A20);
        ctext(g, ready ? "\u00a76Begin  [Space]" : "\u00a77Need Tsuka + 3 Tamahagane", cx, by + 5, ready ? 0xFFFFF3D0 : 0xFF9A928A);
    }

    private void play(GuiGraphicsExtractor g, float partialTicks) {
        int cx = this.width / 2;
        // the katana — bends with poor folds, straightens with perfect ones
        katana(g, cx, py + 60, bend);

        if (state == 2) {
            // Colour bands: tiers 9–10, 6–8, 3–5, and 1–2 each get their own formatting code.
            String tc = tier >= 9 ? "\u00a76" : tier >= 6 ? "\u00a7b" : tier >= 3 ? "\u00a7a" : "\u00a77";
            Matrix3x2fStack pose = g.pose();
            pose.pushMatrix();
            // The translation comes before the scale, so the text is enlarged around (cx, py + ph
            // − 44) and centred on x = 0.
            pose.translate(cx, py + ph - 44); pose.scale(1.6f, 1.6f);
            g.centeredText(this.font, tc + "Tier " + tier + " / 10", 0, 0, 0xFFFFF3D0);
            pose.popMatrix();
            ctext(g, "\u00a77The blade is finished.", cx, py + ph - 18, INK);
            return;
        }

        // fold bar
        int barY = py + ph - 46, barW = 200, bx = cx - barW / 2;
        g.fill(bx - 2, barY - 2, bx + barW + 2, barY + 12, 0xFF0A0A0E);
        g.fillGradient(bx, barY, bx + barW, barY + 10, 0xFF2A2A34, 0xFF15151C);
        // target zone around the beat line: the perfect strike, |m| < 0.12 of the marker's swing
        int zoneW = (int) ((barW / 2 - 2) * 0.12);
        // The half-width is 98 × 0.12 = 11.76, truncated to 11, so the jade zone spans the marker
        // positions that strike() scores as perfect, to within a pixel.
        g.fill(cx - zoneW, barY, cx + zoneW, barY + 10, alpha(JADE, 0.55f));
        // beat line
        g.fill(cx - 1, barY - 3, cx + 1, barY + 13, alpha(GOLD, 0.7f));
        // moving marker (the fold)
        double m = Math.sin(phase + spd * partialTicks);
        // The render uses phase plus the fraction of the next tick's step, so motion is smooth
        // between ticks; e.g. m = −0.5 puts the marker 49 px left of centre.
        int mx = cx + (int) (m * (barW / 2 - 2));
        int mcol = hitFlash > 0 ? 0xFFFFF3D0 : EMBER;
        g.fill(mx - 2, barY - 4, mx + 2, barY + 14, mcol);
        ctext(g, "\u00a77Strike  [Space / Click]", cx, barY + 16, INK);

        // stroke pips
        int pipY = py + ph - 66;
        for (int i = 0; i < N; i++) {
            // Pips are 8 px wide and 12 px apart, spanning cx − 48 to cx + 44.
            int sx = cx - 48 + i * 12;
            g.fill(sx, pipY, sx + 8, pipY + 4, i < stroke ? GOLD : STEEL_DK);
        }
    }

    /** Draw a blade curving with `bendv` 0..1 (0 straight, 1 heavily bent). */
    private void katana(GuiGraphicsExtractor g, int cx, int topY, float bendv) {
        // The blade is drawn as 25 sample points from the base (t = 0) up to the tip (t = 1). The
        // sideways offset sin(tπ) × bend × 34 is zero at both ends and largest mid-blade, e.g. 20
        // px at bend 0.6.
        int len = 96;
        int prevX = cx, prevY = topY + len;
        for (int i = 0; i <= 24; i++) {
            float t = i / 24f;
            int y = topY + len - (int) (t * len);
            int off = (int) (Math.sin(t * Math.PI) * bendv * 34);   // bulge mid-blade
            int x = cx + off;
            // steel line
            g.fill(Math.min(prevX, x) - 1, Math.min(prevY, y), Math.max(prevX, x) + 2,
                    Math.max(prevY, y) + 1, blend(STEEL_DK, STEEL, 1f - bendv));
            // Edge highlights start after the fourth point, leaving the blade plain just above the
            // handle.
            if (i > 3) g.fill(x - 1, y, x + 2, y + 2, blend(STEEL, GOLD_BRIGHT, 1f - bendv));
            prevX = x; prevY = y;
        }
        // tsuka handle at the base
        g.fill(cx - 6, topY + len - 2, cx + 6, topY + len + 8, 0xFF3A2A14);
        // Handle pieces are drawn after the blade so they cover its base.
        g.fill(cx - 2, topY + len + 6, cx + 2, topY + len + 22, 0xFF2A1C14);
        // wobble/bend label
        ctext(g, bendv < 0.15f ? "\u00a7a真っ直ぐ · straight" : bendv > 0.6f ? "\u00a7c曲 · bent" : "\u00a7e…",
                cx, topY - 12, INK);
    }

    private void slot(GuiGraphicsExtractor g, int x, int y, boolean filled, String glyph) {
        // An 18×18 well inside a 1 px gold frame; a filled slot adds an ember tint and a brighter
        // glyph.
        g.fill(x - 1, y - 1, x + 19, y + 19, GOLD); g.fillGradient(x, y, x + 18, y + 18, 0xFF2A2A34, 0xFF15151C);
        if (filled) { g.fill(x + 2, y + 2, x + 16, y + 16, alpha(EMBER, 0.4f)); ctext(g, glyph, x + 9, y + 5, GOLD_BRIGHT); }
        else ctext(g, glyph, x + 9, y + 5, STEEL_DK);
    }

    private void ctext(GuiGraphicsExtractor g, String s, int cx, int y, int color) {
        // Centres horizontally on cx using the font's pixel width.
        g.text(this.font, s, cx - this.font.width(s) / 2, y, color, false);
    }
    private void title(GuiGraphicsExtractor g, String s, int cx, int y, float scale, int color) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix(); pose.translate(cx, y); pose.scale(scale, scale);
        // Drawn at −width/2 in scaled space so the text stays centred on cx at any scale.
        g.text(this.font, s, -this.font.width(s) / 2, 0, color, false);
        pose.popMatrix();
    }
    private static int alpha(int rgb, float a) {
        // Clamps the alpha to 0..255 and replaces whatever alpha the input colour had.
        int ai = Math.max(0, Math.min(255, (int) (a * 255)));
        return (ai << 24) | (rgb & 0x00FFFFFF);
    }
    private static int blend(int c0, int c1, float t) {
        // Clamps t, then interpolates each RGB channel and truncates it; the result is always
        // fully opaque.
        t = t < 0f ? 0f : t > 1f ? 1f : t;
        int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        return 0xFF << 24 | ((int) (r0 + (r1 - r0) * t) << 16) | ((int) (g0 + (g1 - g0) * t) << 8) | (int) (b0 + (b1 - b0) * t);
    }
}
