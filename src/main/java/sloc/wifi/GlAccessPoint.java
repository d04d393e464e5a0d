/*
 * Draws one access point's coverage as coloured floor fragments, one group for each WiFi cell the
 * access point is visible from. Construction paints every cell the access point already lists.
 * When registered as a listener, each update event repaints that event's cell. A cell gets
 * transparent drawables the first time it is seen, and its fill is then set from the mean RSSI,
 * running from blue when weak to red when strong.
 */
package sloc.wifi;

import java.util.ArrayList;
import java.util.Hashtable;

import sloc.IGenericListener;
import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlPoly25DDrawable;

public class GlAccessPoint extends GlCompoundDrawable<GlPoly25DDrawable>
		implements IGenericListener<ApUpdateEvent> {

	// signal strength range used to scale the fill colour
	private float mMax = -45.0f;
	private float mMin = -95.0f;
	private AccessPoint mAp;
	/**
	 * Maps each cell to the drawables made for its fragments, so later updates recolour those
	 * drawables instead of adding new ones.
	 */
	private Hashtable<WiFiCell, ArrayList<GlPoly25DDrawable>> mGlCells = new Hashtable<>();

	public GlAccessPoint(AccessPoint iAp, boolean iRegisterForUpdates) {
		mAp = iAp;
		init();

		if (iRegisterForUpdates) {
			mAp.addListener(this);
		}
	}

	public void setReceiveUpdates(boolean iReceiveUpdates) {
		mAp.removeListener(this);
		if (iReceiveUpdates) {
			mAp.addListener(this);
		}
	}

	@Override
	public void newEvent(Object iSender, ApUpdateEvent iUpdate) {
		update(iUpdate);
	}

	private void init() {
		clearDrawables();

		// Locks the same list that addVisibleFromCell locks, so a cell added from another thread
		// cannot change the list while it is being iterated.
		synchronized (mAp.visibleFrom()) {
			for (WiFiCell lCell : mAp.visibleFrom()) {
				updateCell(lCell);
			}
		}
	}

	private void update(ApUpdateEvent iUpdate) {
		updateCell(iUpdate.getUpdatedCell());

	}

	private synchronized void updateCell(WiFiCell iCell) {
		if (!mGlCells.containsKey(iCell)) {
			mGlCells.put(iCell, new ArrayList<GlPoly25DDrawable>());
			// add new drawable for each fragment
			for (FloorPolyFragment lFragment : iCell.getFragments()) {
				GlPoly25DDrawable lDrawable = new GlPoly25DDrawable(lFragment);
				// Stays fully transparent until a nonzero mean reading gives it a colour.
				lDrawable.setFillColour(new float[] { 0f, 0f, 0f, 0f });
				lDrawable.setOutlineColour(new float[] { 0f, 0f, 0f, 0f });
				addDrawable(lDrawable);

				mGlCells.get(iCell).add(lDrawable);
			}
		}

		float lStrength = iCell.getStats(mAp).getMeanReading();

		// normalise to 0 - 1
		if (lStrength != 0) { // a 0 reading leaves the cell as is
			// Maps -95 to 0 and -45 to 1; a mean of -70 gives 0.5, drawn as half red and half
			// blue, and a mean outside -95 to -45 gives a value beyond 0 to 1.
			lStrength = (lStrength - mMin) / (mMax - mMin);
			if (lStrength < 0 || lStrength > 1) {
				System.out.println("OR");
			}
			for (GlPoly25DDrawable lFragment : mGlCells.get(iCell)) {
				lFragment.setFillColour(new float[] { lStrength, 0f,
						1f - lStrength, 0.8f });
			}
		}
	}
}
