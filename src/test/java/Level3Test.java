import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Level3Test {

	/** Level 3 is won past 1720 px: up the ladders to the top floor, jumping its holes. */
	@Test
	public void escapingOverTheFloorsWinsTheLevel() {
		Phone.startLevel(3);
		Phone.playRight(1188, 1400, 1660);
		assertEquals(4, Engine.mode);
		assertEquals(4, GameSettings.getLevel());
		assertTrue(GameSettings.getScore() > 0);
	}
}
