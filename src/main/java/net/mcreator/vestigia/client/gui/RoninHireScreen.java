/*
 * Draws a centered card offering a ronin for one to six days at 10 ryō per day, and turns a left
 * click on a row into a hire request. Each frame and each click recounts the player's ryō coins,
 * and both use rowY and the same inclusive hit box, so row layout and click areas must change
 * together. The panel origin set in init anchors all drawing and hit tests. An affordable click
 * sends the entity id and day count to the server, plays a confirm sound and closes the screen. An
 * unaffordable click only plays a refusal sound.
 */
package net.mcreator.vestigia.client.gui;

import net.mcreator.vestigia.VestigiaRonin;
import net.mcreator.vestigia.item.RyoItem;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Matrix3x2fStack;

public class RoninHireScreen extends Screen {

	// palette
	private static final int DIM = 0xC8000000;
	private static final int WASHI_T = 0xFFF6ECD6;
	private static final int WASHI_B = 0xFFE7D4AE;
	private static final int RED = 0xFFC8352B;
	private static final int RED_DK = 0xFF7E211B;
	private static final int GOLD = 0xFFC9A24B;
	private static final int GOLD_BRIGHT = 0xFFE7C266;
	private static final int INK = 0xFF2A1C14;
	private static final int INK_SOFT = 0xFF6B5533;
	private static final int JADE = 0xFF3E8C5A;
	private static final int GREY = 0xFF6A625A;

	/**
	 * Entity id forwarded unchanged in the hire payload; the screen never looks the entity up.
	 */
	private final int entityId;

	/**
	 * Panel top-left corner, recomputed by init on open and on every resize, so rendering and
	 * clicking always agree on position.
	 */
	private int px, py;
	private final int pw = 220, ph = 216;

	public RoninHireScreen(int entityId) {
		super(Component.literal("Ronin"));
		this.entityId = entityId;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	protected void init() {
		// Centers the fixed 220 by 216 panel; a 480-wide window gives px = 240 - 110 = 130.
		this.px = this.width / 2 - this.pw / 2;
		this.py = this.height / 2 - this.ph / 2;
	}

	// ===== helpers =====

	private int ryo() {
		// With no player the count is 0, so every row draws as unaffordable and clicks are
		// refused.
		if (this.minecraft == null || this.minecraft.player == null)
			return 0;
		int c = 0;
		Inventory inv = this.minecraft.player.getInventory();
		// Sums every slot the inventory exposes. Stacks of 16 and 8 give 24, which covers 2 days
		// (20 ryō) but not 3 (30).
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (s.getItem() instanceof RyoItem)
				c += s.getCount();
		}
		return c;
	}

	/**
	 * Game time plus the partial tick gives a smooth clock for the pulse. Without a level only the
	 * partial tick is used.
	 */
	private float now(float pt) {
		if (this.minecraft != null && this.minecraft.level != null)
			return this.minecraft.level.getGameTime() + pt;
		return pt;
	}

	private int rowY(int i) {
		// Rows start 66 px below the panel top, 20 px apart with 18 px plates. Row 5 spans py+166
		// to py+184, above the footer at py+190.
		return this.py + 66 + i * 20;
	}

	// ===== render =====

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
		super.extractBackground(g, mouseX, mouseY, partialTicks);
		int have = ryo();
		// Pulse swings between 0 and 1 with a period of about 105 ticks (2π / 0.06).
		float pulse = 0.5F + 0.5F * (float) Math.sin(now(partialTicks) * 0.06);
		int w = this.width;

		// dim backdrop
		g.fill(0, 0, w, this.height, DIM);

		// washi card frame
		int px = this.px, py = this.py, pw = this.pw, ph = this.ph;
		// Layers from outside in: a 4 px dark border, a 2 px pulsing gold ring, dark red, then the
		// washi gradient inset by 3 px.
		g.fill(px - 4, py - 4, px + pw + 4, py + ph + 4, 0xFF1B1622);
		g.fill(px - 2, py - 2, px + pw + 2, py + ph + 2, blend(GOLD, GOLD_BRIGHT, pulse));
		g.fill(px, py, px + pw, py + ph, RED_DK);
		g.fillGradient(px + 3, py + 3, px + pw - 3, py + ph - 3, WASHI_T, WASHI_B);

		// hinomaru + kanji + title
		hinomaru(g, w / 2, py + 26, 14, pulse);
		title(g, "浪 人", w / 2, py + 10, 1.6F, RED);
		ctext(g, "Rōnin for Hire", w / 2, py + 40, INK);
		g.fill(px + 20, py + 52, px + pw - 20, py + 53, alpha(GOLD, 0.6F));

		// current ryo
		ctext(g, "§eYour ryō: §f" + have, w / 2, py + 56, INK_SOFT);

