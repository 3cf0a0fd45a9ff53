import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Short-lived projectile. While visible it flies along originX and originY, then shows the second
 * frame for a few paints before it hides.
 */
public class Bubble extends AnimatedSprite {

	private final short lifespan;
	private final short startX;

	private short state;

	private short timer;

	public Bubble(Image[] frames, int index) {
		super(0, 0, frames, 0, 0, 7, 7, 1, index);

		this.startX = 0;
		this.lifespan = 1;
		this.state = 0;
		this.visible = false;
		this.timer = 3;
	}

	public void expire() {
		state = 1;
	}

	public void move(int dx, int dy) {

		if (visible) {
			// The scroll deltas are subtracted so the bubble stays fixed to the world while the
			// screen moves.
			x = x + originX - dx;
			y = y + originY - dy;

			// Below 88 px it switches to the expiring frame.
			if (y / 10 > 88)
				state = 1;

		}
	}

	public void paint(Graphics g) {

		if (visible) {

			int i = 0;

			switch (state) {

			case 0:
				i = 0;
				break;
			case 1:
				// timer counts the paints of the expiring frame; spawn sets it again.
				timer--;
				if (timer <= 0) {

					visible = false;
					state = 0;
				}
				i = 1;
				break;

			}

			g.drawImage(this.frames[i], x / 10, y / 10, Graphics.TOP
					| Graphics.LEFT);

		}
	}

	public void spawn(int fromX, int fromY, int targetX) {

		visible = true;
		timer = 3;
		
		x = fromX;
		y = fromY + 100;

		// The horizontal step covers the distance to targetX + 100 in five moves. For example, from 0
		// to 400 it moves 100 tenths (10 px) per move.
		originX = ((targetX + 100) - x) / 5;
		originY = 100;
	}
}
