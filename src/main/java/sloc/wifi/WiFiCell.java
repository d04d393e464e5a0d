package sloc.wifi;

import java.util.ArrayList;
import java.util.Hashtable;

import sloc.geom.clipping.ClipRectangle;
import sloc.map25d.FloorPoly;
import sloc.map25d.Room;

/**
 * An area of a building used to compute coverage for a given network and also
 * used for WiFi fingerprint positioning.
 * 
 * A cell may consist of several fragments, one for each piece of the room's
 * floor polygons that falls within the cell's rectangle.
 */
public class WiFiCell {

	private WiFiRoomGrid mParent;
	/* Stores the number of scans used to arrive at readings */
	private int mScansInCell;
	/**
	 * Kept in order of first sighting; holds the same APs as the keys of mAccessPointStats.
	 */
	private ArrayList<AccessPoint> mVisibleAps = new ArrayList<AccessPoint>();
	private Hashtable<AccessPoint, AccessPointStats> mAccessPointStats = new Hashtable<AccessPoint, AccessPointStats>();
	private FloorPolyFragment[] mFragments;
	private float mTotalFragmentArea;

	public WiFiCell(final WiFiRoomGrid iParent, final float iMinX,
			final float iMinY, final float iMaxX, final float iMaxY) {
		mParent = iParent;
		// Fragments are built once, here. A null room gives no fragments and an area of 0.
		constructFragmentPolygons(iParent.getRoom(), iMinX, iMinY, iMaxX, iMaxY);
	}

	public FloorPolyFragment[] getFragments() {
		return mFragments;
	}

	public float getFragmentArea() {
		return mTotalFragmentArea;
	}

	public int getScanCount() {
		return mScansInCell;
	}

	public ArrayList<AccessPoint> getVisibleAps() {
		return mVisibleAps;
	}

	public AccessPointStats getStats(final AccessPoint iAp) {
		// Returns null for an AP that has never been recorded in this cell.
		return mAccessPointStats.get(iAp);
	}

	public WiFiRoomGrid getParent() {
		return mParent;
	}

	public void addScanMeasurement(final WiFiScanMeasurement iScan) {
		// The scan is counted even when none of its readings are used.
		mScansInCell++;

		// go through each reading
		for (final WiFiApSighting lReading : iScan.getApSightings()) {
			if (lReading.getRssi() == 0) { // no rssi reading means not visible
				continue;
			}

			// Lookup drops the MAC's last character, so several MACs can resolve to one AP.
			final AccessPoint lAp = mParent.getParent().getAccessPoint(
					lReading.getMac());

			// readings from access points unknown to the map are ignored
			if (lAp != null) {
				boolean lFirstSighting = false;
				// On a first sighting, the cell registers with the AP and creates empty stats
				// sized from the map's RSSI range.
				if (!mVisibleAps.contains(lAp)) {
					lFirstSighting = true;
					lAp.addVisibleFromCell(this);
					mVisibleAps.add(lAp);

					// initialise stats object for this cell
					mAccessPointStats
							.put(lAp,
									new AccessPointStats(lAp, mParent
											.getParent().getMinRssi(), mParent
											.getParent().getMaxRssi()));
				}

				final AccessPointStats lStats = mAccessPointStats.get(lAp);
				// Stats are updated before events are sent, so listeners read the new mean.
				lStats.addRssi(lReading.getRssi());

				// Listeners see an expansion event only once per AP and cell; later readings send
				// a plain update.
				if (lFirstSighting) {
					ApCoverageExpansionEvent lExpansionEvent = new ApCoverageExpansionEvent(
							this, lAp);
					lAp.notifyListeners(lExpansionEvent);
					mParent.getParent().notifyListeners(lExpansionEvent);
				} else {
					ApUpdateEvent lEvent = new ApUpdateEvent(this, lAp);
					lAp.notifyListeners(lEvent);
				}
			}
		}

		// One cell event per scan, sent after all of that scan's AP events.
		CellUpdateEvent lEvent = new CellUpdateEvent(this);
		mParent.getParent().notifyListeners(lEvent);
	}

	/* Shortcut method that sets an AP's readings and registers the AP as
	 * visible from this cell if it has not been sighted here before */
	public void setStats(final int iScanCount, final AccessPointStats iStats) {
		// Overwrites the scan count instead of adding to it. The given stats object replaces any
		// existing one and is kept as is.
		mScansInCell = iScanCount;

		final AccessPoint lAp = iStats.getAccessPoint();
		if (!mVisibleAps.contains(lAp)) {
			lAp.addVisibleFromCell(this);
			mVisibleAps.add(lAp);
		}

		mAccessPointStats.put(lAp, iStats);

		// Always a plain update event, even when the AP is new to this cell.
		ApUpdateEvent lEvent = new ApUpdateEvent(this, lAp);
		lAp.notifyListeners(lEvent);

		CellUpdateEvent lCEvent = new CellUpdateEvent(this);
		mParent.getParent().notifyListeners(lCEvent);
	}

	/* Clips each of the room's floor polygons to the cell rectangle and keeps
	 * the resulting fragments along with their total area */
	private void constructFragmentPolygons(final Room iRoom, final float iMinX,
			final float iMinY, final float iMaxX, final float iMaxY) {
		ArrayList<FloorPolyFragment> lFragments = new ArrayList<FloorPolyFragment>();

		// this should give us the footprint of the grid cell
		ClipRectangle lCellRectangle = new ClipRectangle(iMinX, iMinY, iMaxX,
				iMaxY);

		// clip each of the room's floor polys to the grid cell footprint
		if (iRoom != null) {
			for (FloorPoly lPoly : iRoom.getFloorPolys()) {
				ArrayList<float[]> lPolyFragments = lCellRectangle.clipPoly(lPoly
						.getVertices());
				for (float[] lFragment : lPolyFragments) {
					FloorPolyFragment lWiFiFragment = new FloorPolyFragment(lPoly,
							lFragment);
					// The area sums the fragments of every floor polygon in the room.
					mTotalFragmentArea += lWiFiFragment.getArea();
					lFragments.add(lWiFiFragment);
				}
			}
		}

		// Never null; empty when the room is null or no polygon overlaps the rectangle.
		mFragments = new FloorPolyFragment[lFragments.size()];
		lFragments.toArray(mFragments);
	}
}
