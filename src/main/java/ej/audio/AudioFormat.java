package ej.audio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * This class stores properties of an audio format. The audio data of an {@link AudioRecord} or an {@link AudioTrack}
 * are in such a format.
 *
 * @see ej.audio.format.PcmAudioFormat
 */
public abstract class AudioFormat {
	/**
	 * Returns the name of the format's encoding.
	 *
	 * @return the name of the format's encoding
	 */
	public abstract String getEncoding();

	/**
	 * Returns the parameters of the format. Their meaning depends on the format's encoding.
	 *
	 * @return the parameters of the format
	 */
	public abstract int[] getParameters();

	/**
	 * Opens and starts a line of the given type in this format.
	 *
	 * @param type
	 *            {@link SourceDataLine} for a speaker, {@link TargetDataLine} for a microphone
	 * @param bufferSize
	 *            the size of the line's buffer
	 * @return the started line
	 *
	 * @throws AudioException
	 *             if the line can't be opened
	 */
	<T extends DataLine> T openLine(final Class<T> type, final int bufferSize) {
		javax.sound.sampled.AudioFormat format;
		int[] parameters = getParameters();
		if ("pcm".equals(getEncoding())) {
			format = new javax.sound.sampled.AudioFormat(parameters[0], parameters[2], parameters[1],
					parameters[4] == 1, parameters[3] == 1);
		} else {
			format = new javax.sound.sampled.AudioFormat(new javax.sound.sampled.AudioFormat.Encoding(getEncoding()),
					AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
					AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
		}
		try {
			T line = type.cast(AudioSystem.getLine(new DataLine.Info(type, format)));
			if (line instanceof SourceDataLine) {
				((SourceDataLine) line).open(format, bufferSize);
			} else {
				((TargetDataLine) line).open(format, bufferSize);
			}
			line.start();
			return line;
		} catch (IllegalArgumentException e) {
			throw new AudioException(AudioException.UNSUPPORTED_FORMAT, e);
		} catch (LineUnavailableException e) {
			throw new AudioException(AudioException.UNAVAILABLE_DEVICE, e);
		} catch (OutOfMemoryError e) {
			throw new AudioException(AudioException.OUT_OF_MEMORY, e);
		} catch (RuntimeException e) {
			throw new AudioException(AudioException.UNSPECIFIED_OPEN_ERROR, e);
		}
	}

	/**
	 * Returns how many bytes, in whole frames, the given line can take from or give to the given part of an array
	 * now.
	 *
	 * @param line
	 *            the line of a track or a recorder
	 * @param array
	 *            the array
	 * @param offset
	 *            the index of the part's first byte in the array
	 * @param size
	 *            the number of bytes of the part
	 * @return how many bytes the line can take or give now, at most <code>size</code>
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *             if <code>offset</code> is negative, <code>size</code> is negative, or <code>offset + size</code>
	 *             is greater than the size of the given {@code array}
	 * @throws IllegalStateException
	 *             if the line is closed
	 */
	static int available(final DataLine line, final byte[] array, final int offset, final int size) {
		if (offset < 0 || size < 0 || size > array.length - offset) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (!line.isOpen()) {
			throw new IllegalStateException();
		}
		int available = Math.min(size, line.available());
		return available - available % line.getFormat().getFrameSize();
	}
}
