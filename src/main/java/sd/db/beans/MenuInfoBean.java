package sd.db.beans;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

import sd.jsp.AdminSession;

/**
 * This is a Java Bean representing the information about the menu structure
 */
public class MenuInfoBean {

    public static final String rcsid = "$Id: MenuInfoBean.java,v 1.1 2006/10/06 11:57:46 jdoe Exp $";

    static Logger cat = Logger.getLogger(MenuInfoBean.class.getName());

    private String menuItemId = "";
    private String menuText = "";
    private String menuPosition = "";
    private String menuTask = "";
    private String menuCmd = "";
    private String menuJavaScriptCode = "";

    private Vector sdTaskList = new Vector();

    private Vector subMenu = new Vector();


    /**
     * Default constructor
     */
    public MenuInfoBean() {
    }


    /**
     * Method to initialize all 7 possible submenus
     */
    public void initSubMenu() {
        // Appends seven empty items, indexes 0 to 6; a second call appends seven more rather than
        // resetting the vector.
        for (int i = 0; i <= 6; i++) {
            subMenu.addElement(new MenuInfoBean());
        }
    }


    ////////////////////// Getters //////////////////////
    public String getMenuText() {
        return menuText;
    }


    /**
     * Returns the live vector, so changes made by callers alter this menu.
     */
    public Vector getSubMenu() {
        return subMenu;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public void setSubMenu(Vector subMenu) {
        this.subMenu = subMenu;
    }


    /**
     * Returns the command to be executed on the server side
     */
    public String getMenuCmd() {
        return menuCmd;
    }


    /**
     * Returns a JavaScript for client side execution
     */
    public String getMenuJavaScriptCode() {
        return menuJavaScriptCode;
    }


    /**
     * Returns the position of the menu item in a menu group
     */
    public String getMenuPosition() {
        return menuPosition;
    }


    public String getMenuTask() {
        return menuTask;
    }


    public Vector getSdTaskList() {
        return sdTaskList;
    }


    ///////////////// Setters ////////////////////////

    public void setMenuCmd(String value) {
        menuCmd = value;
    }


    public void setMenuJavaScriptCode(String value) {
        menuJavaScriptCode = value;
    }


    public void setMenuPosition(String value) {
        menuPosition = value;
    }


    public void setMenuTask(String value) {
        menuTask = value;
    }


    public void setSdTaskList(Vector taskList) {
        sdTaskList = taskList;
    }


    public String getMenuItemId() {
        return menuItemId;
    }


    public void setMenuItemId(String value) {
        menuItemId = value;
    }


    /**
     * This method adds an task to the vector if it is not null
     *
     * @param task a SDTask represented as a string
     */
    public void addTask(String task) {
        // Null tasks are dropped because isMenuAllowed passes each task to isAllowedTo, whose
        // Hashtable lookup throws on null. Tasks set through setSdTaskList are not checked.
        if (task != null) {
            sdTaskList.add(task);
        }
    }


    /**
     * This method determines if the user has access to the menu item
     *
     * @param uBean AdminSession Bean containing all needed information
     * @return boolean true if the user is allowed to see/use this menu item
     **/
    public boolean isMenuAllowed(AdminSession uBean) {
        // An item with no tasks is open to everyone; otherwise one task the user may perform is
        // enough. uBean must already hold its task table, since isAllowedTo reads it directly.
        boolean allowed = false;

        //default is to allow
        if (sdTaskList.size() == 0) {
            allowed = true;
        }
        Enumeration enumer = sdTaskList.elements();
        String task = "";

        while (enumer.hasMoreElements()) {
            task = (String) enumer.nextElement();
            if (uBean.isAllowedTo(task)) {
                allowed = true;
            }
        }
        return allowed;
    }


    /**
     * This returns either the value of menuJavaScriptCode or menuCmd.
     * menuJavaScriptCode has a higher priority. So the javascript code
     * is returned if it is set.
     */
    public String getCommand() {
        // JavaScript wins only when non-empty. Example: script "" and command "save" give "save";
        // if both are unset the result is "".
        String command = "";
        if (menuJavaScriptCode != null && menuJavaScriptCode.length() > 0) {
            command = menuJavaScriptCode;
        } else {
            command = menuCmd;
        }
        return command;
    }


    /**
     * This method return a string representation of this bean
     */
    public String toString() {
        // Submenus print through their own toString, so nested levels are included and items from
        // initSubMenu show as empty entries.
        Enumeration enumer;
        String str = "\n";

        str = str + "menuItemId = " + menuItemId + "\n";
        str = str + "menuText = " + menuText + "\n";
        str = str + "menuPosition = " + menuPosition + "\n";
        str = str + "menuTask = " + menuTask + "\n";
        str = str + "menuCmd = " + menuCmd + "\n";
        str = str + "menuJavaScriptCode = " + menuJavaScriptCode + "\n";

        enumer = sdTaskList.elements();
        while (enumer.hasMoreElements()) {
            str = str + "sdTask = " + enumer.nextElement() + "\n";
        }

        enumer = subMenu.elements();
        while (enumer.hasMoreElements()) {
            str = str + "subMenu = " + enumer.nextElement().toString() + "\n";
        }

        return str;
    }


}
