import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for moving figures. Positions and sizes are stored as tenths of a pixel in shorts, so a
 * coordinate beyond about 3276 pixels overflows.
 */
public class Actor {

	public short stateTime = 0;
	public short maxHealth;
	public short animTick;
	public short x;
	public short y;
	public short velocityX;
	public short velocityY;
	public short baseY;
	public boolean facingRight;
	public Image[] frames;
	public short frameIndex;
	public short sheetWidth;
	public short frameOffset;
	public short state;
	public boolean grounded;
	public short jumpHeight = 12;
	public short jumpFrames = 6;
	public short lifeBonus;
	public short frameBase = 0;
	public short frameSpan = 0;
	public short ammo;
	Graphics graphics;

	public Actor(int x, int y, boolean facingRight, Image[] frames, int index, int baseY, int width, int maxHealth,
			int maxState) {
		this.frameIndex = 0;
		this.grounded = true;
		this.frameBase = 0;
		this.frameSpan = 0;
		this.frameOffset = 0;
		this.animTick = 0;
		configure(x, y, facingRight, frames, index, baseY, width, maxHealth, maxState);
	}

	/**
	 * Reinitialises the actor. Coordinates and width are scaled by 10, state goes back to 1 and
	 * movement stops. The index becomes both ammo and the starting frame.
	 */
	public void configure(int x, int y, boolean facingRight, Image[] frames, int index, int baseY, int width,
			int maxHealth, int maxState) {

		this.x = (short) (x * 10);
		this.y = (short) (y * 10);
		this.facingRight = facingRight;
		this.ammo = (short) index;
		this.frames = frames;
		this.baseY = (short) (baseY * 10);
		this.sheetWidth = (short) (width * 10);
		this.maxHealth = (short) maxHealth;
		this.state = 1;
		this.lifeBonus = (short) maxState;
		this.velocityX = 0;
		this.velocityY = 0;
		this.frameIndex = ammo;
	}

}
