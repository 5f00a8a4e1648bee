/*
 * Keeps the state of one web session: database pool names, org and app ids, user credentials, date
 * formats, flags and the user's granted tasks. setDefaultValues fills most of this from
 * servlet-context init parameters keyed by the current org id. The servlet context is transient
 * and comes back through sessionDidActivate after a session is restored. Until then,
 * setDefaultValues, getDBPoolName(String) and getAppPath cannot reach it. isAllowedTo needs
 * setUserTasks to have been called first.
 */
package sd.jsp;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

import org.apache.log4j.Logger;

/**
 * A Bean which stores the necessary information for each session.
 *
 */
public class AdminSession implements Serializable, HttpSessionActivationListener {

	private static final long serialVersionUID = -5778119695673074930L;

	public static final String rcsid = "$Id: AdminSession.java,v 1.2 2008/12/18 12:40:36 rroe Exp $";


	static Logger cat = Logger.getLogger(AdminSession.class);

	// not stored with the session; sessionDidActivate takes it again
	private transient ServletContext m_servletContext;
	private String m_DBPoolName;
	private String dBPoolName2;
	/**
	 * Starts as "" so that a first setDefaultValues call takes the global-default branch. setOrgId
	 * stores the value upper-cased, and null becomes "".
	 */
	private String m_orgId = "";
	private String m_appId;
	
	private boolean isFinancial = false;
	private boolean isAdmin = false;

	private String businessArea;
	private String userProfileId;
	private String m_category = "";

	private String m_languageId;
	private String m_username;
	private String m_password;
	/**
	 * Null until setCsFlag runs, then always "Y" or "N".
	 */
	private String m_csFlag;
	private String m_crmCunr;
	private String m_cunr;

	private String m_nlsFormat;
	private String m_dateFormat;
    private String m_dateTimeFormat;

	private boolean m_isConnected = false;
	private boolean m_logonRegisterFlag = false;
	/**
	 * Null until setUserTasks is called. isAllowedTo looks up task ids among its keys.
	 */
	private Hashtable userTasks;
	private String m_accessType= "";

	public AdminSession(){
		cat.debug(rcsid);
	}

    public String getDBPoolName2() {
        return dBPoolName2;
    }

    public void setDBPoolName2(String dbPoolName2) {
        this.dBPoolName2 = dbPoolName2;
	}

    public String getDateTimeFormat() {
        return this.m_dateTimeFormat;
    }

