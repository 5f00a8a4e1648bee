/*
 * Runs the JSPFacade and AbstractFacade calls against PostgreSQL with the loaded schema: login,
 * menus, tasks, commands, domain values, context fields, access rights, standard parameters,
 * logging and languages. Each test gets a fresh connection. setUp first deletes rows of the test
 * user, org and app, so earlier runs leave nothing behind. Checks made through queryString use a
 * separate connection, so the test commits first to make its changes visible there.
 */
package sd.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sd.db.DbTestSupport.queryString;
import static sd.db.DbTestSupport.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sd.TestContexts;
import sd.cmd.CommandException;
import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.ContextDisplayFields;
import sd.db.beans.DBJSPCommandObj;
import sd.db.beans.DBUserObj;
import sd.db.beans.DomainValBean;
import sd.db.beans.LanguageObj;
import sd.db.beans.MenuInfoBean;
import sd.db.beans.MenuManager;
import sd.jsp.AdminSession;

/** The database calls of JSPFacade and AbstractFacade against the schema file on PostgreSQL. */
public class JSPFacadeTest {

    /**
     * Connection the facade calls use; it is opened in setUp and closed in tearDown.
     */
    private Connection conn;
    /**
     * Session of user TUSER in org TORG, app TAPP and language EN, the values the deleted test
     * rows are keyed by.
     */
    private AdminSession admin;

    @Before
    public void setUp() throws Exception {
        conn = DbTestSupport.connection();
        admin = new AdminSession();
        admin.setOrgId("TORG");
        admin.setAppId("TAPP");
        admin.setUsername("TUSER");
        admin.setLanguageId("EN");
        // Deletes by the T prefix and by TORG/TAPP, which covers every row these tests insert in
        // these tables.
        sql("DELETE FROM sd_user WHERE usr_id LIKE 'T%'");
        sql("DELETE FROM sd_user_task WHERE usr_id LIKE 'T%'");
        sql("DELETE FROM sd_std_param WHERE org_id = 'TORG' OR name LIKE 'T_%'");
        for (String table : new String[] {"sd_command", "sd_menu", "sd_context_field", "sd_access"}) {
            sql("DELETE FROM " + table + " WHERE app_id = 'TAPP'");
        }
        sql("DELETE FROM sd_domain_val WHERE org_id = 'TORG'");
        sql("DELETE FROM sd_action_log WHERE org_id = 'TORG'");
        sql("DELETE FROM sd_filter_log WHERE org_id = 'TORG'");
    }

    @After
    public void tearDown() throws Exception {
        conn.close();
    }

    /**
     * Inserts a user with password 'secret', language DE and cs_flag Y; only the org, expired flag
     * and failure count vary.
     */
    private static void user(String id, String org, String expired, int failed) throws Exception {
        sql("INSERT INTO sd_user (usr_id, org_id, password, usr_name, language_code, pwd_expired, failed_logins, cs_flag)"
                + " VALUES (?, ?, 'secret', 'Test', 'DE', ?, ?, 'Y')", id, org, expired, failed);
    }

    @Test
    public void checkLoginAnswersOnlyTheRightPasswordAndCountsFailures() throws Exception {
        user("TRIGHT", "$", "N", 2);
        user("TEXP", "TORG", "Y", 0);
        user("TLOCK", "TORG", "N", 3);
        // A user stored under org "$" logs in while asking for TORG, and gets "$" back as its org.
        DBUserObj ok = JSPFacade.getDBUser(conn, "TORG", "TAPP", "TRIGHT", "secret", null, null, null);
        assertEquals("$", ok.getOrgId());
        assertEquals("DE", ok.getLanguageCode());
        assertEquals("N", ok.getPwdExpired());
        assertEquals("Y", ok.getFailedLoginCount());
        // The commit makes the reset counter visible to queryString's own connection.
        conn.commit();
        assertEquals("0", queryString("SELECT failed_logins FROM sd_user WHERE usr_id = 'TRIGHT'"));

        // A wrong password gives null and adds one to the failure count.
        assertNull(JSPFacade.getDBUser(conn, "TORG", "TAPP", "TRIGHT", "wrong", null, null, null));
        conn.commit();
        assertEquals("1", queryString("SELECT failed_logins FROM sd_user WHERE usr_id = 'TRIGHT'"));
        // The user is not found under an org other than its own.
        assertNull(JSPFacade.getDBUser(conn, "OTHER", "TAPP", "TEXP", "secret", null, null, null));

        assertEquals("Y", JSPFacade.getDBUser(conn, "TORG", "TAPP", "TEXP", "secret", null, null, null).getPwdExpired());
        // With a failure count of 3, the failed-login value is "N", while TRIGHT with 2 gave "Y".
        assertEquals("N", JSPFacade.getDBUser(conn, "TORG", "TAPP", "TLOCK", "secret", null, null, null).getFailedLoginCount());
    }

