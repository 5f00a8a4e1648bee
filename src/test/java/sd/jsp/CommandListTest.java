/*
 * Checks CommandList against the sd_command table. load reads the rows of one app, makes an
 * instance of each class name with its screen id, and keeps the resulting map per org and app. A
 * second load for a pair already held does not read the table again. A class that cannot be found
 * leaves just that command out, while a class that is not a Command leaves the pair without any
 * map, so the next load tries again.
 */
package sd.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sd.db.DbTestSupport.sql;

import java.sql.Connection;

import org.junit.Test;

import sd.cmd.Command;
import sd.cmd.LogoutCommand;
import sd.cmd.SetLanguageCommand;
import sd.db.DbTestSupport;

public class CommandListTest {

    @Test
    public void commandsAreMadeWithTheirScreenOncePerOrgAndApp() throws Exception {
        // Clearing the TCL rows first makes the test start alike on every run against the shared
        // database.
        sql("DELETE FROM sd_command WHERE app_id = 'TCL'");
        sql("INSERT INTO sd_command (app_id, cmd, classname, screen_id) VALUES ('TCL', 'set_language', ?, 'MAIN'),"
                + " ('TCL', 'logout', ?, NULL), ('TCL', 'gone', 'sd.cmd.NoSuchCommand', NULL)",
                SetLanguageCommand.class.getName(), LogoutCommand.class.getName());
        CommandList list = new CommandList();
        try (Connection conn = DbTestSupport.connection()) {
            list.load(conn, "TORG", "TCL");
            Command setLanguage = list.getCommand("TORG", "TCL", "set_language");
            assertTrue(list.getCommand("TORG", "TCL", "logout") instanceof LogoutCommand);
            assertNull(list.getCommand("TORG", "TCL", "gone"));

            // The screen id is read back through reflection from SetLanguageCommand's field next;
            // it should hold MAIN from the row's screen_id column.
            java.lang.reflect.Field next = SetLanguageCommand.class.getDeclaredField("next");
            next.setAccessible(true);
            assertEquals("MAIN", next.get(setLanguage));

            // With the rows deleted, the reload still returns the very same instance, so a map
            // already held for TORG and TCL is not rebuilt.
            sql("DELETE FROM sd_command WHERE app_id = 'TCL'");
            list.load(conn, "TORG", "TCL");
            assertSame(setLanguage, list.getCommand("TORG", "TCL", "set_language"));
            // Another org gets its own load from the now empty table, so maps are keyed by org as
            // well as app.
            list.load(conn, "OTHER", "TCL");
            assertNull(list.getCommand("OTHER", "TCL", "set_language"));
        }
    }

    @Test
    public void aFailedLoadIsTriedAgain() throws Exception {
        sql("DELETE FROM sd_command WHERE app_id = 'TCL'");
        sql("INSERT INTO sd_command (app_id, cmd, classname) VALUES ('TCL', 'logout', ?), ('TCL', 'text', 'java.lang.String')",
                LogoutCommand.class.getName());
        CommandList list = new CommandList();
        try (Connection conn = DbTestSupport.connection()) {
            list.load(conn, "TORG", "TCL");
            // String is not a Command, so no map is stored for the pair.
            assertFalse(list.hasCommandMap("TORG", "TCL"));
            sql("DELETE FROM sd_command WHERE app_id = 'TCL' AND cmd = 'text'");
            list.load(conn, "TORG", "TCL");
            assertTrue(list.getCommand("TORG", "TCL", "logout") instanceof LogoutCommand);
        }
    }
}
