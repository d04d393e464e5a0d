package sloc.geom;

/**
 * Axis-aligned box around every x,y,z triple included so far.
 */
public class Bounds3D {
	private float[] mMin = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
	private float[] mMax = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };

	/**
	 * Grows the box to hold every vertex of a flat x,y,z array.
	 */
	public void include(float[] iVertices) {
		for (int li = 0; li < iVertices.length; li++) {
			mMin[li % 3] = Math.min(mMin[li % 3], iVertices[li]);
			mMax[li % 3] = Math.max(mMax[li % 3], iVertices[li]);
		}
	}

	public float getMinX() {
		return mMin[0];
	}

	public float getMinY() {
		return mMin[1];
	}

	public float getMinZ() {
		return mMin[2];
	}

	public float getMaxX() {
		return mMax[0];
	}

	public float getMaxY() {
		return mMax[1];
	}

	public float getMaxZ() {
		return mMax[2];
	}
}