    @Test
    public void theMenuTreeIsBuiltFromTheUserMenu() throws Exception {
        // The fourth value places each item: 2 puts Alpha at index 2 of the main menu, and 3 puts
        // Beta at index 3 of Alpha's submenu, as the asserts below check.
        sql("INSERT INTO sd_menu VALUES (901, 'TORG', 'TAPP', 2, NULL, 'T_A', 'a.do', NULL),"
                + " (902, 'TORG', 'TAPP', 3, 901, 'T_B', 'b.do', 'javascript:b()')");
        // Menu 901 has two tasks, T_A and T_C, which is what the size check on its task list
        // expects.
        sql("INSERT INTO sd_menu_task VALUES (901, 'T_A'), (901, 'T_C'), (902, 'T_B')");
        sql("INSERT INTO sd_menu_text VALUES (901, 'EN', 'Alpha'), (902, 'EN', 'Beta')");
        try {
            MenuManager menu = JSPFacade.getMenuValues("TORG", "TAPP", "TUSER", "EN", conn);
            Vector<?> main = menu.getMainMenu();
            assertEquals(9, main.size());
            MenuInfoBean top = (MenuInfoBean) main.get(2);
            assertEquals("Alpha", top.getMenuText());
            assertEquals(2, top.getSdTaskList().size());
            MenuInfoBean sub = (MenuInfoBean) top.getSubMenu().get(3);
            assertEquals("Beta", sub.getMenuText());
            // Beta has both a command and JavaScript; the JavaScript wins.
            assertEquals("javascript:b()", sub.getCommand());
        } finally {
            // setUp doesn't clear the task and text tables, so this test removes its own rows.
            sql("DELETE FROM sd_menu_task WHERE menu_id IN (901, 902)");
            sql("DELETE FROM sd_menu_text WHERE menu_id IN (901, 902)");
        }
    }

    @Test(expected = CommandException.class)
    public void aMenuThatCannotBeReadFailsTheCall() throws Exception {
        // A closed connection makes the menu read fail, and the failure must come out as
        // CommandException.
        conn.close();
        JSPFacade.getMenuValues("TORG", "TAPP", "TUSER", "EN", conn);
    }

    @Test
    public void tasksAndFlagsOfAUser() throws Exception {
        user("TTASK", "TORG", "N", 0);
        sql("INSERT INTO sd_user_task VALUES ('TTASK', 'T_ORDERS', 'Y'), ('TTASK', 'T_LIMIT', '100')");
        // Maps each task to its stored value, so T_LIMIT maps to "100".
        Hashtable<?, ?> tasks = JSPFacade.getAllTasks("TTASK", conn);
        assertEquals(2, tasks.size());
        assertEquals("100", tasks.get("T_LIMIT"));
        assertEquals("100", JSPFacade.getTask(conn, "T_LIMIT", "TTASK"));
        // A task the user lacks gives null.
        assertNull(JSPFacade.getTask(conn, "T_NONE", "TTASK"));
        assertTrue(JSPFacade.getCsUserFlag("TTASK", conn));
        assertFalse(JSPFacade.getCsUserFlag("DEMO", conn));
    }

