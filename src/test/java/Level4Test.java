import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Level4Test {

	/** Level 4 is won by dodging the fairy's bolts for 30 seconds between the two rocks: victory, level 1 saved, the title. */
	@Test
	public void survivingThirtySecondsWinsTheGame() {
		Phone.startLevel(4);
		Phone.dodgeBolts();
		assertEquals(7, Engine.mode);
		// End screen 21; level 1 is saved, so Weiter starts over from the beginning.
		assertEquals(21, Engine.endScreen);
		assertEquals(1, GameSettings.loadLevel());
		Phone.tick(20);
		// Twenty ticks later the game is back at the title, mode 1.
		assertEquals(1, Engine.mode);
	}
}
