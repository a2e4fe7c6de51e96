package ej.audio.format;

import ej.audio.AudioFormat;

/**
 * This class stores properties of an mp3 audio.
 *
 * @see AudioFormat
 */
public class Mp3AudioFormat extends AudioFormat {
	/**
	 * The format's singleton.
	 */
	public static final Mp3AudioFormat INSTANCE = new Mp3AudioFormat();

	/**
	 * Private so that INSTANCE stays the only Mp3AudioFormat. The empty body still relies on
	 * AudioFormat having an accessible no-argument constructor.
	 */
	private Mp3AudioFormat() {

	}

	/**
	 * The annotations here make compilation fail if AudioFormat stops declaring these methods with
	 * the same signatures.
	 */
	@Override
	public String getEncoding() {
		return "mp3";
	}

	@Override
	public int[] getParameters() {
		return new int[0];
	}
}
