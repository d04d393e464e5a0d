package sloc;

/**
 * This can take an input of ITimedEvents, and/or just produces new ITimedEvents over time.
 *
 */
public abstract class AEventScheduler<S extends ATimedEvent> extends GenericReporter<S> {
	public static enum State {RUNNING, STOPPED, PAUSED};
	private volatile State mState = State.STOPPED;
	
	// when this is set to non-zero, the scheduler will use it as the start time,
	// skipping all events before this time
	private volatile long mSchedulerStartTime,mLocalCorrelatedTime,mSchedulerCorrelatedTime;
	/**
	 * Scheduler time captured by the scheduler thread on entering PAUSED; currentSchedulerTime
	 * returns it while paused.
	 */
	private volatile long mPausedSchedulerTime;
	/**
	 * Scheduler milliseconds per real millisecond; setTimeMultiplier keeps it above zero.
	 */
	private volatile double mTimeScaler=1.0;
	private Thread mScheduler;
	/**
	 * Hand-shake for pause changes: togglePause waits on it, and the scheduler thread notifies
	 * once it has acted on the new state.
	 */
	private Object mPauseLock=new Object();
	
	/**
	 * The scheduler is not accurate to the millisecond then it will lag behind (until it catches up)
	 * e.g. scheduling is based on a lapsed system time 
	 */
	public AEventScheduler(){
		
	}
	
	public AEventScheduler(long iStartTime) {
		mSchedulerStartTime=iStartTime;
	}

	/**
	 * Returns the next event timestamp
	 * @return the next event timestamp, or null if there are no more events
	 */
	protected abstract Long getNextEventTimestamp();
	
	/**
	 * Upon next event time, perform necessary operations (e.g. fire event). 
	 * @return the event to pass to the listeners
	 */
	protected abstract S fireNextEvent() throws Exception;
	
	/**
	 * Not going to fire, but make sure to changes the required state
	 */
	protected abstract void skipEvent() throws Exception;
	
	public State getState() {
		return mState;
	}
	
	public long getStartTime(){
		return mSchedulerStartTime;
	}
	
	/**
	 * Only a STOPPED scheduler gets a new thread; a PAUSED one is resumed and a RUNNING one is
	 * left as is. The state is RUNNING on return, so a stop or pause right after takes effect.
	 */
	public void start(){
		if(mState==State.STOPPED){
			// Anchors scheduler time at the start time, so the first waits are measured from it.
			mSchedulerCorrelatedTime=mSchedulerStartTime;
			mLocalCorrelatedTime=System.nanoTime()/1000000;
			mState=State.RUNNING;
			mScheduler=new Thread(){
				@Override
				public void run() {
					try {
						schedulerThreadBody();
					} catch(Exception iE) {
						iE.printStackTrace();
					}
				}
			};
			mScheduler.start();
		}
		else if(mState==State.PAUSED)
			togglePause();
	}

	/**
	 * Blocks the caller until the scheduler thread acknowledges the change through mPauseLock.
	 * Does nothing while STOPPED.
	 */
	public void togglePause(){
		synchronized(mPauseLock){
			try {
				if(mState==State.RUNNING){
					mState=State.PAUSED;
					//interrupt waits so that the pause condition can be realized sooner
					mScheduler.interrupt();
					mPauseLock.wait();
				}
				else if(mState==State.PAUSED){
					mState=State.RUNNING;
					mPauseLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop() {
		if(getState()!=State.STOPPED) {
			mState=State.STOPPED;
			mScheduler.interrupt();
		}
	}
	
	public void join() throws InterruptedException {
		mScheduler.join();
	}
	
	public synchronized void setStartTime(long iStartTime) {
		this.mSchedulerStartTime = iStartTime;
	}

	/**
	 * how much to multiply real time by to get scheduler time
	 * 2.0 would mean twice as fast as real time, 0.5 would mean half as fast
	 * @param iTimeMultiplier
	 */
	public synchronized void setTimeMultiplier(double iTimeMultiplier) {
		if(iTimeMultiplier<=0)
			throw new IllegalArgumentException("Multiplier cannot be 0");
		// Re-anchors the mapping at the current scheduler time so a new rate does not make the
		// clock jump. E.g. at 10000 switching from 1.0 to 2.0 keeps 10000 now and adds 2 ms per
		// real ms after.
		mSchedulerCorrelatedTime=currentSchedulerTime();
		mLocalCorrelatedTime=System.nanoTime()/1000000;
		mTimeScaler=iTimeMultiplier;
	}
	
	/**
	 * Real ms since the last anchor, times the scaler, plus the anchored scheduler time. E.g. 500
	 * real ms at 2.0 after anchoring at 1000 gives 2000.
	 */
	public synchronized long currentSchedulerTime(){
		if(mState==State.RUNNING)
			return (long)(((System.nanoTime()/1000000-mLocalCorrelatedTime)*mTimeScaler))
				   +mSchedulerCorrelatedTime;
		else if(mState==State.PAUSED)
			return mPausedSchedulerTime;
		return mSchedulerStartTime;
	}
	
	private Long mNextEventTime;
	private void schedulerThreadBody() throws Exception{
		while(true){
			switch(mState){
			case RUNNING:
				if(mNextEventTime==null) {
					mNextEventTime=getNextEventTimestamp();
				}

				try {
					if(mNextEventTime!=null){
						// Converts remaining scheduler ms to real ms for the sleep; an event 1000
						// ms ahead at 2.0 sleeps 500 ms. A late event gives a negative value and
						// fires at once.
						if(mNextEventTime>=mSchedulerStartTime){
							//for times before the start time, we just discard
							long lSpeedRequired=(long)((mNextEventTime-currentSchedulerTime())/mTimeScaler);
							if(lSpeedRequired>=0)
								Thread.sleep(lSpeedRequired);
							notifyListeners(fireNextEvent());
						}
						else {
							skipEvent();
						}
						// Cleared only after firing or skipping, so an interrupted sleep retries
						// the same event.
						mNextEventTime=null;
					}
					//if there is no event, then we stop and clear state
					else{
						stop();
					}
				} 
				catch (InterruptedException ie) {
					// Interrupts from togglePause or stop land here; looping re-reads the state.
					continue;
				}
				break;
			case PAUSED:
				// Freezes the clock at the value reached, then wakes the caller of togglePause.
				mPausedSchedulerTime=(long)(((System.nanoTime()/1000000-mLocalCorrelatedTime)*mTimeScaler))
						   +mSchedulerCorrelatedTime;
				synchronized(mPauseLock){
					mPauseLock.notifyAll();
				}
				while(mState==State.PAUSED){
					try {
						Thread.sleep(25);
					} catch (InterruptedException iE) {
					}
				}
				// Re-anchors on resume so the paused interval is not counted as scheduler time.
				mLocalCorrelatedTime=System.nanoTime()/1000000;
				mSchedulerCorrelatedTime=mPausedSchedulerTime;
				synchronized(mPauseLock){
					mPauseLock.notifyAll();
				}
				continue;
			case STOPPED:
				Thread.yield();
				mState=State.STOPPED;
				return;
			}
		}
	}
}
