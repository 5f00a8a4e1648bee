/*
 * Moves a paging window for master-data lists, kept in the session per list type, forward, back,
 * to the first page or to the last page. The action comes from the scrollType parameter, and the
 * screen to show comes from the sp_screenId parameter.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

import sd.db.beans.ScrollPagePosition;

public class MasterDataScrollPageCmd extends AbstractCommand {
	public static final String rcsid = "$Id: MasterDataScrollPageCmd.java,v 1.1 2006/10/06 11:57:50 dev3 Exp $";

	static Logger cat = Logger.getLogger(MasterDataScrollPageCmd.class.getName());

	public String process(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response, Connection con) throws CommandException {
		cat.debug("process()");
			
		HttpSession session = req.getSession();

		String mdType = req.getParameter("spScrollType");
		cat.debug("mdType = " + mdType);
		String newNextScreen = req.getParameter("sp_screenId");
		
		// The session key combines a fixed prefix with the spScrollType parameter, so each
		// master-data type keeps its own window.
		ScrollPagePosition scrollPage = (ScrollPagePosition) session.getAttribute("spMasterScrollPage_" + mdType);
		
	    String scrollType = req.getParameter("scrollType");
	    
		// Matching is case-insensitive through toLowerCase; any other value leaves the start
		// unchanged, though the window is still stored again.
		if (scrollType.toLowerCase().equals("prev")) {
			cat.debug("prev: " + scrollPage.getStart() + "," + scrollPage.getMaxAssets());
				// The start is clamped at zero: start 5 with page size 20 becomes 0 instead of
				// -15.
				if (scrollPage.getStart() < scrollPage.getMaxAssets() )
					scrollPage.setStart(0L);
				else 
				    scrollPage.setStart(scrollPage.getStart() - scrollPage.getMaxAssets());
			cat.debug("newPrev: " + scrollPage.getStart());
		} else if (scrollType.toLowerCase().equals("next")) {
			cat.debug("next: " + scrollPage.getStart() + "," + scrollPage.getMaxAssets());
			// The start has no upper bound here, e.g. start 40 with page size 20 becomes 60.
			scrollPage.setStart(scrollPage.getStart() + scrollPage.getMaxAssets());
			cat.debug("newNext: " + scrollPage.getStart());
		} else if (scrollType.toLowerCase().equals("first"))
			scrollPage.setStart(0L);
		else if (scrollType.toLowerCase().equals("last")) {
			String last = req.getParameter("scrollLastCount");
			cat.debug("last: " + last);
			int iLast = Integer.parseInt(last.trim());
			// The long page size is converted to int through its string form, which throws
			// NumberFormatException for values beyond int range.
			int maxAssets = Integer.parseInt(String.valueOf(scrollPage.getMaxAssets()));
			// start of the last page; a full last page when the count divides evenly, the first
			// page when the list is empty
			int carryover = iLast % maxAssets;
			if (carryover == 0 && iLast > 0) carryover = maxAssets;
			scrollPage.setStart(iLast - carryover);
		}

		// The same object is stored again under the same key.
		session.setAttribute("spMasterScrollPage_" + mdType, scrollPage);

		cat.debug("returns " + newNextScreen);

		// The screen name comes straight from the request; if it is absent, process returns null
		// and AbstractCommand.execute forwards to "failure".
		return newNextScreen;
	}

}
