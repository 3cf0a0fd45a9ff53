import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

	/** Weiter in the menu opened from the title goes on with the saved level and its score. */
	@Test
	public void weiterFromTheTitleLoadsTheSavedLevelAndScore() {
		// The loop stays held here, so every step below runs only on the test's own ticks.
		Phone.startToTitle();
		GameSettings.addScore(1234);
		GameSettings.saveLevel(3);
		// The live score is cleared, so reading 1234 afterwards can only come from what Weiter
		// loads back.
		GameSettings.resetScore();
		Phone.menu(6);
		Phone.press(-5);
		assertEquals(2, Engine.mode);
		assertEquals(3, GameSettings.getLevel());
		assertEquals(1234, GameSettings.getScore());
	}
}
