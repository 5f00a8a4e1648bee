/*
 * Obtains a JDBC connection from a DataSource found through JNDI. The default naming context is
 * searched first under java:comp/env/jdbc/<name>, then under the bare name. A second context built
 * with an explicit factory class is tried only when creating or closing the default context fails.
 * Every failure, including finding no DataSource at all, ends as a DBConnectionNotFound with no
 * message.
 */
package sd.db;

import java.sql.Connection;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DataSourceManager {
  
  private static Logger log = Logger.getLogger(DataSourceManager.class.getName());
  
  public static Connection getDataSource(String dsName) throws DBConnectionNotFound {
    log.debug("getDataSource() for >"+dsName+"<");
    Connection dbConnection = null;
    DataSource ds = null;
    InitialContext ctx = null;
    InitialContext ctx2 = null;
    // For dsName "APP" this is "java:comp/env/jdbc/APP".
    String dsFullName = "java:comp/env/jdbc/" + dsName;

    try {

      try {
        // Look up the datasource in the default JNDI context
        ctx = new InitialContext();
        try {
          ds = (DataSource) ctx.lookup(dsFullName);
        } catch (Exception e) {
          log.error("Datasource " + dsFullName + " not found: " + e.getMessage());
          try {
            ds = (DataSource) ctx.lookup(dsName);
          } catch (Exception f) {
            log.error("Datasource " + dsName + " not found: " + f.getMessage());
          }
        } finally {
          ctx.close();
          if (ds != null) {
            log.info("Datasource: " + ds.toString());
          }
        }
      } catch (Exception e) {
        // Try another one for Allaire
        Properties properties = new Properties();
        // Reached only when the default context could not be created or closed, not when its
        // lookups found nothing.
        properties.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        ctx2 = new InitialContext(properties);
        try {
          ds = (DataSource) ctx2.lookup(dsFullName);
        } catch (Exception e2) {
          log.error("Allaire Datasource " + dsFullName + " not found: " + e2.getMessage());
          try {
            ds = (DataSource) ctx2.lookup(dsName);
          } catch (Exception f2) {
            log.error("Allaire Datasource " + dsName + " not found: " + f2.getMessage());
          }
        } finally {
          ctx2.close();
        }
      }

      log.debug("getConnection()");
      // If every lookup failed, ds is null here; the resulting NullPointerException is caught
      // below and turned into DBConnectionNotFound.
      dbConnection = ds.getConnection();
      if (dbConnection == null) {
        log.error("Connection is NULL");
        throw new DBConnectionNotFound();
      } else {
        try {
          log.debug("Connection found: " + dbConnection.getMetaData().getURL());
        } catch (Exception e) {
          log.debug("Connection found: no URL");
        }
      }
      return dbConnection;
    } catch (Exception ex) {
      log.error("Error looking up DataSource: " + ex.getMessage());
      ex.printStackTrace();
      throw new DBConnectionNotFound();
    }

  }

}
