package sloc;

/**
 * A source of (potentially correlated) noise
 *
 */
public interface INoiseSource {
	/**
	 * Returns the next sample; each call may advance internal state.
	 */
	public double nextValue();
}
