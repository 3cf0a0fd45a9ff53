/*
 * Drives each entry of the menu opened from the title with Phone's key presses and checks what it
 * changes: the pages shown, the sound and vibra switches, the best score in the record store, and
 * the game started or resumed. The menu is opened once for the class, and Phone.menu turns it on
 * from the entry it last reached, so each test must end with the menu showing its list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each entry of the menu opened from the title; every test leaves the menu open on its list. */
public class MenuTest {

	@BeforeClass
	public static void openMenu() {
		Phone.startToTitle();
		// Left soft key; Phone.menu then only turns the menu, counting from Weiter.
		Phone.press(-6);
	}

	@Test
	public void bestenlisteShowsTheBestScoreAndJaResetsIt() {
		Phone.menu(0);
		Phone.press(-5);
		assertTrue(Phone.onMenuPage());
		Phone.press(-7);
		assertFalse(Phone.onMenuPage());

		GameSettings.addScore(500);
		GameSettings.saveHighScore();
		// Reopens the best-score page with 500 saved, so the right soft key (-7) and the left (-6)
		// can be told apart by what loadHighScore reads.
		Phone.press(-5);
		// Nein goes back and keeps the score; Ja resets it.
		Phone.press(-7);
		assertFalse(Phone.onMenuPage());
		assertEquals(500, GameSettings.loadHighScore());
		Phone.press(-5);
		Phone.press(-6);
		assertFalse(Phone.onMenuPage());
		assertEquals(0, GameSettings.loadHighScore());
	}

	@Test
	public void hilfeScrollsWithTwoAndEight() {
		Phone.menu(1);
		Phone.press(-5);
		assertTrue(Phone.onMenuPage());
		int[] top = screen();
		// 8 scrolls the help down, so the buffer changes; 2 brings back the same top, pixel for
		// pixel.
		Phone.press('8');
		assertFalse(Arrays.equals(top, screen()));
		Phone.press('2');
		assertTrue(Arrays.equals(top, screen()));
		Phone.press(-7);
		assertFalse(Phone.onMenuPage());
	}

	@Test
	public void infoShowsAndGoesBack() {
		Phone.menu(7);
		Phone.press(-5);
		assertTrue(Phone.onMenuPage());
		Phone.press(-7);
		assertFalse(Phone.onMenuPage());
	}

	@Test
	public void tonSwitchesTheSound() {
		Phone.menu(2);
		boolean on = MenuScreen.soundOn;
		Phone.press(-5);
		assertNotEquals(on, MenuScreen.soundOn);
		// A second press restores the switch for the tests after this one.
		Phone.press(-5);
		assertEquals(on, MenuScreen.soundOn);
	}

	@Test
	public void vibrationSwitchesTheVibra() {
		Phone.menu(3);
		boolean on = MenuScreen.vibrationOn;
		Phone.press(-5);
		assertNotEquals(on, MenuScreen.vibrationOn);
		Phone.press(-5);
		assertEquals(on, MenuScreen.vibrationOn);
	}

	/** What a new start of the MIDlet reads back from the record store. */
	@Test
	public void soundVibrationAndBestScoreAreKeptInTheRecordStore() {
		Phone.menu(2);
		Phone.press(-5);
		Phone.menu(3);
		Phone.press(-5);
		GameSettings.addScore(700);
		GameSettings.saveHighScore();
		assertEquals(MenuScreen.soundOn, GameSettings.loadSoundOn());
		assertEquals(MenuScreen.vibrationOn, GameSettings.loadVibrationOn());
		assertEquals(GameSettings.getScore(), GameSettings.loadHighScore());
	}

	@Test
	public void neuesSpielStartsLevelOneWithNoScore() {
		// Neues Spiel must clear a score left from before, so 300 is added first.
		GameSettings.addScore(300);
		Phone.menu(5);
		Phone.press(-5);
		assertEquals(2, Engine.mode);
		assertEquals(1, GameSettings.getLevel());
		assertEquals(0, GameSettings.getScore());
		backToMenuFromPlay();
	}

	@Test
	public void weiterReturnsToTheRunningGame() {
		Phone.menu(5);
		Phone.press(-5);
		backToMenuFromPlay();
		Phone.menu(6);
		Phone.press(-5);
		assertEquals(3, Engine.mode);
		Phone.tick(10);
		// Reopens the menu so the test ends on its list.
		Phone.press(-6);
	}

	/** Starts play from the intro and opens the menu again, which play allows after ten ticks. */
	private static void backToMenuFromPlay() {
		Phone.press('5');
		assertEquals(3, Engine.mode);
		Phone.tick(10);
		Phone.press(-6);
		assertEquals(8, Engine.mode);
	}

	private static int[] screen() {
		// The whole 128x128 buffer, row by row with scan length 128.
		int[] rgb = new int[128 * 128];
		Phone.engine.screen.buffer.getRGB(rgb, 0, 128, 0, 0, 128, 128);
		return rgb;
	}
}
