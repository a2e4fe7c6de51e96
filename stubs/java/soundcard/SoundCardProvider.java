/*
 * Stand-in for a sound card, for the tests and the example on machines that have none. It is a
 * javax.sound.sampled mixer provider, on the test class path only, whose one mixer has speaker and
 * microphone lines for PCM formats. A speaker exists while the system property ej.audio.speaker names
 * a file: it writes there all that it is given and plays it at the format's byte rate. A microphone
 * exists while ej.audio.microphone names a file: it captures that file at the format's byte rate.
 */
package soundcard;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioFormat.Encoding;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Provides the stand-in sound card's one mixer.
 */
public class SoundCardProvider extends MixerProvider {
	private static final int ANY = AudioSystem.NOT_SPECIFIED;

	private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "ej.audio", "Speaker and microphone on files",
			"1") {
	};

	private static final AudioFormat[] PCM = { new AudioFormat(Encoding.PCM_SIGNED, ANY, ANY, ANY, ANY, ANY, false),
			new AudioFormat(Encoding.PCM_UNSIGNED, ANY, ANY, ANY, ANY, ANY, false) };

	private static final Line.Info[] LINES = { new DataLine.Info(SourceDataLine.class, PCM, ANY, ANY),
			new DataLine.Info(TargetDataLine.class, PCM, ANY, ANY) };

	private static final List<Line> SPEAKERS = new CopyOnWriteArrayList<>();

	private static final Mixer MIXER = (Mixer) Proxy.newProxyInstance(SoundCardProvider.class.getClassLoader(),
			new Class<?>[] { Mixer.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "isLineSupported":
					return Arrays.stream(LINES).anyMatch(((Line.Info) args[0])::matches);
				case "getMaxLines":
					return ANY;
				case "getLine":
					Class<?> type = ((Line.Info) args[0]).getLineClass();
					return Proxy.newProxyInstance(SoundCardProvider.class.getClassLoader(), new Class<?>[] { type },
							new Device(type == SourceDataLine.class));
				case "getSourceLines":
					return SPEAKERS.toArray(new Line[0]);
				default:
					throw new UnsupportedOperationException(method.getName());
				}
			});

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(final Mixer.Info info) {
		return MIXER;
	}

	/**
	 * A speaker or a microphone line. Once started, its position moves at the format's byte rate, up to the bytes
	 * written to the speaker or up to the end of the microphone's file.
	 */
	private static class Device implements InvocationHandler {
		private final boolean speaker;
		private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80, 6, 0.01f, -1, 0, "dB") {
		};
		private AudioFormat format;
		private int bufferSize;
		private boolean open;
		private OutputStream output;
		private byte[] file;
		private long limit;
		private double position;
		private long read;
		private long time = -1;

		Device(final boolean speaker) {
			this.speaker = speaker;
		}

		@Override
		public synchronized Object invoke(final Object proxy, final Method method, final Object[] args) throws Exception {
			move();
			switch (method.getName()) {
			case "open":
				String name = System.getProperty(this.speaker ? "ej.audio.speaker" : "ej.audio.microphone");
				if (name == null) {
					throw new LineUnavailableException("No file is set for the " + (this.speaker ? "speaker" : "microphone"));
				}
				if (this.speaker) {
					this.output = new FileOutputStream(name);
					SPEAKERS.add((Line) proxy);
				} else {
					this.file = Files.readAllBytes(Paths.get(name));
					this.limit = this.file.length;
				}
				this.format = (AudioFormat) args[0];
				this.bufferSize = (Integer) args[1];
				this.open = true;
				return null;
			case "start":
				this.time = System.nanoTime();
				return null;
			case "isOpen":
				return this.open;
			case "getFormat":
				return this.format;
			case "getControl":
				return this.gain;
			case "available":
				long played = (long) this.position;
				return (int) (this.speaker ? this.bufferSize - (this.limit - played)
						: Math.min(this.bufferSize, played - this.read));
			case "write":
				this.output.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
				this.limit += (Integer) args[2];
				return args[2];
			case "read":
				int size = (int) Math.min((Integer) args[2], this.limit - this.read);
				System.arraycopy(this.file, (int) this.read, args[0], (Integer) args[1], size);
				this.read += size;
				return size;
			case "drain":
				while (this.open && this.position < this.limit) {
					wait(10);
					move();
				}
				return null;
			case "close":
				this.open = false;
				if (this.output != null) {
					this.output.close();
				}
				SPEAKERS.removeIf(line -> line == proxy);
				return null;
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		}

		private void move() {
			if (this.time >= 0) {
				long now = System.nanoTime();
				double rate = this.format.getFrameRate() * this.format.getFrameSize();
				this.position = Math.min(this.limit, this.position + (now - this.time) * rate / 1e9);
				this.time = now;
			}
		}
	}
}
