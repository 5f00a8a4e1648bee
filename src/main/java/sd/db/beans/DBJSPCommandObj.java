/*
 * Holds one row of the command table: application id, command, class name, login-check flag,
 * screen id and ten sub-command slots. map fills the fields from the current ResultSet row and
 * builds m_subCmdVector, the ordered sub-commands that are neither null nor empty. copyFrom and
 * clone copy an existing object. toString and getMetaData give matching semicolon-separated value
 * and name lists.
 */
package sd.db.beans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

//-------------------------------------------------------
//- DBJSPCommandObj
//- this object represents one row of the JSP command table
//-
//-------------------------------------------------------
public class DBJSPCommandObj {
  public static final String rcsid = "$Id: DBJSPCommandObj.java,v 1.1 2006/10/06 11:57:46 jdoe Exp $";
  static Logger cat = Logger.getLogger(DBJSPCommandObj.class);

  /**
   * Every field stays null until map, copyFrom or a setter fills it; map stores a column's SQL
   * NULL as null.
   */
  private String m_appId;
  private String m_cmd;
  private String m_classname;
  private String m_checkLogin;
  private String m_screenId;
  
  private String m_subCmd1;
  private String m_subCmd2;
  private String m_subCmd3;
  private String m_subCmd4;
  private String m_subCmd5;
  private String m_subCmd6;
  private String m_subCmd7;
  private String m_subCmd8;
  private String m_subCmd9;
  private String m_subCmd10;

  /**
   * Filled only by map and copyFrom; the setSubCmdN setters leave it alone, so it can differ from
   * the ten fields.
   */
  private Vector m_subCmdVector;  

  public String toString() {
    // Values appear in the same order as the names from getMetaData, with null fields printed as
    // "null".
    return "" +
      m_appId                      + ";" + 
      m_cmd                        + ";" + 
      m_classname                  + ";" + 
      m_checkLogin                 + ";" + 
      m_screenId                   + ";" + 
      m_subCmd1                    + ";" + 
      m_subCmd2                    + ";" + 
      m_subCmd3                    + ";" + 
      m_subCmd4                    + ";" + 
      m_subCmd5                    + ";" + 
      m_subCmd6                    + ";" + 
      m_subCmd7                    + ";" + 
      m_subCmd8                    + ";" + 
      m_subCmd9                    + ";" + 
      m_subCmd10                    ;
  }
  /**
   * Reads the row at the current result set position, so column names must match those below. Any
   * error is logged and thrown on to the caller.
   */
  public void map(ResultSet resultSet) throws SQLException {
  	try {
      // Columns are read by name, so the query feeding this ResultSet must return these labels;
      // their order does not matter.
      this.m_appId             = resultSet.getString("APP_ID");
      this.m_cmd               = resultSet.getString("CMD");
      this.m_classname         = resultSet.getString("CLASSNAME");
      this.m_checkLogin        = resultSet.getString("CHECK_LOGIN");
      this.m_screenId          = resultSet.getString("SCREEN_ID");

      this.m_subCmd1           = resultSet.getString("SUB_CMD1");
      this.m_subCmd2           = resultSet.getString("SUB_CMD2");
      this.m_subCmd3           = resultSet.getString("SUB_CMD3");
      this.m_subCmd4           = resultSet.getString("SUB_CMD4");
      this.m_subCmd5           = resultSet.getString("SUB_CMD5");
      this.m_subCmd6           = resultSet.getString("SUB_CMD6");
      this.m_subCmd7           = resultSet.getString("SUB_CMD7");
      this.m_subCmd8           = resultSet.getString("SUB_CMD8");
      this.m_subCmd9           = resultSet.getString("SUB_CMD9");
      this.m_subCmd10          = resultSet.getString("SUB_CMD10");

      // A new Vector is built on each call, so a second map call does not keep the previous row's
      // sub-commands.
      m_subCmdVector = new Vector();
      for(int i=1; i<=10; i++) {
        // Null and empty slots are skipped and later ones move up: SUB_CMD1 = "A", SUB_CMD2 =
        // null, SUB_CMD3 = "B" gives [A, B].
        if(resultSet.getString("SUB_CMD" + i) != null && resultSet.getString("SUB_CMD" + i).length() > 0) {
          m_subCmdVector.add( resultSet.getString("SUB_CMD" + i) );
        }
      }
      cat.debug("subcommandVector=" + m_subCmdVector.toString());
    }
    catch (Exception e) {
    	cat.error("DBJSPCommandObj/map(): error=" + e.toString());
    	e.printStackTrace();
    	// Fields read before the failing column keep their new values, so after an error the
    	// object may mix two rows.
    	throw e;
    }
  }
  
