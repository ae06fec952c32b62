package net.mcreator.vestigia.client.screens;

import net.mcreator.vestigia.client.VestigiaHuitzilRitualClient;
import net.mcreator.vestigia.entity.HuitzilopochtliEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.joml.Matrix3x2fStack;

/**
 * Client HUD for the Huitzilopochtli ritual and boss fight, driven by VestigiaHuitzilRitualClient.
 *
 *   • ritual && phase 2      → sun finale (gathering sun, shockwave rings, embers, flash)
 *   • ritual otherwise       → sun tint + countdown panel
 *   • boss alive && !ritual  → light sun tint only
 *   • neither                → no overlay
 *
 * When a boss is reported alive, a boss bar is drawn on top, using the HP fraction of the nearest
 * loaded HuitzilopochtliEntity.
 *
 * Color packing is explicit alpha | 0xRRGGBB; helpers build every translucency from opaque bases.
 * Glow is faked with offset stacked fills, no shader.
 */
@EventBusSubscriber(Dist.CLIENT)
public class VestigiaHuitzilOverlay {

    // ── palette (explicit alpha | 0xRRGGBB) ─────────────────────────────────
    private static final int SUN_CORE = 0xFFFFF2A0;
    private static final int SUN = 0xFFFFE873;
    private static final int GOLD = 0xFFF2C14E;
    private static final int GOLD_BRIGHT = 0xFFFFE8A0;
    private static final int GOLD_DK = 0xFF8A5A1F;
    private static final int ORANGE = 0xFFE8791B;
    private static final int ORANGE_DK = 0xFF9A4A0C;
    private static final int RED = 0xFFC0300A;
    private static final int JADE = 0xFF2AA77E;
    private static final int PANEL_TOP = 0xE6432008;
    private static final int PANEL_BOT = 0xE6281204;
    private static final int FRAME_DK = 0xFF1A0D02;
    private static final int WHITE = 0xFFFFF6D8;

    // ── phase constants ──────────────────────────────────────────────────────
    private static final int ASSEMBLE = 46;
    private static final int SHARDS = 8;

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void eventHandler(RenderGuiEvent.Pre event) {
        // Skip when F1 hides the HUD.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui)
            return;
        boolean ritual = VestigiaHuitzilRitualClient.isActive();
        boolean boss = VestigiaHuitzilRitualClient.bossAlive();
        if (!ritual && !boss)
            return;

        GuiGraphicsExtractor g = event.getGuiGraphics();
        Font font = mc.font;
        int w = g.guiWidth(), h = g.guiHeight();
        long gt = mc.level.getGameTime();
        // Phase 2 is tested first, so while the ritual runs the finale replaces the countdown
        // panel.
        if (ritual && VestigiaHuitzilRitualClient.phase() == 2) {
            finale(g, font, w, h, gt);
        } else if (ritual) {
            countdown(g, font, w, h, gt);
        } else {
            // Boss alive without a running ritual: keep a light sun tint, then the boss bar is drawn below.
            sunTintOnly(g, w, h, gt);
        }
        // The bar is drawn after the background overlay so it sits on top. A negative fraction
        // means no boss is loaded nearby, and the bar is then skipped.
        if (boss) {
            float frac = bossFraction();
            if (frac >= 0f) drawBossBar(g, font, w, gt, frac);
        }
    }

    /** A calm screen tint for the bare boss fight (no countdown). */
    private static void sunTintOnly(GuiGraphicsExtractor g, int w, int h, long gt) {
        float pulse = 0.5f + 0.5f * (float) Math.sin(gt * 0.05);
        g.fillGradient(0, 0, w, h, alpha(SUN, 0.22f + 0.05f * pulse), alpha(ORANGE, 0.12f));
        g.fillGradient(0, 0, w, 80, alpha(SUN, 0.20f), 0);
        g.fillGradient(0, h - 60, w, h, 0, alpha(ORANGE, 0.14f));
    }

    // ===========================================================================
    // BOSS BAR
    // ===========================================================================

