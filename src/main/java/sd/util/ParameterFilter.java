/*
 * Checks every request parameter value against a per-organisation list of forbidden strings and
 * returns a message key for the first parameter that fails. filterParameters walks the parameter
 * names and calls checkParameter for each one. checkParameter tests the value against each listed
 * string, asks isFilterException whether the parameter is exempt, and logs each hit through
 * logFilterAction. Both lists are read by getAttackData, which keeps them in the HTTP session for
 * later calls.
 */
package sd.util;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import sd.cmd.CommandException;
import sd.db.JSPFacade;
import sd.db.beans.DomainValBean;
import sd.jsp.AdminSession;

/**
 * ParameterFilter on string parameter basis
 *
 */
public class ParameterFilter {
    /**
     *
     * Filter data to prevent unexpected program behaviour.
     *
     * If something is wrong return the string to indicate an error, otherwise
     * return null;
     */
    public static String filterParameters(HttpSession session,
            HttpServletRequest req,
            Connection con,
            AdminSession admin)
            {
        String message = null;
        Enumeration enume = req.getParameterNames();
        while (enume.hasMoreElements()){
            String paramName = (String)enume.nextElement();
            // A name with colons, such as "form:amount", is checked and reported as "amount", but
            // its value is still read with the full name.
            String[] facesParams = paramName.split(":");
            if (facesParams.length > 1) {
                //shorten name
                String facesParamName = facesParams[facesParams.length -1];
                message = checkParameter(session, req, facesParamName,
                        req.getParameter(paramName), con, admin);
            }

            else {
                message = checkParameter(session, req, paramName,
                        req.getParameter(paramName), con, admin);
            }
            // Stops at the first parameter that yields a message, so later parameters are not
            // checked; null means no parameter was rejected.
            if (message != null) {
                return message;
            }
        }
        return message;
            }

    /**
     * Returns null when nothing matches, otherwise error.security.filter{name}{string}, the
     * key{param}{param} form that SDActionMessages.get parses. Every listed string is tested and
     * each hit is logged, but the key names the last hit.
     */
    private static String checkParameter (HttpSession session,
            HttpServletRequest req,
            String paramName,
            String paramValue,
            Connection con,
            AdminSession admin){
        String retMessage = null;
        String message = null;
        String vecVal= null;
        Vector attackStringVec = getAttackData(session, con,
                "B2B_ATTACK_STRINGS",
                "FILTER_STRINGS",
                admin.getOrgId());
        for (int i = 0; i < attackStringVec.size(); i++) {
            // A ValStrg1 of "Y" makes the string a regular expression matched as a whole word,
            // ignoring case: "select" finds "Select *" but not "selection".
            if (((DomainValBean)attackStringVec.get(i)).getValStrg1().equals("Y")) {
                vecVal = ((DomainValBean)attackStringVec.get(i)).getValStrg();
                //case insensitive regexp
                Pattern p = Pattern.compile("\\b" + vecVal + "\\b",
                        Pattern.CASE_INSENSITIVE);
                if (p.matcher(paramValue).find() && (!isFilterException (session,
                        con,
                        admin,
                        paramName,
                        vecVal))) {
                    retMessage = "error.security.filter{" + paramName + "}{" + vecVal + "}";
                    message = paramName + " contains illegal String " + vecVal;
                    logFilterAction (paramName, message, req.getServletPath(),
                            req.getRemoteAddr(), con, admin);
                }
            }
            else {
                // Any other flag means a case-insensitive substring test: "drop" is found in
                // "xDROPx".
                vecVal = ((DomainValBean)attackStringVec.get(i)).getValStrg();
                //case insensitive substring match
                if (paramValue.toUpperCase().indexOf(vecVal.toUpperCase()) != -1 && (!isFilterException (session,
                        con,
                        admin,
                        paramName,
                        vecVal))) {
                    retMessage = "error.security.filter{" + paramName + "}{" + vecVal + "}";
                    message = paramName + " contains illegal String " + vecVal;
                    logFilterAction (paramName, message, req.getServletPath(),
                            req.getRemoteAddr(), con, admin);
                }
            }
        }
        return retMessage;
    }

    /**
     * A CommandException from the facade is printed and swallowed, so checking goes on.
     */
    private static void logFilterAction (String paramName, String alert,
            String strutsCommand,
            String ip,
            Connection con,
            AdminSession admin){
        System.out.println("logFilterAction");
        try {
            JSPFacade.logFilterAction(con, admin, alert, strutsCommand, ip, paramName);
        }
        catch (CommandException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries domainname for orgId only when the cached list is absent or empty, so an empty
     * result is queried again on every call. The query uses the session's own adminSession.
     */
    private static Vector getAttackData(HttpSession session,
            Connection con,
            String domainname,
            String sessionAttribute,
            String orgId) {
        Vector vec = null;
        AdminSession admin = (AdminSession)session.getAttribute("adminSession");
        vec = (Vector)session.getAttribute(sessionAttribute);
        if (vec == null || vec.size() == 0) {
            try {
                vec = JSPFacade.getDomainValList (con, orgId, domainname, admin);
                session.setAttribute(sessionAttribute, vec);
            }
            catch (CommandException e) {
                e.printStackTrace();
            }

        }
        return vec;
    }


    /**
     * A row pairs a parameter name (ValStrg) with a filter string (ValStrg1), both compared
     * ignoring case. A ValStrg1 of "$" exempts the parameter from every string, and the loop stops
     * at the first matching row.
     */
    private static boolean isFilterException (HttpSession session,
            Connection con,
            AdminSession admin,
            String paramName,
            String attackString) {
        boolean retval = false;
        String exceptionParamName = "";
        String filterExceptionString = "";
        Vector exceptionVec = getAttackData(session,
                con,
                "B2B_ATTACK_PARAM_EXCEPTIONS",
                "FILTER_EXCPETIONS",
                admin.getOrgId());
        for(int i=0; i<exceptionVec.size() && !retval; i++) {
            exceptionParamName = ((DomainValBean)exceptionVec.get(i)).getValStrg();
            filterExceptionString = ((DomainValBean)exceptionVec.get(i)).getValStrg1();
            if (paramName.equalsIgnoreCase(exceptionParamName) &&
                    (attackString.equalsIgnoreCase(filterExceptionString) ||
                            filterExceptionString.equalsIgnoreCase("$"))) {
                retval = true;
            }
        }
        return retval;
    }
}