		// 6 option rows, 1–6 days at 10 ryō each
		for (int i = 0; i < 6; i++) {
			int days = i + 1;
			int cost = days * 10;
			int ry = rowY(i);
			boolean afford = have >= cost;
			// Must match the hit box in mouseClicked. Edges are inclusive.
			boolean hover = mouseX >= px + 18 && mouseX <= px + pw - 18 && mouseY >= ry && mouseY <= ry + 18;

			// row plate
			int frame = afford ? (hover ? GOLD_BRIGHT : GOLD) : GREY;
			g.fill(px + 17, ry - 1, px + pw - 17, ry + 19, frame);
			g.fillGradient(px + 18, ry, px + pw - 18, ry + 18, afford ? (hover ? 0xFF3A2A18 : 0xFF2A2018) : 0xFF2A2622,
					afford ? 0xFF15100C : 0xFF1A1714);

			// coin glyph
			coin(g, px + 26, ry + 9, afford ? GOLD_BRIGHT : GREY);

			// label
			g.text(this.font, days + (days > 1 ? " days" : " day"), px + 40, ry + 5, afford ? 0xFFF4E9D4 : 0xFF9A928A,
					false);

			// price (right aligned)
			String c = cost + " ryō";
			g.text(this.font, c, px + pw - 20 - this.font.width(c), ry + 5, afford ? GOLD_BRIGHT : RED, false);
		}

		// footer
		ctext(g, "§7They follow you and strike what you strike.", w / 2, py + ph - 26, INK_SOFT);
		ctext(g, "[ESC]", w / 2, py + ph - 14, alpha(INK, 0.7F));
	}

	// ===== click =====

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (event.button() == 0) {
			// Recounted at click time, so the affordability check uses the inventory as it is now,
			// not as last drawn.
			int have = ryo();
			for (int i = 0; i < 6; i++) {
				int days = i + 1;
				int cost = days * 10;
				int ry = rowY(i);
				if (event.x() >= this.px + 18 && event.x() <= this.px + this.pw - 18 && event.y() >= ry
						&& event.y() <= ry + 18) {
					if (have >= cost) {
						// The payload carries the day count, not the cost.
						ClientPacketDistributor.sendToServer(new VestigiaRonin.RoninHirePayload(this.entityId, days));
						if (this.minecraft != null) {
							this.minecraft.getSoundManager()
									.play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_YES, 1.0F));
							this.minecraft.setScreen(null);
						}
					} else if (this.minecraft != null) {
						this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
					}
					// Any click inside a row is consumed, affordable or not, so the superclass
					// never sees it.
					return true;
				}
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	// ===== drawing primitives =====

	private void coin(GuiGraphicsExtractor g, int cx, int cy, int col) {
		for (int dy = -4; dy <= 4; dy++) {
			// For radius 4, dy = 0 gives half-width 4 and dy = ±4 gives 0, so the top and bottom
			// lines have zero width.
			int hw = (int) Math.sqrt(Math.max(0, 16 - dy * dy));
			g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, col);
		}
		g.fill(cx - 1, cy - 1, cx + 1, cy + 1, INK);
	}

	private void hinomaru(GuiGraphicsExtractor g, int cx, int cy, int r, float pulse) {
		for (int dy = -r; dy <= r; dy++) {
			int hw = (int) Math.sqrt((double) r * r - dy * dy);
			g.fill(cx - hw, cy + dy, cx + hw, cy + dy + 1, blend(0xFFD84438, RED, pulse));
		}
	}

	private void ctext(GuiGraphicsExtractor g, String s, int cx, int y, int color) {
		g.text(this.font, s, cx - this.font.width(s) / 2, y, color, false);
	}

	private void title(GuiGraphicsExtractor g, String s, int cx, int y, float scale, int color) {
		Matrix3x2fStack pose = g.pose();
		// The push/pop pair keeps the translate and scale from affecting anything drawn after the
		// title.
		pose.pushMatrix();
		pose.translate(cx, y);
		pose.scale(scale, scale);
		g.text(this.font, s, -this.font.width(s) / 2, 0, color, false);
		pose.popMatrix();
	}

	private static int alpha(int rgb, float a) {
		// Clamps alpha to 0–255. For example, 0.6 becomes 153.
		int ai = Math.max(0, Math.min(255, (int) (a * 255.0F)));
		return (ai << 24) | (rgb & 0xFFFFFF);
	}

	private static int blend(int c0, int c1, float t) {
		// t is clamped to 0–1, then each channel is interpolated linearly. The result is always
		// fully opaque, whatever alpha the inputs had.
		t = t < 0 ? 0 : (t > 1 ? 1 : t);
		int r0 = (c0 >> 16) & 0xFF, g0 = (c0 >> 8) & 0xFF, b0 = c0 & 0xFF;
		int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
		return (0xFF << 24) | ((int) (r0 + (r1 - r0) * t) << 16) | ((int) (g0 + (g1 - g0) * t) << 8)
				| (int) (b0 + (b1 - b0) * t);
	}
}
