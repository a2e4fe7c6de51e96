/*
 * Checks a track against a speaker that writes to the file named by ej.audio.speaker: written
 * bytes reach the file at the format's byte rate, writes keep whole frames, volume becomes
 * decibels of gain, close ends a pending wait, and bad parts, unknown formats and a missing device
 * fail.
 */
package ej.audio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import ej.audio.format.Mp3AudioFormat;
import ej.audio.format.PcmAudioFormat;

@Timeout(10)
class AudioTrackTest {
	/** 8000 bytes a second. */
	private static final PcmAudioFormat FORMAT = new PcmAudioFormat(8000, 1, 8, false, false);

	@TempDir
	Path folder;

	private Path speaker;

	@BeforeEach
	void setSpeaker() {
		this.speaker = this.folder.resolve("speaker.raw");
		// Each test gets a fresh temporary file, so the file holds only that test's bytes.
		System.setProperty("ej.audio.speaker", this.speaker.toString());
	}

	@Test
	void playsAllThatIsWritten() throws Exception {
		byte[] sound = new byte[800];
		new Random(1).nextBytes(sound);
		long start = System.nanoTime();
		try (AudioTrack track = new AudioTrack(FORMAT, 1000)) {
			// -1 means the whole part was taken; the 1000-byte buffer holds both writes.
			assertEquals(-1, track.writeBuffer(sound, 0, 300));
			assertEquals(-1, track.writeBuffer(sound, 300, 500));
			assertTrue(track.waitForBufferFlushed());
		}
		// 800 bytes at 8000 bytes a second play for 100 ms; the 90 ms bound leaves room for timer
		// rounding.
		assertTrue(System.nanoTime() - start >= 90_000_000, "800 bytes play for 100 ms");
		assertArrayEquals(sound, Files.readAllBytes(this.speaker));
	}

	@Test
	void storesTheWholeFramesThatFit() {
		try (AudioTrack track = new AudioTrack(new PcmAudioFormat(8000, 2, 16, false, true), 1002)) {
			// Frames are 2 channels × 2 bytes = 4 bytes; the line takes min(2000, 1002) = 1002,
			// cut to 1000, so 1001 is offset 1 plus 1000, the index of the first byte not written.
			assertEquals(1001, track.writeBuffer(new byte[2001], 1, 2000));
		}
	}

	@Test
	void setsTheSpeakersGain() {
		try (AudioTrack track = new AudioTrack(FORMAT, 1000)) {
			// The mixer lists the open speaker lines, so entry 0 is this track's line.
			FloatControl gain = (FloatControl) AudioSystem.getMixer(null).getSourceLines()[0]
					.getControl(FloatControl.Type.MASTER_GAIN);
			track.setVolume(0.5f);
			// Half volume is 20·log10(0.5) ≈ -6.02 dB.
			assertEquals(-6.02f, gain.getValue(), 0.01f);
			track.setVolume(0);
			assertEquals(gain.getMinimum(), gain.getValue());
		}
	}

	@Test
	void closingEndsTheWaitAndTheTrack() throws Exception {
		AudioTrack track = new AudioTrack(FORMAT, 8000);
		// One second of sound, so the wait is still pending when close comes at 200 ms.
		track.writeBuffer(new byte[8000], 0, 8000);
		CompletableFuture<Boolean> flushed = CompletableFuture.supplyAsync(track::waitForBufferFlushed);
		Thread.sleep(200);
		track.close();
		// Closing ends the drain before playback finishes, so the wait returns false.
		assertFalse(flushed.get());
		assertTrue(track.isClosed());
		assertThrows(IllegalStateException.class, () -> track.writeBuffer(new byte[1], 0, 1));
		assertThrows(IllegalStateException.class, track::waitForBufferFlushed);
	}

	@Test
	void rejectsABadOffsetOrSize() {
		byte[] array = new byte[10];
		try (AudioTrack track = new AudioTrack(FORMAT, 1000)) {
			assertThrows(ArrayIndexOutOfBoundsException.class, () -> track.writeBuffer(array, -1, 1));
			assertThrows(ArrayIndexOutOfBoundsException.class, () -> track.writeBuffer(array, 0, -1));
			assertThrows(ArrayIndexOutOfBoundsException.class, () -> track.writeBuffer(array, 5, 6));
		}
	}

	@Test
	void failsWithoutTheFormatOrTheDevice() {
		// A non-PCM encoding matches no line, so opening fails as an unsupported format.
		AudioException unsupported = assertThrows(AudioException.class, () -> new AudioTrack(Mp3AudioFormat.INSTANCE, 1000));
		assertEquals(AudioException.UNSUPPORTED_FORMAT, unsupported.getErrorCode());

		// With no speaker file the line's open throws LineUnavailableException, kept as the cause.
		System.clearProperty("ej.audio.speaker");
		AudioException unavailable = assertThrows(AudioException.class, () -> new AudioTrack(FORMAT, 1000));
		assertEquals(AudioException.UNAVAILABLE_DEVICE, unavailable.getErrorCode());
		assertInstanceOf(LineUnavailableException.class, unavailable.getCause());
	}
}
