import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Pause, with the emulator's own thread running the loop, as it shows and hides the canvas. */
public class PauseTest {

	@Test
	public void rightSoftKeyPausesAndResumesAndHidingTheCanvasPauses() throws Exception {
		Phone.start();
		Engine engine = Phone.engine;
		// The loop is not held in this test: the emulator's thread runs it, so waits are by sleeps
		// and polling.
		Phone.waitFor(() -> Engine.mode == 1 && engine.stepCounter >= 10, 20000);
		engine.keyPressed(-6);
		// from Weiter to Neues Spiel
		engine.keyPressed('4');
		// Gives the running loop time to take the turn before -5 selects the entry.
		Phone.sleep(300);
		engine.keyPressed(-5);
		engine.keyPressed('5');
		Phone.waitFor(() -> Engine.mode == 3, 5000);
		engine.keyPressed('6');
		// Holding right makes scrollX move while play runs.
		Phone.sleep(300);

		engine.keyPressed(-7);
		// -7 pauses at once, without waiting for a tick.
		assertEquals(0, Engine.mode);
		// a tick under way when the key came ends first
		Phone.sleep(100);
		int scroll = LevelScreen.scrollX;
		Phone.sleep(300);
		// No scrolling happens while paused.
		assertEquals(scroll, LevelScreen.scrollX);
		engine.keyPressed(-7);
		assertEquals(3, Engine.mode);
		Phone.sleep(300);
		assertNotEquals(scroll, LevelScreen.scrollX);

		// Showing another Displayable hides the canvas, which must pause the game.
		NokiaShrek2.midlet.display.setCurrent(new Form(""));
		Phone.waitFor(() -> Engine.mode == 0, 5000);
		NokiaShrek2.midlet.display.setCurrent(engine);
		Phone.waitFor(engine::isShown, 5000);
		// After the canvas is hidden, it still takes -7 to resume.
		engine.keyPressed(-7);
		assertEquals(3, Engine.mode);

		// The window minimised and restored: the platform pauses the MIDlet and starts it again.
		MIDletAccess access = MIDletBridge.getMIDletAccess(NokiaShrek2.midlet);
		access.pauseApp();
		access.startApp();
		// pauseApp then startApp keep the same Engine and the mode it had.
		assertSame(engine, NokiaShrek2.midlet.engine);
		assertEquals(3, Engine.mode);
	}
}
