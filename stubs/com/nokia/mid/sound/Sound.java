package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The speaker is a device, so this
 * makes no sound: play() prints what it was asked, and the tune has finished when play() returns.
 */
public class Sound {

	public static final int SOUND_PLAYING = 0;
	public static final int FORMAT_TONE = 1;

	private byte[] data;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
		System.out.println("Sound.play: tune of " + data.length + " bytes");
	}

	public void stop() {
	}

	public void setGain(int gain) {
	}

	/** Never SOUND_PLAYING: a tune is over as soon as play() returns. */
	public int getState() {
		// Never playing here, unlike Nokia's Sound during a tune.
		return SOUND_PLAYING + 1;
	}
}
