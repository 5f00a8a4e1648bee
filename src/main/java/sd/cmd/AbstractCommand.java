/*
 * Base Struts action that wraps every command request in a fixed sequence: it requires an
 * adminSession in the HTTP session, opens a pooled connection for it, sets the ORG_ID database
 * environment, logs the invocation and stores the INSTALL parameter in the session. It then runs
 * the parameter filter and, only if that passes, hands the request and connection to the
 * subclass's process method. The connection is handed back in the finally block, and the chosen
 * forward name is saved as sp_screenId before the forward is looked up.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

import sd.db.JSPFacade;
import sd.jsp.AdminSession;
import sd.util.ParameterFilter;
import sd.util.SDActionMessages;

abstract public class AbstractCommand extends Action implements Command {
	public static final String	rcsid = "$Id: AbstractCommand.java,v 1.10 2010/06/15 08:11:19 dev1 Exp $";

	static Logger cat = Logger.getLogger(AbstractCommand.class);

	protected AbstractCommand() {
	}

	/**
	 * The nextScreen argument is ignored here; subclasses that need it, such as HelpCommand, keep
	 * their own copy.
	 */
	protected AbstractCommand(String nextScreen) {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception {
		cat.debug("execute...");
		HttpSession session = null;
		AdminSession admin = null;
		Connection conn = null;
		String errorType = null;
		String errorMessage = null;
		ActionMessages myMessages = new ActionMessages();

		B2BCommon	common 	 = new B2BCommon();
		
		session = req.getSession();
		admin = (AdminSession) session
				.getAttribute("adminSession");
		// Without an adminSession the request goes straight to "failure", with no connection
		// opened and sp_screenId left as it was.
		if (admin == null) {
			cat.error("User not logged in - sessionid: "
					+ session.getId());
			return mapping
					.findForward("failure");
		}
		
		String newNextScreen = null;
		try {
			conn = common.openDB(admin);
			// ORG_ID is set only when the pool gave a connection, but the later steps still
			// receive conn even when it is null.
			if (conn != null)
				JSPFacade.setEnv(admin, conn, "ORG_ID",
						admin.getOrgId());

			common.logInvocation(session, conn, admin, this.getClass().getName()) ;
			
			// read the INSTALL parameter
			String install = JSPFacade.getStdParam(conn,
					"$", "INSTALL");
			session.setAttribute("INSTALL", install);

			String message = ParameterFilter.filterParameters(session, req, conn,
					admin);
			// A non-null filter message rejects the request: it is saved as Struts messages of
			// type filterError, and process is never called.
			if (message != null) {
				errorType = "filterError";
				errorMessage = message;
				ActionMessages errorActionMessages = SDActionMessages.get(
						errorMessage, errorType);
				myMessages.add(errorActionMessages);
				saveMessages(req, myMessages);
				newNextScreen = "filterError";
				cat.debug("MAI_ERROR_FOUND");			
			} else {
				newNextScreen = process(mapping, form, req, response, conn);
				// A subclass that returns null is sent to "failure".
				if (newNextScreen == null)
					newNextScreen = "failure";
			}				
		} catch (Exception e) {
			// Any exception from opening the connection, logging, filtering or process ends up
			// here and becomes the "failure" forward instead of being rethrown.
			cat.error("Exception: " + e.getMessage(), e);
			newNextScreen = "failure";
		} finally {
			// Runs on success and on exception alike; closeDB does nothing for a null connection.
			common.closeDB(conn, admin);

			session.setAttribute("sp_screenId", newNextScreen);
		}
		common.logExit();
		cat.debug("return: " + newNextScreen);
		// The name must exist as a forward in the mapping, or findForward yields null.
		return mapping.findForward(newNextScreen);
		
	}

}
