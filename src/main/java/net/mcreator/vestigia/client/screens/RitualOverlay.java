package net.mcreator.vestigia.client.screens;

import net.mcreator.vestigia.client.VestigiaRitualClient;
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
 * Client-only HUD for Quetzalcoatl's Ritual, hand-drawn in
 * {@link GuiGraphicsExtractor} with fills and text only (no textures).
 *
 * The subscriber is registered for {@code Dist.CLIENT} only, so the
 * client-only imports are never resolved on a dedicated server. It listens
 * to {@link RenderGuiEvent.Pre} at normal priority.
 *
 * Layout: a framed panel with an animated feather-serpent line, a scrolling
 * Aztec fret band and two feather glyphs; the ritual title; a large timer that
 * flashes red/white in the last 30 seconds; a countdown bar; a status strip
 * with the barrier state and enemy count; a pulsing crimson edge vignette
 * while the barrier is sealed; and a short omen message at the start of the
 * ritual.
 */
@EventBusSubscriber(Dist.CLIENT)
public class RitualOverlay {

	// Palette: gold frame accents, crimson alert, jade/green accents, parchment ink.
	private static final int FRAME_DK = 0xFF1A0705;   // deepest frame shadow (lifts the panel off noisy bg)
	private static final int PANEL_TOP = 0xE6431414;   // dark crimson
	private static final int PANEL_BOT = 0xE6260808;
	private static final int GOLD = 0xFFD9A441;    // gold frame / accents
	private static final int GOLD_BRIGHT = 0xFFF3D688;
	private static final int GOLD_DK = 0xFF8A5A1F;
	private static final int JADE = 0xFF2AA77E;    // jade accent
	private static final int GREEN = 0xFF2BE33A;   // green accent
	private static final int RED = 0xFFE0402C;     // alert red
	private static final int RED_DK = 0xFF7A1810;
	private static final int WHITE = 0xFFFFF3D0;

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		// Draws nothing unless a ritual is active on the client.
		if (!VestigiaRitualClient.isActive())
			return;
		Minecraft mc = Minecraft.getInstance();
		// Also honours hidden-GUI mode.
		if (mc.player == null || mc.level == null || mc.options.hideGui)
			return;
		GuiGraphicsExtractor g = event.getGuiGraphics();
		Font font = mc.font;

		int w = g.guiWidth();
		int h = g.guiHeight();
		long gt = mc.level.getGameTime();
		// pulse stays in [0,1] with a period of 2π/0.16, about 39 ticks.
		float pulse = 0.5F + 0.5F * (float) Math.sin(gt * 0.16); // frame pulse

		boolean barrier = VestigiaRitualClient.barrier();
		long rem = VestigiaRitualClient.remaining();
		// rem is in ticks at 20 per second; for example rem 1250 gives sec 62 and "1:02".
		int sec = (int) (rem / 20);
		int mm = sec / 60;
		int ss = sec % 60;
		String time = mm + ":" + (ss < 10 ? "0" + ss : "" + ss);
		// Clamped to [0,1]. If total() is 0, a positive rem becomes 1 (full bar), and 0/0 gives
		// NaN, which truncates to an empty bar.
		float frac = Math.max(0F, Math.min(1F, (float) rem / VestigiaRitualClient.total()));
		// Includes zero, so the timer keeps flashing once time has run out.
		boolean low = sec < 30;

		final int pw = 196;
		final int ph = 48;
		// Panel is centred; with w = 480, px = 142, spanning 142..338.
		int px = (w / 2) - (pw / 2);
		int py = 6;

