package net.mcreator.vestigia.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.vestigia.VestigiaTorii;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;

/**
 * Simon-says kagura game. Five instrument pads (two flutes, a taiko drum and
 * two shamisen) play a melody in sequence; the player must repeat it. Each
 * round adds one note. Completing a sequence of {@link #WIN_ROUND} notes sends
 * the win to the server.
 *
 * Layout:
 *  - washi backdrop (hinomaru motif, red border) over a dim
 *  - 5 pads, each tinted to its instrument. Each glows + plays its instrument
 *    on activation.
 *  - kanji names below each pad
 *  - melody dots that fill as the player repeats correctly
 *  - cherry-petal particles drifting in the frame
 */
public class ToriiGameScreen extends Screen {

	private static final int WIN_ROUND = 6;
	private static final int STEP = 14;

	private static final String[] KANJI = {"笛", "笛", "太鼓", "三味線", "三味線"};
	private static final float[] PITCH = {0.85F, 1.35F, 1.0F, 0.9F, 1.45F};

	// ─── kagura shrine palette ──────────────────────────────────────────
	private static final int DIM = 0xC8000000;
	private static final int WASHI_T = 0xFFF6ECD6; // washi
	private static final int WASHI_B = 0xFFE7D4AE;
	private static final int RED = 0xFFC8352B;
	private static final int RED_DK = 0xFF7E211B;
	private static final int GOLD = 0xFFC9A24B;
	private static final int GOLD_BRIGHT = 0xFFE7C266;
	private static final int INK = 0xFF2A1C14;
	private static final int PETAL = 0xFFF6C9D6; // sakura
	private static final int PETAL_DK = 0xFFEFA9BE;
	private static final int BAMBOO = 0xFF5C8A3A;
	private static final int WOOD = 0xFF8A5A2E;

	private final List<Integer> seq = new ArrayList<>();
	private final int[] padX = new int[5], padY = new int[5], padW = new int[5], padH = new int[5];
	private final float[] flash = new float[5]; // last game-time a pad was activated (0 if never)

	private int state = 0; // 0 = showing, 1 = waiting for input, 2 = won, 3 = failed, 4 = round cleared
	private int showTick = 0;
	private int shownIndex = -1;
	private int inputPos = 0;
	private int endTimer = 0;

