package sloc.net;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import sloc.GenericReporter;
import sloc.IGenericListener;
import sloc.io.FlatSerializable;
import sloc.io.RawInputStream;

public class TCPEventReceiver<S extends FlatSerializable> extends GenericReporter<S> {
	private int	mPort;
	private ServerSocket mServerSocket;
	private Socket mSocket;
	private InputStream mIn;
	private ObjectInputStream mInStream;
	
	private sloc.io.InputStream<S> mDeserializer;

	private Thread mReceiveThread;
	
	private boolean mReceiving;
	
	public TCPEventReceiver(int iPort) {
		mPort = iPort;
	}
	
	private void receive() {
		try {
			ServerSocket lReceiver = new ServerSocket(mPort);
			// stopReceiving closes the listening socket, which ends a wait for a sender.
			synchronized(this) {
				mServerSocket = lReceiver;
				if(!mReceiving) lReceiver.close();
			}
			mSocket = lReceiver.accept();
			// One sender is served per start, so the port is released once it has connected.
			lReceiver.close();
			mIn = mSocket.getInputStream();
			
			mInStream = new ObjectInputStream(mIn);
			
			mDeserializer = new RawInputStream<S>(mInStream);
			
			mDeserializer.addListener(new IGenericListener<S>() {
				
				@Override
				public void newEvent(Object iSender, S iEvent) {
					notifyListeners(iEvent);					
				}
			});
			
			while(mReceiving) {
				mDeserializer.next();
				mDeserializer.fireCurrent();				
			}
			
			mDeserializer.close();
			
		} catch (Exception e) {
			/* Closing the stream while stopping also ends up here, so the
			 * exception is only shown while still receiving.
			 */
			if(mReceiving) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void startReceiving(boolean iDaemon) {
		if(!mReceiving) {
			mReceiving = true;
			mReceiveThread = new Thread() {
				@Override
				public void run() {
					receive();
				}
			};
			
			mReceiveThread.setDaemon(iDaemon);
			mReceiveThread.start();
		}
	}
	
	public synchronized void stopReceiving() throws Exception {
		mReceiving = false;
		if(mServerSocket != null) mServerSocket.close();
		if(mDeserializer != null) mDeserializer.close();
	}
}
