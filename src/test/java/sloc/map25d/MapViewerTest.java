/*
 * Renders a two-room map offscreen and checks pixel colours, picking by window position, and
 * showing or hiding access-point layers. The class setup writes a map with rooms 5 and 6 and
 * creates one GL context centred at (15,5,0) from distance 40. It adds a grid and the map under a
 * drawable that scales z by 10. All tests share that scene, so a test that adds a layer removes it
 * again in finally.
 */
package sloc.map25d;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlTestSupport;
import sloc.opengl.GlTranslatedDrawable;
import sloc.opengl.IGlDrawable;
import sloc.wifi.AccessPoint;
import sloc.wifi.GlAccessPoint;
import sloc.wifi.WiFiApSighting;
import sloc.wifi.WiFiMap;
import sloc.wifi.WiFiScanMeasurement;

/**
 * Two rooms side by side on one floor, drawn as MapViewer joins its parts.
 */
public class MapViewerTest {
	private static final float[] CENTRE = { 15, 5, 0 };
	private static final float DISTANCE = 40;
	private static Map25D sMap;
	private static GlTestSupport sGl;
	private static GlCompoundDrawable<IGlDrawable> sAll = new GlCompoundDrawable<IGlDrawable>();

	@BeforeClass
	public static void setUp() throws Exception {
		File lFile = File.createTempFile("two", ".mxpn");
		// Room 5 spans x 0..10 and room 6 spans x 20..30, both with y 0..10 at z 0, leaving an
		// empty gap at x 10..20.
		Files.write(lFile.toPath(), ("room 5 0 A\npoly 50 0 0 0 10 0 0 10 10 0 0 10 0\n"
				+ "room 6 0 B\npoly 60 20 0 0 30 0 0 30 10 0 20 10 0\n").getBytes());
		sMap = new Map25D();
		sMap.loadRoomsFromFile(lFile.getPath());
		sGl = new GlTestSupport(CENTRE, DISTANCE);
		GlTranslatedDrawable lExplode = new GlTranslatedDrawable(sAll);
		lExplode.setScale(new float[] { 1, 1, 10 });
		sGl.mEngine.addDrawable(lExplode);
		sAll.addDrawable(new GlMapGridDrawable(sMap, 10));
		sAll.addDrawable(new GlMapDrawable(sMap));
	}

	@AfterClass
	public static void tearDown() {
		sGl.destroy();
	}

	private static int[] at(float iX, float iY) {
		return GlTestSupport.toWindow(CENTRE, DISTANCE, iX, iY);
	}

	@Test
	public void drawsRoomsAndLeavesTheRestWhite() {
		sGl.render();
		int[] lRoom = at(22.5f, 2.5f);
		int[] lFill = sGl.pixel(lRoom[0], lRoom[1]);
		// Inside room 6 the fill's blue exceeds its red by more than 20, while the gap at x 12.5
		// stays pure white.
		assertTrue(lFill[2] > lFill[0] + 20);
		int[] lGap = at(12.5f, 2.5f);
		assertArrayEquals(new int[] { 255, 255, 255 }, sGl.pixel(lGap[0], lGap[1]));
	}

	@Test
	public void pickReportsTheRoomClicked() {
		int[] lRoom = at(25, 7.5f);
		PrintStream lOut = System.out;
		ByteArrayOutputStream lBuffer = new ByteArrayOutputStream();
		// The pick is judged only from what is printed during doSelect and the render after it, so
		// standard output is captured and restored in finally.
		System.setOut(new PrintStream(lBuffer, true));
		try {
			sGl.mEngine.doSelect(lRoom[0], lRoom[1]);
			sGl.render();
		} finally {
			System.setOut(lOut);
		}
		// The point (25,7.5) lies in room 6, so its name is printed and room 5's is not.
		assertTrue(lBuffer.toString().contains("the name is 6"));
		assertFalse(lBuffer.toString().contains("the name is 5"));
	}

	@Test
	public void accessPointLayerColoursTheCellsAScanSaw() {
		WiFiMap lWiFiMap = new WiFiMap(sMap, 5);
		Room lRoom = sMap.getRoom(5);
		// One scan at (2,2) with the ...51 sighting at -45. A pixel at (2.5,2.5) must read
		// strongly red, while one at (7.5,7.5) in the same room must read green.
		lWiFiMap.addMeasurement(lRoom, new float[] { 2, 2 }, new WiFiScanMeasurement(0,
				new WiFiApSighting[] { new WiFiApSighting("00:11:22:33:44:51", "net", -45, 0) }));
		AccessPoint lAp = lWiFiMap.getAccessPoints().get(0);
		GlAccessPoint lLayer = new GlAccessPoint(lAp, true);
		sAll.addDrawable(lLayer);
		try {
			sGl.render();
			int[] lSeen = at(2.5f, 2.5f);
			int[] lPixel = sGl.pixel(lSeen[0], lSeen[1]);
			assertTrue(lPixel[0] > 150 && lPixel[1] < 100);
			int[] lUnseen = at(7.5f, 7.5f);
			lPixel = sGl.pixel(lUnseen[0], lUnseen[1]);
			assertTrue(lPixel[1] > 150);
		} finally {
			sAll.removeDrawable(lLayer);
		}
	}

	@Test
	public void showsAndHidesAccessPointLayers() {
		MapViewer lViewer = new MapViewer(sMap, 0, 45, DISTANCE, new float[] { 0, 0, 0 });
		// The viewer is never rendered here; only its drawable list is counted, against the size
		// it has before any layer is shown.
		int lBase = lViewer.getDrawables().size();
		AccessPoint lFirst = new AccessPoint("00:11:22:33:44:5");
		AccessPoint lSecond = new AccessPoint("00:11:22:33:44:6");
		lViewer.showAccessPointLayer(lFirst);
		// Showing the same access point twice adds one layer and a second access point adds
		// another. Hiding removes one layer per access point, or all of them at once, returning to
		// the base count.
		lViewer.showAccessPointLayer(lFirst);
		lViewer.showAccessPointLayer(lSecond);
		assertEquals(lBase + 2, lViewer.getDrawables().size());
		lViewer.hideAccessPointLayer(lFirst);
		assertEquals(lBase + 1, lViewer.getDrawables().size());
		lViewer.hideAllAccessPointLayers();
		assertEquals(lBase, lViewer.getDrawables().size());
	}
}
