/*
 * Saves a WiFiMap to the database and rebuilds one from it. Each bridge opens one connection in
 * its constructor, and every method shares it. Writing first stores a header row in wifimap_table,
 * then creates a stats table named after that uid, upserts each access point with its SSIDs, and
 * inserts one row per grid cell and visible AP. Loading reverses this: the header supplies the
 * RSSI range and cell size, all stored APs are loaded, then each stats row is rebuilt into
 * AccessPointStats. Stats rows refer to room_table and wifiap_table, so rooms must be stored
 * first.
 */
package sloc.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import sloc.map25d.Map25D;
import sloc.map25d.Room;
import sloc.wifi.AccessPoint;
import sloc.wifi.AccessPointStats;
import sloc.wifi.WiFiCell;
import sloc.wifi.WiFiMap;
import sloc.wifi.WiFiRoomGrid;

public class WiFiMap_DbBridge {

	private Connection 	mConn;
	/**
	 * Upsert suffix for wifiap_table: when the apid already exists, only x, y and z are
	 * overwritten with the new values.
	 */
	private static final String AP_UPDATE = " ON DUPLICATE KEY UPDATE x = VALUES(x), y = VALUES(y), z = VALUES(z)";
	
	public WiFiMap_DbBridge() throws SQLException{
		mConn = SlocConnection.getNewConnection();
	}
	
	/**
	 * Lets the database assign the uid, reads it back from the generated keys, then writes the
	 * tables under it; the uid is returned so the map can be loaded later.
	 */
	public int writeWiFiMap(WiFiMap iMap, String iDescription) throws SQLException{
		PreparedStatement lStatement = mConn.prepareStatement(	"INSERT INTO wifimap_table (description,granularity,minrssi,maxrssi) VALUES " +
											"(?," + iMap.getCellGranularity() + "," + iMap.getMinRssi() + "," + iMap.getMaxRssi() + ")",
									Statement.RETURN_GENERATED_KEYS);
		lStatement.setString(1, iDescription);
		lStatement.executeUpdate();
		ResultSet lSet = lStatement.getGeneratedKeys();
		lSet.next();
		int lUid = lSet.getInt(1);
		lSet.close();
		lStatement.close();
		writeWiFiMap(iMap, lUid);
		return lUid;
	}
	
