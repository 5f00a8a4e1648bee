/*
 * Runs the Struts commands over HTTP against the running application, with the test schema loaded
 * once. Each test uses its own WebClient, so sessions are not shared between tests. Rows a test
 * needs are deleted and inserted again first, so reruns start alike. The tests cover logon and its
 * refusals, the connection state after a failed logon, logout, page_next, scrolling a master data
 * list, the parameter filter and the action log.
 */
package sd.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static sd.db.DbTestSupport.queryString;
import static sd.db.DbTestSupport.sql;

import org.junit.BeforeClass;
import org.junit.Test;

import sd.db.DbTestSupport;

/** The Struts commands, run as a browser runs them, through web.xml, struts-config and the views. */
public class StrutsCommandsIT {

    @BeforeClass
    public static void loadSchema() throws Exception {
        DbTestSupport.loadSchema();
    }

    @Test
    public void logonShowsTheMenuOfTheUser() throws Exception {
        // Logs on with customer number 4711. The page should show the user upper-cased, no
        // Administration menu, the customer number, cs N and the locale en_SD.
        String main = new WebClient().post("logon.do", "orgId", "sd", "username", "demo", "password", "demo", "CUNR", "4711");
        assertThat(main, containsString("<span id=\"user\">DEMO</span>"));
        assertThat(main, containsString("<a href=\"page_next.do\">Orders</a>"));
        assertThat(main, not(containsString("Administration")));
        assertThat(main, containsString("<span id=\"cunr\">4711</span>"));
        assertThat(main, containsString("<span id=\"cs\">N</span>"));
        assertThat(main, containsString("<span id=\"locale\">en_SD</span>"));
        assertThat(main, containsString("Welcome"));
    }

    @Test
    public void logonRefusesWithTheReason() throws Exception {
        sql("DELETE FROM sd_user WHERE usr_id IN ('TEXPIRED', 'TLOCKED')");
        // TEXPIRED has its pwd_expired flag set, and TLOCKED's three failed logins are enough for
        // the lock message.
        sql("INSERT INTO sd_user (usr_id, org_id, password, language_code, pwd_expired, failed_logins)"
                + " VALUES ('TEXPIRED', 'SD', 'pw', 'EN', 'Y', 0), ('TLOCKED', 'SD', 'pw', 'EN', 'N', 3)");
        WebClient browser = new WebClient();
        // A password of a single blank counts as missing rather than wrong.
        assertThat(browser.logon("demo", " "), containsString("Please supply entries for all fields."));
        assertThat(browser.logon("demo", "wrong"), containsString("User name or password is wrong."));
        assertThat(browser.logon("texpired", "pw"), containsString("Your password has expired."));
        assertThat(browser.logon("tlocked", "pw"), containsString("Too many failed logins: the user is locked."));
        // Org NOPOOL gets the no-connection message rather than a credentials error.
        assertThat(new WebClient().post("logon.do", "orgId", "NOPOOL", "username", "demo", "password", "demo"),
                containsString("No connection to the database."));
    }

    @Test
    public void aLogonThatFailsOnTheWayGivesItsConnectionBack() throws Exception {
        sql("DELETE FROM sd_user WHERE usr_id = 'TNOLANG'");
        // This user has no language_code, and the logon is expected to fail partway and show the
        // logon page again.
        sql("INSERT INTO sd_user (usr_id, org_id, password) VALUES ('TNOLANG', 'SD', 'pw')");
        String open = "SELECT count(*) FROM pg_stat_activity WHERE state = 'idle in transaction'";
        String before = queryString(open);
        assertThat(new WebClient().logon("tnolang", "pw"), containsString("<h1>Logon</h1>"));
        // The number of database sessions idle in a transaction must be the same as before, so the
        // failed logon left no transaction open.
        assertEquals(before, queryString(open));
    }

    @Test
    public void aSapLogonTicketIsRefusedByTheStandIn() throws Exception {
        // A logon carrying only the MYSAPSSO2 ticket field and no user name is refused with the
        // ticket message.
        assertThat(new WebClient().post("logon.do", "orgId", "SD", "MYSAPSSO2", "AjExMDAgAA5wb3J0YWw6ZGVtbw=="),
                containsString("The SAP logon ticket was not accepted."));
    }

    @Test
    public void logoutSaysWhoLeft() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        assertThat(browser.get("logout.do"), containsString("User 'DEMO' successfully logged out"));
        // A second logout in the same session reports that the user was already logged out, and
        // main.jsp then shows the logon page.
        assertThat(browser.get("logout.do"), containsString("User was already logged out."));
        assertThat(browser.get("main.jsp"), containsString("<h1>Logon</h1>"));
    }

    @Test
    public void pageNextShowsItsScreen() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        assertThat(browser.get("page_next.do"), containsString("User <span id=\"user\">DEMO</span> moved on"));
    }

    @Test
    public void theMasterDataListScrolls() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        assertThat(browser.get("masterList.jsp"), containsString("Rows 1 - 5 of 12"));
        // The scroll command takes the list type, screen and total row count as parameters; the
        // expected counters show five rows per page, so 12 rows make pages 1-5, 6-10 and 11-12.
        String scroll = "master_data_scroll.do?spScrollType=COUNTRY&sp_screenId=MASTER_LIST&scrollLastCount=12&scrollType=";
        assertThat(browser.get(scroll + "next"), containsString("Rows 6 - 10 of 12"));
        assertThat(browser.get(scroll + "prev"), containsString("Rows 1 - 5 of 12"));
        String last = browser.get(scroll + "last");
        assertThat(last, containsString("Rows 11 - 12 of 12"));
        assertThat(last, containsString("<td>Sweden</td>"));
        // The last page offers no next link.
        assertThat(last, not(containsString("scrollType=next")));
        assertThat(browser.get(scroll + "first"), containsString("<td>Austria</td>"));
    }

    @Test
    public void theSecurityFilterRefusesAttackStrings() throws Exception {
        sql("DELETE FROM sd_filter_log");
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        // The encoded value reads "1;DROP TABLE x", which the drop\s+table entry refuses.
        String refused = browser.get("page_next.do?remark=1;DROP%20TABLE%20x");
        assertThat(refused, containsString("Parameter remark holds the forbidden string drop\\s+table."));
        // The single log row joins parameter, command path and user with "|".
        assertEquals("remark|/page_next.do|DEMO", queryString("SELECT parameter || '|' || command || '|' || usr_id FROM sd_filter_log"));
        // On logon.do a forbidden string in the password yields only the ordinary
        // wrong-credentials message.
        assertThat(browser.post("logon.do", "orgId", "SD", "username", "demo", "password", "<script>"),
                containsString("User name or password is wrong."));
    }

    @Test
    public void everyCommandIsAudited() throws Exception {
        sql("DELETE FROM sd_action_log");
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        browser.get("page_next.do");
        // Both commands are logged under their class names in time order, and the page_next row
        // carries the logged-on user.
        assertEquals("sd.cmd.LogonCommand,sd.cmd.PageNextCommand",
                queryString("SELECT string_agg(cmd, ',' ORDER BY log_time) FROM sd_action_log"));
        assertEquals("DEMO", queryString("SELECT usr_id FROM sd_action_log WHERE cmd = 'sd.cmd.PageNextCommand'"));
    }
}
