import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet headless in this JVM, as the phone does, and drives its Engine
 * with the phone's key codes.
 */
class Phone {

	static Engine engine;

	static Engine start() {
		Headless.main(new String[] { "--usesystemclassloader", "NokiaShrek2" });
		waitFor(() -> NokiaShrek2.midlet != null && NokiaShrek2.midlet.engine != null, 10000);
		engine = NokiaShrek2.midlet.engine;
		return engine;
	}

	/** Starts the MIDlet and waits until its title screen takes keys. */
	static Engine startToTitle() {
		start();
		waitFor(() -> Engine.mode == 1 && engine.stepCounter >= 10, 20000);
		// The last logo tick sleeps 400 ms before the title is first drawn.
		sleep(600);
		return engine;
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses and releases a key, then gives the loop a few ticks. */
	static void press(int key) {
		engine.keyPressed(key);
		engine.keyReleased(key);
		sleep(300);
	}

	/**
	 * The colour of one pixel of the 128x128 screen buffer, as RGB, read between two ticks of the
	 * loop so that the frame is whole.
	 */
	static int pixel(int x, int y) {
		int[] rgb = new int[2];
		NokiaShrek2.midlet.display.callSerially(() -> {
			engine.screen.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
			rgb[1] = 1;
		});
		waitFor(() -> rgb[1] == 1, 5000);
		return rgb[0] & 0xffffff;
	}
}
