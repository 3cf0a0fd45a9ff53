/*
 * Draws a vertical chain of copies of its first frame and recycles itself as it scrolls. When it
 * leaves the left edge with dx positive, or passes 128 px with dx negative, it moves two entries
 * along the static offset tables. It takes its new position, hit height and chain length from
 * those tables, and the index stays put if a step would leave 0 to maxChain.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Trap extends AnimatedSprite {

	public static short maxChain;

	public static int[] heights;

	public static int[] chainLengths;

	public static int yOffsets[];

	public static int xOffsets[];

	private int chain = 1;

	public Trap(int x, int y, Image[] frames, int dx, int dy, int w,
			int h, int chain, int index) {

		super(x, y, frames, dx, dy, w, h, 1, index);
		this.chain = chain;
	}

	public void move(int dx, int dy) {

		super.move(dx, dy);

		if (((x + hitWidth) / 10 < 0) && (dx > 0)) {

			int newIndex;

			if (stackIndex + 2 < maxChain)
				newIndex = stackIndex + 2;
			else
				newIndex = stackIndex;

			stackIndex = newIndex;
			x = (LevelScreen.scrollX + xOffsets[newIndex]) * 10;
			y = (LevelScreen.groundY + yOffsets[newIndex]) * 10;
			hitHeight = heights[newIndex] * 10;
			chain = chainLengths[newIndex];

		} else if (x / 10 > 128 && dx < 0) {

			int newIndex;

			if (stackIndex - 2 >= 0)
				newIndex = stackIndex - 2;
			else
				newIndex = stackIndex;

			stackIndex = newIndex;
			x = (LevelScreen.scrollX + xOffsets[newIndex]) * 10;
			y = (LevelScreen.groundY + yOffsets[newIndex]) * 10;

			hitHeight = heights[newIndex] * 10;
			chain = chainLengths[newIndex];
		}

	}

	public void paint(Graphics g) {

		short c;

		if ((x / 10 > 128) || ((x + hitWidth) / 10 < 0) || !visible)
			return;

		this.graphics = g;

		// chain copies are drawn 30 px apart, shifted 2 px right; chain 3 draws at y, y + 30 and y
		// + 60.
		for (c = 0; c < chain; c++)
			g.drawImage(this.frames[0], x / 10 + 2, y / 10 + 30 * c,
					Graphics.TOP | Graphics.LEFT);

		frame++;

	}

}
