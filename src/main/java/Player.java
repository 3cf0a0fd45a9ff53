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

	private boolean climbDown;
	private boolean walkLeft;
	private boolean walkRight;
	private boolean climbUp;
	private boolean jumpLeft;
	private boolean jumpRight;

	private int actionState = 0;

	public short maxHealth = 0;
	
	private final int barX = 78;
	private final int barY = 121;
	private final int barHeight = 5;

	public Player(int x, int y, Image[] gfx) {
		super(x, y, true, gfx, 1, 20, 32, 47, 3);

		// All flags start true, so canAct() is true and update() runs from the first frame.
		climbUp = climbDown = walkLeft = walkRight = jumpRight = jumpLeft = true;

		maxHealth = 47;

		initDefaults();

	}

	public boolean canJumpLeft() {
		return jumpLeft;
	}

	public boolean canJumpRight() {
		return jumpRight;
	}

	public boolean canClimbDown() {
		return climbDown;
	}

	public boolean canWalkLeft() {
		return walkLeft;
	}

	public boolean canWalkRight() {
		return walkRight;
	}

	public boolean canClimbUp() {
		return climbUp;
	}

	public boolean canAct() {
		return (walkRight || walkLeft || climbUp || climbDown || jumpRight || jumpLeft);
	}

	public int getActionState() {
		return actionState;
	}

	public int update() {

		if (canAct()) {
			switch (state) {

			// State 0 counts deathDelay down to 0 and then clears alive, which the engine
			// treats as losing a life.
			case 0:

				if (deathDelay > 0) {
					deathDelay--;
				} else {
					alive = false;
				}
				break;

			case 1:
			case 7:

				if (alive) {

					// The world moves opposite to the player's velocity. For example, a velocityX
					// of 30 shifts the level 3 px and the background 1 px.
					LevelScreen.scrollX -= velocityX / 10;
					ScreenRenderer.scrollX -= velocityX / 10;
					ScreenRenderer.backgroundX -= velocityX / 30;
					LevelScreen.groundY -= velocityY / 10;
					ScreenRenderer.scrollY -= velocityY / 10;
					ScreenRenderer.backgroundY -= velocityY / 30;
				}
				break;

			case 4:
			case 5:

				if (alive) {

					stateTime++;

					// A jump lasts jumpSteps steps: it rises for the first riseSteps steps and
					// falls for the rest. With 12 and 6, it goes six steps up and six down, then
					// returns to state 1 at rest.
					if (stateTime <= jumpSteps) {
						velocityY = (short) Math.abs(velocityY);

						// rising for the first riseSteps steps, then falling
						if (stateTime <= riseSteps) {
							rising = true;
							velocityY *= -1;
						}

						else {
							rising = false;
						}

						LevelScreen.groundY -= velocityY / 10;
						ScreenRenderer.scrollY -= velocityY / 10;
						ScreenRenderer.backgroundY -= velocityY / 30;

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

		if (alive) {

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
						frame = startFrame;

					}

					break;

				case 7:

					if (velocityY == 0) {
						frame = 8;
					} else {
						frame = 8 + (frameIndex % climbFrames);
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
		// The red bar is maxHealth pixels wide, and the green bar on top is health wide, one
		// pixel left and shorter.
		g.fillRect(barX, barY, maxHealth, barHeight);

		g.setColor(0, 255, 0);
		g.fillRect(barX - 1, barY + 1, health, barHeight - 2);
	}

	private void initDefaults() {
		frameBase = 1;
		frameSpan = 3;
		frameOffset = 3;
		climbFrames = 2;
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
	 * Sets what the player may do now: walk left or right, climb up or down, jump right or left.
	 */
	public void setFlags(boolean walkLeft, boolean walkRight, boolean climbUp, boolean climbDown, boolean jumpRight, boolean jumpLeft) {

		this.climbUp = climbUp;
		this.climbDown = climbDown;
		this.walkLeft = walkLeft;
		this.walkRight = walkRight;
		this.jumpRight = jumpRight;
		this.jumpLeft = jumpLeft;
	}

}
