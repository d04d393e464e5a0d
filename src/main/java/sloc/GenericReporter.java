/*
 * Keeps an ordered list of listeners and hands each event to them synchronously on the caller's
 * thread, passing itself as the source.
 */
package sloc;

import java.util.ArrayList;

public class GenericReporter<T> implements IGenericReporter<T> {
	private ArrayList<IGenericListener<? super T>> mListeners=new ArrayList<IGenericListener<? super T>>();
	
	@Override
	public synchronized void notifyListeners(T iEvent) {
		// Holding the lock for the whole loop blocks other threads' adds and removes during
		// delivery.
		for(int li=0; li<mListeners.size(); li++) {
			mListeners.get(li).newEvent(this, iEvent);
		}
	}

	@Override
	public synchronized void addListener(IGenericListener<? super T> iListener) {
		mListeners.add(iListener);
	}
	
	@Override
	public synchronized void removeListener(IGenericListener<? super T> iListener) {
		mListeners.remove(iListener);
	}
	
	@Override
	public synchronized void clearListeners() {
		mListeners.clear();
	}
}
