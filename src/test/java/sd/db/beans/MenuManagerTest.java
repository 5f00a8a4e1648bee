/*
 * Checks that MenuManager looks up page names in properties files under WEB-INF. A file named
 * after the org id takes precedence over the defaults, and submenu ids are kept in a file of their
 * own. The test writes the files into a temporary folder, points the AdminSession's servlet
 * context at it, and switches the org id between lookups.
 */
package sd.db.beans;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sd.TestContexts;
import sd.jsp.AdminSession;

public class MenuManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anOrgsMenuIdsOverrideTheDefaultsAndSubmenuIdsAreKeptApart() throws Exception {
        File webInf = folder.newFolder("WEB-INF");
        Files.write(new File(webInf, "defaultMenuIDs.properties").toPath(), "main.jsp=1\nhelp.jsp=2\n".getBytes());
        Files.write(new File(webInf, "SDMenuIDs.properties").toPath(), "help.jsp=9\n".getBytes());
        Files.write(new File(webInf, "defaultSubmenuIDs.properties").toPath(), "help.jsp=7\n".getBytes());
        AdminSession admin = new AdminSession();
        admin.setServletContext(TestContexts.servletContext(folder.getRoot(), new HashMap<>()));
        admin.setOrgId("SD");
        MenuManager manager = new MenuManager();
        assertEquals("9", manager.getCurrentMenuId(admin, "help.jsp"));
        assertEquals(7, manager.getCurrentSubmenuId(admin, "help.jsp"));
        // Only help.jsp is overridden for org SD, so main.jsp falls back to the default value 1.
        assertEquals("1", manager.getCurrentMenuId(admin, "main.jsp"));
        // A page found in no file yields an empty string, not null.
        assertEquals("", manager.getCurrentMenuId(admin, "unknown.jsp"));
        // Org XX has no file of its own, so the same manager now returns the default 2 for
        // help.jsp instead of SD's 9.
        admin.setOrgId("XX");
        assertEquals("2", manager.getCurrentMenuId(admin, "help.jsp"));
    }
}
