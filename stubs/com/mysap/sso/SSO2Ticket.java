/*
 * Stand-in for SAP logon-ticket verification (a sign-in service that cannot be had here): it
 * accepts no ticket.
 */
package com.mysap.sso;

import java.sql.Connection;

public class SSO2Ticket {

    /**
     * Returns the user a valid ticket names; this stand-in knows no valid ticket and answers null.
     */
    public static String getUserFromTicket(String ticket, Connection conn, String orgId) {
        return null;
    }
}
