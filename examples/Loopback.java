import ej.audio.AudioRecord;
import ej.audio.AudioTrack;
import ej.audio.format.PcmAudioFormat;

/**
 * Records from the microphone for some seconds and plays what it records back on the speaker, as it comes.
 * <p>
 * Usage: <code>Loopback &lt;seconds&gt; &lt;volume&gt;</code>, the volume in range [0, 1].
 */
public class Loopback {
	/**
	 * Runs the loopback.
	 *
	 * @param args
	 *            the number of seconds to record and the volume
	 */
	public static void main(final String[] args) {
		long end = System.nanoTime() + (long) (Double.parseDouble(args[0]) * 1e9);
		PcmAudioFormat format = new PcmAudioFormat(8000, 1, 16, false, true);
		byte[] buffer = new byte[1024];
		long recorded = 0;
		long played = 0;
		try (AudioRecord record = new AudioRecord(format, 4096); AudioTrack track = new AudioTrack(format, 4096)) {
			track.setVolume(Float.parseFloat(args[1]));
			while (System.nanoTime() < end) {
				int size = record.readBuffer(buffer, 0, buffer.length);
				recorded += size;
				int offset = 0;
				while (offset < size) {
					int index = track.writeBuffer(buffer, offset, size - offset);
					offset = index == -1 ? size : index;
				}
				played += size;
			}
			boolean finished = track.waitForBufferFlushed();
			System.out.println("Recorded " + recorded + " bytes, played " + played + " bytes, playback "
					+ (finished ? "finished" : "stopped before the end"));
		}
	}
}
