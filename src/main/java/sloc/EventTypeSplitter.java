/*
 * Routes each incoming event to the listeners registered for its runtime class, forwarding it with
 * the splitter itself as the sender.
 */
package sloc;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * For splitting the output of two or more sources based on type.
 *
 */
public class EventTypeSplitter implements IGenericListener<Object>{
	private Hashtable<Class<?>,ArrayList<IGenericListener<?>>> mListeners=new Hashtable<Class<?>,ArrayList<IGenericListener<?>>>();
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized void newEvent(Object iSender, Object iEvent) {
		// Lookup is by exact class, so a subclass event does not reach listeners registered for
		// its superclass.
		Class<?> lType=iEvent.getClass();
		ArrayList<IGenericListener<?>> lListeners=mListeners.get(lType); 
		if(lListeners!=null) {
			for(IGenericListener lListener : lListeners)
				lListener.newEvent(this, iEvent);
		}
	}
	
	public synchronized void addListener(Class<?> iEventType,IGenericListener<?> iListener) {
		if(!mListeners.containsKey(iEventType))
			mListeners.put(iEventType, new ArrayList<IGenericListener<?>>());
		mListeners.get(iEventType).add(iListener);
	}
	
	/**
	 * Removes at most one occurrence of the listener from each type's list; lists left empty stay
	 * in the table.
	 */
	public synchronized void removeListener(IGenericListener<?> iListener) {
		for(ArrayList<IGenericListener<?>> lListenerList : mListeners.values())
			lListenerList.remove(iListener);
	}
}
