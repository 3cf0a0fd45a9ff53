package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves; the work is done through
 * MIDP 2.0.
 */
public class DirectUtils {

	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}

	/** Decodes the PNG bytes through MIDP. */
	public static Image createImage(byte[] data, int offset, int length) {
		return Image.createImage(data, offset, length);
	}

	/** A mutable image of w x h filled with the colour argb (MIDP's mutable images have no alpha). */
	public static Image createImage(int w, int h, int argb) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		// Alpha is dropped here; Nokia's keeps it.
		g.setColor(argb & 0xffffff);
		g.fillRect(0, 0, w, h);
		return image;
	}
}
