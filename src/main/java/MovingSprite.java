/*
 * Sprite whose coordinates are in tenths of a pixel; when it leaves the 128-pixel view it moves to
 * another slot four places on in the static tables, saving its kind and visibility into the old
 * slot and restoring position, kind and visibility from the new one. The tables are shared by all
 * instances and must exist before move runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MovingSprite extends AnimatedSprite {

	public static int[] savedOffsetsX, savedOffsetsY, savedKinds;
	public static boolean[] savedVisible;
	public static int capacity = 6;
	public short kind = -1;

	public MovingSprite(int x, int y, Image[] frames, int originX, int originY, int hitWidth,
			int hitHeight, int frameCount, short kind, int index) {
		super(x, y, frames, originX, originY, hitWidth, hitHeight, frameCount, index);
		this.kind = kind;
	}

	public void move(int dx, int dy) {
		super.move(dx, dy);
		// Integer division truncates toward zero, so this needs x + hitWidth of -10 or less; a
		// step of 4 is taken only while the target slot stays below capacity.
		if ((x + hitWidth) / 10 < 0 && dx > 0) {
			if (stackIndex + 4 < capacity) {
				// The current kind and visibility are saved into the slot being left, so they
				// come back when the sprite returns to it.
				savedKinds[stackIndex] = kind;
				savedVisible[stackIndex] = visible;
				stackIndex += 4;
				restoreState();
			}
		} else if (x / 10 > 128 && dx < 0) {
			if (stackIndex - 4 >= 0) {
				savedKinds[stackIndex] = kind;
				savedVisible[stackIndex] = visible;
				stackIndex -= 4;
				restoreState();
			}
		}
	}

	public void paint(Graphics g) {
		if (x / 10 <= 128 && (x + hitWidth) / 10 >= 0 && visible) {
			g.drawImage(frames[kind], x / 10, y / 10, Graphics.TOP
					| Graphics.LEFT);
			frame++;
		}
	}

	public void restoreState() {
		x = (LevelScreen.scrollX + savedOffsetsX[stackIndex]) * 10;
		y = (LevelScreen.groundY + savedOffsetsY[stackIndex]) * 10;
		kind = (short) savedKinds[stackIndex];
		visible = savedVisible[stackIndex];
	}
}
