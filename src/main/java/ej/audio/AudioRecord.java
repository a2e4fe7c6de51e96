package ej.audio;

import java.io.Closeable;

import javax.sound.sampled.TargetDataLine;

/**
 * An instance of this class represents a connection to a microphone in order to make captures. The captures can be
 * retrieved in raw format.
 * <p>
 * This class's life cycle is described in the figure below:
 * <p>
 * <img src="doc-files/recorder_life_cycle.png" alt="Audio Recorder's life cycle">
 *
 * @see AudioTrack
 */
public class AudioRecord implements Closeable {
	private final AudioFormat format;
	private final int bufferSize;
	private final TargetDataLine line;

	/**
	 * Constructor with the corresponding format and capture buffer size.
	 *
	 * @param format
	 *            the desired audio format. If a such format isn't supported by the target audio device an exception is
	 *            thrown.
	 * @param bufferSize
	 *            the size of the buffer storing recorded audio data. A higher value will avoid some audio issues,
	 *            a lower value will reduce the delay between recording and processing.
	 *
	 * @throws AudioException
	 *             if the given audio format isn't supported by the target audio device
	 */
	public AudioRecord(AudioFormat format, int bufferSize) {
		this.format = format;
		this.bufferSize = bufferSize;
		this.line = format.openLine(TargetDataLine.class, bufferSize);
	}

	/**
	 * Returns the recorder's audio format.
	 *
	 * @return the recorder's audio format
	 */
	public AudioFormat getFormat() {
		return this.format;
	}

	/**
	 * Returns the capture buffer size.
	 *
	 * @return the capture buffer size
	 */
	public int getBufferSize() {
		return this.bufferSize;
	}

	/**
	 * Indicates whether the recorder is closed or not.
	 * <p>
	 * {@link AudioRecord} closure's success status can be tested by {@link #isClosed()}.
	 *
	 * @return <ul>
	 *         <li><code>true</code> if the recorder is closed,</li>
	 *         <li><code>false</code> otherwise</li>
	 *         </ul>
	 */
	public boolean isClosed() {
		return !this.line.isOpen();
	}

	/**
	 * Stops the audio recording and closes the recorder.
	 * <p>
	 * {@link AudioRecord} closure's success status can be tested by {@link #isClosed()}.
	 */
	@Override
	public void close() {
		// Declared without the IOException that Closeable allows, so callers holding an
		// AudioRecord, including in try-with-resources, need not handle a checked exception on
		// close.
		this.line.close();
	}

	/**
	 * Fills the given byte array with a part of the recorded audio data.
	 * <p>
	 * The recorded audio data can be retrieved in the format returned by {@link #getFormat()}.
	 *
	 * @param array
	 *            the array where the audio data will be stored.
	 * @param offset
	 *            an offset (in <i>bytes</i>) from the beginning of the given {@code array}. It is used to select from
	 *            which index the audio data must be stored in the given {@code array}.
	 * @param size
	 *            the maximum number of <i>bytes</i> to get from captured buffer and store in the given {@code array}.
	 * @return how many <i>bytes</i> were actually copied in the given {@code array}
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *             if <code>offset</code> is negative, <code>size</code> is negative, or <code>offset + size</code>
	 *             is greater than the size of the given {@code array}
	 * @throws IllegalStateException
	 *             if the recorder is closed
	 */
	public int readBuffer(final byte[] array, final int offset, final int size) {
		return this.line.read(array, offset, AudioFormat.available(this.line, array, offset, size));
	}
}