	/**
	 * Overwrites or creates the header row at the given uid, then runs the same table creation as
	 * a new map, so the uid's stats table must not already exist.
	 */
	public int writeWiFiMap(WiFiMap iMap, int iUid, String iDescription) throws SQLException{
		PreparedStatement lStatement = mConn.prepareStatement(	"REPLACE INTO wifimap_table (uid,description,granularity,minrssi,maxrssi) VALUES " +
							"(" + iUid + ",?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);
		lStatement.setString(1, iDescription);
		lStatement.setFloat(2, iMap.getCellGranularity());
		lStatement.setInt(3, iMap.getMinRssi());
		lStatement.setInt(4, iMap.getMaxRssi());
		lStatement.executeUpdate();
		lStatement.close();
		writeWiFiMap(iMap, iUid);
		return iUid;
	}
	
	private void writeWiFiMap(WiFiMap iMap, int iUid) throws SQLException{
		createTables(iMap, iUid);
		for(AccessPoint lAp : iMap.getAccessPoints()){
			writeAccessPoint(lAp);
		}
		for(WiFiRoomGrid lGrid : iMap.getCoverageGrids()){
			writeWiFiRoomGrid(lGrid, iUid);
		}	
	}
	
	/**
	 * Builds the per-map stats table; with minRssi -90 and maxRssi -30 the loop adds count90 down
	 * to count30, 61 columns.
	 */
	private void createTables(WiFiMap iMap, int iUid) throws SQLException{
		Statement lStatement = mConn.createStatement();
		StringBuffer lBuff = new StringBuffer();
		// One count column per RSSI value, named by the negated RSSI.
		for(int li = iMap.getMinRssi(); li <= iMap.getMaxRssi(); li++){
			lBuff.append("count" + (-li) + " INT NOT NULL,");
		}
		lStatement.executeUpdate(	"CREATE TABLE " + iUid + "_wifi_apstats_table (" +
											"roomid INT NOT NULL," +
											"cellid INT NOT NULL," +
											"apid VARCHAR(23) NOT NULL," +
											"scancount INT NOT NULL," +
											lBuff.toString() +
											"FOREIGN KEY (apid) REFERENCES wifiap_table(apid)," +
											"FOREIGN KEY (roomid) REFERENCES room_table(roomid)," +
											"PRIMARY KEY(roomid,cellid,apid)" +
										 ")");
		lStatement.close();
	}
	
	/**
	 * The cellid stored is the cell's index in the grid's array, and loading passes it back as
	 * that index; counts are appended in the same min-to-max order as the columns, and the
	 * substring drops the final comma.
	 */
	private void writeWiFiRoomGrid(WiFiRoomGrid iGrid, int iUid) throws SQLException{
		WiFiCell[] lCells = iGrid.getCells();
		for(int li = 0; li < lCells.length; li++){
			WiFiCell lCell =lCells[li];
			for(AccessPoint lAp : lCell.getVisibleAps()){
				AccessPointStats lStats = lCell.getStats(lAp);
				StringBuffer lCounts = new StringBuffer();
				for(int lj = iGrid.getParent().getMinRssi(); lj <= iGrid.getParent().getMaxRssi(); lj++){
					lCounts.append(lStats.getReadingCount(lj) + ",");
				}
				PreparedStatement lStatement = mConn.prepareStatement(	"INSERT INTO " + iUid + "_wifi_apstats_table VALUES(" +
													iGrid.getRoom().getUid() + "," + li + ",?," + 
													lCell.getScanCount() + "," + 
													lCounts.toString().substring(0, lCounts.toString().length() - 1) +
												")");
				lStatement.setString(1, String.valueOf(lAp.getIdentifier()));
				lStatement.executeUpdate();
				lStatement.close();
			}
		}
	}
	
	private void writeAccessPoint(AccessPoint iAp) throws SQLException{
		PreparedStatement lStatement;
		float[] lPosition = iAp.getPosition();
		// A missing position is stored as three NULLs, which loadAccessPoints reads back as a null
		// position. A known AP is updated in place: REPLACE would delete the row that SSID and stats
		// rows refer to.
		if(lPosition != null){
			lStatement = mConn.prepareStatement(	"INSERT INTO wifiap_table VALUES(" +
												"?," +
												lPosition[0] + "," + lPosition[1] + "," + lPosition[2] +
												")" + AP_UPDATE);
		}
		else{
			lStatement = mConn.prepareStatement(	"INSERT INTO wifiap_table VALUES(" +
												"?," +
												"NULL,NULL,NULL" +
												")" + AP_UPDATE);
		}
		lStatement.setString(1, String.valueOf(iAp.getIdentifier()));
		lStatement.executeUpdate();
		// REPLACE keys on mac, so a MAC already stored under another AP is moved to this one.
		PreparedStatement lSsidStatement = mConn.prepareStatement("REPLACE INTO wifiap_ssid_table VALUES(?,?,?)");
		for(AccessPoint.Ssid lNetwork : iAp.getNetworks()){
			lSsidStatement.setString(1, String.valueOf(lNetwork.getMacAddress()));
			lSsidStatement.setString(2, String.valueOf(lNetwork.getSsid()));
			lSsidStatement.setString(3, String.valueOf(iAp.getIdentifier()));
			lSsidStatement.executeUpdate();
		}
		lSsidStatement.close();
		lStatement.close();
	}
	
	/**
	 * Rebuilds a map stored under iUid against the given building map, whose rooms are looked up
	 * by the stored roomid.
	 */
	public WiFiMap loadWiFiMap(Map25D iMap, int iUid) throws SQLException{
		Statement lStatement = mConn.createStatement();
		ResultSet lResults = lStatement.executeQuery("SELECT * FROM wifimap_table WHERE uid = " + iUid);
		lResults.next();
		int lMaxRssi = lResults.getInt("maxrssi");
		int lMinRssi = lResults.getInt("minrssi");
		float lGranularity = lResults.getFloat("granularity");
		lResults.close();
		WiFiMap lWiFiMap = new WiFiMap(iMap, lGranularity);
		// Access points must be loaded first so each stats row's apid can be resolved to an
		// AccessPoint object.
		loadAccessPoints(lWiFiMap);
		lResults = lStatement.executeQuery("SELECT * FROM " + iUid + "_wifi_apstats_table");
		int lT = 0;
		while(lResults.next()){
			// Prints a running row counter to standard output, one line per stats row.
			System.out.println(lT++);
			String lApId = lResults.getString("apid");			
			AccessPoint lAp = lWiFiMap.getAccessPointFromIdentifier(lApId);			
			int lCellIdx = lResults.getInt("cellid");
			int lRoomId = lResults.getInt("roomid");		
			Room lRoom = iMap.getRoom(lRoomId);
			int lScanCount = lResults.getInt("scancount");
			// Index li holds RSSI minRssi + li, so with minRssi -90 index 0 reads column count90
			// and the last index reads the maxRssi column.
			int[] lRssiCounts = new int[lMaxRssi - lMinRssi + 1];
			for(int li = 0; li < lRssiCounts.length; li++){
				lRssiCounts[li] = lResults.getInt("count" + (-(lMinRssi + li)));
			}
			AccessPointStats lStats = new AccessPointStats(lAp, lMinRssi, lMaxRssi);
			lStats.setReadingCounts(lRssiCounts);
			lWiFiMap.setApStats(lRoom, lCellIdx, lScanCount, lStats);
		}
		lResults.close();
		lStatement.close();
		return lWiFiMap;
	}
	
	/**
	 * Loads every row of wifiap_table, not only APs written with this map, and runs one SSID query
	 * per AP.
	 */
	private void loadAccessPoints(WiFiMap iMap) throws SQLException{
		Statement lStatement = mConn.createStatement();
		ResultSet lResults = lStatement.executeQuery("SELECT * FROM wifiap_table");
		while(lResults.next()){
			String lId = lResults.getString("apid");
			boolean lNull = false;
			// If any coordinate is NULL the whole position becomes null, matching how
			// writeAccessPoint stores a missing position.
			float lX = lResults.getFloat("x"); lNull = lNull || lResults.wasNull();
			float lY = lResults.getFloat("y"); lNull = lNull || lResults.wasNull();
			float lZ = lResults.getFloat("z"); lNull = lNull || lResults.wasNull();
			float[] lPosition = null;
			if(!lNull) lPosition = new float[]{lX, lY, lZ};
			AccessPoint lAp = new AccessPoint(lId, lPosition);
			PreparedStatement lSsidStatement = mConn.prepareStatement("SELECT * FROM wifiap_ssid_table WHERE apid = ?");
			lSsidStatement.setString(1, String.valueOf(lId));
			ResultSet lSsidResults = lSsidStatement.executeQuery();
			while(lSsidResults.next()){
				String lSsid = lSsidResults.getString("ssid");
				String lMac = lSsidResults.getString("mac");
				lAp.addNetwork(lMac, lSsid);
			}
			lSsidResults.close();
			lSsidStatement.close();
			iMap.addAccessPoint(lAp);
		}
		lStatement.close();
	}
	
}
