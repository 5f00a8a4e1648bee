/*
 * Logs a user on, either through an SAP logon ticket or through username and password, using its
 * own connection from the pool named in the AdminSession rather than the connection passed in. On
 * success it fills the AdminSession and the HTTP session with the user's identity, organisation,
 * language, menu, tasks and customer numbers and sets a 30-minute idle timeout. Failures are
 * reported as Struts errors under errorLogon and end in "failure", and blank credentials end in
 * "logon". The pool connection is freed in a finally block once the lookup has begun.
 */
package sd.cmd;

import com.mysap.sso.SSO2Ticket;

import java.sql.Connection;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

import sd.db.JSPConnectionManager;
import sd.db.JSPFacade;
import sd.db.beans.DBUserObj;
import sd.db.beans.MenuManager;
import sd.jsp.AdminSession;

public class LogonCommand extends AbstractCommand implements Command {

	public static final String rcsid = "$Id: LogonCommand.java,v 1.10 2010/01/15 09:20:40 dev2 Exp $";

	static Logger cat = Logger.getLogger(LogonCommand.class);

	public String process(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response, Connection jspConn) throws CommandException {

		cat.debug("process");
		String nextPage = "success";
		HttpSession session = req.getSession();
		cat.debug("sesionid: " + session.getId());

		AdminSession admin = (AdminSession) session.getAttribute("adminSession");
		String logonMessage = null;
		DBUserObj dbUserObj = null;
		String pUserName = null;
		String pPassword = null;
		String isSap = "N";

		String pOrgId = req.getParameter("orgId");
		String key1 = req.getParameter("logon_key1");
		String key2 = req.getParameter("logon_key2");
		String key3 = req.getParameter("logon_key3");

		// The request's organisation replaces the session's and defaults are applied before the
		// pool name is read; after a successful logon the organisation is set again from the user
		// record.
		admin.setOrgId(pOrgId);
		admin.setDefaultValues();

		String pCategory = req.getParameter("category");
		// The category is overwritten only when a non-empty value is sent.
		if (pCategory != null && pCategory.length() > 0)
			admin.setCategory(pCategory);


		Connection pool1Con = JSPConnectionManager.getConnection(admin.getDBPoolName());
		cat.debug("got new connection for pool>" + admin.getDBPoolName() + "<");
		// With no connection the command stops before the try, so there is nothing to free.
		if (pool1Con == null) {
			ActionErrors errors = new ActionErrors();
			ActionError error = new ActionError("error.connection.null");
			errors.add("errorLogon", error);
			saveErrors(req, errors);
			return "failure";
		}

		try {
			// check for an SAP logon ticket
			String ticket = req.getParameter("MYSAPSSO2");

			// A MYSAPSSO2 parameter alone selects the ticket path; the password then stays null.
			if (ticket != null) {
				cat.debug("SAP Ticket received");
		    	pUserName = SSO2Ticket.getUserFromTicket(ticket, pool1Con, pOrgId);
				if (pUserName == null ) {
					cat.debug("SAP User authentication Failed");
					ActionErrors errors = new ActionErrors();
					ActionError error = new ActionError("error.SAPAuth.failed");
					errors.add("errorLogon", error);
					saveErrors(req, errors);
					return "failure";
				}
				else {
					isSap = "Y";
					cat.debug("SAP User: " + pUserName);
				}
			} else {
				cat.debug("no SAP Ticket - normal B2B Login...");
				pUserName = req
						.getParameter("username");
				pPassword = req
						.getParameter("password");
				// Whitespace-only input counts as blank; this returns "logon" with the message in
				// rp_msg_logon, and the finally block still frees the connection.
				if (pUserName == null || pUserName.trim().length() == 0
						|| pPassword == null || pPassword.trim().length() == 0) {
					logonMessage = "Please supply entries for all fields.";
					req.setAttribute("rp_msg_logon", logonMessage);
					nextPage = "logon";
					return nextPage;
				}
			}
			session.setAttribute("spIsSAP", isSap);
			JSPFacade.setEnv(admin, pool1Con, "ORG_ID",
					admin.getOrgId());
			cat.debug("Iinitalized connection for ORG_ID>" + admin.getOrgId() + "<");
			// Org, app and user ids are upper-cased for the lookup; the password and the three
			// logon keys are passed as received.
			dbUserObj = JSPFacade.getDBUser(pool1Con, admin.getOrgId().toUpperCase(), admin.getAppId().toUpperCase(), pUserName.toUpperCase(), pPassword, key1, key2, key3);

			if (dbUserObj != null) {
				// A password logon is accepted only when the password is not expired and the
				// failed-login flag is "Y", while a valid SAP ticket is accepted regardless of
				// both flags; e.g. flags "N"/"N" without a ticket lead to error.failed.logins.
				if ((dbUserObj.getPwdExpired().equals("N") && dbUserObj.getFailedLoginCount().equals("Y")) || isSap.equals("Y")) {
					cat.debug("found");
					MenuManager menuManager = JSPFacade.getMenuValues(admin.getOrgId().toUpperCase(), admin.getAppId().toUpperCase(), pUserName.toUpperCase(), dbUserObj
							.getLanguageCode(), pool1Con);
					session.setAttribute("spUserMenu", menuManager);
					admin.setUserTasks(JSPFacade.getAllTasks(pUserName.toUpperCase(), pool1Con));
					// a logged-on session ends after 30 idle minutes
					session.setMaxInactiveInterval(30 * 60);
					admin.setConnected(true);
					admin.setUsername(dbUserObj.getUsrId());
					if (isSap.equals("Y")) {
						// Ticket users have typed no password, so the password stored in the user
						// record is kept instead.
						admin.setPassword(dbUserObj.getUsrPwd());
					} else {
						admin.setPassword(pPassword);
					}
					// A record organisation of "$" binds the user to no single organisation, so
					// the upper-cased organisation from the request is used.
					if (dbUserObj.getOrgId().equals("$")) {
						admin.setOrgId(pOrgId.toUpperCase());
					} else {
						admin.setOrgId(dbUserObj.getOrgId());
					}
					admin.setLanguageId(dbUserObj.getLanguageCode());

					// set locale for i18n
					setLocale(req, new Locale(dbUserObj.getLanguageCode(), dbUserObj
							.getOrgId()));	
				
					boolean isCs = JSPFacade.getCsUserFlag(dbUserObj.getUsrId(),
							pool1Con);

					admin.setCsFlag(isCs);
					String crmcunr = req
							.getParameter("CRMCUNR");
					String cunr = req.getParameter("CUNR");

					// default customer number for cs users without one
					if (isCs && (cunr == null || cunr.equals(""))
							&& (crmcunr == null || crmcunr.equals("")))
						admin.setCunr("999940");

					if (cunr != null && !cunr.equals(""))
						admin.setCunr(cunr);

					if (crmcunr != null && !crmcunr.equals(""))
						admin.setCrmCunr(crmcunr);

					req.setAttribute("rp_logon_cs", "");
					nextPage = "success";

				} else {
					ActionErrors errors = new ActionErrors();
					ActionError error;

					// The checks run in order, so an expired password takes precedence over the
					// failed-login flag, and anything else is reported as a mismatch.
					if (dbUserObj != null
							&& dbUserObj.getPwdExpired().equals("Y"))
						error = new ActionError("error.password.expired");
					else if (dbUserObj != null
							&& dbUserObj.getFailedLoginCount().equals("N"))
						error = new ActionError("error.failed.logins");
					else
						error = new ActionError("error.password.mismatch");

					errors.add("errorLogon", error);
					saveErrors(req, errors);
					nextPage = "failure";
				}
			} else {
				// With no user record both checks are false, so this branch always reports
				// error.password.mismatch.
				ActionErrors errors = new ActionErrors();
				ActionError error;

				if (dbUserObj != null
						&& dbUserObj.getPwdExpired().equals("Y"))
					error = new ActionError("error.password.expired");
				else if (dbUserObj != null
						&& dbUserObj.getFailedLoginCount().equals("N"))
					error = new ActionError("error.failed.logins");
				else
					error = new ActionError("error.password.mismatch");

				errors.add("errorLogon", error);
				saveErrors(req, errors);
				nextPage = "failure";
			}
		} finally {
			// release initial connection, also when a call above fails
			JSPConnectionManager.freeConnection(admin.getDBPoolName(), pool1Con);
			cat.debug("closed inital connection for pool>" + admin.getDBPoolName()
					+ "<");
		}

		return nextPage;
	}
}