	public ToriiGameScreen() {
		super(Component.literal("Kagura Game"));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	protected void init() {
		int cx = this.width / 2;
		int cy = this.height / 2 + 20;
		int pw = 46, gap = 8;
		int total = 5 * pw + 4 * gap;
		int startX = cx - total / 2;
		for (int i = 0; i < 5; i++) {
			this.padX[i] = startX + i * (pw + gap);
			this.padY[i] = cy - 30;
			this.padW[i] = pw;
			this.padH[i] = 60;
		}
		// init runs again when the window is resized; only a fresh game gets its first note.
		if (this.seq.isEmpty() && this.state == 0)
			nextRound();
	}

	private void nextRound() {
		this.seq.add((int) (Math.random() * 5));
		startShowing();
	}

	private void startShowing() {
		this.state = 0;
		this.showTick = 0;
		this.shownIndex = -1;
		this.inputPos = 0;
	}

	private float now() {
		if (this.minecraft != null && this.minecraft.level != null)
			return this.minecraft.level.getGameTime();
		return 0F;
	}

	// ===== instruments =====

	private int padColor(int i) {
		return i == 2 ? RED : (i < 2 ? BAMBOO : WOOD);
	}

	private void play(int i) {
		if (this.minecraft == null)
			return;
		SoundEvent ev = i == 2 ? SoundEvents.NOTE_BLOCK_BASEDRUM.value()
				: (i < 2 ? SoundEvents.NOTE_BLOCK_FLUTE.value() : SoundEvents.NOTE_BLOCK_BANJO.value());
		this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ev,
				PITCH[i]));
		this.flash[i] = now();
	}

	// ===== tick / input =====

	@Override
	public void tick() {
		if (this.state == 0) {
			int step = showTick / STEP;
			if (step < seq.size()) {
				if (step != shownIndex) {
					shownIndex = step;
					play(seq.get(step));
				}
			} else if (showTick >= seq.size() * STEP + STEP) {
				this.state = 1;
				this.inputPos = 0;
			}
			showTick++;
		} else if (this.state == 2) {
			if (--endTimer <= 0 && this.minecraft != null)
				this.minecraft.setScreen(null);
		} else if (this.state == 3) {
			if (--endTimer <= 0) nextRound();
		} else if (this.state == 4) {
			// Round (but not run) solved — short beat, then next sequence.
			if (--endTimer <= 0) nextRound();
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (event.button() == 0 && this.state == 1) {
			for (int i = 0; i < 5; i++) {
				if (event.x() >= this.padX[i] && event.x() <= this.padX[i] + this.padW[i]
						&& event.y() >= this.padY[i] && event.y() <= this.padY[i] + this.padH[i]) {
					play(i);
					if (seq.get(inputPos) == i) {
						inputPos++;
						if (inputPos >= seq.size()) {
							if (seq.size() >= WIN_ROUND)
								win();
							else
								roundClear();
						}
					} else {
						fail();
					}
					return true;
				}
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	// A round (not the run) was just solved — brief chime, then a new note.
	private void roundClear() {
		this.state = 4;
		this.endTimer = 12;
		if (this.minecraft != null)
			this.minecraft.getSoundManager().play(SimpleSoundInstance
					.forUI(SoundEvents.NOTE_BLOCK_CHIME.value(), 1.4F));
	}

	private void win() {
		this.state = 2;
		this.endTimer = 40;
		ClientPacketDistributor.sendToServer(VestigiaTorii.ToriiWinPayload.INSTANCE);
		if (this.minecraft != null) {
			this.minecraft.getSoundManager().play(
					SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.2F));
			this.minecraft.getSoundManager().play(
					SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL.value(), 1.5F));
		}
	}

	// Wrong note — feedback, brief wait, then a fresh sequence from round 1
	// (no penalty, just retry).
	private void fail() {
		this.state = 3;
		this.endTimer = 24;
		this.seq.clear();
		if (this.minecraft != null)
			this.minecraft.getSoundManager().play(SimpleSoundInstance
					.forUI(SoundEvents.NOTE_BLOCK_BASEDRUM.value(), 0.5F));
	}

	// ===== render =====

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
		super.extractBackground(g, mouseX, mouseY, partialTicks);
		float time = now() + partialTicks;
		float pulse = 0.5F + 0.5F * (float) Math.sin(time * 0.08);

		int w = this.width, h = this.height;

		// dim + frame
		g.fill(0, 0, w, h, DIM);
		int pw = 300, ph = 200;
		int px = w / 2 - pw / 2;
		int py = h / 2 - ph / 2;
		g.fill(px - 4, py - 4, px + pw + 4, py + ph + 4, 0xFF1B1622);
		g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, blend(GOLD, GOLD_BRIGHT, pulse));
		g.fill(px, py, px + pw, py + ph, RED_DK);
		// washi body gradient
		g.fillGradient(px + 3, py + 3, px + pw - 3, py + ph - 3, WASHI_T, WASHI_B);

		// hinomaru seal + kanji title
		hinomaru(g, w / 2, py + 34, 20, pulse);
		title(g, "神 楽", w / 2, py + 12, 1.8F, RED);

		// gold rule + status
		int cx = w / 2;
		g.fill(cx - 60, py + 58, cx + 60, py + 59, alpha(GOLD, 0.6F));
		String sub = this.state == 0 ? "Listen…"
				: this.state == 1 ? "Repeat the melody"
						: this.state == 2 ? "The kami are pleased"
								: this.state == 3 ? "Again…" : "Good!";
		ctext(g, sub, cx, py + 62, this.state == 3 ? RED_DK : INK);

		// melody dots
		int dotY = py + 74;
		int shown = Math.max(seq.size(), 1);
		int dxs = cx - shown * 7;
		for (int i = 0; i < shown; i++) {
			boolean done = this.state == 1 && i < inputPos;
			int col = done ? BAMBOO : alpha(RED, 0.5F);
			disc(g, dxs + i * 14, dotY, 3, col);
		}
		ctext(g, "Round " + Math.min(seq.size(), WIN_ROUND) + " / " + WIN_ROUND, cx, py + 82, alpha(
				INK, 0.7F));

		// 5 pads
		for (int i = 0; i < 5; i++)
			pad(g, i, mouseX, mouseY, time);

		// footer
		ctext(g, "[ESC]", cx, py + ph - 14, alpha(INK, 0.7F));

		// sakura petals across the frame
		petals(g, px + 4, py + 4, px + pw - 4, py + ph - 20, time);
	}

	private void pad(GuiGraphicsExtractor g, int i, int mouseX, int mouseY, float time) {
		int x = this.padX[i], y = this.padY[i], pw = this.padW[i], ph = this.padH[i];
		boolean hover = mouseX >= x && mouseX <= x + pw && mouseY >= y && mouseY <= y + ph;
		float lit = (this.flash[i] > 0) && (time - this.flash[i]) < 6F ? (1F - ((time - this.flash[i]) / 6F)) : 0F;
		int base = padColor(i);

		// pad body + lift on hover
		g.fill(x - 1, y - 1, x + pw + 1, y + ph + 1, 0xFF1B1622);
		g.fillGradient(x, y, x + pw, y + ph, brighten(base, hover ? 30 : 0), base);

		// flash/glow overlay while it plays
		if (lit > 0)
			g.fill(x, y, x + pw, y + ph, alpha(0xFFFFF3D0, 0.55F * lit));

		// top sheen + bottom shade
		g.fill(x, y, x + pw, y + 2, alpha(0xFFFFFFFF, 0.25F));
		g.fill(x, y + ph - 2, x + pw, y + ph, alpha(0xFF000000, 0.3F));

		// instrument glyph (centered)
		if (i < 2)
			flute(g, x + pw / 2, y + 12, ph - 24);
		else if (i == 2)
			taiko(g, x + pw / 2, y + ph / 2);
		else
			shamisen(g, x + pw / 2, y + 10, ph - 20);

		// kanji name below
		ctext(g, KANJI[i], x + pw / 2, y + ph - 12, 0xFFFFF3D0);
	}

	// ===== instrument glyphs =====

	private void flute(GuiGraphicsExtractor g, int cx, int y, int len) {
		g.fill(cx - 2, y, cx + 2, y + len, 0xFFE9D8B4);
		for (int k = 1; k <= 4; k++)
			g.fill(cx - 1, y + (k * len / 5), cx + 1, y + (k * len / 5) + 1, 0xFF3A2A14);
	}

	private void taiko(GuiGraphicsExtractor g, int cx, int cy) {
		// drum head + body rings
		disc(g, cx, cy, 11, INK);
		disc(g, cx, cy, 9, 0xFFE9D8B4);
		disc(g, cx, cy, 3, alpha(RED, 0.7F));
	}

	private void shamisen(GuiGraphicsExtractor g, int cx, int y, int len) {
		g.fill(cx - 1, y, cx + 1, y + len, 0xFF3A2A14); // neck
		g.fill(cx - 7, y + len - 12, cx + 7, y + len, 0xFFE9D8B4); // body
		g.fill(cx - 7, y + len - 12, cx + 7, y + len - 11, 0xFF3A2A14);
	}

	// ===== decorative primitives =====

	private void hinomaru(GuiGraphicsExtractor g, int cx, int cy, int r, float pulse) {
		// faint filled red circle on the washi backdrop
		int col = blend(0xFFD84438, RED, pulse);
		for (int dy = -r; dy <= r; dy++) {
			int hw = (int) Math.sqrt((double) r * r - dy * dy);
			g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, alpha(col, 0.14F));
		}
	}

	private void disc(GuiGraphicsExtractor g, int cx, int cy, int r, int col) {
		for (int dy = -r; dy <= r; dy++) {
			int hw = (int) Math.sqrt(Math.max(0, (double) r * r - (double) dy * dy));
			if (hw > 0)
				g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, col);
		}
	}

	// Drifting sakura petals — vertical drift plus a gentle side-to-side
	// sway, clipped to the panel.
	private void petals(GuiGraphicsExtractor g, int l, int t, int r, int b, float time) {
		int span = Math.max(1, r - l - 4);
		for (int i = 0; i < 18; i++) {
			float sp = 0.20F + (i % 5) * 0.12F;
			int x = l + (i * 53) % span + (int) (Math.sin(time * 0.05 + i) * 8F);
			int y = t + (int) (((time * sp) + (i * 33)) % (b - t));
			if (x >= l && x <= r - 3)
				g.fill(x, y, x + 3, y + 3, alpha(i % 2 == 0 ? PETAL : PETAL_DK, 0.55F));
		}
	}

	// ===== text / color helpers =====

	private void ctext(GuiGraphicsExtractor g, String s, int cx, int y, int color) {
		g.text(this.font, s, cx - this.font.width(s) / 2, y, color, false);
	}

	private void title(GuiGraphicsExtractor g, String s, int cx, int y, float scale, int color) {
		Matrix3x2fStack pose = g.pose();
		pose.pushMatrix();
		pose.translate(cx, y);
		pose.scale(scale, scale);
		g.text(this.font, s, -this.font.width(s) / 2, 0, color, false);
		pose.popMatrix();
	}

	private static int alpha(int rgb, float a) {
		int ai = Math.max(0, Math.min(255, (int) (a * 255.0F)));
		return (ai << 24) | (rgb & 0xFFFFFF);
	}

	private static int brighten(int rgb, int add) {
		int r = Math.min(255, ((rgb >> 16) & 0xFF) + add);
		int gg = Math.min(255, ((rgb >> 8) & 0xFF) + add);
		int b = Math.min(255, (rgb & 0xFF) + add);
		return 0xFF000000 | (r << 16) | (gg << 8) | b;
	}

	private static int blend(int c0, int c1, float t) {
		t = t < 0 ? 0 : (t > 1 ? 1 : t);
		int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
		int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
		return 0xFF000000
				| (((int) (r0 + (r1 - r0) * t)) << 16)
				| (((int) (g0 + (g1 - g0) * t)) << 8)
				| ((int) (b0 + (b1 - b0) * t));
	}
}
