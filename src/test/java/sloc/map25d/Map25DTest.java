/*
 * Loads the sample map file and checks its rooms, floor polygons, the links between polygons,
 * per-point heights, areas, centroids and bounds. A second test checks that a malformed line makes
 * loading fail with that line quoted in the IOException message.
 */
package sloc.map25d;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class Map25DTest {

	@Test
	public void loadsTheSampleMap() throws Exception {
		Map25D lMap = new Map25D();
		lMap.loadRoomsFromFile("maps/WholeLab_PlanarPolys.mxpn");
		assertEquals(8, lMap.getRooms().size());
		assertEquals(9, lMap.getFloorPolys().size());
		Room lCorridor = lMap.getRoom(4);
		assertEquals("Corridor 1", lCorridor.getName());
		assertEquals(2, lCorridor.getFloorPolys().length);
		assertEquals(1, lMap.getRoom(5).getAccessLevel());
		assertEquals(16, lCorridor.getBounds().getMaxX(), 0);
		assertEquals(-3.52f, lCorridor.getBounds().getMinZ(), 0);

		FloorPoly lLobby = lMap.getRoom(1).getFloorPolys()[0];
		FloorPoly lOffice = lLobby.getConnection(1);
		assertEquals(11, lOffice.getUid());
		// Links run both ways: the lobby's edge 1 leads to polygon 11, whose edge 3 returns the
		// same lobby object. Edge 0 has no neighbour and gives null.
		assertSame(lLobby, lOffice.getConnection(3));
		assertNull(lLobby.getConnection(0));
		assertSame(lMap.getRoom(1), lLobby.getContainingRoom());
		assertEquals(80, lLobby.getArea(), 1e-4);
		assertArrayEquals(new float[] { 5, 4, -7.04f }, lLobby.getCentroid(), 1e-5f);
		assertEquals(1, lLobby.getFurniture().length);
		assertNull(lOffice.getFurniture());

		FloorPoly lStair = lMap.getRoom(3).getFloorPolys()[0];
		// The stair polygon slopes, so its height depends on the point: -7.04 at x 16 rising to
		// -5.28 at x 18.
		assertEquals(-5.28f, lStair.getHeight(new float[] { 18, 4 }), 1e-5f);
		assertEquals(-7.04f, lStair.getHeight(new float[] { 16, 4 }), 1e-5f);
		assertEquals(24, lStair.getConnection(1).getUid());

		// Bounds are the minimum x, y, z followed by the maximum x, y, z.
		assertArrayEquals(new float[] { 0, 0, -7.04f, 24, 8, 0 }, lMap.getBounds(), 0);
	}

	@Test
	public void refusesALineThatDoesNotParse() throws Exception {
		File lFile = File.createTempFile("bad", ".mxpn");
		// The poly line carries uid 2 and six coordinates, two vertices; loading must throw an
		// IOException whose message quotes the line.
		Files.write(lFile.toPath(), "room 1 0 A\npoly 2 0 0 0 1 0 0\n".getBytes());
		try {
			new Map25D().loadRoomsFromFile(lFile.getPath());
			fail();
		} catch (IOException lE) {
			assertTrue(lE.getMessage().contains("poly 2 0 0 0 1 0 0"));
		}
	}
}
