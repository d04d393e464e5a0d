package sloc;

import java.util.ArrayList;

/**
 * Bridge that is useful for reducing the overhead of generating events when
 * the receiver can consume events in larger chunks
 * Fires events
 *
 */
public class BatchingBridge<S>  extends GenericReporter<ArrayList<S>> implements IGenericListener<S>{
	private int mBatchSize;
	private ArrayList<S> mNextBatch; 
	public BatchingBridge(int iBatchSize) {
		mBatchSize=iBatchSize;
		mNextBatch=new ArrayList<S>(iBatchSize);
	}
	
	/**
	 * Sends a partial batch if there is one; an empty batch is never sent.
	 */
	public synchronized void flushBatch() {
		if(mNextBatch.size()>0) {
			notifyListeners(mNextBatch);
			// A new list is made rather than cleared, since listeners hold the reference they were
			// given.
			mNextBatch=new ArrayList<S>(mBatchSize);
		}
	}

	@Override
	public synchronized void newEvent(Object iSender, S iEvent) {
			mNextBatch.add(iEvent);
			// A batch goes out once exactly mBatchSize events have collected.
			if(mNextBatch.size()==mBatchSize) {
				notifyListeners(mNextBatch);
				mNextBatch=new ArrayList<S>();
			}
	}
}
