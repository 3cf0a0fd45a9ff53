/*
 * Loads the game's PNG resources into Image fields, cuts strip images into separate frames, and
 * nulls them again in groups so the heap holds mainly what the current screen needs. loadImages(0)
 * fills the menu and logo images. loadImages(1) drops the menu group, builds the player, HUD,
 * icon, collectible and digit frames, then calls loadBackground. loadBackground drops the previous
 * scenery group before loading the set for GameSettings.getLevel(). Each strip passes through the
 * stripBuffer field: load, crop the pieces with cropImage, null the buffer, collect garbage, so a
 * strip is released before the next one loads. The static fields are read directly by
 * ScreenRenderer.
 */
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageAssets {

	/**
	 * Ten frames cut from the number strip in loadImages(1), nulled by releaseImages(2).
	 */
	public static Image[] numberFrames = new Image[10];
	/**
	 * Filled from one strip in loadImages(1); array index order is not the strip's left-to-right
	 * order.
	 */
	public Image[] shrekFrames = new Image[10];
	public Image[] rockFrames = new Image[1];
	public Image[] ladderFrames = new Image[1];
	public Image[] stepFrames = new Image[1];
	public Image[] collectFrames = new Image[5];
	public Image[] catFrames = new Image[2];
	/**
	 * Slots are shared between levels: level 3 fills 0 to 7 and level 2 fills 6 to 10, and
	 * releaseImages(1) clears all eleven before any level loads, so a slot the current level does
	 * not set is null.
	 */
	public Image[] trapFrames = new Image[11];
	public Image[] starFrames = new Image[2];
	public Image duckIcon, boostIcon, potionIcon, waterIcon, scoreBar,
			powerBar;
	/**
	 * Scratch reference that holds one whole strip only while its pieces are cropped; it is set
	 * back to null after each strip so the strip can be collected.
	 */
	private Image stripBuffer;
	public static Image lifeIcon;
	public static Image openScreen, openScreenPattern, dreamLogo, euroLogo,
			buttonPlay, buttonOptions, arrowImage, waterPart;
	/**
	 * Replaced per level by loadBackground; for level 3 only treeMid of this group is set, the
	 * rest stay null after releaseImages(1).
	 */
	public static Image groundImage, backgroundFar, treeNear, treeFar, treeMid;

	public ImageAssets() {
	}

	/**
	 * Reads the resource twice: the first pass counts bytes one by one to get the exact length for
	 * the byte array, then a fresh stream fills that array and DirectUtils.createImage decodes it.
	 * Returns null instead of throwing on failure: getResourceAsStream yields null for an absent
	 * path, is.read() then throws NullPointerException, and the Throwable handler only logs it.
	 */
	private Image loadImage(String imgPath) {
		Image img = null;
		InputStream is = null;
		byte d[] = null;
		int len = 0;
		try {
			is = NokiaShrek2.midlet.getClass().getResourceAsStream(imgPath);
			len = 0;
			while (is.read() != -1)
				len++;
			System.out.println("crearing Image path: " + imgPath
					+ "       size: " + len + "      free memory: "
					+ Runtime.getRuntime().freeMemory());
			d = new byte[len];
			is.close();
			is = null;
			// Collects after closing the counting stream, before the second stream is opened and
			// the bytes are read into d.
			Runtime.getRuntime().gc();

			is = NokiaShrek2.midlet.getClass().getResourceAsStream(imgPath);
			// readFully reads on until the array is full, as one read call may return fewer bytes.
			new DataInputStream(is).readFully(d);
			try {
				// A decode failure is caught here rather than by the outer handlers, so img stays
				// null but the stream is still closed and the byte array dropped below.
				img = DirectUtils.createImage(d, 0, d.length);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("error in img !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}
			System.out.println("crearing Image img = " + img);
			d = null;
			is.close();
			is = null;
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			d = null;
			is = null;
			System.out.println("error in crearing Image " + imgPath);
		} catch (Throwable t) {
			d = null;
			is = null;
			System.out.println("error in crearing Image " + imgPath + " " + t);
		}
		// Runs after success and after both handlers, so references are cleared and a collection
		// is requested on every path.
		d = null;
		is = null;
		Runtime.getRuntime().gc();
		return img;
	}

	/**
	 * Nulls one group of references so the collector can reclaim them: 0 is the menu and logo
	 * group, 1 the level scenery and traps that loadBackground sets, 2 the player, HUD, icons,
	 * collectibles, rock and digits from loadImages(1). Any other mode only requests the
	 * collection at the end. An image still referenced elsewhere is not freed by this.
	 */
	public void releaseImages(int mode) {
		switch (mode) {
		case 0:
			openScreen = null;
			buttonPlay = null;
			openScreenPattern = null;
			buttonOptions = null;
			euroLogo = null;
			dreamLogo = null;
			break;
		case 1:
			System.out.println("destroyImages(); case " + mode
					+ " free memory = " + Runtime.getRuntime().freeMemory());
			stripBuffer = null;
			catFrames[0] = null;
			catFrames[1] = null;
			starFrames[0] = null;
			starFrames[1] = null;
			backgroundFar = null;
			treeNear = null;
			treeMid = null;
			treeFar = null;
			groundImage = null;
			ladderFrames[0] = null;
			stepFrames[0] = null;
			waterPart = null;
			// Every slot is cleared because levels fill different slot ranges.
			for (short i = 0; i < trapFrames.length; i++)
				trapFrames[i] = null;
			System.out.println("destroyImages(); case " + mode
					+ " free memory = " + Runtime.getRuntime().freeMemory());
			break;
		case 2:
			System.out.println("destroyImages(); case " + mode
					+ " free memory = " + Runtime.getRuntime().freeMemory());
			powerBar = null;
			scoreBar = null;
			for (short i = 0; i < shrekFrames.length; i++)
				shrekFrames[i] = null;
			for (short i = 0; i < collectFrames.length; i++)
				collectFrames[i] = null;
			for (short i = 0; i < numberFrames.length; i++)
				numberFrames[i] = null;
			rockFrames[0] = null;
			waterIcon = null;
			boostIcon = null;
			duckIcon = null;
			potionIcon = null;
			stripBuffer = null;
			lifeIcon = null;
			System.out.println("destroyImages(); case " + mode
					+ " free memory = " + Runtime.getRuntime().freeMemory());
			break;
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * releaseImages(1) runs first, so after this call the scenery group holds only what the
	 * current level's case loads. Levels 1 to 4 have cases; any other level leaves the group
	 * empty. An exception is logged and leaves whatever was loaded up to that point.
	 */
	public void loadBackground() {
		try {
			System.out.println("loading background level: "
					+ GameSettings.getLevel());
			releaseImages(1);
			switch (GameSettings.getLevel()) {
			case 1: {
				System.out.println("loadBackground(); case 1 free memory = "
						+ Runtime.getRuntime().freeMemory());
				stripBuffer = loadImage("/res/catStrip.png");
				// The cat strip holds two 22 by 19 frames side by side, at x 0 and x 22.
				catFrames[0] = cropImage(stripBuffer, 0, 0, 22, 19);
				catFrames[1] = cropImage(stripBuffer, 22, 0, 22, 19);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				backgroundFar = loadImage("/res/bg2.png");

				stripBuffer = loadImage("/res/tree1All.png");
				// The tree strip stacks three 13-pixel rows: y 26 becomes treeNear and y 0
				// treeFar, matching the 13-pixel steps ScreenRenderer.drawPillar draws with.
				treeNear = cropImage(stripBuffer, 0, 26, 23, 13);
				treeMid = cropImage(stripBuffer, 0, 13, 23, 13);
				treeFar = cropImage(stripBuffer, 0, 0, 23, 13);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				groundImage = loadImage("/res/water.png");

				ladderFrames[0] = loadImage("/res/ladderSmall2.png");
				stepFrames[0] = loadImage("/res/step.png");
				waterPart = loadImage("/res/waterPart.png");
				System.out.println("loadBackground(); case 1 end");

			}
				break;
			case 2: {
				System.out.println("loadBackground(); case 2 free memory = "
						+ Runtime.getRuntime().freeMemory());
				backgroundFar = loadImage("/res/bg3.png");

				stripBuffer = loadImage("/res/tree2All.png");
				treeNear = cropImage(stripBuffer, 0, 26, 37, 13);
				treeMid = cropImage(stripBuffer, 0, 13, 37, 13);
				treeFar = cropImage(stripBuffer, 0, 0, 37, 13);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				groundImage = loadImage("/res/ground2.png");

				// Same two 18 by 23 frames, stacked vertically, as level 3 loads into slots 6 and
				// 7.
				stripBuffer = loadImage("/res/firetrap.png");
				trapFrames[6] = cropImage(stripBuffer, 0, 0, 18, 23);
				trapFrames[7] = cropImage(stripBuffer, 0, 23, 18, 23);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				stripBuffer = loadImage("/res/woodTrap.png");
				// Three 12 by 17 frames side by side at x 0, 12 and 24.
				trapFrames[8] = cropImage(stripBuffer, 0, 0, 12, 17);
				trapFrames[9] = cropImage(stripBuffer, 12, 0, 12, 17);
				trapFrames[10] = cropImage(stripBuffer, 24, 0, 12, 17);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				ladderFrames[0] = loadImage("/res/ladderSmall.png");
				stepFrames[0] = loadImage("/res/step.png");
				System.out.println("loadBackground(); case 2 end");

			}
				break;
			case 3: {
				System.out.println("ActiveImages case 3 start");

				// Level 3 puts a wall image into treeMid and sets no backgroundFar, treeNear,
				// treeFar or groundImage; ScreenRenderer's level 3 branch tiles only treeMid.
				treeMid = loadImage("/res/wall2.png");
				stripBuffer = loadImage("/res/trapStrip3.png");
				// The gate is a separate file, loaded while the trap strip is still held in
				// stripBuffer.
				trapFrames[0] = loadImage("/res/gate.png");
				trapFrames[1] = cropImage(stripBuffer, 0, 0, 30, 20);
				// Pieces are not taken in strip order: slot 2 comes from y 60, slots 3 to 5 from y
				// 20, 32 and 45.
				trapFrames[2] = cropImage(stripBuffer, 0, 60, 19, 18);
				trapFrames[3] = cropImage(stripBuffer, 0, 20, 27, 10);
				trapFrames[4] = cropImage(stripBuffer, 0, 32, 26, 12);
				trapFrames[5] = cropImage(stripBuffer, 0, 45, 26, 15);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				stripBuffer = loadImage("/res/firetrap.png");
				trapFrames[6] = cropImage(stripBuffer, 0, 0, 18, 23);
				trapFrames[7] = cropImage(stripBuffer, 0, 23, 18, 23);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				stepFrames[0] = loadImage("/res/floorBridge.png");
				ladderFrames[0] = loadImage("/res/ladderSmall4.png");
				System.out.println("ActiveImages case 3 end");

			}
				break;
			case 4: {
				System.out.println("ActiveImages case 4 start");

				backgroundFar = loadImage("/res/scene5_layer1.png");
				stripBuffer = loadImage("/res/tree4All.png");
				treeNear = cropImage(stripBuffer, 0, 26, 33, 13);
				// Unlike levels 1 and 2, the middle row (y 13) becomes treeFar and the top row (y
				// 0) treeMid.
				treeMid = cropImage(stripBuffer, 0, 0, 33, 13);
				treeFar = cropImage(stripBuffer, 0, 13, 33, 13);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				groundImage = loadImage("/res/ground4.png");

				stripBuffer = loadImage("/res/scene5.png");
				// The second cat frame is 29 pixels wide from x 28; the star pieces come from the
				// row below, at y 25.
				catFrames[0] = cropImage(stripBuffer, 0, 0, 28, 24);
				catFrames[1] = cropImage(stripBuffer, 28, 0, 29, 24);
				starFrames[0] = cropImage(stripBuffer, 13, 25, 7, 7);
				starFrames[1] = cropImage(stripBuffer, 0, 25, 13, 10);
				stripBuffer = null;
				Runtime.getRuntime().gc();
				System.out.println("ActiveImages case 4 end");

			}
				break;
			}
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error in loading background e= "
					+ e.toString());
		}
	}

	/**
	 * Copies the w by h region with top-left (x, y) of i into a new mutable image whose pixels
	 * start as ARGB 0, fully transparent. Drawing i at (-x, -y) moves that region to the origin
	 * and everything else is clipped. Example: (strip, 22, 0, 22, 19) draws the strip at (-22, 0),
	 * so source columns 22 to 43 fill columns 0 to 21. On failure it logs and returns r, which is
	 * null if creation failed.
	 */
	private Image cropImage(Image i, int x, int y, int w, int h) {
		Image r = null;
		Graphics gr = null;
		try {
			r = DirectUtils.createImage(w, h, 0x0);
			gr = r.getGraphics();
			gr.drawImage(i, -x, -y, Graphics.TOP | Graphics.LEFT);
		} catch (Exception ex) {
			System.out.println("loadImage Error r = " + r + "  gr = " + gr
					+ "  i = " + i);
			System.err.println("loadImage Error " + ex.toString());
		}
		return r;
	}

	/**
	 * Mode 0 loads the menu screen and both logos. Mode 1 swaps the menu group for the gameplay
	 * images and ends with loadBackground, so the level must already be set in GameSettings. Other
	 * modes do nothing.
	 */
	public void loadImages(int mode) {
		try {
			switch (mode) {
			case 0:
				Runtime.getRuntime().gc();
				System.out.println("ActiveImages--> loadImages " + mode
						+ " free memory = "
						+ Runtime.getRuntime().freeMemory());
				loadMenuImages();
				dreamLogo = loadImage("/res/dreamLogo.png");
				euroLogo = loadImage("/res/euroDtrLogos.png");
				System.out.println("ActiveImages--> loadImages 1 free memory = "
						+ Runtime.getRuntime().freeMemory());
				break;
			case 1:
				// The menu group is freed before the larger gameplay strips are loaded.
				releaseImages(0);
				System.out.println("ActiveImages--> loadImages " + mode
						+ " free memory = "
						+ Runtime.getRuntime().freeMemory());
				stripBuffer = loadImage("/res/shrek_128.png");
				shrekFrames[0] = cropImage(stripBuffer, 194, 19, 42, 14);
				shrekFrames[1] = cropImage(stripBuffer, 0, 6, 20, 29);
				shrekFrames[2] = cropImage(stripBuffer, 20, 2, 21, 33);
				shrekFrames[3] = cropImage(stripBuffer, 41, 2, 21, 33);
				shrekFrames[4] = cropImage(stripBuffer, 140, 1, 19, 33);
				shrekFrames[5] = cropImage(stripBuffer, 159, 1, 19, 33);
				shrekFrames[6] = cropImage(stripBuffer, 178, 1, 19, 33);
				shrekFrames[7] = cropImage(stripBuffer, 62, 2, 30, 33);
				shrekFrames[8] = cropImage(stripBuffer, 92, 0, 24, 35);
				shrekFrames[9] = cropImage(stripBuffer, 116, 0, 24, 35);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				scoreBar = loadImage("/res/scoreBar.png");
				powerBar = loadImage("/res/powerbar.png");
				rockFrames[0] = loadImage("/res/rock_01.png");

				// Four icons in one row: two 21 pixels wide at x 0 and 21, two 11 pixels wide at x
				// 42 and 53.
				stripBuffer = loadImage("/res/icons.png");

				boostIcon = cropImage(stripBuffer, 53, 0, 11, 9);
				waterIcon = cropImage(stripBuffer, 42, 0, 11, 9);
				duckIcon = cropImage(stripBuffer, 0, 0, 21, 9);
				potionIcon = cropImage(stripBuffer, 21, 0, 21, 9);

				stripBuffer = null;
				Runtime.getRuntime().gc();

				stripBuffer = loadImage("/res/collectStrip.png");
				collectFrames[0] = cropImage(stripBuffer, 1, 1, 15, 9);
				collectFrames[1] = cropImage(stripBuffer, 31, 1, 8, 10);
				collectFrames[2] = cropImage(stripBuffer, 49, 0, 11, 11);
				collectFrames[3] = cropImage(stripBuffer, 40, 0, 9, 19);
				collectFrames[4] = cropImage(stripBuffer, 17, 0, 13, 17);
				stripBuffer = null;
				Runtime.getRuntime().gc();

				stripBuffer = loadImage("/res/numStrip.png");
				// Digits are 3 pixels wide except 1, which is 1 pixel wide at x 3, so digit n from
				// 2 up starts at 4 + (n - 2) * 3: digit 9 at 4 + 7 * 3 = 25. The 9 by 8 life icon
				// follows at x 28.
				numberFrames[0] = cropImage(stripBuffer, 0, 0, 3, 5);
				numberFrames[1] = cropImage(stripBuffer, 3, 0, 1, 5);
				numberFrames[2] = cropImage(stripBuffer, 4, 0, 3, 5);
				numberFrames[3] = cropImage(stripBuffer, 7, 0, 3, 5);
				numberFrames[4] = cropImage(stripBuffer, 10, 0, 3, 5);
				numberFrames[5] = cropImage(stripBuffer, 13, 0, 3, 5);
				numberFrames[6] = cropImage(stripBuffer, 16, 0, 3, 5);
				numberFrames[7] = cropImage(stripBuffer, 19, 0, 3, 5);
				numberFrames[8] = cropImage(stripBuffer, 22, 0, 3, 5);
				numberFrames[9] = cropImage(stripBuffer, 25, 0, 3, 5);
				lifeIcon = cropImage(stripBuffer, 28, 0, 9, 8);
				stripBuffer = null;
				Runtime.getRuntime().gc();
				// Scenery comes last, after every sprite strip has been released.
				loadBackground();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Cannot load Active Images e = " + e.toString());
		}
	}

	/**
	 * The button strip holds a 48-pixel play button at x 0 and a 32-pixel options button at x 48,
	 * both 18 high.
	 */
	public void loadMenuImages() {
		try {
			openScreen = loadImage("/res/openScreen.png");
			stripBuffer = loadImage("/res/bottons.png");
			buttonPlay = cropImage(stripBuffer, 0, 0, 48, 18);
			buttonOptions = cropImage(stripBuffer, 48, 0, 32, 18);
			stripBuffer = null;
			Runtime.getRuntime().gc();
			openScreenPattern = loadImage("/res/openScreenPatern.png");
			arrowImage = loadImage("/res/arrow.png");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error in loading open screen e = "
					+ e.toString());
		}
	}
}
