package sloc.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import sloc.map25d.FloorPoly;
import sloc.map25d.Map25D;
import sloc.map25d.Room;

/**
 * Builds the shared schema and fills it from a Map25D of rooms.
 */
public class DatabaseBuilder_WGB {

	/**
	 * Creates database iDbName with its empty shared tables. Any SQLException reaches the caller
	 * after the finally block has closed the connection.
	 */
	private void createBlankDb(String iDbName, boolean iOverwrite) throws SQLException {
        Connection lConn = null;
        try {
        	lConn = SlocConnection.getNewConnection();
            // Tables are created so that every table a FOREIGN KEY refers to already exists.
            // floorpoly_table comes before roompoly_table, log_table before step_run_table before
            // pf_run_table, and wifiap_table before wifiap_ssid_table.
            Statement st = lConn.createStatement();
            // With iOverwrite set, any existing database is dropped first and all its data is
            // lost.
            if(iOverwrite)
            	st.executeUpdate("DROP DATABASE IF EXISTS " + iDbName); // Clear the db if the user requested.
        	st.executeUpdate("CREATE DATABASE " + iDbName);    // and then re-create.
        	// Switches the connection's default database, so the CREATE TABLE statements below go
        	// into iDbName rather than the database named in the connection URL.
        	st.executeUpdate("USE " + iDbName);
            /**
             * Build the basic tables.
             * TABLE user_table has columns USERID and NAME. 
             */
            st.executeUpdate("CREATE TABLE user_table (" +
            					"userid INT NOT NULL AUTO_INCREMENT," +
            					"name VARCHAR(255) UNIQUE," +
            					"PRIMARY KEY(userid)" +
                             ")");
            /**
             * TABLE floorpoly has columns POLYID, VERTEXNUM, X, Y, Z and EDGETARGET.
             * It represents all the poly from all levels of the building. Can be related to other poly
             * rows by the same POLYID. Different points within this row have the same POLYID and different
             * vertex positions.
             */
            st.executeUpdate("CREATE TABLE floorpoly_table (" +
					            	"polyid INT NOT NULL," +
					            	"vertexnum INT NOT NULL," +
					            	"x FLOAT NOT NULL," +
					            	"y FLOAT NOT NULL," +
					            	"z FLOAT NOT NULL," +
					            	"edgetarget INT," +
					            	"PRIMARY KEY(polyid,vertexnum)" +
        	             ")");
            /**
             * TABLE room_table has columns ROOMID, NAME and ACCESSLEVEL. Represents a physical space in the building.
             */
            st.executeUpdate("CREATE TABLE room_table (" +
            						"roomid INT NOT NULL," +
            						"name VARCHAR(255) UNIQUE," +
            						"accesslevel INT NOT NULL," +
            						"PRIMARY KEY(roomid)" +
                             ")");
            /**
             * TABLE roompoly_table has columns POLYID and ROOMID.
             * Can be related to other roompoly_table rows by the same ROOMID.
             */
            st.executeUpdate("CREATE TABLE roompoly_table (" +
	        						"polyid INT NOT NULL UNIQUE," +
	        						"roomid INT NOT NULL," +
	        						"FOREIGN KEY (polyid) REFERENCES floorpoly_table(polyid)," + 
	        						"FOREIGN KEY (roomid) REFERENCES room_table(roomid)" +
	        				 ")");
            /**
             * TABLE furniture_table has columns FURNITUREID, POLYID, TYPE and DESCRIPTION.
             * Description may be <null>. 
             */
            st.executeUpdate("CREATE TABLE furniture_table (" +
        								"furnitureid INT NOT NULL," +
        								"polyid INT NOT NULL," +
        								"type VARCHAR(255) NOT NULL," +
        								"description VARCHAR(255)," +
        								"PRIMARY KEY(furnitureid)," + 
        								"FOREIGN KEY (polyid) REFERENCES floorpoly_table(polyid)" +
			                   ")");
            /**
             * TABLE furniturepoly_table has columns FURNITUREID, VERTEXNUM, X, Y, Z.
             */
            st.executeUpdate("CREATE TABLE furniturepoly_table (" +
        								"furnitureid INT NOT NULL," +
        								"vertexnum INT NOT NULL," +
        								"x FLOAT NOT NULL," +
        								"y FLOAT NOT NULL," +
        								"z FLOAT NOT NULL," +
        								"PRIMARY KEY(furnitureid,vertexnum)" +
                    		 ")");
            /**
             * TABLE submap_table has columns SUBMAPID and NAME.
             */
            st.executeUpdate("CREATE TABLE submap_table (" +
        								"submapid INT NOT NULL AUTO_INCREMENT," +
        								"name VARCHAR(255) NOT NULL," +
        								"PRIMARY KEY(submapid)" +
                    		 ")");
            /**
             * TABLE submappoly_table has columns SUBMAPID and POLYID.
             */
            st.executeUpdate("CREATE TABLE submappoly_table (" +
			            			"submapid INT NOT NULL," +
			            			"polyid INT NOT NULL," +
			            			"FOREIGN KEY (submapid) REFERENCES submap_table(submapid)," + 
			            			"FOREIGN KEY (polyid) REFERENCES floorpoly_table(polyid)," + 
			            			"PRIMARY KEY(submapid,polyid)" +
                    		 ")");
            /**
             * Table log stores details of logged runs, including the names of associated files and
             * the accelerometer and gyroscope statistics (a_xx and g_xx respectively).
             */
						st.executeUpdate("CREATE TABLE log_table (" +
												"uid INT NOT NULL AUTO_INCREMENT," +
												"name VARCHAR(255) NOT NULL UNIQUE," +
												"description TEXT," +
												"a_bx DOUBLE," +
												"a_by DOUBLE ," +
												"a_bz DOUBLE," +
												"a_sx DOUBLE," +
												"a_sy DOUBLE," +
												"a_sz DOUBLE," +
												"g_bx DOUBLE," +
												"g_by DOUBLE," +
												"g_bz DOUBLE," +
												"g_sx DOUBLE," +
												"g_sy DOUBLE," +
												"g_sz DOUBLE," +
												"PRIMARY KEY(uid)" +
										 ")");
						/**
						 * Table log_step_run stores details of runs of the StepEvents component,
						 * in which StepEvents calculates the series of steps from a supplied log file.
						 */
						st.executeUpdate(	"CREATE TABLE step_run_table (" +
													"uid INT NOT NULL AUTO_INCREMENT," +
													"log_uid INT NOT NULL," +
													"description TEXT," +
													"FOREIGN KEY (log_uid) REFERENCES log_table(uid)," + 
													"PRIMARY KEY(uid)" +
										 		")");					
						/**
						 * Table pf_run stores details of runs of the ParticleFilter component,
						 * in which ParticleFilter calculates the resultant path from a sequence
						 * of steps as output by StepEvents.
						 */
						st.executeUpdate(	"CREATE TABLE pf_run_table (" +
													"uid INT NOT NULL AUTO_INCREMENT," +
													"step_uid INT NOT NULL," +
													"description TEXT," +
													"FOREIGN KEY (step_uid) REFERENCES step_run_table(uid)," + 
													"PRIMARY KEY(uid)" +
												")");
            /**
             * TABLE wifiap_table has columns APID (used to generate AP objects for use in the program
             * with keyed access), and the position in 3D space.
             */
            st.executeUpdate("CREATE TABLE wifiap_table (" +
        								"apid VARCHAR(23) UNIQUE NOT NULL," +
        								"x FLOAT," +
        								"y FLOAT," +
        								"z FLOAT," +
        								"PRIMARY KEY(apid)" +
                    		 ")");
            /**
             * TABLE wifiap_ssid_table has columns SSID (the network name), MAC (the unique identifier of
             * the radio) and APID (the row of the AP within wifiap_table).
             */
            st.executeUpdate("CREATE TABLE wifiap_ssid_table (" +
        								"mac VARCHAR(23) NOT NULL," +
        								"ssid VARCHAR(255) NOT NULL," +
        								"apid VARCHAR(23) NOT NULL," +
        								"FOREIGN KEY (apid) REFERENCES wifiap_table(apid)," + 
        								"PRIMARY KEY(mac)" +
                    		 ")");
            /**
             * TABLE wifimap_table stores details of different, stored wifi maps.
             */
            st.executeUpdate("CREATE TABLE wifimap_table (" +
        								"uid INT NOT NULL AUTO_INCREMENT," +
        								"granularity FLOAT NOT NULL," +
        								"minrssi INT NOT NULL," +
        								"maxrssi INT NOT NULL," +
        								"description TEXT," +
                						"PRIMARY KEY(uid)" +
                    		 ")");
        }
        catch(SQLException lE){
        	throw lE;
        }
        finally{
            try{
                if(lConn != null) lConn.close();
            }
            catch(SQLException lE){}
        }                
	}
	
