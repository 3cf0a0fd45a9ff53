import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite with a pool of saved positions. When it scrolls off one edge it takes over the next saved
 * slot, 4 indices on, instead of creating a new object.
 */
public class MovingSprite extends AnimatedSprite {

	public static int[] savedOffsetsX, savedOffsetsY, savedFrames;
	public static boolean[] savedVisible;
	public static int capacity = 6;
	public short frame2 = -1;

	public MovingSprite(int xx, int yy, Image[] imgs, int w, int h, int d,
			int xo, int yo, short f2, int frm) {
		super(xx, yy, imgs, w, h, d, xo, yo, frm);
		frame2 = f2;
	}

	public void move(int dx, int dy) {
		super.move(dx, dy);
		// Coordinates are kept in tenths of a pixel, so the value is divided by 10 before
		// comparing it with the 128-pixel screen.
		if ((x + hitWidth) / 10 < 0 && dx > 0) {
			if (stackIndex + 4 < capacity) {
				// The current frame and visibility are saved into the slot being left, so they
				// come back when the sprite returns to it.
				savedFrames[stackIndex] = frame2;
				savedVisible[stackIndex] = visible;
				stackIndex += 4;
				restoreState();
			}
		} else if (x / 10 > 128 && dx < 0) {
			if (stackIndex - 4 >= 0) {
				savedFrames[stackIndex] = frame2;
				savedVisible[stackIndex] = visible;
				stackIndex -= 4;
				restoreState();
			}
		}
	}

	public void paint(Graphics arg0) {
		if (x / 10 <= 128 && (x + hitWidth) / 10 >= 0 && visible) {
			arg0.drawImage(frames[frame2], x / 10, y / 10, Graphics.TOP
					| Graphics.LEFT);
			// Counts only frames that were drawn, so off-screen time does not advance it.
			frame++;
		}
	}

	public void restoreState() {
		// Positions are stored in pixels relative to the scroll origin and scaled by 10 back into
		// tenths.
		x = (LevelScreen.scrollX + savedOffsetsX[stackIndex]) * 10;
		y = (LevelScreen.groundY + savedOffsetsY[stackIndex]) * 10;
		frame2 = (short) savedFrames[stackIndex];
		visible = savedVisible[stackIndex];
	}
}
