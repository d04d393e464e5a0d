package sloc.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import sloc.IGenericListener;

/**
 * Writes each event it receives as its class name followed by its fields in binary form, and
 * flushes it whole so the reader sees it at once.
 */
public class RawOutputStream implements FlatOutputStream, IGenericListener<FlatSerializable> {
	private ObjectOutputStream mOut;

	public RawOutputStream(ObjectOutputStream iOut) throws IOException {
		mOut = iOut;
		// Sends the stream header now, so the reader's ObjectInputStream can be made at once.
		mOut.flush();
	}

	@Override
	public synchronized void newEvent(Object iSender, FlatSerializable iEvent) {
		try {
			mOut.writeUTF(iEvent.getClass().getName());
			iEvent.writeEvent(this);
			mOut.flush();
		} catch (IOException lE) {
			throw new UncheckedIOException(lE);
		}
	}

	@Override
	public void append(long iValue) throws IOException {
		mOut.writeLong(iValue);
	}

	@Override
	public void append(int iValue) throws IOException {
		mOut.writeInt(iValue);
	}

	@Override
	public void append(String iValue) throws IOException {
		mOut.writeUTF(iValue);
	}

	@Override
	public void append(float[] iValues, boolean iWriteLength) throws IOException {
		if (iWriteLength)
			mOut.writeInt(iValues.length);
		for (float lValue : iValues)
			mOut.writeFloat(lValue);
	}

	@Override
	public void append(double[] iValues, boolean iWriteLength) throws IOException {
		if (iWriteLength)
			mOut.writeInt(iValues.length);
		for (double lValue : iValues)
			mOut.writeDouble(lValue);
	}

	public void close() throws StreamException {
		try {
			mOut.close();
		} catch (IOException lE) {
			throw new StreamException(lE);
		}
	}
}
