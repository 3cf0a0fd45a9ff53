import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet headless in this JVM, as the phone does, and drives its Engine
 * with the phone's key codes.
 */
class Phone {

	static Engine engine;

	static void start() {
		// The system class loader makes the MIDlet's classes the same ones the tests reference,
		// statics included.
		Headless.main(new String[] { "--usesystemclassloader", "NokiaShrek2" });
		waitFor(() -> NokiaShrek2.midlet != null && NokiaShrek2.midlet.engine != null, 10000);
		engine = NokiaShrek2.midlet.engine;
	}

	/**
	 * Starts the MIDlet, waits until its title screen takes keys, and from then on holds the loop
	 * (see hold) with the title drawn.
	 */
	static void startToTitle() {
		start();
		// stepCounter reaching 10 is taken as the title accepting keys.
		waitFor(() -> Engine.mode == 1 && engine.stepCounter >= 10, 20000);
		hold();
		// One tick, so the title is drawn into the buffer before the first check.
		tick(1);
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

	/**
	 * Stops the emulator's thread from running the loop, so that the test runs it with tick(): the
	 * game then takes the same steps whatever the machine's speed.
	 */
	static void hold() {
		AtomicBoolean holding = new AtomicBoolean();
		// The callback never returns, so the thread that runs the emulator's calls stays blocked
		// for the rest of the JVM.
		NokiaShrek2.midlet.display.callSerially(() -> {
			holding.set(true);
			while (true)
				sleep(60000);
		});
		// Waits until it blocks, so no tick from the emulator can overlap the test's own ticks.
		waitFor(holding::get, 5000);
	}

	/** Runs the loop's next ticks, as the emulator's thread would. */
	static void tick(int ticks) {
		// One engine.run() is one tick.
		for (int i = 0; i < ticks; i++)
			engine.run();
	}

	/** Starts the MIDlet, holds its loop and goes on from the title to the intro of the given level. */
	static LevelScreen startLevel(int level) {
		startToTitle();
		// Weiter continues from the saved level, so saving it here picks the level.
		GameSettings.saveLevel(level);
		key(-6);
		tick(1);
		// The menu opens on Weiter, which goes on with the saved level.
		key(-5);
		tick(1);
		// 5 leaves the intro for play; the story may still be shown.
		key('5');
		tick(1);
		return engine.game;
	}

	/** Goes from the title, the menu, play or a level's intro to a new game's intro. */
	static void toIntro() {
		// From the intro, 5 starts play; in play, the menu opens only after ten ticks.
		if (Engine.mode == 2)
			press('5');
		if (Engine.mode == 3)
			tick(10);
		menu(5);
		press(-5);
	}

	/** Starts a new game and its play, with the level's story shown. */
	static LevelScreen newGame() {
		toIntro();
		press('5');
		return engine.game;
	}

	/** Plays the running level to the right until it is complete or the loop leaves play. */
	static void playRight(int... jumpsAt) {
		// MAX_VALUE means the walk has no scroll limit.
		playRightTo(Integer.MAX_VALUE, jumpsAt);
	}

	/**
	 * Plays the running level to the right up to a scroll position: walks, jumps at the given scroll
	 * positions (holes), and at each ladder climbs up, or down where up is the top.
	 */
	static void playRightTo(int scroll, int... jumpsAt) {
		LevelScreen game = engine.game;
		int nextJump = 0;
		boolean onLadder = false;
		boolean climbed = false;
		int held = 0;
		// scrollX falls as the level moves right, so -scrollX is the distance walked; 5000 ticks
		// bound a stuck run.
		for (int tick = 0; tick < 5000 && Engine.mode == 3 && -LevelScreen.scrollX < scroll; tick++) {
			Player player = game.player;
			int scrolled = -LevelScreen.scrollX;
			// Any vertical speed marks a climb under way; up ('2') with no movement and no climb
			// yet means the top, so it goes down ('8'); once a climb stops, it walks right again.
			if (onLadder) {
				if (player.velocityY != 0)
					climbed = true;
				else if (!climbed && held == '2')
					held = hold(held, '8');
				else if (climbed) {
					onLadder = false;
					held = hold(held, '6');
				}
			} else if (player.state == 7 && player.velocityX == 0) {
				// State 7 with no horizontal speed is taken as standing at a ladder.
				onLadder = true;
				climbed = false;
				held = hold(held, '2');
			} else if (nextJump < jumpsAt.length && scrolled >= jumpsAt[nextJump] && player.state == 1) {
				// Each listed position is used once, and only from state 1.
				nextJump++;
				// Example: with 1188, 1400 and 1660, the third jump comes at the first state-1
				// tick past 1660.
				held = hold(held, '3');
			} else if (player.state == 1 && player.velocityX <= 0)
				held = hold(held, '6');
			tick(1);
		}
		// Nothing stays held for the next step.
		release(held);
	}

	/**
	 * Dodges the fairy's bolts until the loop leaves play: a bolt falls every 15 ticks and her flight
	 * repeats every 60, so one round of keys, timed to the tick, dodges every bolt after the first.
	 */
	static void dodgeBolts() {
		// tick of the round, key: jump right, walk left, or 0 to let go
		int[][] round = { { 15, '3' }, { 33, '4' }, { 45, '3' }, { 0, '4' }, { 12, 0 } };
		int held = hold(0, '6');
		for (int tick = 0; tick < 5000 && Engine.mode == 3; tick++) {
			// The first 15 ticks only walk right; after that, tick 75 is 15 of the round (jump),
			// 93 is 33 (left), and 120 is 0 (left).
			for (int i = 0; tick >= 15 && i < round.length; i++)
				if (tick % 60 == round[i][0])
					held = round[i][1] == 0 ? release(held) : hold(held, round[i][1]);
			tick(1);
		}
		release(held);
	}

	private static int release(int held) {
		// 0 stands for no key held.
		if (held != 0)
			engine.keyReleased(held);
		return 0;
	}

	/** Releases the key held and presses the next one, as a thumb moves between keys. */
	private static int hold(int held, int next) {
		release(held);
		engine.keyPressed(next);
		return next;
	}

	/** The entry that the menu's turns have reached: it opens on Weiter. */
	private static int entry = 6;

	/**
	 * Opens the menu, unless it is open, and turns it to an entry: 0 Bestenliste, 1 Hilfe, 2 Ton,
	 * 3 Vibration, 4 Ende, 5 Neues Spiel, 6 Weiter, 7 Info.
	 */
	static void menu(int to) {
		if (Engine.mode != 8)
			press(-6);
		// entry is static and shared by every test in the JVM; each '6' moves one entry forward,
		// wrapping from 7 to 0.
		for (; entry != to; entry = (entry + 1) % 8)
			press('6');
	}

	/** Whether the menu shows one of its pages (info, help, best score) rather than the title art. */
	static boolean onMenuPage() {
		// The pages draw this colour in the bottom-right corner; the title art does not.
		return pixel(127, 127) == 0xb8ce14;
	}

	/** What the game prints while the given steps run. */
	static String printed(Runnable steps) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so every println is in the bytes before they are read.
		System.setOut(new PrintStream(bytes, true));
		try {
			steps.run();
		} finally {
			// Restored even if the steps throw, so later output is not lost.
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** Presses a key without giving the loop a tick. */
	static void key(int key) {
		engine.keyPressed(key);
		// Both are sent before any tick, so the loop sees a press it must remember.
		engine.keyReleased(key);
	}

	/** Presses and releases a key, then gives the loop the two ticks that turning the menu takes. */
	static void press(int key) {
		key(key);
		tick(2);
	}

	/** The colour of one pixel of the 128x128 screen buffer, as RGB. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		engine.screen.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so results compare with 0xRRGGBB constants.
		return rgb[0] & 0xffffff;
	}
}
