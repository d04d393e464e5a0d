/*
 * Holds one access point seen in a scan: its MAC, SSID, RSSI and normalised strength, all set once
 * in the constructor.
 */
package sloc.wifi;

/**
 * A single sighting of an access point within a WiFi scan.
 */
public class WiFiApSighting {

	private int mRssi;
	private int mNormalisedSignalStrength;
	private String mMac;
	private String mSsid;

	public WiFiApSighting(final String iMac, final String iSsid,
			final int iRssi, final int iNormalisedSignalStrength) {
		mRssi = iRssi;
		mNormalisedSignalStrength = iNormalisedSignalStrength;
		mMac = iMac;
		mSsid = iSsid;
	}

	/**
	 * WiFiMap and WiFiCell both skip sightings whose RSSI is 0.
	 */
	public int getRssi() {
		return mRssi;
	}

	public int getNormalisedSignalStrength() {
		return mNormalisedSignalStrength;
	}

	public String getMac() {
		return mMac;
	}

	public String getSsid() {
		return mSsid;
	}
}
