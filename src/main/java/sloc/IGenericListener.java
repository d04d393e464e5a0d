package sloc;

/**
 * Receives events sent by a reporter
 *
 * @param <T>
 */
public interface IGenericListener<T> {
	/**
	 * iSource is the reporter that delivered the event, not necessarily the one that created it.
	 */
	public void newEvent(Object iSource,T iEvent);
}
