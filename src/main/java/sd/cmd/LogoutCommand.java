/*
 * Logs the AdminSession out by clearing its connected flag and resetting it to defaults. It
 * removes the user's session attributes and leaves a message for the page in the request attribute
 * logonMessage. It always returns "success", and the HTTP session itself is kept.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

import sd.jsp.AdminSession;

public class LogoutCommand extends AbstractCommand implements Command
{
	
	public static final String rcsid = "$Id: LogoutCommand.java,v 1.1 2006/10/06 11:57:50 dev3 Exp $";
	
	static Logger cat = Logger.getLogger(LogoutCommand.class);
	
    public LogoutCommand()
    {		
    }

    public String process(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response,
			Connection jspConn) throws CommandException
    {
    	HttpSession session = req.getSession();
        AdminSession admin = (AdminSession) session.getAttribute("adminSession");
        String logonMessage = "";
        // Only a connected session has ORG_ID and LANGUAGE removed and its user name placed in the
        // message.
        if(admin.isConnected())
        {
            cat.debug("process: log out user");
            admin.setConnected(false);
            session.removeAttribute("ORG_ID");
            session.removeAttribute("LANGUAGE");
            logonMessage = "User '" + admin.getUsername() + "' successfully logged out";
        } else
        {
            cat.debug("process: user was already logged out");
            logonMessage = "User was already logged out.";
        }
        // Runs in both branches, after the user name has already been read for the message.
        admin.setDefaultValues();
        cat.info("process: exit");
               
        
        req.setAttribute("logonMessage", logonMessage);
        // These attributes are removed whether or not the user was connected.
        session.removeAttribute("username");
        session.removeAttribute("password");
		return "success";
    }
	
}
