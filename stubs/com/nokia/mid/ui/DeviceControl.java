package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The vibra motor is a
 * device, so this only prints what it was asked.
 */
public class DeviceControl {

	public static void startVibra(int freq, long duration) {
		// Prints only; Nokia's vibrates.
		System.out.println("DeviceControl.startVibra: frequency " + freq + ", " + duration + " ms");
	}
}
