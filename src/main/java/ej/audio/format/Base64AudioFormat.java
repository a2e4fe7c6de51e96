package ej.audio.format;

import ej.audio.AudioFormat;

/**
 * This class stores properties of a base64-encoded audio.
 *
 * @see AudioFormat
 */
public class Base64AudioFormat extends AudioFormat {
	private final AudioFormat wrappedFormat;

	/**
	 * Constructor with the corresponding wrapped format.
	 *
	 * @param wrappedFormat
	 *            the audio format of the audio data once it is decoded
	 */
	public Base64AudioFormat(AudioFormat wrappedFormat) {
		this.wrappedFormat = wrappedFormat;
	}

	/**
	 * The annotations here make compilation fail if AudioFormat stops declaring these methods with
	 * the same signatures.
	 */
	@Override
	public String getEncoding() {
		return "base64/" + this.wrappedFormat.getEncoding();
	}

	@Override
	public int[] getParameters() {
		return this.wrappedFormat.getParameters();
	}
}
