package sloc.io;

import java.io.IOException;

/**
 * Gives back the fields of an event of type S in the order they were appended.
 */
public interface FlatInputStream<S> {
	public long readLong() throws IOException;
	public int readInt() throws IOException;
	public String readStr() throws IOException;
	public float[] readFloatAry(int iCount) throws IOException;
	public double[] readDoubleAry(int iCount) throws IOException;
}
