/*
 * Records a command through JSPFacade.logAction, passing an empty string as the third argument,
 * then writes a debug entry. A CommandException from the facade reaches the caller, and then the
 * debug line is skipped.
 */
package sd.util;

import java.sql.Connection;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;

import sd.cmd.CommandException;
import sd.db.JSPFacade;
import sd.jsp.AdminSession;

public class SDActionLogger {
	public final static String rcsid = "$Id: SDActionLogger.java,v 1.1 2006/10/06 11:57:49 dev Exp $";
	static Category cat;
	static {
		cat = Category.getInstance(SDActionLogger.class.getName());
	}

	public void logAction(HttpSession session, Connection conn, AdminSession admin, String cmdName) 
		throws CommandException
	{
		JSPFacade.logAction(conn, 
                            admin,
                            "", 
                            cmdName);
		cat.debug(cmdName + ": Entry");	
	}

}
