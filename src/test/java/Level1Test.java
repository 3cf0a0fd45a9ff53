import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level1Test {

	/** Level 1 is won with 15 ducks, collected on the ground and on the bridges over the rocks. */
	@Test
	public void fifteenDucksWinTheLevel() {
		Phone.startLevel(1);
		Phone.playRight();
		assertEquals(4, Engine.mode);
		assertEquals(2, GameSettings.getLevel());
		// Over 1500: 15 ducks at 100 each, plus the time left.
		assertTrue(GameSettings.getScore() > 1500);
	}
}