	/**
	 * Quotes the run name as a MySQL identifier and doubles any backtick inside it. Run "a`b" with
	 * "_step_table" gives `a``b_step_table`, and a null name becomes "null". The suffix is
	 * appended as is, so it must not contain a backtick.
	 */
	private static String runTableName(String iRunName, String iSuffix){
		return "`" + String.valueOf(iRunName).replace("`", "``") + iSuffix + "`";
	}
	
	/**
	 * Creates the per-run tables for iRunName in the plod database. Any exception is printed and
	 * not rethrown.
	 */
	public static void createNewRun(String iRunName, String iDescription, Integer iSubmap){	         
		Connection conn = null;
    	try{
	      String url = "jdbc:mysql://localhost:3306/";
	      String dbName = "plod";
	      String driver = "com.mysql.jdbc.Driver";
	      String userName = "dbuser";
	      String password = ""; 
	      Class.forName(driver).newInstance();
	      conn = DriverManager.getConnection(url+dbName,userName,password);
	      Statement st = conn.createStatement();
	      int lMapId = -1;
	      	  // Each run gets seven tables named after it. If the run name is already in use, this
	      	  // CREATE fails and none of the later tables are made.
	      	  st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_inertial_table") + " (" +
	        		"timestamp BIGINT NOT NULL," +
	        		"accelx FLOAT NOT NULL," +
	        		"accely FLOAT NOT NULL," +
	        		"accelz FLOAT NOT NULL," +
	        		"gyrox FLOAT NOT NULL," +
	        		"gyroy FLOAT NOT NULL," +
	        		"gyroz FLOAT NOT NULL," +
	        		"magx FLOAT NOT NULL," +
	        		"magy FLOAT NOT NULL," +
	        		"magz FLOAT NOT NULL," +
	        		"temperature FLOAT NOT NULL," +
	        		"PRIMARY KEY(timestamp)" +
	                ")");
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_step_table") + " (" +
	        		"timestamp BIGINT NOT NULL," +
	        		"heading FLOAT NOT NULL," +
	        		"length FLOAT NOT NULL," +
	        		"deltaz FLOAT NOT NULL," +
	        		"forward FLOAT NOT NULL," +
	        		"PRIMARY KEY(timestamp)" +
	                ")");
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_particle_table") + " (" +
	        		"timestamp BIGINT NOT NULL," +
	        		"noparticles INT NOT NULL," +
	        		"PRIMARY KEY(timestamp)" +
	                ")");
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_clusters_table") + " (" +
	        		"timestamp BIGINT NOT NULL," +
	        		"cid INT NOT NULL AUTO_INCREMENT," +
	        		"x FLOAT NOT NULL," +
	        		"y FLOAT NOT NULL," +
	        		"z FLOAT NOT NULL," +
	        		"theta FLOAT NOT NULL," +
	        		"xvar FLOAT NOT NULL," +
	        		"yvar FLOAT NOT NULL," +
	        		"xycovar FLOAT NOT NULL," +
	        		"thetavar FLOAT NOT NULL," +
	        		"noparticles INT NOT NULL," +
	        		"weight FLOAT NOT NULL," +
	        		"KEY(cid)," +
	        		"PRIMARY KEY(timestamp)" +
	                ")");
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_position_table") + " (" +
	        		"timestamp DATETIME NOT NULL," +
	        		"x FLOAT NOT NULL," +
	        		"y FLOAT NOT NULL," +
	        		"z FLOAT NOT NULL," +
	        		"theta FLOAT NOT NULL," +
	        		"varx FLOAT NOT NULL," +
	        		"vary FLOAT NOT NULL," +
	        		"varz FLOAT NOT NULL," +
	        		"vartheta FLOAT NOT NULL," +
	        		"roomid INT NOT NULL," +
	        		"PRIMARY KEY(timestamp)" +
	                ")");
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_wifiscan_table") + " (" +
	        		"timestamp DATETIME NOT NULL," +
	        		"scanid INT NOT NULL AUTO_INCREMENT," +
	        		"PRIMARY KEY(scanid)" +
	                ")");
	      	// Created after the wifiscan table, which its scanid key refers to.
	      	st.executeUpdate("CREATE TABLE " + runTableName(iRunName, "_wifisighting_table") + " (" +
	        		"scanid INT NOT NULL," +
	        		"mac VARCHAR(23) NOT NULL," +
	        		"rssi INT NOT NULL," +
	        		"normsignalstrength INT NOT NULL," +
	        		"FOREIGN KEY (scanid) REFERENCES " + runTableName(iRunName, "_wifiscan_table") + "(scanid)," +
	        		"PRIMARY KEY(scanid,mac)" +
	                ")");
	      
	      conn.close();
      	}
      	catch(Exception e){
	         e.printStackTrace();
      	}
      	finally{
      		try{
      			if(conn != null) conn.close();
      		}
      		catch(SQLException lE){}
      	}
	}
		
