/*
 * Pairs a position with the floor polygon it lies in, holding both arrays exactly as given,
 * without copying.
 */
package sloc.map25d;

public class PointInMap {
	private float[]		mPoint;
	private FloorPoly	mPoly;
	
	public PointInMap(float[] iPoint, FloorPoly iPoly) {
		mPoint = iPoint;
		mPoly = iPoly;
	}
	
	public float[] getPosition() {
		return mPoint;
	}
	
	public FloorPoly getPoly() {
		return mPoly;
	}
}
