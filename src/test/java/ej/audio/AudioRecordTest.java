/*
 * Checks that a recorder returns a microphone's bytes exactly and in order, and rejects a part
 * past the array's end and any read after close.
 */
package ej.audio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import ej.audio.format.PcmAudioFormat;

@Timeout(10)
class AudioRecordTest {
	@TempDir
	Path folder;

	@Test
	void recordsAllOfTheMicrophone() throws Exception {
		byte[] sound = new byte[3000];
		new Random(1).nextBytes(sound);
		// The microphone line of the mixer on the test class path captures the file named by this
		// property, so the recording must equal these random bytes.
		System.setProperty("ej.audio.microphone", Files.write(this.folder.resolve("microphone.raw"), sound).toString());
		ByteArrayOutputStream recorded = new ByteArrayOutputStream();
		byte[] buffer = new byte[700];
		// 16 kHz mono 16-bit PCM is 32000 bytes a second, so the 3000 bytes arrive over about 94
		// ms in several reads.
		AudioRecord record = new AudioRecord(new PcmAudioFormat(16000, 1, 16, false, true), 512);
		while (recorded.size() < sound.length) {
			recorded.write(buffer, 0, record.readBuffer(buffer, 0, buffer.length));
		}
		assertArrayEquals(sound, recorded.toByteArray());
		// Offset 700 plus size 1 ends past the 700-byte array.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> record.readBuffer(buffer, 700, 1));

		record.close();
		assertThrows(IllegalStateException.class, () -> record.readBuffer(buffer, 0, 1));
	}
}
