package sloc.io;

import java.io.IOException;

import sloc.IGenericReporter;

/**
 * A source of events S read one at a time: next reads an event, fireCurrent hands it to the
 * listeners.
 */
public interface InputStream<S> extends IGenericReporter<S> {
	public void next() throws IOException;
	public void fireCurrent();
	public void close() throws StreamException;
}
