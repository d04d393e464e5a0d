/*
 * Reads events from a binary object stream: next reads a class name, creates that class through
 * its no-argument constructor and lets the new event pull its own fields through this object's
 * read methods. The event stays current until fireCurrent passes it to the listeners, so next has
 * to run before fireCurrent.
 */
package sloc.io;

import java.io.IOException;
import java.io.ObjectInputStream;

import sloc.GenericReporter;

/**
 * Reads the events a RawOutputStream wrote: each one is made from its class name through its
 * no-argument constructor and filled by its readEvent.
 */
public class RawInputStream<S> extends GenericReporter<S> implements InputStream<S>, FlatInputStream<S> {
	private ObjectInputStream mIn;
	/**
	 * The event read by the last next, or null before the first one.
	 */
	private S mCurrent;

	public RawInputStream(ObjectInputStream iIn) {
		mIn = iIn;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void next() throws IOException {
		String lName = mIn.readUTF();
		FlatSerializable lEvent;
		try {
			// The class must implement FlatSerializable and have a no-argument constructor; if
			// not, asSubclass or the reflection call fails and the error is rethrown below as an
			// IOException.
			lEvent = Class.forName(lName).asSubclass(FlatSerializable.class).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException lE) {
			throw new IOException("Cannot make an event of type " + lName, lE);
		}
		lEvent.readEvent(this);
		// Unchecked cast: nothing checks that the event really is an S.
		mCurrent = (S) lEvent;
	}

	@Override
	public void fireCurrent() {
		notifyListeners(mCurrent);
	}

	@Override
	public void close() throws StreamException {
		try {
			mIn.close();
		} catch (IOException lE) {
			throw new StreamException(lE);
		}
	}

	@Override
	public long readLong() throws IOException {
		return mIn.readLong();
	}

	@Override
	public int readInt() throws IOException {
		return mIn.readInt();
	}

	@Override
	public String readStr() throws IOException {
		return mIn.readUTF();
	}

	@Override
	public float[] readFloatAry(int iCount) throws IOException {
		// The count comes from the caller because the writer may leave lengths out.
		float[] lValues = new float[iCount];
		for (int li = 0; li < iCount; li++)
			lValues[li] = mIn.readFloat();
		return lValues;
	}

	@Override
	public double[] readDoubleAry(int iCount) throws IOException {
		double[] lValues = new double[iCount];
		for (int li = 0; li < iCount; li++)
			lValues[li] = mIn.readDouble();
		return lValues;
	}
}
