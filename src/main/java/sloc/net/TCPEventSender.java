/*
 * Forwards events to a remote TCPEventReceiver. The constructor connects and stacks an
 * ObjectOutputStream and a RawOutputStream on the socket, and each newEvent call writes one event
 * through them.
 */
package sloc.net;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import sloc.IGenericListener;
import sloc.io.FlatSerializable;
import sloc.io.RawOutputStream;
import sloc.io.StreamException;

public class TCPEventSender<S extends FlatSerializable> implements IGenericListener<S> {

	private Socket mSocket;
	private OutputStream mOut;
	private ObjectOutputStream mOutStream;
	private RawOutputStream mSerializer;
	
	public TCPEventSender(String iAddress, int iPort) throws IOException {
		mSocket = new Socket(InetAddress.getByName(iAddress), iPort);
		mOut = mSocket.getOutputStream();

		// Building the ObjectOutputStream sends its stream header, which the receiver's
		// ObjectInputStream reads before any event.
		mOutStream = new ObjectOutputStream(mOut);
		
		mSerializer = new RawOutputStream(mOutStream);
	}
	@Override
	public void newEvent(Object iSender, S iEvent) {
		// Write failures are printed and not rethrown, so the caller never sees them; this sender
		// passes itself as the sender rather than iSender.
		try {
			mSerializer.newEvent(this, iEvent);
		} 
		catch (Exception e) {
			// socket writing error
			e.printStackTrace();
		}
	}
	
	public void close() throws StreamException {
		mSerializer.close();
	}
}
