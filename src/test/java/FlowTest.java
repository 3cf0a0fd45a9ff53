import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** A game's flow through Engine's modes, in level 1; each test starts a new game. */
public class FlowTest {

	/**
	 * Colour of the boxes drawn over the level, as 0xRRGGBB, the form Phone.pixel returns.
	 */
	private static final int BOX = 0xb2b207;

	/**
	 * Started once for the class; each test then begins its own new game from wherever the last
	 * one stopped.
	 */
	@BeforeClass
	public static void start() {
		Phone.startToTitle();
	}

	@Test
	public void introShowsTitleThenStoryAndTheClockWaitsForTheStory() {
		Phone.toIntro();
		assertEquals(2, Engine.mode);
		// the level's title box
		assertEquals(BOX, Phone.pixel(16, 45));
		Phone.press('5');
		assertEquals(3, Engine.mode);
		// the story's box
		assertEquals(BOX, Phone.pixel(6, 60));
		Phone.tick(50);
		// The seconds are still 0: the 4:00 clock does not run while the story is shown.
		assertEquals(0, LevelScreen.clock[1]);
		Phone.key('5');
		Phone.tick(50);
		assertNotEquals(BOX, Phone.pixel(6, 60));
		// Minutes went from 4 to 3, so the clock ran once the key closed the story.
		assertEquals(3, LevelScreen.clock[0]);
	}

	@Test
	public void hudShowsScoreClockLivesHealthAndDucks() {
		Phone.newGame();
		// a key closes the story
		Phone.press('5');
		// A pixel of the score's digit gives the colour that the other HUD checks compare against.
		int digit = Phone.pixel(68, 5);
		// score 0 is one digit; the clock 4:00; one icon per spare life; the full health bar
		assertNotEquals(digit, Phone.pixel(59, 5));
		assertEquals(digit, Phone.pixel(83, 5));
		assertEquals(digit, Phone.pixel(91, 5));
		assertEquals(digit, Phone.pixel(95, 5));
		assertEquals(digit, Phone.pixel(110, 5));
		assertEquals(digit, Phone.pixel(120, 5));
		assertNotEquals(digit, Phone.pixel(100, 5));
		assertEquals(0x00ff00, Phone.pixel(122, 123));
		int sky = Phone.pixel(117, 14);
		Phone.playRightTo(48);
		// 100 for the first duck, and the duck icon
		assertEquals(digit, Phone.pixel(59, 5));
		assertNotEquals(sky, Phone.pixel(117, 14));
	}

	@Test
	public void completingALevelAddsTheTimeLeftSavesTheNextLevelAndShowsItsIntro() {
		LevelScreen game = Phone.newGame();
		// With 14 ducks set, the next duck is the 15th, which completes level 1 (see Level1Test).
		game.ducks = 14;
		Phone.playRight();
		assertEquals(4, Engine.mode);
		assertEquals(2, GameSettings.getLevel());
		assertEquals(2, GameSettings.loadLevel());
		// the duck, and about 4:00 left
		assertEquals(100 + 240, GameSettings.getScore(), 2);
		// Forty ticks take the completion screen, mode 4, on to the next level's intro.
		Phone.tick(40);
		assertEquals(2, Engine.mode);
		assertEquals(BOX, Phone.pixel(16, 45));
	}

	@Test
	public void aJumpKeepsRisingWhenUpIsLetGo() {
		Phone.newGame();
		// a key closes the story
		Phone.press('5');
		Phone.key('1');
		Phone.tick(2);
		Phone.key(-1);
		// Height before one more tick; it must still change after the key is let go.
		int height = LevelScreen.groundY;
		Phone.tick(1);
		assertNotEquals(height, LevelScreen.groundY);
	}

	@Test
	public void tunesReachTheSpeakerOnlyWhileTonIsOn() {
		// Needs Ton on at the start; the test switches it off and then back on, leaving it as it
		// found it.
		assertTrue(MenuScreen.soundOn);
		assertTrue(Phone.printed(FlowTest::newGameToTheFirstDuck).contains("Sound.play"));
		// Play lets the menu open only after ten ticks.
		Phone.tick(10);
		Phone.menu(2);
		Phone.press(-5);
		assertFalse(Phone.printed(FlowTest::newGameToTheFirstDuck).contains("Sound.play"));
		// Switches Ton back on for the tests that follow.
		Phone.menu(2);
		Phone.press(-5);
	}

	private static void newGameToTheFirstDuck() {
		Phone.newGame();
		Phone.playRightTo(48);
	}
}