		// Pulsing crimson glow ring over a dark frame keeps the panel legible on noisy backdrops.
		g.fill(px - 3, py - 3, px + pw + 3, py + ph + 3, alpha(RED, 0.15F + 0.25F * pulse));
		// Drawn over the glow, so only a 1 px ring of glow shows around a 1 px dark frame.
		g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, FRAME_DK);
		// Dark panel + pulsing crimson top rim + dark gold bottom rim.
		g.fillGradient(px, py, px + pw, py + ph, PANEL_TOP, PANEL_BOT);
		g.fill(px, py, px + pw, py + 2, blend(RED_DK, RED, pulse));
		g.fill(px, py + ph - 2, px + pw, py + ph, GOLD_DK);
		// Side borders.
		g.fill(px, py, px + 2, py + ph, GOLD_DK); // left run
		g.fill(px + pw - 2, py, px + pw, py + ph, GOLD_DK); // right run

		// Hand-drawn ornaments: a marching fret band near the bottom edge and a
		// feather-serpent wave near the title.
		aztecFret(g, px + 10, py + ph - 12, pw - 20, gt);
		serpent(g, px + 6, py + 10, pw - 12, gt);

		// Feather glyphs in the upper corners, pulsing between gold and green.
		featherGlyph(g, px + 4, py + 11, blend(GOLD, GREEN, pulse));
		featherGlyph(g, px + pw - 12, py + 11, blend(GOLD, GREEN, pulse));

		// Title (shimmers between gold and crimson)
		g.centeredText(font, "\u2629 QUETZALCOATL'S RITUAL \u2629", w / 2, py + 5,
				blend(GOLD, RED, pulse));

		// Big timer (centrepiece) — flashes red/white once time runs low.
		int timeCol;
		if (!low) {
			timeCol = GOLD_BRIGHT;
		} else {
			// pulse exceeds 0.5 for about half of each cycle, so the colours alternate roughly
			// every 20 ticks.
			timeCol = (pulse > 0.5F) ? RED : WHITE; // <30s flash
		}
		Matrix3x2fStack pose = g.pose();
		pose.pushMatrix();
		// Translate before scale so the text is centred at the screen point and then doubled;
		// push/pop keeps the scale out of later draws.
		pose.translate(w / 2.0F, py + 17.0F);
		pose.scale(2.0F, 2.0F);
		g.centeredText(font, time, 0, 0, timeCol);
		pose.popMatrix();

		// Countdown bar
		int bx = px + 12;
		int by = py + ph - 9;
		int bw = pw - 24;
		int bh = 5;
		g.fill(bx - 1, by - 1, bx + bw + 1, by + bh + 1, FRAME_DK);
		g.fill(bx, by, bx + bw, by + bh, 0xFF2A0A0A);
		// Truncates; with bw = 172 and frac 0.5 the fill is 86 px.
		int fill = (int) (bw * frac);
		int barCol = low ? RED : blend(GOLD, GREEN, 0.5F + 0.5F * pulse);
		g.fill(bx, by, bx + fill, by + bh, barCol);
		g.fill(bx, by, bx + fill, by + 1, alpha(WHITE, 0.4F)); // glossy

		// Thin status strip: barrier hint + enemies alive
		String status = barrier
				? "\u00a7c\u26d2 BARRIER SEALED \u00a77\u2014 \u00a7fEnemies: " + VestigiaRitualClient.enemies()
				: "\u00a7e\u26a0 BARRIER OPEN \u00a77\u2014 flee = \u00a7close all souls \u00a77\u2022 \u00a7fEnemies: "
						+ VestigiaRitualClient.enemies();
		// 12 px of padding, 6 on each side of the text.
		int iw = font.width(status) + 12;
		g.fill(w / 2 - iw / 2, py + ph + 3, w / 2 + iw / 2, py + ph + 15, 0xC0260808);
		g.fill(w / 2 - iw / 2, py + ph + 3, w / 2 + iw / 2, py + ph + 4,
				alpha(barrier ? RED : GOLD, 0.6F));
		g.centeredText(font, status, w / 2, py + ph + 5, WHITE);

		// Persistent edge VIGNETTE while the barrier is sealed (red closing-in pressure).
		if (barrier) {
			edgeVignette(g, w, h, pulse);
		}

		// Once-per-ritual OMEN, rendered big. 0..90 ticks: fade in, hold, fade out.
		long el = VestigiaRitualClient.elapsed();
		// The omen only exists for the first 90 ticks of the ritual.
		if (el < 90) {
			drawOmen(g, font, w, h, el, gt);
		}
	}

	// Omen: "You shouldn't have done that" — big crimson line with a faint horizontal shake.
	private static void drawOmen(GuiGraphicsExtractor g, Font font, int w, int h, long el, long gt) {
		// in reaches 1 at tick 12, and out falls from 1 at tick 60 to 0 at tick 90; for el = 75,
		// out = 0.5.
		float in = Math.min(1.0F, el / 12.0F); // fade in
		float out = el > 60 ? 1.0F - (el - 60) / 30.0F : 1.0F; // fade out
		float a = Math.max(0F, Math.min(1F, in * out));
		// Skips nearly invisible frames at the start and end of the fade.
		if (a <= 0.02F)
			return;
		float shake = (float) Math.sin(gt * 0.9) * 2.0F * a; // faint horizontal shimmer
		final String msg = "You shouldn't have done that";
		// 0xRRGGBB with no alpha byte; alpha() supplies it.
		int color = 0xE0402C; // crimson
		Matrix3x2fStack pose = g.pose();
		pose.pushMatrix();
		pose.translate(w / 2.0F + shake, h / 2.0F - 26.0F);
		pose.scale(2.2F, 2.2F);
		// no drop shadow / glow — the omen line is a clean crimson statement
		g.centeredText(font, msg, 0, 0, alpha(color, a));
		pose.popMatrix();
	}

	// Feather-serpent (quetzalcoatl) undulating wave near the title — a dot-line
	// offset by a time-varying sine, alternating green and gold.
	private static void serpent(GuiGraphicsExtractor g, int x, int y, int len, long gt) {
		int prevx = x;
		int prevy = y + (int) (Math.sin(gt * 0.15) * 2.0);
		// One 2x2 dot every 3 px, starting 2 px in.
		for (int i = 2; i <= len; i += 3) {
			int yy = y + (int) (Math.sin((i + gt * 1.4) * 0.25) * 2.5);
			int col = (i / 3) % 2 == 0 ? GREEN : GOLD;
			g.fill(x + i, yy, x + i + 2, yy + 2, alpha(col, 0.5F));
			prevx = x + i;
			prevy = yy;
		}
	}

	// Scrolling Aztec fret band: gold segments w/ jade corner pips,
	// slowly marching horizontally. Tile period 10px, scroll ~0.25px/tick.
	private static void aztecFret(GuiGraphicsExtractor g, int x, int y, int len, long gt) {
		// shift is 0..9 and advances 1 px every 4 ticks; because the tile repeats every 10 px, the
		// wrap is invisible.
		int shift = (int) (gt / 4L) % 10; // marching, period-aligned => seamless
		for (int i = -shift; i < len; i += 10) {
			int bx = x + i;
			g.fill(bx, y, bx + 6, y + 1, alpha(GOLD, 0.5F)); // long run
			g.fill(bx + 5, y - 3, bx + 6, y + 1, alpha(GOLD, 0.5F)); // drop
			g.fill(bx + 2, y - 3, bx + 6, y - 2, alpha(JADE, 0.5F)); // jade turn pip
		}
	}

	// Procedural FLYING FEATHER glyph (~8x10, built from fills only):
	// a midrib + barbs.
	private static void featherGlyph(GuiGraphicsExtractor g, int x, int y, int col) {
		g.fill(x + 3, y, x + 5, y + 2, col); // calamus tip
		g.fill(x + 2, y + 2, x + 6, y + 4, col);
		g.fill(x + 1, y + 4, x + 7, y + 5, col); // widest barb
		g.fill(x + 3, y + 5, x + 5, y + 10, col); // midrib stem
		g.fill(x, y + 6, x + 2, y + 7, col); // barb pips
		g.fill(x + 6, y + 6, x + 8, y + 7, col);
	}

	// Persistent crimson edge vignette: gradient strips top and bottom, solid strips left and right.
	private static void edgeVignette(GuiGraphicsExtractor g, int w, int h, float pulse) {
		// Alpha pulses between 0.28 and 0.42.
		int vig = alpha(0x2A0402, 0.28F + 0.14F * pulse); // deep crimson, brightness pulses
		// top
		g.fillGradient(0, 0, w, 40, vig, 0x00000000);
		// bottom
		g.fillGradient(0, h - 40, w, h, 0x00000000, vig);
		// left / right
		g.fill(0, 0, 4, h, alpha(0x2A0402, 0.26F + 0.12F * pulse));
		g.fill(w - 4, 0, w, h, alpha(0x2A0402, 0.26F + 0.12F * pulse));
	}

	/** Applies an alpha in [0,1] to a 0xRRGGBB colour. */
	private static int alpha(int rgb, float a) {
		// Clamped to 0..255; a = 0.4 gives 102.
		int ai = Math.max(0, Math.min(255, (int) (a * 255F)));
		// Any alpha already in rgb is discarded.
		return (ai << 24) | (rgb & 0xFFFFFF);
	}

	/** Linear blend between two opaque 0xRRGGBB colours; returns 0xFFRRGGBB. */
	private static int blend(int c0, int c1, float t) {
		int r0 = (c0 >> 16) & 0xFF;
		int g0 = (c0 >> 8) & 0xFF;
		int b0 = c0 & 0xFF;

		int r1 = (c1 >> 16) & 0xFF;
		int g1 = (c1 >> 8) & 0xFF;
		int b1 = c1 & 0xFF;

		// Input alpha is ignored; blending GOLD and GREEN at t = 0.5 gives red 217 + (43 −
		// 217)·0.5 = 130. t is not clamped.
		int r = (int) (r0 + (r1 - r0) * t);
		int g = (int) (g0 + (g1 - g0) * t);
		int b = (int) (b0 + (b1 - b0) * t);

		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
