import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Level4Test {

	/** Level 4 is won by dodging the fairy's bolts for 30 seconds between the two rocks. */
	@Test
	public void survivingThirtySecondsWinsTheGame() {
		Phone.startLevel(4);
		Phone.dodgeBolts();
		assertEquals(7, Engine.mode);
		assertEquals(21, Engine.tickCount);
	}
}
