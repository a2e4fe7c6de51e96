package ej.audio.format;

import ej.audio.AudioFormat;

/**
 * This class stores properties of a raw (PCM) audio. It can encapsulate and represents these parameters:
 * <ul>
 * <li><b>Sample rate:</b> the sample rate refers to the number of times per second audio is sampled.</li>
 * <li><b>Number of channels:</b> the number of channels indicates the number of discrete audio channels.</li>
 * <li><b>Sample size:</b> the sample size corresponds to the number of bits by sample</li>
 * <li><b>Endianness:</b> the endianness of the audio data.</li>
 * <li><b>Signed or Unsigned:</b> indicates the encoding signedness of the audio data</li>
 * </ul>
 *
 * @see AudioFormat
 */
public class PcmAudioFormat extends AudioFormat {
	private final int[] parameters;

	/**
	 * Creates a raw (PCM) audio format with the specified parameters.
	 *
	 * @param sampleRate
	 *            the sample rate in Hz of the audio data
	 * @param numChannels
	 *            the number of channels of the audio data
	 * @param bitDepth
	 *            the number of bits per sample
	 * @param isBigEndian
	 *            <ul>
	 *            <li><code>true </code> if the audio data is big endian,</li>
	 *            <li><code>false </code> otherwise.</li>
	 *            </ul>
	 * @param isSigned
	 *            <ul>
	 *            <li><code>true </code> if the audio data is signed,</li>
	 *            <li><code>false </code> otherwise</li>
	 *            </ul>
	 */
	public PcmAudioFormat(int sampleRate, int numChannels, int bitDepth, boolean isBigEndian, boolean isSigned) {
		this.parameters = new int[] { sampleRate, numChannels, bitDepth, isBigEndian ? 1 : 0, isSigned ? 1 : 0 };
	}

	/**
	 * The annotations here make compilation fail if AudioFormat stops declaring these methods with
	 * the same signatures.
	 */
	@Override
	public String getEncoding() {
		return "pcm";
	}

	@Override
	public int[] getParameters() {
		return this.parameters.clone();
	}
}
