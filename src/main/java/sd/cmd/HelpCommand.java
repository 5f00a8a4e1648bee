/*
 * Command that carries a fixed next-screen name. It returns that name from process and from two
 * execute overloads, and one of those overloads only writes the session's organisation, language,
 * screen id and pool name to the log.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

import sd.jsp.AdminSession;

public class HelpCommand extends AbstractCommand implements Command {
	public static final String rcsid = "$Id: HelpCommand.java,v 1.1 2006/10/06 11:57:50 dev3 Exp $";
	static Category cat = Category.getInstance(HelpCommand.class.getName());
	/**
	 * Stays null with the no-arg constructor, so process then returns null and
	 * AbstractCommand.execute forwards to "failure".
	 */
	private String next = null;
	/**
	 * Only setScreenId assigns this, and it is read only for the log output below.
	 */
	protected String screenId;
		
	public HelpCommand() {
		super();
		cat.info(rcsid);
		return;
	}

	public HelpCommand(String next) {
		super(next);
		this.next = next;
		return;
	}

	public void setScreenId(String val) {
		this.screenId = val;
	}

	public String process(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response, Connection con) {		
		return next;
	}

	/**
	 * An overload taking just the request, so it is not the Struts execute that AbstractCommand
	 * provides; it requires an adminSession attribute in the session.
	 */
	public String execute(HttpServletRequest req) throws CommandException {
		cat.info("HelpCommand/excute(): entry");

		HttpSession		session = req.getSession();
		AdminSession 	admin = (AdminSession) session.getAttribute("adminSession");

		String orgId = admin.getOrgId();
		String languageId = admin.getLanguageId();
		String poolName = admin.getDBPoolName();

		cat.info("HelpCommand/excute(): orgId=" + orgId);
		cat.info("HelpCommand/excute(): languageId=" + languageId);
		cat.info("HelpCommand/excute(): screenid=" + screenId);
		cat.info("HelpCommand/excute(): database=" + poolName);
		
		cat.info("HelpCommand/excute(): exit");
		
		return next;
	}

	public String execute(HttpServletResponse res) throws CommandException {
		return next;
	}
	
	/**
	 * Always reports that no login is needed for help.
	 */
	public boolean isLoginRequired() {
		return false;
	}

}
