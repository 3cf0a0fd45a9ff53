import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LivesTest {

	private static final int BOX = 0xb2b207;

	/**
	 * A cat takes health until the player drops and a life is lost; running out of time costs one
	 * too; after the third, Spielende and back to the title, with the best score kept.
	 */
	@Test
	public void catsAndTimeCostLivesUntilTheGameEnds() {
		Phone.startToTitle();
		// Entry 3 switches vibration; the check below expects it to end up on.
		Phone.menu(3);
		Phone.press(-5);
		assertTrue(MenuScreen.vibrationOn);
		String printed = Phone.printed(LivesTest::walkIntoTheFirstCat);
		assertEquals(5, Engine.mode);
		assertEquals(2, Engine.livesLeft);
		assertTrue(printed.contains("DeviceControl.startVibra"));
		// the bonus tune
		assertTrue(printed.contains("tune of 15 bytes"));
		Phone.tick(1);
		assertEquals(BOX, Phone.pixel(16, 45));
		Phone.tick(9);
		assertEquals(3, Engine.mode);
		assertEquals(0, LevelScreen.scrollX);
		// Play starts again at scroll 0 with the full 47 health.
		assertEquals(47, Phone.engine.game.player.health);

		runOutOfTime();
		assertEquals(5, Engine.mode);
		assertEquals(1, Engine.livesLeft);
		Phone.tick(10);
		runOutOfTime();
		// After the third life is lost: mode 7 with end screen 22.
		assertEquals(7, Engine.mode);
		assertEquals(22, Engine.endScreen);
		// The 100 from the first duck is kept as the best score.
		assertEquals(100, GameSettings.loadHighScore());
		Phone.tick(20);
		assertEquals(1, Engine.mode);
		// Lives are back to 3 for the next game.
		assertEquals(3, Engine.livesLeft);
	}

	/** Walks right on the ground, past the first ladder and its duck, into the cat under the bridge. */
	private static void walkIntoTheFirstCat() {
		Player player = Phone.newGame().player;
		// Three hundred ticks bound the walk if no cat is reached.
		for (int tick = 0; tick < 300 && Engine.mode == 3; tick++) {
			// Presses right again whenever the player is not moving right.
			if (player.velocityX <= 0)
				Phone.engine.keyPressed('6');
			Phone.tick(1);
			// Between 40 and 47 the bar's end pixel must have turned red.
			if (player.health < 47 && player.health > 40)
				// the health bar shrinks
				assertEquals(0xff0000, Phone.pixel(122, 123));
		}
	}

	/** Lets the clock run out from its last second. */
	private static void runOutOfTime() {
		LevelScreen.clock[0] = 0;
		LevelScreen.clock[1] = 1;
		// Two hundred ticks bound the wait for the life to be lost.
		for (int tick = 0; tick < 200 && Engine.mode == 3; tick++)
			Phone.tick(1);
	}
}