    @Test
    public void commandsOfAnApp() throws Exception {
        sql("INSERT INTO sd_command (app_id, cmd, classname, check_login, screen_id, sub_cmd1, sub_cmd3)"
                + " VALUES ('TAPP', 'help', 'sd.cmd.HelpCommand', 'N', 'HELP', 'a', 'b')");
        Vector<?> commands = JSPFacade.getCommands(conn, "TAPP");
        assertEquals(1, commands.size());
        DBJSPCommandObj help = (DBJSPCommandObj) commands.get(0);
        assertEquals("sd.cmd.HelpCommand", help.getClassname());
        assertEquals("HELP", help.getScreenId());
        // sub_cmd1 and sub_cmd3 are set and sub_cmd2 is empty, which gives two sub commands.
        assertEquals(2, help.getSubCmdVector().size());
        // An app with no commands gives null, not an empty vector.
        assertNull(JSPFacade.getCommands(conn, "NOAPP"));
    }

    @Test
    public void domainValuesFilteredByTheNonEmptyValues() throws Exception {
        sql("INSERT INTO sd_domain_val (org_id, name, val_strg, val_strg1, language_id, descr, seq) VALUES"
                + " ('TORG', 'T_DOM', 'A', 'X', '$', 'all', 1), ('TORG', 'T_DOM', 'B', 'Y', 'EN', 'english', 2),"
                + " ('TORG', 'T_DOM', 'C', 'Y', 'DE', 'deutsch', 3)");
        // With the session's language EN, the "$" row and the EN row are returned, 2 of 3.
        assertEquals(2, JSPFacade.getDomainValList(conn, "TORG", "T_DOM", admin).size());
        assertEquals(1, JSPFacade.getDomainValList(conn, "TORG", "T_DOM").size());
        // The empty arguments set no filter. Only val_strg1 'Y' and language DE filter, which
        // leaves the single deutsch row.
        Vector<?> filtered = JSPFacade.getDomainValList(conn, "TORG", "T_DOM", "", "Y", "", "", "DE");
        assertEquals(1, filtered.size());
        assertEquals("deutsch", ((DomainValBean) filtered.get(0)).getDescr());
        assertEquals("A", ((DomainValBean) JSPFacade.getDomainValList(conn, "TORG", "T_DOM", "A").get(0)).getValStrg());
    }

    @Test
    public void contextFieldsGoIntoTheSession() throws Exception {
        // The seventh value orders the fields: ID (1) comes before NAME (2). The last value 'Y'
        // makes NAME sortable.
        sql("INSERT INTO sd_context_field VALUES ('TORG', 'TAPP', NULL, 'T_CTX', 'NAME', 'G', 2, NULL, 'simple', NULL, 'Y'),"
                + " ('TORG', 'TAPP', NULL, 'T_CTX', 'ID', 'G', 1, 'x.do', 'link', 'H', 'N'),"
                + " ('TORG', 'TAPP', 'SALES', 'T_CTX2', 'AREA', 'G', 1, NULL, 'simple', NULL, NULL)");
        // The date operators come from the DATE_OPERATOR domain; val_strg1 '2' becomes ISBETWEEN's
        // value count.
        sql("INSERT INTO sd_domain_val (org_id, name, val_strg, val_strg1, language_id, descr, seq)"
                + " VALUES ('TORG', 'DATE_OPERATOR', 'ISBETWEEN', '2', 'EN', 'between', 1)");
        HttpSession session = TestContexts.httpSession();
        JSPFacade.loadContextFields(conn, admin, session);
        ContextDisplayFields fields = (ContextDisplayFields) session.getAttribute("T_CTX");
        assertEquals("ID", ((ContextDisplayFieldBean) fields.getFieldList().get(0)).getFieldId());
        assertEquals("x.do", fields.getDisplayFieldBean("ID").getLinkCmd());
        assertEquals(2, fields.getDateOperator("ISBETWEEN").getValueCount());
        // Loading again doesn't duplicate fields in the existing list.
        JSPFacade.loadContextFields(conn, admin, session);
        assertEquals(2, fields.getFieldList().size());

        admin.setBusinessArea("SALES");
        // Passing true loads the SALES field list and leaves the T_CTX object already in the
        // session in place.
        JSPFacade.loadContextFields(conn, admin, true, session);
        assertEquals(1, ((ContextDisplayFields) session.getAttribute("T_CTX2")).getFieldList().size());
        assertTrue(session.getAttribute("T_CTX") == fields);
        // Passing false replaces T_CTX with a newly built object.
        JSPFacade.loadContextFields(conn, admin, false, session);
        ContextDisplayFields reloaded = (ContextDisplayFields) session.getAttribute("T_CTX");
        assertTrue(reloaded != fields);
        assertTrue(reloaded.getDisplayFieldBean("NAME").isSortable());
    }

