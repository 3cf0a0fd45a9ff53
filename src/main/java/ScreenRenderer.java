/*
 * Draws the game's screens into one 128 by 128 off-screen image: scrolling level scenery, level
 * titles, result and ending texts, transition logos, the menu frame and a pause box. Scroll
 * positions are static fields that setupLevel resets per level and drawWorld reads. drawLevel and
 * drawMenuPage pass the same Graphics to objects held by Engine.instance. Images come from
 * ImageAssets' static fields, so the matching load must have run before a draw.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenRenderer {

	private Graphics graphics;

	private Font smallFont;

	private Font largeFont;
	public static int baseY = 0;

	/**
	 * All drawing methods paint into this image through graphics; none of them shows it.
	 */
	public Image buffer;

	/**
	 * Pixel position of the far background layer; scrollX and scrollY position the pillars and the
	 * ground.
	 */
	public static int backgroundX = 0;
	public static int scrollX = 0;
	public static int backgroundY = baseY;
	public static int scrollY = 0;
	/**
	 * Horizontal spacing of the repeated pillar; it stays 0 until setupLevel runs, and drawWorld's
	 * modulo by it throws ArithmeticException on levels other than 3.
	 */
	private int wrapWidth = 0;
	/**
	 * Subtracted from scrollY to give the y the pillars rise from.
	 */
	private int offsetY = 0;

	/**
	 * DirectGraphics view of graphics, used for the rotated draws in drawMenu.
	 */
	private DirectGraphics graphicsAccelerator;

	public ScreenRenderer() {
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		buffer = Image.createImage(128, 128);
		graphics = buffer.getGraphics();
		graphicsAccelerator = DirectUtils.getDirectGraphics(graphics);
		graphics.setClip(0, 0, 128, 128);
	}

	/**
	 * Levels 1, 2 and 4 fill a background colour, draw the far layer (tiled on 1 and 2, a single
	 * image on 4), two pillar copies and a tiled ground row. Level 3 draws a tiled wall grid on
	 * black.
	 */
	public void drawWorld() {
		if (GameSettings.getLevel() != 3) {
			if (GameSettings.getLevel() == 1) {
				graphics.setColor(15663103);
			} else if (GameSettings.getLevel() == 2) {
				graphics.setColor(10206436);
			} else if (GameSettings.getLevel() == 4) {
				graphics.setColor(0);
			}
			graphics.fillRect(0, 0, 128, 128);
			if (GameSettings.getLevel() != 4)
				for (short i = -1; i < 5; i++) {
					// Six 32-pixel tiles starting one tile left. Example, backgroundX 70: r = 2,
					// so i = -1 gives (70 - 96) % 128 = -26, then 6, 38, 70, 102, and i = 4 gives
					// 134 % 128 = 6 again.
					int r = backgroundX / 32;
					graphics.drawImage(ImageAssets.backgroundFar, (backgroundX
							+ (i - r) * 32) % 128, backgroundY, Graphics.TOP
							| Graphics.LEFT);
				}
			else {
				graphics.drawImage(ImageAssets.backgroundFar, backgroundX,
						backgroundY, Graphics.TOP | Graphics.LEFT);
			}
			// Java's % keeps the sign of scrollX, so the second copy goes on the side opposite the
			// first. With wrapWidth 130, scrollX 150 gives 20 and -110; scrollX -150 gives -20 and
			// 110.
			drawPillar(scrollX % wrapWidth, scrollY - offsetY);
			if (scrollX >= 0)
				drawPillar(scrollX % wrapWidth - wrapWidth, scrollY - offsetY);
			else
				drawPillar(scrollX % wrapWidth + wrapWidth, scrollY - offsetY);
			for (short i = -1; i < 5; i++) {
				int r = scrollX / 32;
				graphics.drawImage(ImageAssets.groundImage, (scrollX + (i - r)
						* 32) % 128, scrollY, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 128, 128);
			// Tiles are 46 by 37 and wrap at 138 = 3 * 46 and 148 = 4 * 37. Example, scrollX 50: x
			// = 1, columns land at -42, 4, 50, 96, and i = 3 wraps 142 to 4.
			int x = scrollX / 46;
			int y = scrollY / 37;
			for (short i = -1; i < 4; i++) {
				for (short j = -1; j < 5; j++) {
					graphics.drawImage(ImageAssets.treeMid, (scrollX
							+ (i - x) * 46)
							% 138, (scrollY + (j - y) * 37) % 148,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Mode 21 draws a tall box with eight lines of text; mode 22 a shorter box with three lines
	 * and a last line in the larger font. Other modes only set the font.
	 */
	public void drawLevelEnd(int mode) {
		graphics.setFont(smallFont);
		switch (mode) {
		case 21:
			drawRoundBox(30, 110, 83);
			graphics.setColor(0x0);
			graphics.drawString("Du bist unschlagbar!", 15, 32, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("Du hast deine lange", 17, 42, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("Reise abgeschlossen", 15, 52, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("und bist nun mit", 25, 62, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("deiner Liebe Fiona", 19, 72, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("vereint. Und wenn", 20, 82, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("sie nicht gestorben ", 18, 92, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("sind\u2026", 53, 102, graphics.TOP
					| graphics.LEFT);
			break;
		case 22:
			drawRoundBox(30, 100, 53);
			graphics.setColor(0);
			graphics.drawString("Sind wir bald da?", 22, 34, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("Wahrscheinlich", 28, 44, graphics.TOP
					| graphics.LEFT);
			graphics.drawString("nicht!!!", 48, 54, graphics.TOP
					| graphics.LEFT);
			graphics.setFont(largeFont);
			graphics.drawString("Spielende", 34, 65, graphics.TOP
					| graphics.LEFT);
			break;

		}
	}

	public void drawLevelTitle(int level) {
		// The box is drawn for any level; text only for levels 1 to 4. drawRoundBox leaves the
		// colour at 0, and this method sets none, so the title is drawn in that colour.
		drawRoundBox(38, 100, 15);
		graphics.setFont(smallFont);
		switch (level) {
		case 1:
			graphics.drawString("Shreks Jagd", 35, 42, graphics.TOP
					| graphics.LEFT);
			break;
		case 2:
			graphics.drawString("Der Zaubertrank", 24, 42, graphics.TOP
					| graphics.LEFT);
			break;
		case 3:
			graphics.drawString("Die Flucht", 42, 42, graphics.TOP
					| graphics.LEFT);
			break;
		case 4:
			graphics.drawString("Die letzte H\u00fcrde", 25, 42, graphics.TOP
					| graphics.LEFT);
			break;
		}
	}

	public void drawLevel() {
		Engine.instance.game.paint(graphics);
	}

	/**
	 * Values of t below 5 show dreamLogo, others euroLogo, both centred on the buffer.
	 */
	public void drawTransition(int t) {
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 128, 128);
		if (t < 5)
			graphics.drawImage(ImageAssets.dreamLogo, 64, 64, Graphics.VCENTER
					| Graphics.HCENTER);
		else
			graphics.drawImage(ImageAssets.euroLogo, 64, 64, Graphics.VCENTER
					| Graphics.HCENTER);
	}

	public void drawMenuPage() {
		Engine.instance.controller.paint(graphics);
	}

	public void drawMenu() {
		graphics.setColor(254, 178, 46);
		graphics.fillRect(0, 0, 128, 128);
		graphics.setColor(0xffffff);
		graphics.fillRect(18, 10, 93, 83);
		graphics.drawImage(ImageAssets.openScreen, 64, 12, Graphics.TOP
				| Graphics.HCENTER);
		// The pattern is drawn three times along the top, centred at x 32, 64 and 96.
		graphics.drawImage(ImageAssets.openScreenPattern, 64, 0,
				Graphics.TOP | Graphics.HCENTER);
		graphics.drawImage(ImageAssets.openScreenPattern, 32, 0,
				Graphics.TOP | Graphics.HCENTER);
		graphics.drawImage(ImageAssets.openScreenPattern, 96, 0,
				Graphics.TOP | Graphics.HCENTER);
		// Rotated copies at y 12, 46 and 80 run down the left edge; the next three run down the
		// right edge, anchored on their right side at x 126.
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 2, 12,
				Graphics.TOP | Graphics.LEFT,
				DirectGraphics.ROTATE_90);
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 2, 46,
				Graphics.TOP | Graphics.LEFT,
				DirectGraphics.ROTATE_90);
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 2, 80,
				Graphics.TOP | Graphics.LEFT,
				DirectGraphics.ROTATE_90);
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 126, 12,
				Graphics.TOP | Graphics.RIGHT,
				DirectGraphics.ROTATE_90);
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 126, 46,
				Graphics.TOP | Graphics.RIGHT,
				DirectGraphics.ROTATE_90);
		graphicsAccelerator.drawImage(ImageAssets.openScreenPattern, 126, 80,
				Graphics.TOP | Graphics.RIGHT,
				DirectGraphics.ROTATE_90);

		// Only Engine.mode 1 or 8 adds a button at y 110; other modes show none.
		if (Engine.mode == 1) {
			graphics.drawImage(ImageAssets.buttonOptions, 0, 110, Graphics.TOP
					| Graphics.LEFT);
		} else if (Engine.mode == 8) {
			graphics.drawImage(ImageAssets.buttonPlay, 0, 110, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	public void drawPause() {
		drawRoundBox(30, 60, 17);
		graphics.setFont(smallFont);
		graphics.setColor(0x0);
		graphics.drawString("Pause", 50, 35, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Centres the box horizontally: width 100 gives x = (128 - 100) / 2 = 14. The outline is drawn
	 * after the fill so it stays visible, and the colour is left at 0 for the caller's text.
	 */
	private void drawRoundBox(int y, int width, int height) {
		graphics.setColor(0xb2b207);
		graphics.fillRoundRect((128 - width) / 2, y, width, height, 12, 10);
		graphics.setColor(0x0);
		graphics.drawRoundRect((128 - width) / 2, y, width, height, 12, 10);
	}

	public void drawHintBox() {
		drawRoundBox(30, 100, 17);
		graphics.setFont(smallFont);
		graphics.setColor(0x0);
		graphics.drawString("Sind wir bald da?", 22, 35, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Draws a column of 13-pixel-high tiles rising from y: treeNear at the bottom, then repeating
	 * mid, mid, far groups, 22 rows in all.
	 */
	private void drawPillar(int x, int y) {
		graphics.drawImage(ImageAssets.treeNear, x, y - 13, Graphics.TOP
				| Graphics.LEFT);
		for (int i = 2; i < 21; i += 3) {
			graphics.drawImage(ImageAssets.treeMid, x, y - i * 13, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawImage(ImageAssets.treeMid, x, y - (i + 1) * 13,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(ImageAssets.treeFar, x, y - (i + 2) * 13,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * With step below 10 only a text box is drawn, picked by level - 1, so levels 2 to 4
	 * show the text for the level just finished. Any other level draws nothing.
	 */
	public void drawResult(int bonus, int step) {
		graphics.setFont(smallFont);
		if (step < 10) {
			switch (GameSettings.getLevel() - 1) {
			case 1:
				drawRoundBox(30, 105, 63);
				graphics.setColor(0);
				graphics.drawString("Sehr gut!", 42, 32, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("Du hast diese Ebene", 15, 42, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("erfolgreich", 37, 52, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("abgeschlossen. Aber", 14, 62, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("du hast noch einen", 18, 72, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("weiten Weg vor dir...", 15, 82,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				drawRoundBox(30, 105, 53);
				graphics.setColor(0);
				graphics.drawString("Sehr gut!", 42, 32, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("Du hast den ", 35, 42, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("Zaubertrank.", 32, 52, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("Hoffentlich bringt", 22, 62, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("er dir Gl\u00fcck...", 32, 72,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				drawRoundBox(30, 105, 63);
				graphics.setColor(0);
				graphics.drawString("Du und deine", 32, 32, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("Freunde seid frei!", 20, 42,
						Graphics.TOP | Graphics.LEFT);
				graphics.drawString("Geh\u2019 schnell zu", 27, 52,
						Graphics.TOP | Graphics.LEFT);
				graphics.drawString("deiner Liebsten,", 25, 62, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("bevor sie dich", 30, 72, Graphics.TOP
						| Graphics.LEFT);
				graphics.drawString("vergisst\u2026", 43, 82, Graphics.TOP
						| Graphics.LEFT);
				break;
			}
		} else {
			// From step 10 on, the world and level are redrawn under the box so it sits over the
			// current scene, showing the score and the bonus passed in.
			drawWorld();
			drawLevel();
			drawRoundBox(30, 105, 63);
			graphics.setColor(0);
			graphics.drawString("Gut gemacht!", 32, 32, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("Dein Punktestand:", 19, 42, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("" + GameSettings.getScore(), 60, 52,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Zeitbonus: " + bonus, 27, 62, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("Weitermachen mit", 20, 72, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("n\u00e4chster Ebene", 26, 82, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * Sets scroll start, layer positions, pillar offset and wrap width for the current level; a
	 * level outside 1 to 4 keeps the previous values. Must run before drawWorld.
	 */
	public void setupLevel() {
		switch (GameSettings.getLevel()) {
		case 1:
			backgroundX = 0;
			backgroundY = 24;
			scrollX = 0;
			scrollY = 86;
			// Level 1 pillars start at 86 - (-2) = 88, two pixels below the ground row's y.
			offsetY = -2;
			baseY = backgroundY;
			wrapWidth = 130;
			break;
		case 2:
			backgroundX = 0;
			backgroundY = 40;
			scrollX = 0;
			scrollY = 86;
			offsetY = 0;
			baseY = backgroundY;
			wrapWidth = 130;
			break;
		case 3:
			backgroundX = 0;
			backgroundY = 0;
			scrollX = 0;
			scrollY = 11;
			offsetY = 19;
			// Level 3 is the one case where baseY is not equal to backgroundY.
			baseY = -70;
			wrapWidth = 200;
			break;
		case 4:
			backgroundX = 50;
			backgroundY = 40;
			scrollX = 0;
			scrollY = 86;
			offsetY = 0;
			baseY = backgroundY;
			wrapWidth = 100;
			break;
		}

	}
}
