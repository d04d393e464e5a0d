package sloc;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Allows you to talk between threads without syncronizing on any resources
 * Fires events
 *
 */
public class ThreadedBridge<S>  extends GenericReporter<S> implements IGenericListener<S>{
	private BlockingQueue<S> mEventQueue;
	private Thread mThread;
	private volatile boolean mFinished=false;
	
	public ThreadedBridge(int iBufferCapacity) {
		mEventQueue= new LinkedBlockingQueue<S>(iBufferCapacity);
		mThread=new Thread(){
			@Override
			public void run() {
				notifyBody();
			};
		};
		mThread.start();
	}
	
	public ThreadedBridge() {
		// Unbounded queue, so newEvent never waits for space.
		mEventQueue= new LinkedBlockingQueue<S>();
		mThread=new Thread(){
			@Override
			public void run() {
				notifyBody();
			};
		};
		mThread.start();
	}
	
	/**
	 * Stops the thread. Not immediately, but not far off
	 */
	public void setFinished() {
		// The interrupt wakes a waiting take so the loop sees mFinished; events already queued are
		// still delivered.
		mFinished=true;
		mThread.interrupt();
	}
	
	/**
	 * wait until all processing in the thread is complete
	 * @throws InterruptedException 
	 */
	public void notifyThreadJoin() throws InterruptedException {
		mThread.join();		
	}
	
	//doesn't lock at all
	@Override
	public void newEvent(Object iSender, S iEvent) {
		try {
			// With a capacity set, this waits while the queue is full; if interrupted while
			// waiting, the event is dropped.
			mEventQueue.put(iEvent);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void notifyBody() {
		while(!mFinished||mEventQueue.size()>0) {//continue reading until all events are given out
			try {
				// Listeners run on this bridge's own thread, one event at a time in arrival order.
				notifyListeners(mEventQueue.take());
			} catch (InterruptedException iE) {
			}
		}
	}
}
