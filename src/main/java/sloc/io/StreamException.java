package sloc.io;

import java.io.IOException;

/**
 * An IOException carrying another failure as its cause, thrown when a raw stream fails to close.
 */
public class StreamException extends IOException {
	private static final long serialVersionUID = 1L;

	public StreamException(Throwable iCause) {
		super(iCause);
	}
}