    public void setDateTimeFormat(String timeFormat) {
        this.m_dateTimeFormat = timeFormat;
    }
    /**
     * Does nothing but log when no servlet context is set. If an org id is set, it reads per-org
     * parameters; otherwise it reads the global "Default…" ones. Any exception is printed and
     * swallowed, which can leave only some fields updated.
     */
    public void setDefaultValues() {

      cat.debug("setDefaultValues called with org_id " + getOrgId());

      if (getServletContext() != null) {
		try {

			cat.debug("orgId: " + getOrgId());
			if ((getOrgId() != null) && (getOrgId().length() > 0)) {
				setDBPoolName(getServletContext().getInitParameter(
						"DBPool_" + getOrgId()));
				setDBPoolName2(getServletContext().getInitParameter(
						"DBPool2_" + getOrgId()));
				// The org id is replaced here, so the AppId_, LangId_ and User_ lookups below use
				// the new id. For example, org "ABC" whose OrgId_ABC parameter is "xyz" becomes
				// "XYZ", and AppId_XYZ is read next. A missing OrgId_ parameter yields null, which
				// sets the org id to "" and turns the following keys into "AppId_" and so on.
				setOrgId(getServletContext().getInitParameter(
						"OrgId_" + getOrgId()));
				setAppId(getServletContext().getInitParameter(
						"AppId_" + getOrgId()));
				setLanguageId(getServletContext().getInitParameter(
						"LangId_" + getOrgId()));
				setUsername(getServletContext().getInitParameter(
						"User_" + getOrgId()));
			} else {
				setDBPoolName(getServletContext().getInitParameter(
						"DBPool"));
				setDBPoolName2(getServletContext().getInitParameter(
				"DBPool2"));
				setOrgId(getServletContext().getInitParameter(
						"DefaultOrgId"));
				setAppId(getServletContext().getInitParameter(
						"DefaultAppId"));
				setLanguageId(getServletContext().getInitParameter(
						"DefaultLangId"));
				setUsername(getServletContext().getInitParameter(
						"DefaultUser"));
			}

			// Resets the session to a logged-out state: no password, not connected, cs flag "N",
			// and both customer numbers set to "default".
			setPassword(null);
			setConnected(false);
			setCsFlag(false);
			setLogonRegisterStatus(false);
			setCunr("default");
			setCrmCunr("default");
		} catch (Exception e) {
			e.printStackTrace();
		}
      }

       // Runs even when no servlet context was set, logging whatever values the fields already
       // hold.
       cat.debug("DefaultValues: "+getDBPoolName()+", "+getOrgId()+", "
                                 +getAppId()+", "+getLanguageId()+", "
                                 +getUsername()+", "
                                 +"csFlage="+getCsFlag()+", "
                                 +"cunr="+getCunr()+", "
                                 +"crmCunr="+getCrmCunr()+", "
                                 +"connected="+isConnected()+", "
                                 +"logon_register status="+getLogonRegisterStatus()
                                 +"category="+getCategory());
    }

    public boolean isAdmin() {
		return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
    }

    public boolean isFinancial() {
		return isFinancial;
    }

    public void setFinancial(boolean isFinancial) {
		this.isFinancial = isFinancial;
    }

	public void setServletContext(ServletContext value){
		this.m_servletContext = value;
	}

	public ServletContext getServletContext(){
		return this.m_servletContext;
	}

	public void sessionWillPassivate(HttpSessionEvent event) {
	}

	/**
	 * Restores the transient context after the container reactivates a stored session.
	 */
	public void sessionDidActivate(HttpSessionEvent event) {
		setServletContext(event.getSession().getServletContext());
	}

	/**
	 * Null becomes "" and anything else is upper-cased. setOrgId, setAppId and setCategory follow
	 * the same rule.
	 */
	public void setUsername(String value){

	  if (value != null)
	     this.m_username = value.toUpperCase();
	  else
	     this.m_username = "";

	  cat.debug("UserName="+this.m_username);
	}

	public String getUsername(){
		return this.m_username;
	}

	/**
	 * Null stays null and anything else is upper-cased. The log shows only a mask, never the
	 * value.
	 */
	public void setPassword(String value){

	  if (value != null)
	     this.m_password = value.toUpperCase();
	  else
	     this.m_password = null;

	  cat.debug("Password=" + (this.m_password != null ? "****" : "null"));
	}

	public String getPassword(){
		return this.m_password;
	}

	public void setOrgId(String value){

	  if (value != null)
	     this.m_orgId = value.toUpperCase();
	  else
	     this.m_orgId = "";

	  cat.debug("OrgId="+this.m_orgId);
	}

	public String getOrgId(){
		return this.m_orgId;
	}

	public void setAppId(String value){

	  if (value != null)
	     this.m_appId = value.toUpperCase();
	  else
	     this.m_appId = "";

	  cat.debug("AppId="+this.m_appId);
	}

	public String getAppId(){
		return this.m_appId;
	}

	public void setCategory(String value){

	  if (value != null)
	     this.m_category = value.toUpperCase();
	  else
	     this.m_category = "";

	  cat.debug("Category="+this.m_category);
	}

	public String getCategory(){
		return this.m_category;
	}

	public void setLanguageId(String value){
	  this.m_languageId = value;
	  cat.debug("LanguageId="+this.m_languageId);
	}

	public String getLanguageId(){
		return this.m_languageId;
	}

