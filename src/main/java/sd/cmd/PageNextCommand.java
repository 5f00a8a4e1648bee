/*
 * A Struts command whose process step does no work: it ignores the mapping, form, request,
 * response and connection and returns the fixed outcome "success", so the next page depends only
 * on how that outcome is mapped.
 */
package sd.cmd;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Moves on to the next page; always answers "success".
 */
public class PageNextCommand extends AbstractCommand implements Command {
    public static final String rcsid = "$Id: PageNextCommand.java,v 1.1 2006/10/06 11:57:50 jdoe Exp $";
    static Category cat = Category.getInstance("sd.cmd.PageNextCommand");

    public PageNextCommand() {
    }

    public PageNextCommand(final String nextScreen) {
        // The target screen is only handed to the base class; this class keeps no copy of it.
        super(nextScreen);
    }

    public String process(final ActionMapping mapping, final ActionForm form, final HttpServletRequest req,
            final HttpServletResponse response, final Connection conn) throws CommandException {
        return "success";
    }
}
