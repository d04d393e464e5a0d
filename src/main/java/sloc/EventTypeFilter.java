package sloc;

import java.util.HashSet;

/**
 * Accepts a certain set of ITimedEvents
 *
 */
public class EventTypeFilter<T extends ATimedEvent> extends GenericReporter<T> implements IGenericListener<T>{
	public enum Mode {ACCEPTADDED,REJECTADDED};
	private Mode mMode=Mode.ACCEPTADDED;
	/**
	 * Matched on the event's exact runtime class, so subclasses of an added type do not match.
	 */
	private HashSet<Class<?>> mEventTypes=new HashSet<Class<?>>();
	
	public EventTypeFilter() {
	}
	
	public EventTypeFilter(Mode iMode) {
		mMode=iMode;
	}
	
	/**
	 * Add a type to accept (or reject if in Mode.REJECTADDED)
	 * @param iType
	 */
	public void addType(Class<?> iType) {
		mEventTypes.add(iType);
	}
	
	/**
	 * Reject a type (or accept if in Mode.REJECTADDED)
	 * @param iType
	 */
	public void removeType(Class<?> iType) {
		mEventTypes.remove(iType);
	}

	@Override
	public void newEvent(Object iSource, T iEvent) {
		// ACCEPTADDED forwards only the listed types, REJECTADDED forwards everything except them.
		if(mMode==Mode.ACCEPTADDED) {
			if(mEventTypes.contains(iEvent.getClass())) {
				notifyListeners(iEvent);
			}
		}
		else {
			if(!mEventTypes.contains(iEvent.getClass())) {
				notifyListeners(iEvent);
			}
		}
	}
}
