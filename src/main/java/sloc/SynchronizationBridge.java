package sloc;

/**
 * Pushes events between threads, but won't pass along the next one until the consumer has finished processing it
 * Fires events
 *
 */
public class SynchronizationBridge<S>  extends GenericReporter<S> implements IGenericListener<S>{
	private Object mLock;
	
	public SynchronizationBridge() {
		mLock=new Object();
	}
	
	/**
	 * Bridges sharing one lock object serialize their deliveries against each other.
	 */
	public void setLockObj(Object iLock) {
		this.mLock = iLock;
	}

	public Object getLockObj() {
		return mLock;
	}
	
	/**
	 * Blocks until listeners finish processing this one
	 */
	@Override
	public void newEvent(Object iSender, S iEvent) {
		// The sender waits until every listener returns, and no other event under this lock is
		// delivered meanwhile.
		synchronized(mLock) {
			notifyListeners(iEvent);
		}
	}
}
