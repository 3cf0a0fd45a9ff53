import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class EndTest {

	/** Ende destroys the MIDlet: the phone goes back to its launcher. */
	@Test
	public void endeEndsTheMidlet() {
		Phone.startToTitle();
		assertEquals(NokiaShrek2.midlet, MIDletBridge.getCurrentMIDlet());
		// Entry 4 is Ende; after it the bridge no longer reports this MIDlet as the current one.
		Phone.menu(4);
		Phone.press(-5);
		assertNotEquals(NokiaShrek2.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
