import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The MIDlet starts to its title, and the left soft key opens the rotating menu. */
public class StartTest {

	@Test
	public void startsToTitleAndMenuTurns() {
		Phone.startToTitle();
		// The title shows its Optionen button at the bottom left.
		int[] button = new int[1];
		// Pixel (1,1) of the button image; drawn at (0,110), it is screen pixel (1,111).
		ImageAssets.buttonOptions.getRGB(button, 0, 1, 1, 1, 1, 1);
		assertEquals(button[0] & 0xffffff, Phone.pixel(1, 111));

		Phone.press(-6);
		assertEquals(8, Engine.mode);
		// The menu opens on "- Weiter -"; 6 turns it to Info, whose screen fills the buffer.
		Phone.press('6');
		Phone.press(-5);
		// Info's background colour, the same one onMenuPage looks for.
		assertEquals(0xb8ce14, Phone.pixel(1, 116));
		Phone.press(-7);
		// Back on Info, 4 twice turns it past Weiter to Neues Spiel, which starts level 1's intro.
		Phone.press('4');
		Phone.press('4');
		Phone.press(-5);
		assertEquals(2, Engine.mode);
		assertEquals(1, GameSettings.getLevel());
	}
}
