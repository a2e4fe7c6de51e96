package ej.audio;

/**
 * Exceptions thrown by {@link AudioRecord} and {@link AudioTrack} are instances of this class. This can occurred in
 * the following cases:
 * <ul>
 * <li>a recorder or a track is created whereas the target audio device is not available,</li>
 * <li>a recorder or a track is created whereas the wanted audio format is not supported by the target audio device,</li>
 * <li>a recorder or a track is created whereas no more audio resources is available (usually memory),</li>
 * <li> an unspecified error occurred while opening a recorder or a track.</li>
 * </ul>
 * <p>
 * The returned error code is one of the following:
 * <ul>
 * <li>{@link AudioException#UNAVAILABLE_DEVICE},
 * <li>{@link AudioException#UNSUPPORTED_FORMAT},
 * <li>{@link AudioException#OUT_OF_MEMORY},
 * <li>{@link AudioException#UNSPECIFIED_OPEN_ERROR}.
 * </ul>
 *
 *
 * @see IllegalArgumentException
 * @see IllegalStateException
 * @see AudioFormat
 */
public class AudioException extends RuntimeException {
	/**
	 * The error code returned when an {@link AudioException} occurs because an audio device is unavailable.
	 */
	public static final int UNAVAILABLE_DEVICE = -1;
	/**
	 * The error code returned when an {@link AudioException} occurs because an {@link AudioFormat} is not supported.
	 */
	public static final int UNSUPPORTED_FORMAT = -2;
	/**
	 * The error code returned when an {@link AudioException} occurs due to a lack of memory.
	 */
	public static final int OUT_OF_MEMORY = -3;
	/**
	 * The error code returned when an {@link AudioException} occurs due to an unspecified error while opening
	 * an {@link AudioRecord} or a {@link AudioTrack}.
	 */
	public static final int UNSPECIFIED_OPEN_ERROR = -4;
	/**
	 * RuntimeException is Serializable, so this fixed value keeps serialized AudioException
	 * objects readable after the class is recompiled. Change it only when old serialized forms
	 * should be rejected.
	 */
	private static final long serialVersionUID = -6970630047434666569L;

	private final int errorCode;

	/**
	 * Constructor with the corresponding error code.
	 *
	 * @param errorCode
	 *            the reason of the exception:
	 *            <ul>
	 *            <li>{@link AudioException#UNAVAILABLE_DEVICE}</li>
	 *            <li>{@link AudioException#UNSUPPORTED_FORMAT}</li>
	 *            <li>{@link AudioException#OUT_OF_MEMORY}</li>
	 *            <li>{@link AudioException#UNSPECIFIED_OPEN_ERROR}</li>
	 *            </ul>
	 */
	public AudioException(int errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * Constructor with the corresponding error code and the cause exception.
	 *
	 * @param errorCode
	 *            the reason of the exception:
	 *            <ul>
	 *            <li>{@link AudioException#UNAVAILABLE_DEVICE}</li>
	 *            <li>{@link AudioException#UNSUPPORTED_FORMAT}</li>
	 *            <li>{@link AudioException#OUT_OF_MEMORY}</li>
	 *            <li>{@link AudioException#UNSPECIFIED_OPEN_ERROR}</li>
	 *            </ul>
	 * @param cause
	 *            the exception that caused this exception. It can be retrieved later by the {@link #getCause()}
	 *            method.
	 */
	public AudioException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * The reason of the thrown {@link AudioException}.
	 *
	 * @return the reason of the thrown {@link AudioException}
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
}
