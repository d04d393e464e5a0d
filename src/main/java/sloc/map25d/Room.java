/*
 * Groups floor polygons under one room and gives their combined bounding box and the mean of their
 * centroids.
 */
package sloc.map25d;

import java.util.ArrayList;

import sloc.geom.Bounds3D;

/**
 * A named space of the building, made of one or more floor polygons.
 */
public class Room {
	private int mUid;
	private int mAccessLevel;
	private String mName;
	/**
	 * Filled through addFloorPoly; getFloorPolys returns a new array on each call.
	 */
	private ArrayList<FloorPoly> mPolys = new ArrayList<FloorPoly>();

	public Room(int iUid, int iAccessLevel, String iName) {
		mUid = iUid;
		mAccessLevel = iAccessLevel;
		mName = iName;
	}

	public int getUid() {
		return mUid;
	}

	public String getName() {
		return mName;
	}

	public int getAccessLevel() {
		return mAccessLevel;
	}

	public FloorPoly[] getFloorPolys() {
		return mPolys.toArray(new FloorPoly[mPolys.size()]);
	}

	public void addFloorPoly(FloorPoly iPoly) {
		mPolys.add(iPoly);
	}

	/**
	 * With no polygons, the box keeps its minimum at Float.MAX_VALUE and its maximum at
	 * -Float.MAX_VALUE on each axis.
	 */
	public Bounds3D getBounds() {
		Bounds3D lBounds = new Bounds3D();
		for (FloorPoly lPoly : mPolys) {
			lBounds.include(lPoly.getVertices());
		}
		return lBounds;
	}

	/**
	 * The mean of the centroids of the room's polygons.
	 */
	public float[] getCentroid() {
		float[] lCentroid = new float[3];
		for (FloorPoly lPoly : mPolys) {
			float[] lPolyCentroid = lPoly.getCentroid();
			for (int li = 0; li < 3; li++) {
				// Each polygon centroid is divided by the count before it is added, so every
				// polygon counts equally whatever its area; for example, centroids at x=0 and x=4
				// give 2. With no polygons the result stays 0,0,0.
				lCentroid[li] += lPolyCentroid[li] / mPolys.size();
			}
		}
		return lCentroid;
	}
}
