/*
 * Holds the state shared by moving characters: position and size stored multiplied by 10,
 * velocity, health, a state code, jump step limits and animation frame fields. The constructor
 * clears the animation counters and then hands everything else to configure, which can be called
 * again later to reinitialise the same actor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {

	public short stateTime = 0;
	public short health;
	public short climbFrames;
	public short x;
	public short y;
	public short velocityX;
	public short velocityY;
	public short width;
	public boolean alive;
	public Image[] frames;
	public short frameIndex;
	public short height;
	public short frameOffset;
	public short state;
	public boolean rising;
	/**
	 * jumpSteps and riseSteps default to 12 and 6 and are not set by configure.
	 */
	public short jumpSteps = 12;
	public short riseSteps = 6;
	public short deathDelay;
	public short frameBase = 0;
	public short frameSpan = 0;
	public short startFrame;
	Graphics graphics;

	public Actor(int x, int y, boolean alive, Image[] frames, int startFrame, int width, int height, int health,
			int deathDelay) {
		this.frameIndex = 0;
		this.rising = true;
		this.frameBase = 0;
		this.frameSpan = 0;
		this.frameOffset = 0;
		this.climbFrames = 0;
		configure(x, y, alive, frames, startFrame, width, height, health, deathDelay);
	}

	/**
	 * Reinitialises the actor. Coordinates and size are scaled by 10, state goes back to 1 and
	 * movement stops. The start frame is also the first frame shown.
	 */
	public void configure(int x, int y, boolean alive, Image[] frames, int startFrame, int width, int height,
			int health, int deathDelay) {

		// Values are stored as short after scaling, so an input above 3276 or below -3276 wraps
		// around.
		this.x = (short) (x * 10);
		this.y = (short) (y * 10);
		this.alive = alive;
		this.startFrame = (short) startFrame;
		this.frames = frames;
		this.width = (short) (width * 10);
		this.height = (short) (height * 10);
		this.health = (short) health;
		this.state = 1;
		this.deathDelay = (short) deathDelay;
		this.velocityX = 0;
		this.velocityY = 0;
		this.frameIndex = this.startFrame;
	}

}
