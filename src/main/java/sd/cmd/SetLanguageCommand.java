/*
 * Switches the user's language using the rp_language_id request parameter, then picks the screen
 * to show next. process stores the new id on the session's adminSession object when one exists and
 * drops the cached sp_textlist attribute. It returns either the target given at construction or,
 * for "$" or no target, the sp_screenId session value, always upper-cased.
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

/**
 * Change Language
 *  
 */

public class SetLanguageCommand extends AbstractCommand implements Command {
    public static final String rcsid = "$Id: SetLanguageCommand.java,v 1.1 2006/10/06 11:57:50 jdoe Exp $";
    static Category cat = Category.getInstance(SetLanguageCommand.class.getName());

    /**
     * Stays null when the no-argument constructor is used, which sends process to the screen id
     * kept in the session.
     */
    private String next = null;

    public SetLanguageCommand() {
        cat.info(rcsid);
    }

    public SetLanguageCommand(final String next) {
        super(next);
        this.next = next;
    }

    public String process(final ActionMapping mapping, final ActionForm form, final HttpServletRequest req,
            final HttpServletResponse response, final Connection conn) throws CommandException {
        final HttpSession session = req.getSession();
        final AdminSession admin = (AdminSession) session.getAttribute("adminSession");

        String newLang = req.getParameter("rp_language_id");
        // Checked before any session change, so a missing parameter leaves the session as it was.
        if (newLang == null) {
            throw new CommandException("Language parameter not set!");
        }
        if (admin != null) {
            admin.setLanguageId(newLang);
        }
        // get textlist again
        session.removeAttribute("sp_textlist");
        // redirect to last screen
        String newNextScreen = next;
        // The target "$", or none, means going back to the screen id kept in the session under
        // sp_screenId.
        if (newNextScreen == null || newNextScreen.equals("$")) {
            newNextScreen = (String) session.getAttribute("sp_screenId");
            if (newNextScreen == null) {
                throw new CommandException("SetLanguageCommand: nextScreen must be in session!");
            }
        }
        // Upper-cased, so a stored id such as "main" comes back as "MAIN".
        return newNextScreen.toUpperCase();
    }
}
