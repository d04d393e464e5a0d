package sloc;

/**
 * Object that will probably be ordered such that the smallest timestamps come out first
 *
 */
public interface ITimedEvent {
	/**
	 * Milliseconds, compared against scheduler time by AEventScheduler.
	 */
	public long getTimestamp();
}
