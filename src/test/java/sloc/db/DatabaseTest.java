/*
 * Runs against a live database. The class setup copies the sample map to a fixed absolute path,
 * runs the builder's main to rebuild the schema, and loads the same file into a shared Map25D used
 * by the WiFi test. The tests read integers through fresh connections, check that creating a run's
 * tables a second time keeps them and their rows, and write a WiFi map through the bridge before
 * loading it back. All tests share one database, so each depends on the setup having run first.
 */
package sloc.db;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import sloc.map25d.Map25D;
import sloc.map25d.Room;
import sloc.wifi.AccessPoint;
import sloc.wifi.WiFiApSighting;
import sloc.wifi.WiFiCell;
import sloc.wifi.WiFiMap;
import sloc.wifi.WiFiScanMeasurement;

/**
 * Needs the local MariaDB of the README; builds plod afresh through DatabaseBuilder_WGB.main.
 */
public class DatabaseTest {
	private static Map25D sMap = new Map25D();

	@BeforeClass
	public static void buildDatabase() throws Exception {
		Path lPath = Paths.get("/homes/dbuser/Projects/Localisation/MyPlans/WholeLab_PlanarPolys.mxpn");
		// The directories may not exist on a fresh machine, and REPLACE_EXISTING lets the setup
		// run again over an earlier copy.
		Files.createDirectories(lPath.getParent());
		Files.copy(Paths.get("maps/WholeLab_PlanarPolys.mxpn"), lPath, StandardCopyOption.REPLACE_EXISTING);
		DatabaseBuilder_WGB.main(new String[0]);
		sMap.loadRoomsFromFile(lPath.toString());
	}

	/**
	 * Runs a query on its own connection and returns the first column of the first row, for both
	 * COUNT(*) and single-value lookups. Closing the statement on return also closes its result
	 * set.
	 */
	private static int count(String iQuery) throws Exception {
		try (Connection lConn = SlocConnection.getNewConnection(); Statement lSt = lConn.createStatement()) {
			ResultSet lResult = lSt.executeQuery(iQuery);
			// The return of next() is not checked: a query that yields no row makes getInt throw,
			// which fails the test.
			lResult.next();
			return lResult.getInt(1);
		}
	}

	@Test
	public void mainImportsTheMap() throws Exception {
		assertEquals(8, count("SELECT COUNT(*) FROM room_table"));
		assertEquals(36, count("SELECT COUNT(*) FROM floorpoly_table"));
		// Not a count: this reads the neighbour stored for vertex 1 of polygon 10, which must be
		// polygon 11.
		assertEquals(11, count("SELECT edgetarget FROM floorpoly_table WHERE polyid = 10 AND vertexnum = 1"));
		assertEquals(2, count("SELECT COUNT(*) FROM roompoly_table WHERE roomid = 4"));
		assertEquals(4, count("SELECT COUNT(*) FROM submappoly_table s JOIN submap_table m ON s.submapid = m.submapid WHERE m.name = 'FirstFloor'"));
		assertEquals(0, count("SELECT COUNT(*) FROM submappoly_table WHERE polyid = 40"));
	}

	@Test
	public void createNewRunMakesSevenTablesOnce() throws Exception {
		// The backslash escapes the underscore, which LIKE otherwise treats as a one-character
		// wildcard, so only names starting with walk1_ are counted.
		String lTables = "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'plod' AND table_name LIKE 'walk1\\_%'";
		DatabaseBuilder_WGB.createNewRun("walk1", "first", null);
		assertEquals(7, count(lTables));
		try (Connection lConn = SlocConnection.getNewConnection(); Statement lSt = lConn.createStatement()) {
			// A row written between the two calls shows that the second createNewRun leaves the
			// existing tables and their data in place.
			lSt.executeUpdate("INSERT INTO walk1_step_table VALUES (1, 0, 0.7, 0, 1)");
		}
		DatabaseBuilder_WGB.createNewRun("walk1", "again", null);
		assertEquals(7, count(lTables));
		assertEquals(1, count("SELECT COUNT(*) FROM walk1_step_table"));
	}

	@Test
	public void wifiMapsLoadBackAsWritten() throws Exception {
		WiFiMap lMap = new WiFiMap(sMap, 2);
		Room lLobby = sMap.getRoom(1);
		// Three scans in one cell: the ...51 sighting reads -60, -61 and -62, and the ...52
		// sighting reads -70 each time.
		for (int li = 0; li < 3; li++) {
			lMap.addMeasurement(lLobby, new float[] { 1, 1 }, new WiFiScanMeasurement(li, new WiFiApSighting[] {
					new WiFiApSighting("00:11:22:33:44:51", "one", -60 - li, 0),
					new WiFiApSighting("00:11:22:33:44:52", "two", -70, 0) }));
		}
		WiFiMap_DbBridge lBridge = new WiFiMap_DbBridge();
		int lNewUid = lBridge.writeWiFiMap(lMap, "new uid");
		// The overload that takes a uid writes under that uid and returns it; the other overload
		// returns the uid it chose.
		assertEquals(50, lBridge.writeWiFiMap(lMap, 50, "given uid"));
		for (int lUid : new int[] { lNewUid, 50 }) {
			WiFiMap lLoaded = lBridge.loadWiFiMap(sMap, lUid);
			// The two MACs, differing only in their last character, load back as a single access
			// point with two networks, found by the MAC with that character dropped.
			assertEquals(1, lLoaded.getAccessPoints().size());
			AccessPoint lAp = lLoaded.getAccessPointFromIdentifier("00:11:22:33:44:5");
			assertEquals(2, lAp.getNetworks().size());
			WiFiCell lCell = lLoaded.getCell(lLobby, new float[] { 1, 1 });
			assertEquals(3, lCell.getScanCount());
			// -70 is counted three times, from network ...52, and -62 once, from the third scan of
			// ...51, so readings of both networks are pooled under the one access point.
			assertEquals(3, lCell.getStats(lAp).getReadingCount(-70));
			assertEquals(1, lCell.getStats(lAp).getReadingCount(-62));
		}
	}
}
