package sloc.wifi;

import sloc.geom.PlanarPoly;
import sloc.map25d.FloorPoly;

/**
 * A fragment of a room's floor polygon representing only the area covered by
 * a WiFi scanning grid cell.
 */
public class FloorPolyFragment extends PlanarPoly {

	/**
	 * The floor polygon this fragment was clipped from; it leads back to the room.
	 */
	private FloorPoly mContainingPoly;

	public FloorPolyFragment(final FloorPoly iContainingPoly,
			final float[] iVertices) {
		super(iVertices);
		mContainingPoly = iContainingPoly;
	}

	public FloorPoly getContainingPoly() {
		return mContainingPoly;
	}
}
