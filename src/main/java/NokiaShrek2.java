import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point that keeps a static handle to itself so resource loading can reach getClass()
 * through it.
 */
public class NokiaShrek2 extends MIDlet {
	Display display = null;
	public static NokiaShrek2 midlet;
	public Engine engine = null;

	public NokiaShrek2() {
		display = Display.getDisplay(this);
	}

	public void destroyApp(boolean unconditional) {
		if (engine != null) {
		}
		notifyDestroyed();
	}

	public void startEngine(short mode) {
		System.gc();
		try {
			Engine.mode = mode;
			engine = new Engine(display);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Error in run ActiveCanvas");
		}
	}

	public void pauseApp() {
	}

	public void startApp() {
		// Must be set before the engine starts, because image loading reads it.
		midlet = this;
		// After a pause the platform calls startApp again; the engine built at the first start
		// goes on.
		if (engine == null) {
			startEngine((short) 1);
		}
	}

}
