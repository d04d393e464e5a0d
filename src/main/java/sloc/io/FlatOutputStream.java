package sloc.io;

import java.io.IOException;

/**
 * Takes the fields of an event one after another.
 */
public interface FlatOutputStream {
	public void append(long iValue) throws IOException;
	public void append(int iValue) throws IOException;
	public void append(String iValue) throws IOException;
	/**
	 * With iWriteLength set, the length goes first; otherwise the reader must know the count.
	 */
	public void append(float[] iValues, boolean iWriteLength) throws IOException;
	public void append(double[] iValues, boolean iWriteLength) throws IOException;
}
