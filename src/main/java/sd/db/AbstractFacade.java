/*
 * Static helpers shared by the database facades: one copies audit fields onto a table bean, one
 * reads a named standard parameter through a stored database function, and makeString turns null
 * into an empty string for both.
 */
package sd.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.log4j.Logger;

import sd.cmd.CommandException;
import sd.db.beans.AbstractTableBean;
import sd.util.JSPHelper;

public abstract class AbstractFacade {
    public static final String rcsid = "$Id: AbstractFacade.java,v 1.1 2006/10/06 11:57:49 jdoe Exp $";
    static Logger cat = Logger.getLogger(AbstractFacade.class.getName());

    /**
     * Set modUsr, modDat, creUsr, creDat on the bean; timestamps are formatted by JSPHelper.
     *
     * @param tBean AbstractTableBean
     * @param modUsr String
     * @param modDat Timestamp
     * @param creUsr String
     * @param creDat Timestamp
     */
    public static void setLoggingFields(final AbstractTableBean tBean, final String modUsr, final Timestamp modDat,
            final String creUsr, final Timestamp creDat) {
        // Null user names become ""; a null timestamp skips its setter, so the bean keeps its
        // previous value, which is "" on a new AbstractTableBean.
        tBean.setModUsr(makeString(modUsr));
        if (modDat != null) {
            tBean.setModDat(JSPHelper.formatTimeStamp(modDat));
        }
        tBean.setCreUsr(makeString(creUsr));
        if (creDat != null) {
            tBean.setCreDat(JSPHelper.formatTimeStamp(creDat));
        }
    }

    /**
     * Read Standard parameter via the database function sd_app.GetStdParam
     * @param con Connection
     * @param name String
     * @return String
     * @throws CommandException
     */
    public static String getStdParam(final Connection con, final String name) throws CommandException {
      cat.debug("getStdParam("+name+")");
        CallableStatement cstmt = null;
        String value = null;
        try {
            // Parameter 1 is the function's VARCHAR return value and parameter 2 the name passed
            // in; the out parameter is registered before execute.
            final String sql = "{call ?:= sd_app.GetStdParam(?)}";
            cstmt = con.prepareCall(sql);
            cstmt.setString(2, name);
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cat.debug("call prepared registered");
            cstmt.execute();
            cat.debug("prepared stmt executed");
            // A null result from the function comes back as "", so callers cannot tell an unset
            // parameter from an empty one.
            value = makeString(cstmt.getString(1));

        } catch (final SQLException ex) {
            cat.error("SQLException: " + ex.getMessage());
            // Only the message is carried over; the statement is still closed by the finally
            // block, and an error while closing is ignored.
            throw new CommandException(ex.getMessage());
        } finally {
            try {
                if (cstmt != null) {
                    cstmt.close();
                }
            } catch (final SQLException ignored) {
            }
        }
        return value;
    }

    protected static String makeString(final String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Chosen by the compiler only for arguments not typed as String; a null comes back as the
     * String "" typed as Object.
     */
    protected static Object makeString(final Object value) {
        if (value == null) {
            return "";
        }
        return value;
    }

}
