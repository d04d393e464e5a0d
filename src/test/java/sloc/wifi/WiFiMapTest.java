/*
 * Tests how WiFiMap turns scans taken in one room into access points, per-cell statistics and
 * update events, and how the coverage and access-point drawables grow with them. Each test starts
 * from a freshly loaded map whose listener collects every map event in order, and the scan helper
 * places all readings in the lobby, so positions alone decide which cell a scan lands in.
 */
package sloc.wifi;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import sloc.map25d.Map25D;
import sloc.map25d.Room;

public class WiFiMapTest {
	private Map25D mMap = new Map25D();
	private WiFiMap mWiFiMap;
	private Room mLobby;
	private ArrayList<AWiFiMapUpdateEvent> mMapEvents = new ArrayList<AWiFiMapUpdateEvent>();

	@Before
	public void setUp() throws Exception {
		mMap.loadRoomsFromFile("maps/WholeLab_PlanarPolys.mxpn");
		mWiFiMap = new WiFiMap(mMap, 2);
		mLobby = mMap.getRoom(1);
		// Collecting events here lets tests check both the order and the total count of map
		// updates.
		mWiFiMap.addListener((iSender, iEvent) -> mMapEvents.add(iEvent));
	}

	private void scan(float[] iPosition, WiFiApSighting... iSightings) {
		mWiFiMap.addMeasurement(mLobby, iPosition, new WiFiScanMeasurement(0, iSightings));
	}

	@Test
	public void scansRegisterAccessPointsAndCellStatistics() {
		// Of these five sightings, the assertions below expect only the two whose addresses share
		// the prefix 00:11:22:33:44:5 to register; the other three addresses produce no access
		// point.
		scan(new float[] { 1, 1 }, new WiFiApSighting("00:11:22:33:44:51", "one", -60, 0),
				new WiFiApSighting("00:11:22:33:44:52", "two", -70, 0),
				new WiFiApSighting("00:11:22:33:55:51", "one", 0, 0),
				new WiFiApSighting("00:11:22:33:66:51", "w-000-AB1-2CD", -50, 0),
				new WiFiApSighting("00:11:22:33:77:51", "", -50, 0));
		scan(new float[] { 1.5f, 0.5f }, new WiFiApSighting("00:11:22:33:44:51", "one", -50, 0));
		assertEquals(1, mWiFiMap.getAccessPoints().size());
		// Lookup by an address never scanned still finds the access point, because the identifier
		// is the address without its last character.
		AccessPoint lAp = mWiFiMap.getAccessPoint("00:11:22:33:44:59");
		assertEquals("00:11:22:33:44:5", lAp.getIdentifier());
		assertEquals(2, lAp.getNetworks().size());
		assertNull(mWiFiMap.getAccessPoint("00:11:22:33:66:51"));

		// Positions 1, 1 and 1.5, 0.5 fall in the same cell, so it counts two scans.
		WiFiCell lCell = mWiFiMap.getCell(mLobby, new float[] { 1, 1 });
		assertEquals(2, lCell.getScanCount());
		AccessPointStats lStats = lCell.getStats(lAp);
		// The three readings are -60, -70 and -50, so their mean is (-60 - 70 - 50) / 3 = -60.
		assertEquals(3, lStats.getReadingCount());
		assertEquals(-60, lStats.getMeanReading(), 1e-6);
		assertEquals(1, lStats.getReadingCount(-70));
		assertEquals(0, mWiFiMap.getCell(mLobby, new float[] { 9, 7 }).getScanCount());
		assertTrue(mMapEvents.get(0) instanceof NewApEvent);
		assertTrue(mMapEvents.get(1) instanceof ApCoverageExpansionEvent);
		// The first two events must be the new access point and then its first coverage expansion.
		assertEquals(4, mMapEvents.size());
	}

	@Test
	public void firstSightingFromACellExpandsCoverageAndLaterOnesUpdate() {
		GlCoverageDrawable lCoverage = new GlCoverageDrawable(mWiFiMap, true);
		assertEquals(0, lCoverage.size());
		scan(new float[] { 1, 1 }, new WiFiApSighting("00:11:22:33:44:51", "one", -60, 0));
		int lFirstCellSize = mWiFiMap.getCell(mLobby, new float[] { 1, 1 }).getFragments().length;
		assertTrue(lFirstCellSize > 0);
		assertEquals(lFirstCellSize, lCoverage.size());
		AccessPoint lAp = mWiFiMap.getAccessPoints().get(0);
		ArrayList<ApUpdateEvent> lApEvents = new ArrayList<ApUpdateEvent>();
		lAp.addListener((iSender, iEvent) -> lApEvents.add(iEvent));
		GlAccessPoint lLayer = new GlAccessPoint(lAp, true);
		int lLayerSize = lLayer.size();

		scan(new float[] { 1, 1 }, new WiFiApSighting("00:11:22:33:44:51", "one", -62, 0));
		// A second scan from an already covered cell adds no fragments.
		assertEquals(lFirstCellSize, lCoverage.size());
		scan(new float[] { 7, 7 }, new WiFiApSighting("00:11:22:33:44:51", "one", -80, 0));
		// The repeat scan at 1, 1 gives a plain update; only the first sighting from cell 7, 7 is
		// an expansion.
		assertEquals(2, lApEvents.size());
		assertFalse(lApEvents.get(0) instanceof ApCoverageExpansionEvent);
		assertTrue(lApEvents.get(1) instanceof ApCoverageExpansionEvent);
		assertEquals(lLayerSize + 1, lLayer.size());
		assertEquals(lFirstCellSize + mWiFiMap.getCell(mLobby, new float[] { 7, 7 }).getFragments().length,
				lCoverage.size());

		// A second access point first seen in a drawn cell, and a cell of a restricted room, add nothing.
		scan(new float[] { 7, 7 }, new WiFiApSighting("00:11:22:33:88:51", "two", -70, 0));
		mWiFiMap.addMeasurement(mMap.getRoom(2), new float[] { 12, 2 },
				new WiFiScanMeasurement(0, new WiFiApSighting[] { new WiFiApSighting("00:11:22:33:44:51", "one", -70, 0) }));
		assertEquals(lFirstCellSize + mWiFiMap.getCell(mLobby, new float[] { 7, 7 }).getFragments().length,
				lCoverage.size());
	}

	@Test
	public void rssiMeasurementsSortStrongestFirstWithTies() {
		// A fixed seed makes the random readings the same on every run; each reading lies between
		// -44 and -40.
		Random lRandom = new Random(3);
		ArrayList<RssiMeasurement> lMeasurements = new ArrayList<RssiMeasurement>();
		for (int li = 0; li < 100; li++)
			lMeasurements.add(new RssiMeasurement(null, -40 - lRandom.nextInt(5)));
		Collections.sort(lMeasurements);
		for (int li = 1; li < 100; li++)
			assertTrue(lMeasurements.get(li - 1).getRssi() >= lMeasurements.get(li).getRssi());
		// compareTo looks only at RSSI, so equal readings compare as 0 even with null access
		// points.
		assertEquals(0, lMeasurements.get(0).compareTo(new RssiMeasurement(null, -40)));
	}
}