    /** Nearest loaded Huitzilopochtli's HP fraction, or -1 if none is loaded nearby. */
    private static float bossFraction() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return -1f;
        HuitzilopochtliEntity best = null;
        double bd = Double.MAX_VALUE;
        // Only living entities within 96 blocks of the player's bounding box are considered.
        // Squared distance is enough to pick the nearest.
        for (HuitzilopochtliEntity e : mc.level.getEntitiesOfClass(HuitzilopochtliEntity.class,
                mc.player.getBoundingBox().inflate(96D), x -> x.isAlive())) {
            double d = e.distanceToSqr(mc.player);
            if (d < bd) { bd = d; best = e; }
        }
        // A max health of zero or less would make the division meaningless, so it is reported as
        // "none" (-1).
        if (best == null || best.getMaxHealth() <= 0f) return -1f;
        return clamp(best.getHealth() / best.getMaxHealth(), 0f, 1f);
    }

    /** Sun-themed boss bar: gold border, orange/sun fill, sun glyphs, aztec frieze, low-HP flash. */
    private static void drawBossBar(GuiGraphicsExtractor g, Font font, int w, long gt, float frac) {
        float pulse = 0.5f + 0.5f * (float) Math.sin(gt * 0.12);
        boolean low = frac < 0.25f;

        int bw = 190;                                          // bar width
        int bh = 12;                                           // bar height
        // The bar is horizontally centred. On a 320 px wide GUI it starts at x = 65.
        int bx = w / 2 - bw / 2;
        int by = 12;                                           // top of screen

        // little sun motif above the bar
        int scx = w / 2, scy = by - 2;
        sunRays(g, scx, scy, 8, 30, 20, gt * 0.04f, alpha(SUN, 0.35f + 0.15f * pulse));

        // glow behind the panel
        g.fill(bx - 5, by - 16, bx + bw + 5, by + bh + 6, alpha(SUN, 0.10f + 0.14f * pulse));
        g.fill(bx - 4, by - 15, bx + bw + 4, by + bh + 5, FRAME_DK);
        g.fillGradient(bx - 3, by - 14, bx + bw + 3, by + bh + 4, PANEL_TOP, PANEL_BOT);

        // frame edges: pulsing gold top, dark gold bottom
        g.fill(bx - 3, by - 14, bx + bw + 3, by - 13, blend(GOLD, SUN, pulse));
        g.fill(bx - 3, by + bh + 3, bx + bw + 3, by + bh + 4, GOLD_DK);
        // aztec engraved frieze sitting just above the bar
        aztecFret(g, bx, by - 4, bw, gt);
        // sun glyphs flanking the bar
        sunGlyph(g, bx - 8, by + bh / 2 - 2, 6, blend(GOLD, SUN, pulse), gt * 0.05f);
        sunGlyph(g, bx + bw + 8, by + bh / 2 - 2, 6, blend(GOLD, SUN, pulse), -gt * 0.05f);

        // With by = 12 the title's top lands at y = 0, inside the panel drawn from by - 14.
        g.centeredText(font, "HUITZILOPOCHTLI", w / 2, by - 12, blend(GOLD_BRIGHT, ORANGE, pulse));

        // track
        g.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, FRAME_DK);
        g.fill(bx, by, bx + bw, by + bh, 0xFF2A1404);
        // orange/sun fill; on low HP it shifts to red as warning
        int fill = (int) (bw * frac);
        int c0 = low ? RED : ORANGE, c1 = low ? 0xFFFF6A3A : SUN;
        g.fillGradient(bx, by, bx + fill, by + bh, blend(c0, c1, 0.5f + 0.5f * pulse), c0);
        // glossy top tint
        g.fill(bx, by, bx + fill, by + 2, alpha(WHITE, 0.40f));
        // tick segments
        for (int i = 1; i < 10; i++) {
            // Nine inner ticks, one every 19 px (190 / 10), split the bar into tenths.
            int nx = bx + (int) (bw * (i / 10f));
            g.fill(nx, by, nx + 1, by + bh, alpha(FRAME_DK, 0.6f));
        }
        // The red overlay shows only while pulse is above 0.5, so at low health it blinks once per
        // sine cycle.
        if (low && pulse > 0.5f) g.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, alpha(RED, 0.12f));
    }

    // ===========================================================================
    // RITUAL COUNTDOWN + FINALE
    // ===========================================================================

    /** Countdown: sun over the world + countdown panel. */
    private static void countdown(GuiGraphicsExtractor g, Font font, int w, int h, long gt) {
        long el = VestigiaHuitzilRitualClient.elapsed();
        float pulse = 0.5f + 0.5f * (float) Math.sin(gt * 0.14);
        // The fade-in factor is 0 at the ritual start and reaches 1 from tick 20 onward.
        float rise = Math.min(1f, el / 20f);   // fade in over the first 20 ticks

        // world tint + ember vignette
        tintScreen(g, w, h, 0.10f + 0.05f * pulse, rise);
        burnVignette(g, w, h, pulse);

        // the sun, centered just above the top edge
        int scx = w / 2, scy = -14;
        // The centre sits 14 px above the screen, so only the lower 32 px of the 46 px disk is
        // visible.
        drawSunDisk(g, scx, scy, 46, SUN_CORE, SUN, gt * 0.02f, rise);
        sunRays(g, scx, scy, 50, 78, 24, gt * 0.03f, alpha(SUN, 0.5f * rise));

        // countdown panel under the sun
        int pw = 210, ph = 52;
        int px = w / 2 - pw / 2, py = 8;
        fullPanel(g, font, w, px, py, pw, ph, gt, pulse);
    }

    /** Sun→orange screen tint with a sun-colored band along the top. */
    private static void tintScreen(GuiGraphicsExtractor g, int w, int h, float a, float rise) {
        int top = alpha(SUN, (a + 0.06f) * rise);
        int bot = alpha(ORANGE, a * 0.5f * rise);
        g.fillGradient(0, 0, w, h, top, bot);
        // top rim
        g.fillGradient(0, 0, w, 60, alpha(SUN, 0.22f * rise), 0);
    }

    /** Dark ember tint along the bottom + side edges. */
    private static void burnVignette(GuiGraphicsExtractor g, int w, int h, float pulse) {
        int vig = alpha(0x3A1400, 0.30f + 0.14f * pulse);
        g.fillGradient(0, h - 60, w, h, 0, vig);
        g.fill(0, 0, 5, h, alpha(0x3A1400, 0.26f + 0.10f * pulse));
        g.fill(w - 5, 0, w, h, alpha(0x3A1400, 0.26f + 0.10f * pulse));
        // ember glow along the very bottom
        int ember = alpha(ORANGE, 0.20f + 0.16f * pulse);
        g.fillGradient(0, h - 24, w, h, 0, ember);
    }

    /** A sun disk: core→edge colors plus a faint outer rim. */
    private static void drawSunDisk(GuiGraphicsExtractor g, int cx, int cy, int r, int core, int edge, float rot, float alpha) {
        // scanline-filled circle, color by vertical distance t
        for (int dy = -r; dy <= r; dy++) {
            // This is the half-width of each scanline. At dy = ±r it is 0, so the top and bottom
            // rows are empty. Alpha falls from 0.85 in the middle row to 0.5 at the edge.
            int hw = (int) Math.sqrt((double) r * r - dy * dy);
            float t = Math.abs(dy) / (float) r;
            int col = blend(core, edge, t);
            g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, alpha(col, (0.85f - 0.35f * t) * alpha));
        }
        // soft outer rim
        int gr = r + 8;
        for (int dy = -gr; dy <= gr; dy++) {
            int hw = (int) Math.sqrt(Math.max(0, (double) gr * gr - dy * dy));
            // The rim draws only the two side pixels of each row. Rows with zero half-width would
            // put both pixels on the centre line, so they are skipped.
            if (hw <= 0) continue;
            g.fill(cx - hw, cy + dy, cx - hw + 1, cy + dy + 1, alpha(SUN, 0.10f * alpha));
            g.fill(cx + hw, cy + dy, cx + hw + 1, cy + dy + 1, alpha(SUN, 0.10f * alpha));
        }
    }

    /** Jagged solar rays around the sun. */
    private static void sunRays(GuiGraphicsExtractor g, int cx, int cy, int inner, int outer, int count, float rot, int col) {
        for (int k = 0; k < count; k++) {
            double a = rot + k * (Math.PI * 2 / count);
            // Rays are squashed vertically to 85% so the sun reads as slightly flattened.
            double dx = Math.cos(a), dy = Math.sin(a) * 0.85;
            // Even-indexed rays are 8 px longer, which gives the jagged outline.
            int len = (outer - inner) + (k % 2 == 0 ? 8 : 0);
            for (int d = inner; d < inner + len; d += 3) {
                int px = cx + (int) (dx * d);
                int py = cy + (int) (dy * d);
                // The inner half of each ray uses 2 px dots and the outer half uses 1 px dots, so
                // rays taper outward.
                int sz = d < inner + len / 2 ? 2 : 1;
                g.fill(px, py, px + sz, py + sz, col);
            }
        }
    }

    /** Panel split into 8 shards that converge onto their grid cells as prog grows. */
    private static void shardPanel(GuiGraphicsExtractor g, int px, int py, int pw, int ph, float prog, long gt) {
        // shard field disperses with (1-prog) and closes into the panel as prog→1.
        float ease = easeOut(prog);
        int cols = 4, rows = 2;
        int cw = pw / cols;
        int ch = ph / rows;
        for (int i = 0; i < SHARDS; i++) {
            int col = i % cols;
            int row = i / cols;
            int fx = px + col * cw;
            int fy = py + row * ch;
            // shard flies from a scattered offset toward its grid cell as prog grows
            double ang = i * (Math.PI / 4) + 0.4;
            // A shard starts 260 px from its cell at ease 0. It sits exactly on its cell at ease
            // 1.
            double dist = (1.0 - ease) * 260.0;
            int sx = fx + (int) (Math.cos(ang) * dist);
            int sy = fy + (int) (Math.sin(ang) * dist * 0.7);
            int cx = (int) (sx + (fx - sx) * 1.0);
            float a = 0.15f + 0.85f * ease;                    // fade in as they converge
            // The wobble amplitude is up to 3 px and vanishes once the shard has assembled.
            float wob = (1f - ease) * (float) Math.sin(gt * 0.6 + i) * 3;
            int rx = cx, ry = sy + (sy == fy ? 0 : 0) + (int) wob;
            ry = fy + (sy - fy) + (int) wob;
            rx = fx + (sx - fx);
            // shard panel piece
            g.fillGradient(rx, ry, rx + cw - 1, ry + ch - 1, alpha(PANEL_TOP, a), alpha(PANEL_BOT, a));
            g.fill(rx, ry, rx + cw - 1, ry + 1, alpha(GOLD, a));
            g.fill(rx, ry + ch - 2, rx + cw - 1, ry + ch - 1, alpha(GOLD_DK, a));
            g.fill(rx, ry, rx + 1, ry + ch - 1, alpha(GOLD_DK, a));
            g.fill(rx + cw - 2, ry, rx + cw - 1, ry + ch - 1, alpha(GOLD_DK, a));
            // tiny sun point on each shard when nearly assembled
            if (ease > 0.4f) {
                // The centre dot appears only once ease passes 0.4, and its alpha rises to 0.6 at
                // ease 1.
                g.fill(rx + cw / 2 - 1, ry + ch / 2 - 1, rx + cw / 2 + 1, ry + ch / 2 + 1, alpha(SUN, (ease - 0.4f)));
            }
            // random dust motes on the shard, fading as it assembles
            for (int s = 0; s < 3; s++) {
                // The motes are re-randomised every frame, so they flicker rather than stay put.
                int spx = rx + (int) (Math.random() * cw);
                int spy = ry + (int) (Math.random() * ch);
                g.fill(spx, spy, spx + 1, spy + 1, alpha(SUN, 0.4f * (1f - ease)));
            }
        }
    }

    /** Countdown panel: framed plate, title, big time, draining bar and a SURVIVE caption. */
    private static void fullPanel(GuiGraphicsExtractor g, Font font, int w,
                                  int px, int py, int pw, int ph, long gt, float pulse) {
        // ── glow + frame ──
        g.fill(px - 3, py - 3, px + pw + 3, py + ph + 3, alpha(SUN, 0.14f + 0.20f * pulse));
        g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, FRAME_DK);
        g.fillGradient(px, py, px + pw, py + ph, PANEL_TOP, PANEL_BOT);
        // pulsing top edge + dark gold bottom and side edges
        g.fill(px, py, px + pw, py + 2, blend(ORANGE_DK, GOLD, pulse));
        g.fill(px, py + ph - 2, px + pw, py + ph, GOLD_DK);
        g.fill(px, py, px + 2, py + ph, GOLD_DK);
        g.fill(px + pw - 2, py, px + pw, py + ph, GOLD_DK);

        // aztec engraved frieze above the bar
        aztecFret(g, px + 10, py + ph - 12, pw - 20, gt);
        // matched sun glyphs at the title corners
        sunGlyph(g, px + 12, py + 13, 7, blend(GOLD, SUN, pulse), gt * 0.05f);
        sunGlyph(g, px + pw - 12, py + 13, 7, blend(GOLD, SUN, pulse), -gt * 0.05f);

        // title
        g.centeredText(font, "HUITZILOPOCHTLI", w / 2, py + 5, blend(GOLD_BRIGHT, ORANGE, pulse));

        // ── the countdown, big and centered ──
        long rem = VestigiaHuitzilRitualClient.remaining();
        // rem is in ticks at 20 per second. For example, 1250 ticks → 62 s → "1:02"; the seconds
        // are zero-padded below.
        int sec = (int) (rem / 20);
        int mm = sec / 60, ss = sec % 60;
        String time = mm + ":" + (ss < 10 ? "0" + ss : ss);
        boolean low = sec < 30;
        int timeCol = low ? (pulse > 0.5f ? RED : WHITE) : GOLD_BRIGHT;
        // the big clock (centered, scaled) under the heading
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        // Translate comes before scale, so the text drawn at (0,0) is centred on the screen point
        // and scaled 2.1× around it. Popping restores the pose for the later draws.
        pose.translate(w / 2f, py + 18f); pose.scale(2.1f, 2.1f);
        g.centeredText(font, time, 0, 0, timeCol);
        pose.popMatrix();

        // ── draining bar at the bottom ──
        float frac = clamp((float) rem / VestigiaHuitzilRitualClient.total(), 0f, 1f);
        int bx = px + 12, by = py + ph - 9, bw = pw - 24, bh = 5;
        g.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, FRAME_DK);
        g.fill(bx, by, bx + bw, by + bh, 0xFF2A1404);
        int fill = (int) (bw * frac);
        int barCol = low ? RED : blend(ORANGE, SUN, 0.5f + 0.5f * pulse);
        g.fill(bx, by, bx + fill, by + bh, barCol);
        g.fill(bx, by, bx + fill, by + 1, alpha(WHITE, 0.4f));

        // ── status line under the panel ──
        String status = "\u00A76SURVIVE";               // §6 (gold)
        int iw = font.width(status) + 12;
        g.fill(w / 2 - iw / 2, py + ph + 3, w / 2 + iw / 2, py + ph + 15, 0xC0281204);
        g.fill(w / 2 - iw / 2, py + ph + 3, w / 2 + iw / 2, py + ph + 4, alpha(GOLD, 0.6f));
        g.centeredText(font, status, w / 2, py + ph + 5, WHITE);
    }

    /** Finale: the sun gathers, rings expand, embers orbit, flashes at the start and near the end. */
    private static void finale(GuiGraphicsExtractor g, Font font, int w, int h, long gt) {
        long fe = VestigiaHuitzilRitualClient.phaseElapsed();
        // prog climbs linearly from 0 to 1 over the first 1000 ticks of phase 2, then holds at 1.
        float prog = clamp(fe / 1000f, 0f, 1f);
        float pulse = 0.5f + 0.5f * (float) Math.sin(gt * 0.3);  // very fast

        // flash at the start of the phase and around fe == 1002
        float flash = fe < 12 ? 1f - (fe / 12f) : 0f;
        if (fe >= 995 && fe <= 1015) flash = Math.max(flash, 1f - Math.abs(fe - 1002) / 13f);
        if (flash > 0f) g.fill(0, 0, w, h, alpha(0xFFFFF6D0, flash));

        // sun wash (still translucent so the world stays visible behind)
        float tintA = 0.20f + 0.20f * prog;
        g.fillGradient(0, 0, w, h, alpha(ORANGE, tintA + 0.08f * pulse), alpha(RED, tintA * 0.8f));
        g.fillGradient(0, 0, w, h / 2, alpha(SUN, 0.16f + 0.14f * prog), 0);
        g.fillGradient(0, h - 70, w, h, 0, alpha(0x3A1400, 0.35f + 0.20f * prog));

        int scx = w / 2, scy = h / 2 - 6;
        // the gathering sun, growing with prog
        int r = (int) (26 + 74 * prog);
        float shimmer = 0.75f + 0.15f * pulse;
        drawSunDisk(g, scx, scy, r, SUN_CORE, ORANGE, gt * 0.04f, shimmer);
        sunRays(g, scx, scy, r + 4, r + 70, 40, gt * 0.05f, alpha(SUN, 0.55f + 0.2f * prog));
        sunRays(g, scx, scy, r + 4, r + 46, 40, -gt * 0.04f, alpha(GOLD, 0.45f));

        // large outer sun glyph
        sunGlyph(g, scx, scy, r + 88, alpha(GOLD_BRIGHT, 0.35f), gt * 0.02f);

        // shockwave rings expanding and fading; color sun→orange by ring index
        int ringCount = 5;
        for (int i = 0; i < ringCount; i++) {
            // The five rings are offset by 16 ticks inside one 80-tick cycle, so a new ring
            // appears every 16 ticks. Each ring fades linearly to alpha 0 as its age reaches 80.
            int ringAge = (int) ((fe + i * 16) % 80);
            // Ring growth speeds up with prog. At prog 1 a ring of age 79 has a radius of 79 * 13
            // = 1027 px.
            int rr = (int) (ringAge * (9.0 + 4.0 * prog));
            float ra = Math.max(0f, 1f - ringAge / 80f);
            shockwaveRing(g, scx, scy, rr, alpha(blend(SUN, ORANGE, i / (float) ringCount), 0.5f * ra));
        }

        // ember motes orbiting outward around the sun
        int embers = 40 + (int) (40 * prog);
        for (int i = 0; i < embers; i++) {
            double a = gt * 0.05 + i * (Math.PI * 2 / embers);
            // Embers drift outward 3 px per tick and wrap back to radius 90. At prog 0 they range
            // over 90..329; at prog 1 they range over 90..449.
            int d = 90 + (int) ((gt * 3 + i * 20) % (240 + (int) (120 * prog)));
            int px = scx + (int) (Math.cos(a) * d);
            int py = scy + (int) (Math.sin(a) * d * 0.7);
            int sz = (i % 5 == 0) ? 2 : 1;
            g.fill(px, py, px + sz, py + sz, alpha(i % 2 == 0 ? SUN : GOLD, 0.45f + 0.3f * prog));
        }

        // points converging inward near the end
        if (fe >= 940) {
            float conv = (fe - 940) / 60f;
            int spokes = 48;
            for (int i = 0; i < spokes; i++) {
                double a = i * (Math.PI * 2 / spokes);
                int d = (int) ((1f - clamp(conv, 0f, 1f)) * (r + 120) + (r + 6));
                int px = scx + (int) (Math.cos(a) * d);
                int py = scy + (int) (Math.sin(a) * d * 0.7);
                g.fill(px, py, px + 2, py + 2, alpha(SUN, 0.6f));
            }
        }

        // orange edge glow
        edgeGlow(g, w, h, pulse);
        // small sun glyphs in the four corners
        cornerGlyphs(g, w, h, gt);
    }

    /** Small golden sun glyphs in the four screen corners. */
    private static void cornerGlyphs(GuiGraphicsExtractor g, int w, int h, long gt) {
        sunGlyph(g, 18, 18, 9, alpha(GOLD, 0.5f), gt * 0.05f);
        sunGlyph(g, w - 18, 18, 9, alpha(GOLD, 0.5f), -gt * 0.05f);
        sunGlyph(g, 18, h - 18, 9, alpha(GOLD, 0.5f), -gt * 0.05f);
        sunGlyph(g, w - 18, h - 18, 9, alpha(GOLD, 0.5f), gt * 0.05f);
    }

    /** Draw a ring of dots approximating an ellipse at radius r (shockwave). */
    private static void shockwaveRing(GuiGraphicsExtractor g, int cx, int cy, int r, int col) {
        // A ring always has at least 24 dots; larger rings get one dot per 3 px of radius (r 300 →
        // 100 dots).
        int pts = Math.max(24, r / 3);
        for (int i = 0; i < pts; i++) {
            double a = i * (Math.PI * 2 / pts);
            int px = cx + (int) (Math.cos(a) * r);
            int py = cy + (int) (Math.sin(a) * r * 0.72);
            g.fill(px, py, px + 2, py + 2, col);
        }
    }

    /** Orange light bleeding in from all four edges. */
    private static void edgeGlow(GuiGraphicsExtractor g, int w, int h, float pulse) {
        int c = alpha(ORANGE, 0.30f + 0.16f * pulse);
        g.fillGradient(0, 0, w, 46, c, 0);
        g.fillGradient(0, h - 46, w, h, 0, c);
        g.fill(0, 0, 6, h, c);
        g.fill(w - 6, 0, w, h, c);
    }

    /** A scrolling aztec fret frieze along y. */
    private static void aztecFret(GuiGraphicsExtractor g, int x, int y, int len, long gt) {
        int step = 10;
        // The offset cycles 0..9 and advances one pixel every 4 ticks. Starting the loop at -shift
        // makes the fret scroll, and the first motif can begin up to 9 px left of x.
        int shift = (int) (gt / 4) % step;
        for (int i = -shift; i < len; i += step) {
            int bx = x + i;
            // bottom dash, vertical stroke, top dash
            g.fill(bx, y, bx + 6, y + 1, alpha(GOLD, 0.55f));
            g.fill(bx + 5, y - 3, bx + 6, y + 1, alpha(GOLD, 0.55f));
            g.fill(bx + 2, y - 3, bx + 6, y - 2, alpha(ORANGE, 0.55f));
        }
    }

    /** A tiny sun figure at (cx,cy): a core dot with 8 rays of two points each. */
    private static void sunGlyph(GuiGraphicsExtractor g, int cx, int cy, int r, int col, float rot) {
        // core dot
        for (int dy = -2; dy <= 2; dy++) g.fill(cx - 2, cy + dy, cx + 2, cy + dy + 1, col);
        for (int k = 0; k < 8; k++) {
            double a = rot + k * (Math.PI / 4);
            int px = cx + (int) (Math.cos(a) * r);
            int py = cy + (int) (Math.sin(a) * r);
            g.fill(px, py, px + 1, py + 1, col);
            // short ray tick
            int mx = cx + (int) (Math.cos(a) * (r - 2));
            int my = cy + (int) (Math.sin(a) * (r - 2));
            g.fill(mx, my, mx + 1, my + 1, col);
        }
    }

    /**
     * A NaN input fails both comparisons and is returned unchanged.
     */
    private static float clamp(float v, float lo, float hi) { return v < lo ? lo : (v > hi ? hi : v); }
    /**
     * This is a cubic ease-out: 1 - (1 - t)³. For example, t = 0.5 → 0.875.
     */
    private static float easeOut(float t) { float u = 1f - t; return 1f - u * u * u; }
    private static int alpha(int rgb, float a) {
        // Only the low 24 bits of rgb are kept, so any alpha already in the input is replaced. For
        // example, alpha(PANEL_TOP, a) ignores PANEL_TOP's own 0xE6. a = 0.5 gives 127; values
        // outside 0..1 clamp to 0 or 255.
        int ai = Math.max(0, Math.min(255, (int) (a * 255)));
        return (ai << 24) | (rgb & 0xFFFFFF);
    }
    /**
     * The result is always opaque and both input alphas are dropped. Wrap the result in alpha()
     * when translucency is needed.
     */
    private static int blend(int c0, int c1, float t) {
        t = clamp(t, 0f, 1f);
        int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int r = (int) (r0 + (r1 - r0) * t);
        int gg = (int) (g0 + (g1 - g0) * t);
        int b = (int) (b0 + (b1 - b0) * t);
        return 0xFF000000 | (r << 16) | (gg << 8) | b;
    }
}
