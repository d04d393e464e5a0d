/*
 * A non-reentrant boolean lock: acquire blocks until free, try never blocks, and release wakes all
 * waiters.
 */
package sloc;

public class Lock {
	private boolean mLocked=false;
	public synchronized void acquireLock() {
		while(mLocked) {
			try {
				this.wait();
			} catch (InterruptedException lExc) {
				lExc.printStackTrace();
				System.exit(1);
			}
		}
		mLocked=true;
	}
	
	public synchronized boolean tryAcquireLock() {
		if(mLocked)
			return false;
		else {
			mLocked=true;
			return true;
		}
	}
	
	public synchronized void releaseLock() {
		mLocked=false;
		this.notifyAll();
	}
}
