package sloc.wifi;

public class RssiMeasurement implements Comparable<RssiMeasurement> {

	public AccessPoint mAp;
	public float mRssi;

	public RssiMeasurement(AccessPoint iAp, float iRssi) {
		mAp = iAp;
		mRssi = iRssi;
	}

	/** basic decreasing value RSSI sort */
	@Override
	public int compareTo(RssiMeasurement iObj) {
		// Strongest first: a higher RSSI sorts earlier. Equal RSSIs compare equal.
		if (mRssi > iObj.mRssi) {
			return -1;
		} else if (mRssi == iObj.mRssi) {
			return 0;
		} else {
			return 1;
		}
	}

	public float getRssi() {
		return mRssi;
	}

	public AccessPoint getAccessPoint() {
		return mAp;
	}
}
