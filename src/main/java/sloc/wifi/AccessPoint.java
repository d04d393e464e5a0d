package sloc.wifi;

import java.util.ArrayList;
import java.util.HashSet;

import sloc.GenericReporter;

/**
 * Each cell this access point is seen from sends it ApUpdateEvents as that cell's readings change.
 */
public class AccessPoint extends GenericReporter<ApUpdateEvent> {

	/* the networks (MAC/SSID pairs) this AP has been sighted under; APs are
	 * identified by the first part of the MAC address */
	private HashSet<Ssid> mNetworks = new HashSet<Ssid>();
	/* holds the WiFi cells this AP has been sighted from */
	private ArrayList<WiFiCell> mVisibleFrom = new ArrayList<WiFiCell>();
	/* holds the identifier string of this AP -- the MAC address without its
	 * last character */
	private String mIdentifier;
	/* an optional coordinate position of the AP */
	private float[] mPosition;

	/** Creates an access point with the specified identifier.
	 * 
	 * @param iId - identifier of the Access Point */
	public AccessPoint(final String iId) {
		mIdentifier = iId;

	}

	/** Creates an Access Point with a specified position.
	 * 
	 * @param iId
	 * @param iPosition */
	public AccessPoint(final String iId, final float[] iPosition) {
		mIdentifier = iId;
		mPosition = iPosition;
	}

	/** Returns a hash set of the networks(SSIDs and MACs) that this Access Point
	 * has been sighted under.
	 * 
	 * @return A HashSet of Ssid objects. */
	public HashSet<Ssid> getNetworks() {
		// Returns the live set, so callers see later additions and can change it.
		return mNetworks;
	}

	/** Add a MAC/SSID pair held by this AP to the internal datastructures. A
	 * network whose MAC address is already registered has no effect.
	 * 
	 * @param iMac - MAC address of the network
	 * @param iSsid - SSID of the network */
	public void addNetwork(final String iMac, final String iSsid) {
		// Duplicates are judged by MAC alone (see Ssid.equals), so a known MAC sighted under a new
		// SSID keeps its first SSID.
		mNetworks.add(new Ssid(iMac, iSsid));
	}

	/** Returns the identifier (base MAC address) of this WiFi access point.
	 * 
	 * @return Base MAC address for this WiFi Access Point */
	public String getIdentifier() {
		return mIdentifier;
	}

	/** Returns list of WiFiCells this access point has been sighted from. */
	public ArrayList<WiFiCell> visibleFrom() {
		// Returns the live list; iterate it while synchronized on it, since addVisibleFromCell
		// locks the same object.
		return mVisibleFrom;
	}

	/** Add a Wifi Cell that this access point has a been seen from. */
	public void addVisibleFromCell(final WiFiCell iCell) {
		synchronized (mVisibleFrom) {
			mVisibleFrom.add(iCell);
		}
	}

	/** Position may be specified when this AccessPoint instance is constructed,
	 * otherwise return null. */
	public float[] getPosition() {
		return mPosition;
	}

	/** Returns the identifier of this access point. */
	@Override
	public String toString() {
		return mIdentifier;
	}

	/**
	 * A network of an access point. Equality and hash use only the MAC address, so the SSID plays
	 * no part in set membership, and a null MAC throws on hashCode.
	 */
	public static class Ssid {

		private String mSsid;
		private String mMacAddress;

		public Ssid(final String iMac, final String iSsid) {
			mSsid = iSsid;
			mMacAddress = iMac;
		}

		public String getSsid() {
			return mSsid;
		}

		public String getMacAddress() {
			return mMacAddress;
		}

		@Override
		public int hashCode() {
			return mMacAddress.hashCode();
		}

		@Override
		public boolean equals(final Object iObj) {
			if (iObj instanceof Ssid) {
				final Ssid lNetwork = ((Ssid) iObj);
				return (lNetwork.getMacAddress().equals(mMacAddress));
			}
			return false;
		}
	}
}
