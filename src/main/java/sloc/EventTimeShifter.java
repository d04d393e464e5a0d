package sloc;

/**
 * Offsets the time stamps of all events it receives
 *
 */
public class EventTimeShifter<S extends ATimedEvent> extends GenericReporter<S> implements IGenericListener<S>{
	private long mShift;
	public EventTimeShifter(long iShift) {
		mShift=iShift;
	}

	/**
	 * @param iShift the mShift to set
	 */
	public void setShift(long iShift) {
		this.mShift = iShift;
	}

	/**
	 * @return the mShift
	 */
	public long getShift() {
		return mShift;
	}

	@Override
	public void newEvent(Object iSender, S iEvent) {
		// Changes the received event in place, then hands it on; a negative shift moves timestamps
		// earlier.
		iEvent.setTimestamp(iEvent.getTimestamp()+mShift);
		notifyListeners(iEvent);
	}
}
