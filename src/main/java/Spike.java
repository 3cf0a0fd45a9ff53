/*
 * Moves a hazard through AnimatedSprite.move and reverses originX every turnFrames moves; it is
 * drawn flipped while originX is positive. Once it scrolls past -128 px with dx positive, or past
 * 256 px with dx negative, it moves two entries forward or back in the static xTable, yTable and
 * turnTable. It is then repositioned relative to LevelScreen.scrollX and groundY.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Spike extends AnimatedSprite {
	public static short maxIndex = 6;

	DirectGraphics directGraphics;
	public short turnFrames = 0;

	private short turnCounter = 0;

	public static short[] turnTable;

	public static int[] xTable;
	public static int[] yTable;

	public Spike(int x, int y, Image[] frames, int originX, int originY, int width, int height, int frameCount,
			int turnFrames, int index) {

		super(x, y, frames, originX, originY, width, height, frameCount, index);
		this.turnFrames = (short) turnFrames;
	}

	public void move(int dx, int dy) {

		turnCounter++;

		super.move(dx, dy);

		if (turnCounter >= turnFrames) {

			originX = -originX;
			turnCounter = 0;
		}

		if (((x + hitWidth) / 10 < -128) && (dx > 0)) {

			int newIndex;

			// Stepping by 2 keeps the index parity. With maxIndex 6, index 3 goes to 5, but index
			// 5 stays 5.
			if (stackIndex + 2 < maxIndex)
				newIndex = stackIndex + 2;
			else
				newIndex = stackIndex;

			stackIndex = newIndex;
			x = (LevelScreen.scrollX + xTable[newIndex]) * 10;
			y = (LevelScreen.groundY + yTable[newIndex]) * 10;
			turnFrames = turnTable[newIndex];
			originX = -Math.abs(originX);
			turnCounter = 0;

		} else if (x / 10 > 256 && dx < 0) {

			int newIndex;

			if (stackIndex - 2 >= 0)
				newIndex = stackIndex - 2;
			else
				newIndex = stackIndex;

			stackIndex = newIndex;
			x = (LevelScreen.scrollX + xTable[newIndex]) * 10;
			y = (LevelScreen.groundY + yTable[newIndex]) * 10;
			turnFrames = turnTable[newIndex];

			originX = -Math.abs(originX);
			turnCounter = 0;
		}

	}

	public void paint(Graphics g) {

		int index;
		directGraphics = DirectUtils.getDirectGraphics(g);

		// Nothing is drawn outside 0 to 128 px, or while the spike is hidden.
		if ((x / 10 > 128) || ((x + hitWidth) / 10 < 0) || !visible)
			return;

		this.graphics = g;
		index = frame % frameCount;

		if (originX > 0) {
			directGraphics.drawImage(this.frames[index], x / 10, y / 10, Graphics.TOP | Graphics.LEFT,
					DirectGraphics.FLIP_HORIZONTAL);
		} else {
			g.drawImage(this.frames[index], x / 10, y / 10, Graphics.TOP | Graphics.LEFT);
		}

		frame++;
	}

	public void bounce() {

		// Bounces only after more than 10 moves since the last turn. The remaining time is
		// mirrored: with turnFrames 30 and a counter of 12, the counter becomes 18.
		if (Math.abs(turnCounter) > 10) {
			originX *= -1;
			turnCounter = (short) (turnFrames - turnCounter);
		}
	}

}