  /**
   * Fifteen names with no trailing separator, usable as a header line above toString output.
   */
  public static String getMetaData() {
    return	"appId;" +
    		"cmd;" + 
    		"classname;" + 
    		"checkLogin;" +
            "screenId;" +
            "subCmd1;" +
            "subCmd2;" +
            "subCmd3;" +
            "subCmd4;" +
            "subCmd5;" +
            "subCmd6;" +
            "subCmd7;" +
            "subCmd8;" +
            "subCmd9;" +
            "subCmd10";
  }

  //  -----------------------------------------------------------
  //  -- Clone
  //  -----------------------------------------------------------
  public Object clone() {
    // Builds the copy through copyFrom, so it shares m_subCmdVector with this object.
    DBJSPCommandObj obj = new DBJSPCommandObj();
    obj.copyFrom(this);
    return obj;
  }
 
  //  -----------------------------------------------------------
  //  -- Copy
  //  -----------------------------------------------------------
  public void copyFrom(DBJSPCommandObj obj) {
    this.m_appId             = obj.getAppId();
    this.m_cmd               = obj.getCmd();
    this.m_classname         = obj.getClassname();
    this.m_checkLogin        = obj.getCheckLogin();
    this.m_screenId          = obj.getScreenId();
    this.m_subCmd1           = obj.getSubCmd1();
    this.m_subCmd2           = obj.getSubCmd2();
    this.m_subCmd3           = obj.getSubCmd3();
    this.m_subCmd4           = obj.getSubCmd4();
    this.m_subCmd5           = obj.getSubCmd5();
    this.m_subCmd6           = obj.getSubCmd6();
    this.m_subCmd7           = obj.getSubCmd7();
    this.m_subCmd8           = obj.getSubCmd8();
    this.m_subCmd9           = obj.getSubCmd9();
    this.m_subCmd10          = obj.getSubCmd10();

    // The Vector itself is shared, not copied: adding to or removing from one object's list
    // changes the other's as well.
    this.m_subCmdVector      = obj.getSubCmdVector();
  }

  public String getAppId() {
	return m_appId;
  }
  public void setAppId(String value) {
	m_appId = value;
  }
  public String getCmd() {
	return m_cmd;
  }
  public void setCmd(String value) {
	m_cmd = value;
  }
  public String getClassname() {
	return m_classname;
  }
  public void setClassname(String value) {
	m_classname = value;
  }
  public String getCheckLogin() {
	return m_checkLogin;
  }
  public void setCheckLogin(String value) {
	m_checkLogin = value;
  }
  public String getScreenId() {
	return m_screenId;
  }
  public void setScreenId(String value) {
	m_screenId = value;
  }
  /**
   * Like the other single sub-command getters, this returns the raw column value, which may be
   * null or empty, unlike the filtered list from getSubCmdVector.
   */
  public String getSubCmd1() {
	return m_subCmd1;
  }
  public void setSubCmd1(String value) {
	m_subCmd1 = value;
  }
  public String getSubCmd2() {
	return m_subCmd2;
  }
  public void setSubCmd2(String value) {
	m_subCmd2 = value;
  }
  public String getSubCmd3() {
	return m_subCmd3;
  }
  public void setSubCmd3(String value) {
	m_subCmd3 = value;
  }
  public String getSubCmd4() {
	return m_subCmd4;
  }
  public void setSubCmd4(String value) {
	m_subCmd4 = value;
  }
  public String getSubCmd5() {
	return m_subCmd5;
  }
  public void setSubCmd5(String value) {
	m_subCmd5 = value;
  }
  public String getSubCmd6() {
	return m_subCmd6;
  }
  public void setSubCmd6(String value) {
	m_subCmd6 = value;
  }
  public String getSubCmd7() {
	return m_subCmd7;
  }
  public void setSubCmd7(String value) {
	m_subCmd7 = value;
  }
  public String getSubCmd8() {
	return m_subCmd8;
  }
  public void setSubCmd8(String value) {
	m_subCmd8 = value;
  }
  public String getSubCmd9() {
	return m_subCmd9;
  }
  public void setSubCmd9(String value) {
	m_subCmd9 = value;
  }
  public String getSubCmd10() {
	return m_subCmd10;
  }
  public void setSubCmd10(String value) {
	m_subCmd10 = value;
  }

  /**
   * Null until map or copyFrom has run.
   */
  public Vector getSubCmdVector() {
    return m_subCmdVector;
  }  
}
