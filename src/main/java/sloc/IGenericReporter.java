/*
 * Publisher side of the event model; listeners accepting T or any supertype can subscribe.
 */
package sloc;

public interface IGenericReporter<T> {
	public void notifyListeners(T iEvent);
	public void addListener(IGenericListener<? super T> iListener);
	public void removeListener(IGenericListener<? super T> iListener);
	public void clearListeners();
}