	/**
	 * Writes rooms, their floor polys and the floor submaps into the database SlocConnection
	 * opens. That database must already hold the tables from createBlankDb and no rows with the
	 * same ids.
	 */
	public void importMap(Map25D iWilliamGatesBuilding) throws Exception{
        Connection lConn = null;        
        try {
        	lConn = SlocConnection.getNewConnection();
            Statement st = lConn.createStatement();
        	// Upload the data from the map, then determine submap associations.
        	for(Room lRoom : iWilliamGatesBuilding.getRooms()){
        		// The room row goes in before its polys so that the roompoly_table keys can refer
        		// to it.
        		PreparedStatement lRoomStatement = lConn.prepareStatement("INSERT INTO room_table VALUES(" + lRoom.getUid() + ",?," + lRoom.getAccessLevel() + ")");
        		// String.valueOf turns a null name into the text "null". Since name is UNIQUE, a
        		// second room with a null name fails this insert.
        		lRoomStatement.setString(1, String.valueOf(lRoom.getName()));
        		lRoomStatement.executeUpdate();
        		lRoomStatement.close();
        		for(FloorPoly lPoly : lRoom.getFloorPolys()){
        			String lPolyValues = "";
        			// Vertices are a flat x,y,z array, so li steps by three and li / 3 is the
        			// vertex number: 12 floats give vertexnum 0 to 3.
        			for(int li = 0; li < lPoly.getVertices().length; li += 3){
        				// edgetarget holds the uid of the poly joined across this vertex's edge,
        				// or NULL where that edge has no neighbour.
        				if(lPoly.getConnection(li / 3) != null){
        					lPolyValues = lPoly.getUid() + "," + (li / 3) + "," + lPoly.getVertices()[li] + "," + lPoly.getVertices()[li + 1] + "," + lPoly.getVertices()[li + 2] + "," + lPoly.getConnection(li / 3).getUid();
        				}
        				else{
        					lPolyValues = lPoly.getUid() + "," + (li / 3) + "," + lPoly.getVertices()[li] + "," + lPoly.getVertices()[li + 1] + "," + lPoly.getVertices()[li + 2] + "," + "NULL";
        				}
        				st.executeUpdate("INSERT INTO floorpoly_table VALUES(" + lPolyValues + ")");
        			}
        			// This row comes after the room row and after all of the poly's vertex rows,
        			// because roompoly_table keys refer to both room_table and floorpoly_table.
        			// polyid is UNIQUE here, so a poly listed under two rooms fails on the second
        			// insert.
        			st.executeUpdate("INSERT INTO roompoly_table VALUES(" + lPoly.getUid() + "," + lRoom.getUid() + ")");
        		}
        	}           	
        	// Submap ids come from AUTO_INCREMENT, so each one is read back from the generated
        	// keys rather than assumed. The later submappoly_table rows need these ids.
        	st.executeUpdate("INSERT INTO submap_table (name) VALUES('GroundFloor')", Statement.RETURN_GENERATED_KEYS);
    		ResultSet lResult = st.getGeneratedKeys();            				
    		lResult.next();
    		int lGroundFloor = lResult.getInt(1);
			lResult.close();
			st.executeUpdate("INSERT INTO submap_table (name) VALUES('FirstFloor')", Statement.RETURN_GENERATED_KEYS);
    		lResult = st.getGeneratedKeys();            				
    		lResult.next();
    		int lFirstFloor = lResult.getInt(1);
			lResult.close();
			st.executeUpdate("INSERT INTO submap_table (name) VALUES('SecondFloor')", Statement.RETURN_GENERATED_KEYS);
    		lResult = st.getGeneratedKeys();            				
    		lResult.next();
    		int lSecondFloor = lResult.getInt(1);
			lResult.close();
        	// Rooms are assigned to a floor by the height of their bounds.
        	for(Room lRoom : iWilliamGatesBuilding.getRooms()){
        		// Rooms go to a floor only when both the lowest and highest Z of their bounds
        		// equal one level exactly: 0 for SecondFloor, -3.52 for FirstFloor, -7.04 for
        		// GroundFloor, so each level sits 3.52 below the one above. A room at any other
        		// height, or spanning two levels, gets no submappoly_table row. In Java, -0.00f
        		// compares equal to 0.0f.
        		if(lRoom.getBounds().getMinZ() == -0.00f && lRoom.getBounds().getMaxZ() == -0.00f){
        			for(FloorPoly lPoly : lRoom.getFloorPolys()){
        				st.executeUpdate("INSERT INTO submappoly_table VALUES(" + lSecondFloor + "," + lPoly.getUid() + ")");
    				}
        		}
        		else if(lRoom.getBounds().getMinZ() == -3.52f && lRoom.getBounds().getMaxZ() == -3.52f){
        			for(FloorPoly lPoly : lRoom.getFloorPolys()){
        				st.executeUpdate("INSERT INTO submappoly_table VALUES(" + lFirstFloor + "," + lPoly.getUid() + ")");
    				}
        		}
        		else if(lRoom.getBounds().getMinZ() == -7.04f && lRoom.getBounds().getMaxZ() == -7.04f){
        			for(FloorPoly lPoly : lRoom.getFloorPolys()){
        				st.executeUpdate("INSERT INTO submappoly_table VALUES(" + lGroundFloor + "," + lPoly.getUid() + ")");
    				}
        		}
        	}
        }
        catch(SQLException lE){
        	throw lE;
        }
        finally{
            try{
                if(lConn != null) lConn.close();
            }
            catch(SQLException lE){}
        }                
	}
	
	public static void main(String[] args){
		try {
			Map25D lMap = new Map25D();
			lMap.loadRoomsFromFile("/homes/dbuser/Projects/Localisation/MyPlans/WholeLab_PlanarPolys.mxpn");
			DatabaseBuilder_WGB lBuilder = new DatabaseBuilder_WGB();
			// importMap always writes through SlocConnection, which connects to "plod", so the
			// blank database must be created under that name for the import to land in it. The
			// true flag drops the existing database first.
			lBuilder.createBlankDb("plod",true);
			lBuilder.importMap(lMap);
		} catch (Exception lE) {lE.printStackTrace();}
	}

}