    @Test
    public void accessRightsAreDeniedWithoutAnAccessType() throws Exception {
        sql("INSERT INTO sd_access VALUES ('TORG', 'TAPP', 'ORDERS', 'B2B', 'TUSER', '2', 'orders.jsp'),"
                + " ('TORG', 'TAPP', 'ADMIN', 'B2B', 'TUSER', '0', 'admin.jsp')");
        // An access type of '2' grants the screen and returns its page.
        assertEquals("orders.jsp", JSPFacade.checkAccessRights(conn, "TORG", "TAPP", "ORDERS", "B2B", "TUSER"));
        // Type '0' and a screen with no row are both refused with the same message.
        for (String screen : new String[] {"ADMIN", "UNKNOWN"}) {
            try {
                JSPFacade.checkAccessRights(conn, "TORG", "TAPP", screen, "B2B", "TUSER");
                fail("access to " + screen);
            } catch (CommandException expected) {
                assertEquals("Access denied!", expected.getMessage());
            }
        }
    }

    @Test
    public void standardParametersPreferTheOrgsOwn() throws Exception {
        sql("INSERT INTO sd_std_param VALUES ('$', 'T_COLOR', 'blue'), ('TORG', 'T_COLOR', 'red')");
        // The org's own value wins over the "$" value; another org falls back to "$".
        assertEquals("red", JSPFacade.getStdParam(conn, "TORG", "T_COLOR"));
        assertEquals("blue", JSPFacade.getStdParam(conn, "OTHER", "T_COLOR"));
        assertNull(JSPFacade.getStdParam(conn, "TORG", "T_NONE"));
        assertEquals("blue", AbstractFacade.getStdParam(conn, "T_COLOR"));
        // A missing parameter gives "" here but null from JSPFacade.getStdParam.
        assertEquals("", AbstractFacade.getStdParam(conn, "T_NONE"));
    }

    @Test
    public void actionsAndFilteredActionsAreLogged() throws Exception {
        JSPFacade.logAction(conn, admin, "4711", "sd.cmd.LogonCommand");
        JSPFacade.logFilterAction(conn, admin, "orgId contains illegal String <script", "/logon.do", "127.0.0.1", "orgId");
        JSPFacade.setEnv(admin, conn, "ORG_ID", "TORG");
        // setEnv stores the value as a setting of this connection, so only this connection reads
        // it back.
        ResultSet env = conn.createStatement().executeQuery("SELECT current_setting('sd_env.org_id')");
        env.next();
        assertEquals("TORG", env.getString(1));
        // Commits the log rows so queryString's own connection can read them.
        conn.commit();
        assertEquals("sd.cmd.LogonCommand", queryString("SELECT cmd FROM sd_action_log WHERE org_id = 'TORG' AND cunr = '4711'"));
        // The filter log row keeps the parameter, command, IP and the session's user.
        assertEquals("orgId|/logon.do|127.0.0.1|TUSER", queryString("SELECT parameter || '|' || command || '|' || ip"
                + " || '|' || usr_id FROM sd_filter_log WHERE org_id = 'TORG'"));
    }

    @Test
    public void theLanguageListHoldsTheSeededLanguages() throws Exception {
        Collection<?> languages = JSPFacade.getLanguageList(conn);
        // The schema seeds two languages, and DE comes first.
        assertEquals(2, languages.size());
        assertEquals("DE", ((LanguageObj) languages.iterator().next()).getLanguageCode());
    }
}