	public void setDBPoolName(String value){
	  this.m_DBPoolName = value;
	  cat.debug("DBPoolName="+this.m_DBPoolName);
	}

	public String getDBPoolName(){
		return this.m_DBPoolName;
	}

	/**
	 * Any case of "default" returns the session's own pool. Any other id is read as the DBPool_
	 * init parameter, using the id exactly as given, not upper-cased. A null orgId throws
	 * NullPointerException.
	 */
	public String getDBPoolName(String orgId){
		if (orgId.equalsIgnoreCase("default")) {
			return this.m_DBPoolName;
		} else {
			return getServletContext().getInitParameter("DBPool_"+orgId);
		}
	}

	public void setAccessType(String value){
	  this.m_accessType = value;
	}

	public String getAccessType(){

		return this.m_accessType;

	}

	public void setConnected(boolean value){
	  this.m_isConnected = value;
	  cat.debug("Connected="+this.m_isConnected);
	}

	public boolean isConnected(){

	  return this.m_isConnected;
	}

	public String getCsFlag(){
	  return this.m_csFlag;
	}

	/**
	 * The boolean is stored as the string "Y" or "N", which getCsFlag returns.
	 */
	public void setCsFlag(boolean value){

	  if (value)
	     this.m_csFlag = "Y";
	  else
	     this.m_csFlag = "N";

	  cat.debug("csFlag="+this.m_csFlag);
	}

	public String getCrmCunr(){
	  return this.m_crmCunr;
	}

	public void setCrmCunr(String value){

	  this.m_crmCunr = value;

	  cat.debug("m_crmCunr="+this.m_crmCunr);
	}

	public String getCunr(){
	  return this.m_cunr;
	}

	public void setCunr(String value){

	  this.m_cunr = value;

	  cat.debug("m_cunr="+this.m_cunr);
	}

	public boolean getLogonRegisterStatus() {
	   return this.m_logonRegisterFlag;
	}

	public void setLogonRegisterStatus(boolean value) {
	   this.m_logonRegisterFlag = value;
	   cat.debug("logonRegisterFlag="+this.m_logonRegisterFlag);
	}

	public Hashtable getUserTasks(){
		return this.userTasks;
	}

	public void setUserTasks(Hashtable userTasks){
		this.userTasks = userTasks;
	}

	/**
	 * True when taskId is a key of userTasks; the mapped values are ignored.
	 */
	public boolean isAllowedTo(String taskId){
		return userTasks.containsKey(taskId);
	}

	public String getDateFormat(){
		return this.m_dateFormat;
	}

	public String getNlsFormat(){
		return this.m_nlsFormat;
	}

	/**
	 * Turns the day, month and year letters into Java date-pattern case. For example, "DD.mm.YYYY"
	 * becomes "dd.mm.YYYY", then "dd.MM.YYYY", then "dd.MM.yyyy". Input that already has "MM"
	 * keeps it. A null value throws NullPointerException.
	 */
	public void setDateFormat(String value){
  		this.m_dateFormat = value.replaceAll("DD","dd");
  		this.m_dateFormat = this.m_dateFormat.replaceAll("mm","MM");
  		this.m_dateFormat = this.m_dateFormat.replaceAll("YY","yy");
	}

	public void setNlsFormat(String value){
  		this.m_nlsFormat = value;    
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	/**
	 * Resolves the web application's real directory, canonicalises it and appends a trailing
	 * separator; MenuManager appends "WEB-INF" to the result. Any exception, such as having no
	 * servlet context, yields "".
	 */
	public String getAppPath(){
		String appPath = "";
		try{
			appPath = getServletContext().getRealPath(".")+File.separator;
			File appDir = new File(appPath);
			appPath = appDir.getCanonicalPath()+File.separator;
		}catch(Exception ig){}
		return appPath;
	}

	public String getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(String userProfileId) {
		this.userProfileId = userProfileId;
	}
}
