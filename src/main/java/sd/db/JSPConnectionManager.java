/*
 * Thin static wrapper over DataSourceManager that gets and closes pooled connections by pool name;
 * getInstance also hands out a lazily created shared instance and counts its callers.
 */
package sd.db;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class JSPConnectionManager {
    public static final String rcsid = "$Id: JSPConnectionManager.java,v 1.1 2006/10/06 11:57:49 jdoe Exp $";
    static Logger cat = Logger.getLogger(JSPConnectionManager.class.getName());
	/**
	 * reference counter for clients
	 */
	protected static int clients;

	protected static JSPConnectionManager instance;

	public static synchronized JSPConnectionManager getInstance() {
	  if (instance == null) {
	    instance = new JSPConnectionManager();
	  }
	  // Counts every call, including the first; nothing in this class reads the count.
	  clients++;
	  return instance;
	}

	protected JSPConnectionManager() {
	}
	  
  public static Connection getConnection( String dbPoolName ) {
    try {
      cat.info("Using DataSourceManager. --> " + dbPoolName);
      return DataSourceManager.getDataSource( dbPoolName );
    }
    catch( DBConnectionNotFound e ) {
      cat.error("DBConnectionNotFound: " + e.getMessage());
      // Callers get null instead of an exception when no connection can be found.
      return null;
    }
  }
  
  public static void freeConnection(String dbPoolName, Connection conn) {
    try {
      // The pool name is not used, and a null connection or a failing close is silently ignored.
      conn.close();
    } catch( Exception e ) {}
  }
}
