package sloc.wifi;

import java.util.ArrayList;
import java.util.Hashtable;

import sloc.GenericReporter;
import sloc.map25d.Map25D;
import sloc.map25d.Room;

/**
 * Holds one WiFiRoomGrid per room and the access points seen so far, indexed by MAC minus its last
 * character.
 */
public class WiFiMap extends GenericReporter<AWiFiMapUpdateEvent> {

	private Map25D mMap;
	private Hashtable<Room, WiFiRoomGrid> mRoomMap = new Hashtable<>();
	private WiFiRoomGrid[] mWiFiCoverageMaps;
	private Hashtable<String, AccessPoint> mIndexedAps = new Hashtable<>();
	private ArrayList<AccessPoint> mAccessPoints = new ArrayList<>();
	private float mGranularity;
	private final static int MIN_RSSI = -100;
	private final static int MAX_RSSI = 0;

	public WiFiMap(Map25D iMap, float iGranularity) {
		mGranularity = iGranularity;
		mMap = iMap;
		// The grids keep the order of iMap.getRooms().
		mWiFiCoverageMaps = new WiFiRoomGrid[iMap.getRooms().size()];
		int lIdx = 0;
		for (Room lRoom : iMap.getRooms()) {
			WiFiRoomGrid lCoverageMap = new WiFiRoomGrid(this, lRoom,
					iGranularity);
			mRoomMap.put(lRoom, lCoverageMap);
			mWiFiCoverageMaps[lIdx++] = lCoverageMap;
		}
	}

	public float getCellGranularity() {
		return mGranularity;
	}

	public int getMaxRssi() {
		return MAX_RSSI;
	}

	public int getMinRssi() {
		return MIN_RSSI;
	}

	public Map25D getMap() {
		return mMap;
	}

	public WiFiCell getCell(Room iContainingRoom, float[] iPosition) {
		// Throws NullPointerException for a room that has no grid in this map.
		return mRoomMap.get(iContainingRoom).getContainingCell(iPosition);
	}

	public WiFiRoomGrid[] getCoverageGrids() {
		return mWiFiCoverageMaps;
	}

	public ArrayList<AccessPoint> getAccessPoints() {
		return mAccessPoints;
	}

	/* Registers any newly sighted access points from the measurement and passes
	 * the measurement on to the containing room's grid */
	public void addMeasurement(final Room iContainingRoom,
			final float[] iPosition, final WiFiScanMeasurement iMeasurement) {
		for (WiFiApSighting lReading : iMeasurement.getApSightings()) {
			// A 0 RSSI means not visible, the same rule WiFiCell applies.
			if (lReading.getRssi() == 0) {
				continue;
			}

			String lMac = lReading.getMac();
			AccessPoint lAp = getAccessPoint(lMac);

			// ignore readings from this network and from networks without SSID
			if (lReading.getSsid().equals("w-000-AB1-2CD")
					|| lReading.getSsid().equals("")) {
				continue;
			}

			// A new AP is indexed before listeners are told, so they can look it up.
			if (lAp == null) {
				lAp = new AccessPoint(getIdentifier(lMac));
				lAp.addNetwork(lMac, lReading.getSsid());

				mIndexedAps.put(lAp.getIdentifier(), lAp);
				mAccessPoints.add(lAp);
				notifyListeners(new NewApEvent(lAp));
			} else {
				// even though we have an access point, we should always make sure it
				// has this network registered..
				lAp.addNetwork(lMac, lReading.getSsid());
			}
		}

		// The grid is updated after registration, so cells find APs first sighted in this same
		// scan.
		mRoomMap.get(iContainingRoom).addScanMeasurement(iPosition, iMeasurement);
	}

	public AccessPoint getAccessPoint(final String iMac) {
		return getAccessPointFromIdentifier(getIdentifier(iMac));
	}

	public AccessPoint getAccessPointFromIdentifier(final String iId) {
		if (mIndexedAps.containsKey(iId)) {
			return mIndexedAps.get(iId);
		}

		return null;
	}

	/** Returns the base MAC address, i.e. the given MAC address without its last
	 * character.
	 * 
	 * @param iMac - given MAC address to derive Base MAC address from
	 * @return The Base MAC address for this particular WiFiAccessPoint. */
	private String getIdentifier(final String iMac) {
		// Example: 00:11:22:33:44:50 and 00:11:22:33:44:51 both give 00:11:22:33:44:5. An empty
		// MAC throws StringIndexOutOfBoundsException.
		return iMac.substring(0, iMac.length() - 1);
	}

	public void setApStats(final Room iRoom, final int iCellIndex,
			final int iScanCount, final AccessPointStats iStats) {
		// iCellIndex indexes the room grid's cell array; an index out of range throws.
		mRoomMap.get(iRoom).getCells()[iCellIndex].setStats(iScanCount, iStats);

	}

	/** Adds an access point to the indexed list and notifies listeners to the map
	 * that there is a new Access Point
	 * 
	 * @param iAp - the access point to register */
	public void addAccessPoint(final AccessPoint iAp) {
		// Replaces any indexed AP with the same identifier but always appends to the list, so the
		// list can hold both.
		mIndexedAps.put(iAp.getIdentifier(), iAp);
		mAccessPoints.add(iAp);
		notifyListeners(new NewApEvent(iAp));
	}

}
