/*
 * Tests the event-routing classes by sending them events and collecting what their listeners
 * receive: batching, delivery on a worker thread, a shared lock, filtering and splitting by type,
 * time shifting and a try-acquire lock. Most listeners are lambdas built by collect that append to
 * lists, so each assertion compares what arrived with what was sent.
 */
package sloc;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventRoutingTest {

	/**
	 * Returns a listener that ignores the sender and appends each event to iInto.
	 */
	private static <T> IGenericListener<T> collect(List<T> iInto) {
		return (iSender, iEvent) -> iInto.add(iEvent);
	}

	private static PositionEvent event(long iTime) {
		return new PositionEvent(iTime, "p", 0, 0, 0);
	}

	@Test
	public void batchingBridgeSendsFullBatchesAndFlushesTheRest() {
		// With a batch size of 2, five events produce {0,1} and {2,3} straight away and {4} only
		// on the first flush; the second flush adds nothing, so there are 3 batches.
		BatchingBridge<Integer> lBridge = new BatchingBridge<Integer>(2);
		ArrayList<ArrayList<Integer>> lBatches = new ArrayList<ArrayList<Integer>>();
		lBridge.addListener(collect(lBatches));
		for (int li = 0; li < 5; li++)
			lBridge.newEvent(this, li);
		lBridge.flushBatch();
		lBridge.flushBatch();
		assertEquals(Collections.singletonList(Collections.singletonList(4)), lBatches.subList(2, 3));
		assertEquals(3, lBatches.size());
		assertEquals(List.of(0, 1), lBatches.get(0));
		assertEquals(List.of(2, 3), lBatches.get(1));
	}

	@Test(timeout = 10000)
	public void threadedBridgeDeliversInOrderOnItsOwnThreadAndFinishesItsQueue() throws Exception {
		ThreadedBridge<Integer> lBridge = new ThreadedBridge<Integer>(100);
		// Synchronized because the listener runs on the bridge's thread while the test thread
		// reads the list.
		List<Integer> lEvents = Collections.synchronizedList(new ArrayList<Integer>());
		ArrayList<Thread> lThreads = new ArrayList<Thread>();
		lBridge.addListener((iSender, iEvent) -> {
			lThreads.add(Thread.currentThread());
			lEvents.add(iEvent);
		});
		for (int li = 0; li < 50; li++)
			lBridge.newEvent(this, li);
		// The assertions below depend on setFinished followed by notifyThreadJoin returning only
		// after every queued event has been delivered.
		lBridge.setFinished();
		lBridge.notifyThreadJoin();
		assertEquals(50, lEvents.size());
		for (int li = 0; li < 50; li++)
			assertEquals(li, (int) lEvents.get(li));
		// The first delivery must not have run on the test thread.
		assertNotSame(Thread.currentThread(), lThreads.get(0));
	}

	@Test(timeout = 10000)
	public void synchronizationBridgesSharingALockDeliverOneAtATime() throws Exception {
		SynchronizationBridge<Integer> lFirst = new SynchronizationBridge<Integer>();
		SynchronizationBridge<Integer> lSecond = new SynchronizationBridge<Integer>();
		// The second bridge uses the first bridge's lock object, so deliveries coming from both
		// threads exclude each other.
		lSecond.setLockObj(lFirst.getLockObj());
		int[] lInside = { 0, 0 };
		IGenericListener<Integer> lListener = (iSender, iEvent) -> {
			synchronized (lInside) {
				// lInside[0] counts the listeners running right now and lInside[1] holds the
				// highest count seen; a peak of 1 means no two deliveries overlapped, and the 2 ms
				// sleep widens the window for any overlap.
				lInside[1] = Math.max(lInside[1], ++lInside[0]);
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException lE) {
			}
			synchronized (lInside) {
				lInside[0]--;
			}
		};
		lFirst.addListener(lListener);
		lSecond.addListener(lListener);
		Thread lOther = new Thread(() -> {
			for (int li = 0; li < 20; li++)
				lSecond.newEvent(this, li);
		});
		lOther.start();
		for (int li = 0; li < 20; li++)
			lFirst.newEvent(this, li);
		lOther.join();
		assertEquals(1, lInside[1]);
	}

	/**
	 * A PositionEvent subclass, used to show that the filters match exact classes and not
	 * subclasses.
	 */
	static class OtherEvent extends PositionEvent {
	}

	@Test
	public void typeFilterMatchesExactClassesInBothModes() {
		EventTypeFilter<ATimedEvent> lAccept = new EventTypeFilter<ATimedEvent>();
		EventTypeFilter<ATimedEvent> lReject = new EventTypeFilter<ATimedEvent>(EventTypeFilter.Mode.REJECTADDED);
		ArrayList<ATimedEvent> lAccepted = new ArrayList<ATimedEvent>(), lPassed = new ArrayList<ATimedEvent>();
		lAccept.addListener(collect(lAccepted));
		lReject.addListener(collect(lPassed));
		lAccept.addType(PositionEvent.class);
		lReject.addType(PositionEvent.class);
		ATimedEvent lPosition = event(1), lOther = new OtherEvent();
		for (ATimedEvent lEvent : new ATimedEvent[] { lPosition, lOther }) {
			lAccept.newEvent(this, lEvent);
			lReject.newEvent(this, lEvent);
		}
		assertEquals(List.of(lPosition), lAccepted);
		assertEquals(List.of(lOther), lPassed);
		// Once its type is removed the accepting filter passes nothing, so the count stays at 1.
		lAccept.removeType(PositionEvent.class);
		lAccept.newEvent(this, lPosition);
		assertEquals(1, lAccepted.size());
	}

	@Test
	public void typeSplitterSendsEachTypeToItsListeners() {
		EventTypeSplitter lSplitter = new EventTypeSplitter();
		ArrayList<Object> lStrings = new ArrayList<Object>(), lIntegers = new ArrayList<Object>();
		IGenericListener<Object> lStringListener = collect(lStrings);
		lSplitter.addListener(String.class, lStringListener);
		lSplitter.addListener(Integer.class, collect(lIntegers));
		lSplitter.newEvent(this, "a");
		lSplitter.newEvent(this, 1);
		// A Double has no registered listener, so it reaches neither list.
		lSplitter.newEvent(this, 2.0);
		// Removing by listener alone is enough, so the later "b" must not reach lStrings.
		lSplitter.removeListener(lStringListener);
		lSplitter.newEvent(this, "b");
		assertEquals(List.of("a"), lStrings);
		assertEquals(List.of(1), lIntegers);
	}

	@Test
	public void timeShifterHandsOnTheShiftedEvent() {
		// A shift of -250 moves the timestamp 1000 to 750; the shifter sits between a reporter and
		// the collector.
		EventTimeShifter<PositionEvent> lShifter = new EventTimeShifter<PositionEvent>(-250);
		GenericReporter<PositionEvent> lSource = new GenericReporter<PositionEvent>();
		ArrayList<PositionEvent> lEvents = new ArrayList<PositionEvent>();
		lSource.addListener(lShifter);
		lShifter.addListener(collect(lEvents));
		lSource.notifyListeners(event(1000));
		assertEquals(750, lEvents.get(0).getTimestamp());
	}

	@Test
	public void lockIsTakenOnceUntilReleased() {
		Lock lLock = new Lock();
		// The first try succeeds and the second fails while the lock is held; after release,
		// acquireLock takes it again and another try fails.
		assertTrue(lLock.tryAcquireLock());
		assertFalse(lLock.tryAcquireLock());
		lLock.releaseLock();
		lLock.acquireLock();
		assertFalse(lLock.tryAcquireLock());
	}
}
