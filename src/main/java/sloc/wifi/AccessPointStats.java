/*
 * Keeps a histogram of one access point's readings, with one count per whole RSSI value, plus the
 * total count, the sum and the mean. Readings arrive one at a time through addRssi or all at once
 * through setReadingCounts. Both paths keep the mean in step with the counts.
 */
package sloc.wifi;

public class AccessPointStats {

	private int mReadingCount;
	private int[] mReadingCounts;
	private int mAccumulatedRssi;
	private float mMeanRssi;
	private int mMaxRssi;
	private int mMinRssi;
	private AccessPoint mAp;

	public AccessPointStats(AccessPoint iAp, int iMinRssi, int iMaxRssi) {
		mAp = iAp;
		mMaxRssi = iMaxRssi;
		mMinRssi = iMinRssi;

		// There is one slot for each whole RSSI from min to max inclusive, so -100 to 0 gives 101
		// slots.
		mReadingCounts = new int[mMaxRssi - mMinRssi + 1];
	}

	public void addRssi(int rssi) {
		// The slot index is rssi minus the minimum, so -100 maps to 0 and -45 to 55; a reading
		// outside the range throws ArrayIndexOutOfBoundsException.
		mReadingCounts[rssi - mMinRssi]++;
		mAccumulatedRssi += rssi;

		mReadingCount++;

		mMeanRssi = ((float) mAccumulatedRssi / (float) mReadingCount);
	}

	public AccessPoint getAccessPoint() {
		return mAp;
	}

	public int getReadingCount() {
		return mReadingCount;
	}

	public int getReadingCount(int iRssi) {
		return mReadingCounts[iRssi - mMinRssi];
	}

	public float getMeanReading() {
		return mMeanRssi;
	}

	public void setReadingCounts(int[] readingCounts) {
		mReadingCount = 0;
		mMeanRssi = 0f;
		mAccumulatedRssi = 0;

		mReadingCounts = readingCounts;

		for (int i = 0; i < mReadingCounts.length; i++) {
			mReadingCount += mReadingCounts[i];
			// Slot i stands for RSSI i + min, so slot 55 holding 2 readings adds 2 * -45 to the
			// sum.
			mAccumulatedRssi += mReadingCounts[i] * (i + mMinRssi);
		}

		// An all-zero histogram leaves the mean at 0 instead of dividing by zero.
		if (mReadingCount > 0)
			mMeanRssi = ((float) mAccumulatedRssi / (float) mReadingCount);
	}

}
