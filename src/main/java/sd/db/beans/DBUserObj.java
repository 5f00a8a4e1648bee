/*
 * Plain holder of a user's account data, all kept as strings, including the password, an expiry
 * flag and a failed-login count. copyFrom takes over another user's values, and toString gives a
 * line for logging.
 */
package sd.db.beans;

import org.apache.log4j.Logger;

public class DBUserObj {
  public static final String rcsid = "$Id: DBUserObj.java,v 1.2 2008/08/19 07:13:27 rroe Exp $";

  static Logger cat = Logger.getLogger(DBUserObj.class);

  private String orgId;

  private String appId;

  private String usrId;

  private String usrPwd;

  private String usrName;

  private String languageCode;

  private String pwdExpired;

  /**
   * Kept as a string, so any arithmetic on it has to parse it first.
   */
  private String failedLoginCount;

  
  public DBUserObj() {

  }

  public String toString() {
    // Leaves out the password and the expiry flag; the failed-login count follows a comma instead
    // of a semicolon.
    return getOrgId() + ";" + getAppId() + ";" + getUsrId() + ";" + getUsrName() + ";" + getLanguageCode() + ","
        + getFailedLoginCount();
  }

  // -----------------------------------------------------------
  // -- Copy
  // -----------------------------------------------------------
  public void copyFrom(DBUserObj obj) {
    // Copies every field except pwdExpired, which keeps this object's earlier value; the count is
    // read straight from the field rather than through its getter.
    setOrgId(obj.getOrgId());
    setAppId(obj.getAppId());
    setUsrId(obj.getUsrId());
    setUsrPwd(obj.getUsrPwd());
    setUsrName(obj.getUsrName());
    setLanguageCode(obj.getLanguageCode());
    setFailedLoginCount(obj.failedLoginCount);
  }

  public String getAppId() {
    return appId;
  }

  public String getOrgId() {
    return orgId;
  }

  public String getUsrId() {
    return usrId;
  }

  public String getUsrPwd() {
    return usrPwd;
  }

  public void setAppId(String value) {
    appId = value;
  }

  public void setOrgId(String value) {
    orgId = value;
  }

  public void setUsrId(String value) {
    usrId = value;
  }

  public void setUsrPwd(String value) {
    usrPwd = value;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public String getUsrName() {
    return usrName;
  }

  public void setLanguageCode(String value) {
    languageCode = value;
  }

  public void setUsrName(String value) {
    usrName = value;
  }

  public String getPwdExpired() {
    return pwdExpired;
  }

  public void setPwdExpired(String pwdExpired) {
    this.pwdExpired = pwdExpired;
  }

  public String getFailedLoginCount() {
    return failedLoginCount;
  }

  public void setFailedLoginCount(String failedLoginCount) {
    this.failedLoginCount = failedLoginCount;
  }
}
