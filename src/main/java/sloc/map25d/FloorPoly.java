package sloc.map25d;

import java.util.ArrayList;

import sloc.geom.PlanarPoly;

/**
 * A floor polygon of a room. Edge i runs from vertex i to vertex i+1 and is either a wall or a
 * connection to the floor polygon across it.
 */
public class FloorPoly extends PlanarPoly {
	private int mUid;
	private Room mRoom;
	private FloorPoly[] mConnections;
	private ArrayList<Furniture> mFurniture = new ArrayList<Furniture>();

	public FloorPoly(int iUid, Room iRoom, float[] iVertices) {
		super(iVertices);
		mUid = iUid;
		mRoom = iRoom;
		mConnections = new FloorPoly[iVertices.length / 3];
	}

	public int getUid() {
		return mUid;
	}

	public Room getContainingRoom() {
		return mRoom;
	}

	/**
	 * The floor polygon across edge iEdge, or null for a wall.
	 */
	public FloorPoly getConnection(int iEdge) {
		return mConnections[iEdge];
	}

	public void setConnection(int iEdge, FloorPoly iTarget) {
		mConnections[iEdge] = iTarget;
	}

	/**
	 * The z of this polygon's plane at the given x,y.
	 */
	public float getHeight(float[] iXy) {
		double[] lNormal = getNormal();
		return (float) (mVertices[2] - (lNormal[0] * (iXy[0] - mVertices[0]) + lNormal[1] * (iXy[1] - mVertices[1])) / lNormal[2]);
	}

	/**
	 * Null when the polygon has no furniture.
	 */
	public Furniture[] getFurniture() {
		if (mFurniture.isEmpty())
			return null;
		return mFurniture.toArray(new Furniture[mFurniture.size()]);
	}

	public void addFurniture(Furniture iFurniture) {
		mFurniture.add(iFurniture);
	}

	@Override
	public String toString() {
		return mRoom.getName() + " " + mUid;
	}
}
