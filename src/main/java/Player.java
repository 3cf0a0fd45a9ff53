import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player stays still on screen and moves the world instead. Velocities are in tenths of a
 * pixel, and the background shifts at a third of the world speed.
 */
public class Player extends Actor {
	DirectGraphics directGraphics;
	public int renderMode = 0;

	private boolean movingLeft;
	private boolean movingRight;
	private boolean jumpingUp;
	private boolean attacking;
	private boolean crouching;
	private boolean blocking;

	private int actionState = 0;

	public short healthBar = 0;
	
	private final int barX = 78;
	private final int barY = 121;
	private final int barHeight = 5;

	public Player(int x, int y, Image[] gfx) {
		super(x, y, true, gfx, 1, 20, 32, 47, 3);

		// All flags start true, so isBusy() is true and update() runs from the first frame.
		attacking = movingLeft = movingRight = jumpingUp = blocking = crouching = true;

		healthBar = 47;

		initDefaults();

	}

	public boolean isCrouching() {
		return crouching;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public boolean isMovingLeft() {
		return movingLeft;
	}

	public boolean isMovingRight() {
		return movingRight;
	}

	public boolean isJumpingUp() {
		return jumpingUp;
	}

	public boolean isAttacking() {
		return attacking;
	}

	public boolean isBusy() {
		return (jumpingUp || movingRight || attacking || movingLeft || blocking || crouching);
	}

	public int getActionState() {
		return actionState;
	}

	public int update() {

		if (isBusy()) {
			switch (state) {

			// State 0 counts lifeBonus down to 0 and then clears facingRight, which the engine
			// treats as losing a life.
			case 0:

				if (lifeBonus > 0) {
					lifeBonus--;
				} else {
					facingRight = false;
				}
				break;

			case 1:
			case 7:

				if (facingRight) {

					// The world moves opposite to the player's velocity. For example, a velocityX
					// of 30 shifts the level 3 px and the background 1 px.
					LevelScreen.scrollX -= velocityX / 10;
					ScreenRenderer.scrollX -= velocityX / 10;
					ScreenRenderer.backgroundX -= velocityX / 30;
					LevelScreen.groundY -= velocityY / 10;
					ScreenRenderer.scrollY -= velocityY / 10;
					ScreenRenderer.groundY -= velocityY / 30;
				}
				break;

			case 4:
			case 5:

				if (facingRight) {

					stateTime++;

					// A jump lasts jumpHeight steps: it rises for the first jumpFrames steps and
					// falls for the rest. With 12 and 6, it goes six steps up and six down, then
					// returns to state 1 at rest.
					if (stateTime <= jumpHeight) {
						velocityY = (short) Math.abs(velocityY);

						// rising for the first jumpFrames steps, then falling
						if (stateTime <= jumpFrames) {
							grounded = true;
							velocityY *= -1;
						}

						else {
							grounded = false;
						}

						LevelScreen.groundY -= velocityY / 10;
						ScreenRenderer.scrollY -= velocityY / 10;
						ScreenRenderer.groundY -= velocityY / 30;

						LevelScreen.scrollX -= velocityX / 10;
						ScreenRenderer.scrollX -= velocityX / 10;
						ScreenRenderer.backgroundX -= velocityX / 30;
					} else {
						velocityX = 0;
						velocityY = 0;
						stateTime = 0;
						state = 1;
					}
				}
				break;
			}

		}
		return 0;
	}

	public void paint(Graphics g) {

		int frame = 0;
		this.graphics = g;

		directGraphics = DirectUtils.getDirectGraphics(g);

		if (facingRight) {

			if (actionState == 0) {

				switch (state) {

				case 0:

					frame = 0;
					break;

				case 1:

					if (frameIndex != 0) {
						if (velocityX == 0) {
							frame = frameBase + frameSpan + frameOffset - 2;
						} else {
							// frameOffset is used as a divisor here, so it must not be 0.
							// initDefaults sets it to 3.
							frame = frameBase + frameSpan + (frameIndex % frameOffset);
						}

					} else {
						frame = ammo;

					}

					break;

				case 7:

					if (velocityY == 0) {
						frame = 8;
					} else {
						frame = 8 + (frameIndex % animTick);
					}

					break;

				case 4:
				case 5:

					if (frameIndex != 0) {
						frame = frameBase + ((frameIndex / 4) % frameSpan);
					} else {
						frame = 2;
					}

					break;

				}

				if (renderMode == 0) {
					g.drawImage(this.frames[frame], x / 10, y / 10, Graphics.TOP | Graphics.LEFT);
				} else {
					directGraphics.drawImage(this.frames[frame], x / 10, y / 10,
							Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
				}

			}

			if (actionState == 2) {

				if (renderMode == 0) {
					g.drawImage(this.frames[frameBase + frameSpan + frameOffset], x / 10, y / 10,
							Graphics.TOP | Graphics.LEFT);
				} else {
					directGraphics.drawImage(this.frames[frameBase + frameSpan + frameOffset], x
							/ 10, y / 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
				}

			}

			frameIndex++;
		}

		g.setColor(255, 0, 0);
		// The red bar is healthBar pixels wide, and the green bar on top is maxHealth wide, one
		// pixel left and shorter.
		g.fillRect(barX, barY, healthBar, barHeight);

		g.setColor(0, 255, 0);
		g.fillRect(barX - 1, barY + 1, maxHealth, barHeight - 2);
	}

	private void initDefaults() {
		frameBase = 1;
		frameSpan = 3;
		frameOffset = 3;
		animTick = 2;
	}

	/**
	 * Only actions 0 and 2 change anything; any other code is ignored.
	 */
	public void setAction(int c) {
		switch (c) {


		case 0:

			setFlags(true, true, false, false, true, true);
			actionState = c;
			break;


		case 2:

			actionState = c;
			setFlags(false, false, false, true, false, false);
			break;
		}
	}

	/**
	 * The parameters are not assigned in order: the first sets movingRight, the second jumpingUp,
	 * and the fourth movingLeft.
	 */
	public void setFlags(boolean lMb, boolean rmb, boolean aMb, boolean jMb, boolean dMb, boolean sMb) {

		attacking = aMb;
		movingLeft = jMb;
		movingRight = lMb;
		jumpingUp = rmb;
		blocking = dMb;
		crouching = sMb;
	}

}
