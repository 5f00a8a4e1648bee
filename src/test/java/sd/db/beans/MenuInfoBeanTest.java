/*
 * Checks MenuInfoBean. A menu with no tasks is allowed, and once it has tasks, one task held by
 * the user allows it. For the command, the JavaScript code replaces the plain command once it is
 * set.
 */
package sd.db.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

import sd.jsp.AdminSession;

public class MenuInfoBeanTest {

    @Test
    public void aMenuIsAllowedByAnyOfItsTasks() {
        AdminSession admin = new AdminSession();
        Hashtable<String, String> tasks = new Hashtable<>();
        tasks.put("ORDERS", "Y");
        admin.setUserTasks(tasks);
        MenuInfoBean item = new MenuInfoBean();
        // With no tasks, the menu is open to everyone.
        assertTrue(item.isMenuAllowed(admin));
        item.addTask("ADMIN");
        item.addTask(null);
        // The user holds neither ADMIN nor the null task, so the menu is denied.
        assertFalse(item.isMenuAllowed(admin));
        item.addTask("ORDERS");
        // One task the user holds is enough.
        assertTrue(item.isMenuAllowed(admin));
    }

    @Test
    public void javaScriptWinsOverTheCommand() {
        MenuInfoBean item = new MenuInfoBean();
        item.setMenuCmd("page_next.do");
        assertEquals("page_next.do", item.getCommand());
        item.setMenuJavaScriptCode("javascript:help()");
        // Once set, the JavaScript code replaces page_next.do as the command.
        assertEquals("javascript:help()", item.getCommand());
    }
}
