package ej.audio;

import java.io.Closeable;

import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * An instance of this class represents a connection to a speaker, in order to make playback of provided (download or
 * stream) raw audio data.
 * <p>
 * This class's life cycle is described in the figure below:
 * <p>
 * <img src="doc-files/track_life_cycle.png" alt="Audio Track's life cycle">
 *
 * @see AudioRecord
 */
public class AudioTrack implements Closeable {
	private final AudioFormat format;
	private final int bufferSize;
	private final SourceDataLine line;

	/**
	 * Constructor with the corresponding format and playback buffer size.
	 *
	 * @param format
	 *            the desired audio format
	 * @param bufferSize
	 *            the size of the buffer storing audio data to playback
	 *
	 * @throws AudioException
	 *             if the given audio format isn't supported by the target audio device
	 */
	public AudioTrack(AudioFormat format, int bufferSize) {
		this.format = format;
		this.bufferSize = bufferSize;
		this.line = format.openLine(SourceDataLine.class, bufferSize);
	}

	/**
	 * Returns the track's audio format.
	 *
	 * @return the track's audio format
	 */
	public AudioFormat getFormat() {
		return this.format;
	}

	/**
	 * Returns the playback buffer size.
	 *
	 * @return the playback buffer size
	 */
	public int getBufferSize() {
		return this.bufferSize;
	}

	/**
	 * Indicates whether the track is closed or not.
	 * <p>
	 * A closed track has an empty buffer, no more can be written in its buffer and stopped audio playback.
	 * {@link AudioTrack} closure's success status can be tested by {@link #isClosed()}.
	 *
	 * @return <ul>
	 *         <li><code>true</code> if the track is closed,</li>
	 *         <li><code>false</code> otherwise.</li>
	 *         </ul>
	 */
	public boolean isClosed() {
		return !this.line.isOpen();
	}

	/**
	 * Closes the track and deletes its buffer.
	 */
	@Override
	public void close() {
		// Declared without the IOException that Closeable allows, so callers holding an
		// AudioTrack, including in try-with-resources, need not handle a checked exception on
		// close.
		this.line.close();
	}

	/**
	 * Sets the volume of the track.
	 *
	 * @param gain
	 *            the new volume, in range [0, 1]
	 */
	public void setVolume(float gain) {
		FloatControl control = (FloatControl) this.line.getControl(FloatControl.Type.MASTER_GAIN);
		float decibels = (float) (20 * Math.log10(gain));
		control.setValue(Math.max(control.getMinimum(), Math.min(control.getMaximum(), decibels)));
	}

	/**
	 * Stores data from the given byte array into the track's buffer in order to playback corresponding sounds.
	 * <p>
	 * The provided audio data must be in the format returned by {@link #getFormat()}.
	 *
	 * @param array
	 *            the array containing audio data which must be stored into track's buffer
	 * @param offset
	 *            an offset (in <i>bytes</i>) from the beginning of the given {@code array}. It is used to select from
	 *            which index the audio data must be retrieved from the given {@code array}.
	 * @param size
	 *            the maximum number of <i>bytes</i> to get from the given {@code array}.
	 * @return <ul>
	 *         <li>the index of the first element in the given {@code array} for which the corresponding data couldn't
	 *         be stored into the track's buffer,</li>
	 *         <li><code>-1</code> if all the audio data could be stored in the track's buffer.</li>
	 *         </ul>
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *             if <code>offset</code> is negative, <code>size</code> is negative, or <code>offset + size</code>
	 *             is greater than the size of the given {@code array}
	 * @throws IllegalStateException
	 *             if the track is closed
	 */
	public int writeBuffer(final byte[] array, final int offset, final int size) {
		int stored = this.line.write(array, offset, AudioFormat.available(this.line, array, offset, size));
		return stored == size ? -1 : offset + stored;
	}

	/**
	 * Waits for playback to end.
	 *
	 * @return <ul>
	 *         <li><code>true </code> when playback is finished,</li>
	 *         <li><code>false </code> if playback was stopped before the end.</li>
	 *         </ul>
	 *
	 * @throws IllegalStateException
	 *             if the track is closed
	 */
	public boolean waitForBufferFlushed() {
		if (isClosed()) {
			throw new IllegalStateException();
		}
		this.line.drain();
		return !isClosed();
	}
}
