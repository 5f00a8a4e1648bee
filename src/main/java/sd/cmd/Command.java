package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public interface Command  {

	public static final String	rcsid = "$Id: Command.java,v 1.1 2006/10/06 11:57:50 dev3 Exp $";	

	
	/**
	 * This method performs the main function of the command once the system has initialized all of the required elements during the execute method call. 
	 * @param mapping
	 * @param form
	 * @param req
	 * @param response
	 * @param conn
	 * @return String
	 * @throws CommandException
	 */
	public abstract String process (ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response, Connection conn) 
		throws CommandException;


	/**
	 * @param mapping
	 * @param form
	 * @param req
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public abstract ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) throws Exception;


}
