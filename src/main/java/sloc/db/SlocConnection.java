/*
 * Opens connections to the fixed local MySQL database; each call returns a new Connection that the
 * caller owns and must close.
 */
package sloc.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SlocConnection {

	public static Connection getNewConnection() throws SQLException{
		String url = "jdbc:mysql://localhost:3306/";
		String dbName = "plod";
		String driver = "com.mysql.jdbc.Driver";
		String userName = "dbuser";
		String password = ""; 
		try {
			// A driver-load failure is only printed.
			Class.forName(driver).newInstance();
		} catch (Exception lE) {
			lE.printStackTrace();
		}
		return DriverManager.getConnection(url + dbName,userName,password);			
	}
	
	public static String getDbName(){
		return "plod";
	}
	
}
