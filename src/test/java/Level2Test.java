import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level2Test {

	/** Level 2 is won with 7 potions; each water puts out the fire after it. */
	@Test
	public void sevenPotionsWinTheLevel() {
		Phone.startLevel(2);
		Phone.playRight();
		assertEquals(4, Engine.mode);
		assertEquals(3, GameSettings.getLevel());
		// Over 700: 7 potions at 100 each, plus the time left.
		assertTrue(GameSettings.getScore() > 700);
	}
}
