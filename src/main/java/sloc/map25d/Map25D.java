package sloc.map25d;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import sloc.geom.Bounds3D;

/**
 * A building map of rooms and their floor polygons at any height, loaded from a .mxpn file: one
 * item a line, blank lines and lines starting with # skipped.
 * <pre>
 * room &lt;uid&gt; &lt;accessLevel&gt; &lt;name&gt;
 * poly &lt;uid&gt; &lt;x y z&gt; &lt;x y z&gt; &lt;x y z&gt; ...      a floor polygon of the room above
 * furniture &lt;x y z&gt; &lt;x y z&gt; &lt;x y z&gt; ...       a piece of furniture on the poly above
 * connect &lt;polyUid&gt; &lt;edge&gt; &lt;targetPolyUid&gt;    edge i runs from vertex i to vertex i+1
 * </pre>
 */
public class Map25D {
	private ArrayList<Room> mRooms = new ArrayList<Room>();
	private ArrayList<FloorPoly> mPolys = new ArrayList<FloorPoly>();

	/**
	 * A line that does not parse ends the load with an IOException that names it.
	 */
	public void loadRoomsFromFile(String iPath) throws IOException {
		try (BufferedReader lReader = new BufferedReader(new FileReader(iPath))) {
			Room lRoom = null;
			FloorPoly lPoly = null;
			String lLine;
			for (int lLineNo = 1; (lLine = lReader.readLine()) != null; lLineNo++) {
				String[] lTokens = lLine.trim().split("\\s+");
				if (lTokens[0].isEmpty() || lTokens[0].startsWith("#"))
					continue;
				try {
					if (lTokens[0].equals("room") && lTokens.length >= 4) {
						String lName = lLine.trim().split("\\s+", 4)[3];
						lRoom = new Room(Integer.parseInt(lTokens[1]), Integer.parseInt(lTokens[2]), lName);
						lPoly = null;
						mRooms.add(lRoom);
					} else if (lTokens[0].equals("poly") && lRoom != null) {
						lPoly = new FloorPoly(Integer.parseInt(lTokens[1]), lRoom, parseVertices(lTokens, 2));
						lRoom.addFloorPoly(lPoly);
						mPolys.add(lPoly);
					} else if (lTokens[0].equals("furniture") && lPoly != null) {
						lPoly.addFurniture(new Furniture(parseVertices(lTokens, 1)));
					} else if (lTokens[0].equals("connect") && lTokens.length == 4) {
						FloorPoly lTarget = getFloorPoly(Integer.parseInt(lTokens[3]));
						getFloorPoly(Integer.parseInt(lTokens[1])).setConnection(Integer.parseInt(lTokens[2]), lTarget);
					} else {
						throw new IllegalArgumentException("unknown or misplaced item");
					}
				} catch (RuntimeException lE) {
					throw new IOException("Cannot parse line " + lLineNo + " of " + iPath + ": " + lLine, lE);
				}
			}
		}
	}

	private float[] parseVertices(String[] iTokens, int iFirst) {
		int lCount = iTokens.length - iFirst;
		if (lCount < 9 || lCount % 3 != 0)
			throw new IllegalArgumentException("a polygon needs at least three x y z vertices");
		float[] lVertices = new float[lCount];
		for (int li = 0; li < lCount; li++) {
			lVertices[li] = Float.parseFloat(iTokens[iFirst + li]);
		}
		return lVertices;
	}

	private FloorPoly getFloorPoly(int iUid) {
		for (FloorPoly lPoly : mPolys) {
			if (lPoly.getUid() == iUid)
				return lPoly;
		}
		throw new IllegalArgumentException("no poly " + iUid);
	}

	public ArrayList<Room> getRooms() {
		return mRooms;
	}

	public ArrayList<FloorPoly> getFloorPolys() {
		return mPolys;
	}

	/**
	 * Null when no room has that uid.
	 */
	public Room getRoom(int iUid) {
		for (Room lRoom : mRooms) {
			if (lRoom.getUid() == iUid)
				return lRoom;
		}
		return null;
	}

	/**
	 * {minX, minY, minZ, maxX, maxY, maxZ} over all floor polygons.
	 */
	public float[] getBounds() {
		Bounds3D lBounds = new Bounds3D();
		for (FloorPoly lPoly : mPolys) {
			lBounds.include(lPoly.getVertices());
		}
		return new float[] { lBounds.getMinX(), lBounds.getMinY(), lBounds.getMinZ(), lBounds.getMaxX(), lBounds.getMaxY(), lBounds.getMaxZ() };
	}
}
