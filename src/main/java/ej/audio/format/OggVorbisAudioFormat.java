package ej.audio.format;

import ej.audio.AudioFormat;

/**
 * This class stores properties of an ogg vorbis audio.
 *
 * @see AudioFormat
 */
public class OggVorbisAudioFormat extends AudioFormat {
	/**
	 * The format's singleton.
	 */
	public static final OggVorbisAudioFormat INSTANCE = new OggVorbisAudioFormat();

	/**
	 * Private so that INSTANCE stays the only OggVorbisAudioFormat. The empty body still relies on
	 * AudioFormat having an accessible no-argument constructor.
	 */
	private OggVorbisAudioFormat() {

	}

	/**
	 * The annotations here make compilation fail if AudioFormat stops declaring these methods with
	 * the same signatures.
	 */
	@Override
	public String getEncoding() {
		return "ogg-vorbis";
	}

	@Override
	public int[] getParameters() {
		return new int[0];
	}
}
