/*
 * Checks the encoding names and parameter arrays reported by PCM and Base64 formats, and that
 * changing a returned array leaves the format unchanged.
 */
package ej.audio.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatsTest {
	@Test
	void pcmAndBase64ReportTheirEncodingAndParameters() {
		PcmAudioFormat pcm = new PcmAudioFormat(44100, 2, 16, true, false);
		assertEquals("pcm", pcm.getEncoding());
		// The order is sample rate, channels, bits, then 1 for signed and 0 for little-endian.
		assertArrayEquals(new int[] { 44100, 2, 16, 1, 0 }, pcm.getParameters());
		pcm.getParameters()[0] = 0;
		assertEquals(44100, pcm.getParameters()[0]);

		Base64AudioFormat base64 = new Base64AudioFormat(pcm);
		assertEquals("base64/pcm", base64.getEncoding());
		assertArrayEquals(pcm.getParameters(), base64.getParameters());
	}
}
