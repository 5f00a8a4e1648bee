package sd.util;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import sd.cmd.CommandException;
import sd.db.JSPFacade;

public class JSPHelper {
    public static final String rcsid = "$Id: JSPHelper.java,v 1.1 2006/10/06 11:57:48 user4 Exp $";

    /**
     * getSession() creates a session if none exists. The list is cached in the session under
     * SP_LANGLIST. If loading fails, the error is printed and null is stored, which removes the
     * attribute, so the next call tries again.
     */
    public static Collection getLanguageList(Connection conn, HttpServletRequest request) {
        HttpSession session = request.getSession();
        Collection langList = (Collection)session.getAttribute(JSPConstants.SP_LANGLIST);
        if (langList == null) {
            try {
                langList = JSPFacade.getLanguageList(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.setAttribute(JSPConstants.SP_LANGLIST, langList);
        }
        return langList;
    }

    public static String getCommandURI(String cmd) {
        return getCommandURI(cmd, null);
    }

    /**
     * params is appended as is, so it must bring its own "&". ("x", "&a=1") gives
     * "command.jsp?cmd=x&a=1".
     */
    public static String getCommandURI(String cmd, String params) {
        StringBuffer link = new StringBuffer();
        link.append(JSPConstants.CMD_URI).append(cmd);
        if (params != null) {
            link.append(params);
        }

        return link.toString();
    }

    public static String checkTask (Connection conn, String pTask, String pUser) {
        return JSPFacade.getTask(conn,pTask,pUser);
    }

    /*
     * Checks for the activation state of one option based on the
     * ID of the screen and user-ID.
     *
     * @param conn: Database connection object used to retrieve data.
     * @param nextScreen: Reference to screen (content of SP_Screen_ID-param).
     * @param moduleType: Type of the user as represented by the content
     *                    of appl_user.utype_id.
     */
    public static String checkAccessRights(Connection conn, String orgId, String appId,String nextScreen, String moduleType, String userName)
        throws CommandException {
      return JSPFacade.checkAccessRights(conn, orgId, appId, nextScreen, moduleType, userName);

    } // method

    // helper method to format TimStamp
    public static String formatTimeStamp(Timestamp timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(timeStamp);
    }

    // helper method to format TimStamp
    public static String formatTimeStamp(String time) {
        String formattedDate = "";
        try {
            formattedDate = formatTimeStamp(Timestamp.valueOf(time));
        } catch (Exception e) {;}
        return formattedDate;
    }
} // class
