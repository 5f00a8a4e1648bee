package sd.db.beans;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sd.jsp.AdminSession;

/**
 * Maps JSP names to menu ids read from property files under WEB-INF; an org file overrides the
 * default file key by key.
 */
public class MenuManager {

    private Vector mainMenu;		// Vector of all MenuInfoBean Objects for the main menu
    Properties defaults = null;		// Properties read from the defaultMenuIDs.properties
    Hashtable orgDefaults = new Hashtable();	// Properties read from the <org_id>MenuIDs.properties, per org id
    Properties submenuDefaults = null;		// Properties read from the defaultSubmenuIDs.properties
    Hashtable orgSubmenuDefaults = new Hashtable();	// Properties read from the <org_id>SubmenuIDs.properties, per org id

    /** Getter for property mainMenu.
     * @return Value of property mainMenu.
     */
    public Vector getMainMenu() {
        return this.mainMenu;
    }

    /** Setter for property mainMenu.
     * @param mainMenu New value of property mainMenu.
     */
    public void setMainMenu(Vector mainMenu) {
        this.mainMenu = mainMenu;
    }

    /**
	 * determines id of current menu.
	 * @param jspName	Name of current JSP
	 * @return Id of menu containing jspName
	 */
	public String getCurrentMenuId(AdminSession admin, String jspName){
		if(defaults==null){
			defaults = new Properties();
			try{
				InputStream myIS = new FileInputStream(admin.getAppPath()+"WEB-INF"+File.separator+"defaultMenuIDs.properties");
				defaults.load(myIS);
				myIS.close();
			}catch(Exception e){
				// defaults is no longer null here, so the default file is not retried on later
				// calls.
				return "";
			}
		}
		if(orgDefaults.get(admin.getOrgId())==null){
			// Org properties chain to the defaults, so keys missing in the org file fall back to
			// the default file. The entry is stored before loading, so a missing org file still
			// caches the defaults-backed object and is not read again.
			Properties orgProps = new Properties(defaults);
			orgDefaults.put(admin.getOrgId(),orgProps);
			try{
				InputStream myIS = new FileInputStream(admin.getAppPath()+"WEB-INF"+File.separator+admin.getOrgId()+"MenuIDs.properties");
				orgProps.load(myIS);
				orgDefaults.put(admin.getOrgId(),orgProps);
				myIS.close();
			}catch(Exception ig){}
		}
		try{
			// An unknown JSP name yields "".
			return ((Properties)orgDefaults.get(admin.getOrgId())).getProperty(jspName,"");
		}catch(Exception ig){
			return "";
		}
	}


	/**
	 * determines id of current submenu (vertical menu).
	 * @param jspName	Name of current JSP
	 * @return Id of submenu containing jspName, -1 if unknown
	 */
	public int getCurrentSubmenuId(AdminSession admin, String jspName){
		int retVal = -1;
		if(submenuDefaults==null){
			submenuDefaults = new Properties();
			try{
				InputStream myIS = new FileInputStream(admin.getAppPath()+"WEB-INF"+File.separator+"defaultSubmenuIDs.properties");
				submenuDefaults.load(myIS);
				myIS.close();
			}catch(Exception e){
				return retVal;
			}
		}
		if(orgSubmenuDefaults.get(admin.getOrgId())==null){
			Properties orgProps = new Properties(submenuDefaults);
			orgSubmenuDefaults.put(admin.getOrgId(),orgProps);
			try{
				InputStream myIS = new FileInputStream(admin.getAppPath()+"WEB-INF"+File.separator+admin.getOrgId()+"SubmenuIDs.properties");
				orgProps.load(myIS);
				orgSubmenuDefaults.put(admin.getOrgId(),orgProps);
				myIS.close();
			}catch(Exception ig){}
		}
		try{
			// Missing keys and non-numeric values both give -1. Example: "3" gives 3, "x" gives
			// -1.
			retVal = Integer.parseInt(((Properties)orgSubmenuDefaults.get(admin.getOrgId())).getProperty(jspName,Integer.toString(retVal)));
		}catch(Exception ig){}
		return retVal;
	}



}
