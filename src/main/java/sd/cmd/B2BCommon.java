/*
 * Shared helper for commands: it takes a connection from the pool named by the AdminSession,
 * returns it to that same pool, and records each invocation through an action logger kept in the
 * session. The protected constructor limits creation to this package and to subclasses.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import sd.db.JSPConnectionManager;
import sd.jsp.AdminSession;
import sd.util.SDActionLogger;

/** B2BCommon
 * This class contains the methods for a central db logon
 * 
 */
public class B2BCommon {
	public static final String	rcsid 	 = "$Id: B2BCommon.java,v 1.2 2010/01/11 14:05:11 dev2 Exp $";
	
	static Logger				cat		 = Logger.getLogger (B2BCommon.class);
		
	// no public instantation allowed
	protected B2BCommon () {
	}
	
	protected Connection openDB (AdminSession admin) throws CommandException {
		Connection	conn = null;
		
		cat.debug ("openDB");
		// openDB and closeDB both read the pool name from the AdminSession, so a connection goes
		// back to the pool it came from as long as that name does not change in between.
		conn = JSPConnectionManager.getConnection(admin.getDBPoolName());
		cat.debug ("return con");
		return conn;
	}

	protected void closeDB (Connection conn, AdminSession admin) throws CommandException {
		cat.debug ("closeDB");
		if (conn != null) 
			JSPConnectionManager.freeConnection(admin.getDBPoolName(), conn);
	}
	
	protected void logInvocation (HttpSession session, Connection conn, AdminSession admin, String classname) throws CommandException {
		SDActionLogger actionLogger = (SDActionLogger) 
				session.getAttribute("sp_action_logger");
		// When the session holds no sp_action_logger, a fresh logger is used for this one call and
		// is not stored in the session.
		if (actionLogger == null)
			actionLogger = new SDActionLogger();
		
		actionLogger.logAction (session, conn, admin, classname);
	}

	protected void logExit () throws CommandException {
		// getClass here names the helper class, not the command that called it.
		cat.debug(this.getClass().getName() + ": Exit");		
	}

}
