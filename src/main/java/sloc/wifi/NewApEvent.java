package sloc.wifi;

/** Event containing a newly registered WiFi access point - i.e. one that has
 * not been registered against the current WiFiMap. Upon receiving this event
 * one must call getNewAp in order to find out which AP has been registered */
public class NewApEvent extends AWiFiMapUpdateEvent {

	private AccessPoint mAp;

	/**
	 * WiFiMap sends this both for APs found in scans and for APs added directly.
	 */
	public NewApEvent(final AccessPoint iAp) {
		mAp = iAp;
	}

	public AccessPoint getNewAp() {
		return mAp;
	}
}
