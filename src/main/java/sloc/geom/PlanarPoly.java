package sloc.geom;

/**
 * A flat polygon given as x,y,z triples, edge i running from vertex i to vertex i+1 and the last
 * vertex joining the first.
 */
public class PlanarPoly {
	protected float[] mVertices;

	public PlanarPoly(float[] iVertices) {
		mVertices = iVertices;
	}

	public float[] getVertices() {
		return mVertices;
	}

	/**
	 * Newell's normal: its length is twice the area and its direction is perpendicular to the
	 * plane, following the vertex order.
	 */
	protected double[] getNormal() {
		double[] lNormal = new double[3];
		for (int li = 0; li < mVertices.length; li += 3) {
			int lj = (li + 3) % mVertices.length;
			lNormal[0] += (mVertices[li + 1] - mVertices[lj + 1]) * (mVertices[li + 2] + mVertices[lj + 2]);
			lNormal[1] += (mVertices[li + 2] - mVertices[lj + 2]) * (mVertices[li] + mVertices[lj]);
			lNormal[2] += (mVertices[li] - mVertices[lj]) * (mVertices[li + 1] + mVertices[lj + 1]);
		}
		return lNormal;
	}

	public float getArea() {
		double[] lNormal = getNormal();
		return (float) (Math.sqrt(lNormal[0] * lNormal[0] + lNormal[1] * lNormal[1] + lNormal[2] * lNormal[2]) / 2);
	}

	/**
	 * The mean of the vertices.
	 */
	public float[] getCentroid() {
		float[] lCentroid = new float[3];
		for (int li = 0; li < mVertices.length; li++) {
			lCentroid[li % 3] += mVertices[li];
		}
		for (int li = 0; li < 3; li++) {
			lCentroid[li] /= mVertices.length / 3;
		}
		return lCentroid;
	}
}
