/*
 * Wraps the stored functions and procedures of the database's JSP utility packages in static
 * methods. Each takes a caller-owned JDBC Connection, which it uses but never closes. Most methods
 * prepare one CallableStatement, bind inputs and register parameter 1 as a cursor or VARCHAR
 * result. They then execute and map the rows into beans, vectors, hashtables or HTTP session
 * attributes before closing the statement in a finally block. SQL failures usually surface as
 * CommandException, but getTask, getCsUserFlag and getDateOperatorValues swallow errors and return
 * defaults. Both loadContextFields variants call getDateOperatorValues first and hand that one
 * list to every context field group they create.
 */
package sd.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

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

/**
 *
 * @classname: JSPFacade
 * @description: facade for accessing JSP/servlet functions on the database.
 *
 **/
public class JSPFacade {
	static final public String  rcsid      = "$Id: JSPFacade.java,v 1.6 2008/12/11 10:02:31 devuser Exp $";
	/**
	 * Single log4j logger shared by all static methods; debug output includes parameter values
	 * such as org, app and user names.
	 */
	static Logger               cat        = Logger.getLogger(JSPFacade.class);


	/**
	 * Returns exactly the VARCHAR that getStdParam yields for the organisation and parameter name,
	 * which may be null. The empty-string initialiser is never returned, because any SQLException
	 * is rethrown as a CommandException carrying the driver's message.
	 */
	public static String getStdParam(Connection con, String orgId, String stdParamName) throws CommandException {
		CallableStatement cstmt    = null;
		String sql                 = null;
		String stdParamValue       = "";

		try {
				sql = "{call ? := sd_jsp_util_pkg.getStdParam(?,?)}";

				cstmt = con.prepareCall(sql);

				cstmt.registerOutParameter(1, OracleTypes.VARCHAR);
				cstmt.setString(2, orgId);
				cstmt.setString(3, stdParamName);

				cstmt.execute();

				stdParamValue = cstmt.getString(1);

				cat.debug(stdParamName+"="+stdParamValue);

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement
			try { if ( cstmt !=null ) cstmt.close(); } catch (SQLException ignore) {}
		}

		return stdParamValue;
	}


	/**
	* gets a vecor of sd.db.beans.DBJSPCommandObj from the Database.
	*/

	public static Vector getCommands(Connection conn, String appId) throws CommandException {
		 // Fetches command definitions for appId through a cursor and lets DBJSPCommandObj.map
		 // copy each row into a bean. The vector is created lazily on the first row, so an
		 // application with no commands yields null rather than an empty vector, and callers must
		 // check for null. Any exception, including one from map, is logged and replaced by a
		 // CommandException with a fixed message, so the original error text only reaches standard
		 // error.
		 cat.debug("getCommands - enter");

		CallableStatement cstmt      = null;
		ResultSet         rs         = null;
		String            sql        = null;
		Vector            cmdObjs    = null;
			DBJSPCommandObj   obj        = null;

		try {

			sql   = "{call ? := sd_jsp_util_pkg.getCommands(?)}";


			cstmt = conn.prepareCall(sql);

			cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
			cstmt.setString(2, appId);

			cstmt.executeQuery();
			cat.debug("getCommands - query executed");

			// Parameter 1 was registered as a cursor, so getObject returns it as a ResultSet only
			// after executeQuery has run.
			rs = (ResultSet) cstmt.getObject( 1 );

			while (rs.next()) {
				if ( cmdObjs== null) {
					cmdObjs = new Vector();
				}
				obj   = new DBJSPCommandObj();
				obj.map(rs);

				cmdObjs.add(obj);
			}


			return cmdObjs;
		}
		catch (Exception e) {
			cat.error("JSPFacade.getCommands: error accessing database!");
			e.printStackTrace();
			throw new CommandException("JSPFacade.getCommands: error accessing database!");
		} finally {
			  try {
				  if ( cstmt !=null ) cstmt.close();
			  } catch ( Exception e ) {
			  }
		}

	} // getCommands


 	/**
 	* gets a user entry from the Database.
 	*/

 	public static DBUserObj getDBUser(Connection conn, String orgId, String appId, String userName, String passWord, String key1, String key2, String key3) throws CommandException {
 		// Checks a login by passing org, app, user name, password and three extra key strings to
 		// check_login, which returns a cursor. Only the first row is read, and no row means null
 		// is returned, so null signals a failed lookup to the caller. appId is copied from the
 		// argument rather than from the row. An SQLException becomes a CommandException carrying
 		// its message, while runtime exceptions propagate unchanged.
 		cat.debug( "Before Query: " + orgId + "/" + appId + "/" + userName);

 		DBUserObj dbUserObj = null;
 		CallableStatement cstmt  = null;
 		ResultSet  rs = null;
 		try {
 			String sql = "{call ? := jsp_util_pkg.check_login(?, ?, ?, ?, ?, ?, ?)}";

 			cstmt = conn.prepareCall(sql);
 			cstmt.registerOutParameter(1, OracleTypes.CURSOR);
 			cstmt.setString(2, orgId);
 			cstmt.setString(3, appId);
 			cstmt.setString(4, userName);
 			cstmt.setString(5, passWord);
 			cstmt.setString(6, key1);
 			cstmt.setString(7, key2);
 			cstmt.setString(8, key3);
 			cstmt.executeQuery();

 			rs = (ResultSet) cstmt.getObject( 1 );

 			// Rows beyond the first are ignored; the column names read here must match the
 			// cursor's column aliases or getString throws.
 			if (rs.next()) {
 				dbUserObj = new DBUserObj();
 				dbUserObj.setOrgId(rs.getString("org_id"));
 				dbUserObj.setUsrId(rs.getString("usr_id"));
 				dbUserObj.setUsrPwd(rs.getString("password"));
 				dbUserObj.setUsrName(rs.getString("usr_name"));
 				dbUserObj.setLanguageCode(rs.getString("languagecode"));
 				dbUserObj.setPwdExpired(rs.getString("pwd_expired"));
 				dbUserObj.setAppId(appId);
 				dbUserObj.setFailedLoginCount(rs.getString("login_count_failed"));
 			}

 		} catch ( SQLException sql ) {
             throw new CommandException( sql.getMessage() );
		} finally {
			try {
				if ( cstmt !=null ) cstmt.close();
			} catch ( Exception e ) {
			}
			try {
				if ( (rs !=null)) rs.close();
			} catch ( Exception e ) {
			}
		}
		return dbUserObj;
 	} // getDBUser


 	/**
	* gets a list of all languages existing in the database
	*/

 	public static Collection getLanguageList(Connection conn) throws CommandException {
  		// Builds the language list from every cursor row, reading the LANGUAGE_CODE and
  		// DESCRIPTION columns. Unlike getCommands, the vector is created up front, so an empty
  		// table gives an empty collection, never null. Any exception is logged and rethrown as a
  		// CommandException with a fixed message.
  		cat.debug("getLanguageList - enter");

 		CallableStatement cstmt      = null;
 		ResultSet         rs         = null;
 		String            sql        = null;
 		Vector            langList   = new Vector();
  		LanguageObj       bean       = null;

 		try {

 			sql   = "{call ? := sd_jsp_util_pkg.getLanguageList()}";

 			cstmt = conn.prepareCall(sql);

 			cstmt.registerOutParameter( 1, OracleTypes.CURSOR );

 			cstmt.executeQuery();
  			cat.debug("getLanguageList - query executed");

 			rs = (ResultSet) cstmt.getObject( 1 );

  			while (rs.next()) {
                bean   = new LanguageObj();

 				bean.setLanguageCode(rs.getString("LANGUAGE_CODE"));
                bean.setDescription(rs.getString("DESCRIPTION"));

   				langList.add(bean);
 			}
       	}
 		catch (Exception e) {
 			cat.error("JSPFacade.getLanguageList: error accessing database!");
 			e.printStackTrace();
 			throw new CommandException("JSPFacade.getLanguageList: error accessing database!");
 		} finally {
 			  try {
 				  if ( cstmt !=null ) cstmt.close();
 			  } catch ( Exception e ) {
 			  }
 		}
 		return langList;
 	} // getLanguageList


	public static Collection readHelpTopics(Connection conn, String orgId, String appId, String nextScreen, String languageId) throws CommandException {

		 return null;
	}


 	/**
 	* checks if the current user is allowed to access the requested command and
 	* returns the next page.
 	*/

	public static String checkAccessRights(Connection conn, String orgId, String appId, String nextScreen, String moduleType, String userName)
	throws CommandException {
		// Asks check_access for the user's access type on the requested screen and module. Output
		// 1 holds the access type and output 7 the page to show next. A null or "0" access type
		// raises CommandException("Access denied!"), which is not an SQLException and so passes
		// the catch below untouched. Any other access value returns the next page, which may
		// itself be null.
		cat.debug("checkAccessRights");
		String access = null;
		cat.debug("checkAccessRights parameter: orgID= " +orgId +"appID= "+appId+"nextScreen= " +nextScreen+
				" moduleType= "+moduleType+ " userName= "+ userName);

			CallableStatement cstmt = null;
		try {
				String sql = "{call ? := jsp_util_pkg.check_access(?, ?, ?, ?, ?, ?)}";

				cstmt = conn.prepareCall(sql);
				cstmt.setString(2, orgId);
				cstmt.setString(3, appId);
				cstmt.setString(4, nextScreen);
				cstmt.setString(5, moduleType);
				cstmt.setString(6, userName);
				cstmt.registerOutParameter(1, OracleTypes.VARCHAR);
				cstmt.registerOutParameter(7, OracleTypes.VARCHAR);
				cstmt.executeQuery();

				// extract access type and next page
				access = cstmt.getString(1);
				String nextPage = cstmt.getString(7);

				// no access type or "0" means the user has no access
				cat.debug("after calling jsp_util_pkg.check_access");
				if ( access != null )
					cat.debug("Access Type :"+access);
				else
					cat.warn("Access Type not found!!!");

				// Example: access "0" throws; access "2" with output 7 null returns null without
				// error.
				if ( access == null || access.equals( "0" )) {
					cat.debug("Access denied, throw exception");
					throw new CommandException( "Access denied!" );
				}

				return nextPage;
		} catch ( SQLException sql ) {
		    throw new CommandException( sql.getMessage() );
		} finally {
			try {
				if ( cstmt !=null ) cstmt.close();
			} catch ( Exception e ) {
			}
		}
	}

	/**
	 *  Gets TaskValue for Task and user
	 */

	 public static String getTask( Connection conn, String pTask, String pUser ) {
  		// Returns the value check_task gives for the task and user. "N" survives only when the
  		// call throws, since any exception is printed and swallowed. A successful call that yields
  		// SQL NULL returns null, not "N".
  		String ret = "N";
  		CallableStatement cstmt = null;
  		try {
  			String sql = "{? = call jsp_util_pkg.check_task(?, ?)}";	
   
   					cstmt = conn.prepareCall( sql );
   					cstmt.setString( 2, pTask );
   					cstmt.setString( 3, pUser );
   					cstmt.registerOutParameter( 1, OracleTypes.VARCHAR );

  			// execute...
  			cstmt.execute();
  			ret = cstmt.getString( 1 );
  		} 
  		catch ( Exception e ) {
  			e.printStackTrace();
  		} 
  		finally {
  			try { if( cstmt != null) cstmt.close(); } catch ( Exception e ) { e.printStackTrace(); }
  		}
  		return ret;	
  	}
    
	/**
	* returns true if the CS user flag of the given user is "Y"
	*/
  public static boolean getCsUserFlag( String userName, Connection conn) {
  		// Reduces the CS user flag to a boolean, where only the exact string "Y" gives true.
  		// Errors are printed and swallowed, leaving ret as "N". A null result also gives false,
  		// because "Y".equals(null) is false.
  		String ret = "N";
  		CallableStatement cstmt = null;
  		
  		try {
   			String sql = "{? = call sd_jsp_util_pkg.getCSUserFlag(?)}";	
   
   			cstmt = conn.prepareCall(sql);
   			cstmt.setString(2, userName);
   			cstmt.registerOutParameter(1, OracleTypes.VARCHAR);
   			// execute...
   			cstmt.execute();
   			ret = cstmt.getString(1);
  		} catch (Exception e) {
  			e.printStackTrace();
  		} finally {   
  			try { if(cstmt != null) cstmt.close();} catch (Exception e) {e.printStackTrace();}   
  		}
  		return ("Y".equals(ret));
  	}
    
    

	// ============================================================================================
	//
	// various functions to load / to get a DBBeans dealing with context display information
	//
	// ============================================================================================

		public static void loadContextFields(Connection con, AdminSession admin, HttpSession session) throws CommandException {
		// Loads the display-field definitions for the admin's org and app. It groups them into
		// ContextDisplayFields objects stored as session attributes named after each row's
		// context. An attribute already in the session is reused and appended to, so a second call
		// adds the fields to existing groups again; the four-argument overload clears each context
		// first instead. Columns are read by position: 1 field id, 2 group, 3 sequence, 4 link
		// command, 5 display type, 6 help id, 7 context.
		cat.debug("getContextFields - entry");

		// The date operators are fetched before the field query. Because getDateOperatorValues
		// swallows its errors, a failure there leaves every new group with an empty or partial
		// operator list rather than aborting the load.
		ContextDisplayFieldBean dBean = null;

		// retrieve dateoperator values and store them in session
		Vector dateOperators = JSPFacade.getDateOperatorValues(con, admin);


		CallableStatement cstmt    = null;
		ResultSet         rs       = null;
		String            sql      = null;

		try {
				sql = "{call ? := sd_jsp_util_pkg.GetFieldList(?,?)}";

				cstmt = con.prepareCall(sql);

				cat.debug("orgId/appId/context: "+admin.getOrgId()+"/"+admin.getAppId()+"/");
				cstmt.setString(2, admin.getOrgId());
				cstmt.setString(3, admin.getAppId());

				cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
				cat.debug("call prepared registered");

				// execute
				cstmt.execute();
				cat.debug("prepared stmt executed");
				rs = (ResultSet) cstmt.getObject( 1 );

				while (rs.next()) {
					dBean   = new ContextDisplayFieldBean();

					String fieldId = rs.getString(1);
					String context = rs.getString(7);
					dBean.setFieldId(fieldId);
					dBean.setFieldGrp(rs.getString(2));
					dBean.setSequence(rs.getInt(3));
					dBean.setLinkCmd(rs.getString(4));
					dBean.setDisplayType(rs.getString(5));
					dBean.setHelpId(rs.getString(6));
					// The session lookup runs per row, so rows of one context need not be adjacent
					// to end up in the same group.
					ContextDisplayFields fields = (ContextDisplayFields) session.getAttribute(context);
					if (fields == null) {
					   	fields = new ContextDisplayFields();
						fields.setDateOperatorList(dateOperators);
						session.setAttribute(context, fields);
					}
					fields.addDisplayFieldBean(dBean);
				}

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement and result set
			try {
				if ( rs!=null ) rs.close();
				if ( cstmt !=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
	}


	/**
	 * Uses the same grouping as the three-argument version, but passes the admin's business area
	 * and a "Y"/"N" flag derived from businessAreaChange to the five-parameter GetFieldList. It
	 * reads columns by name, including the extra sortable column. Each context's existing session
	 * attribute is removed the first time that context appears in this result, so the groups hold
	 * only this call's fields instead of accumulating across reloads.
	 */
	public static void loadContextFields(Connection con, AdminSession admin, boolean businessAreaChange, HttpSession session) throws CommandException {
		cat.debug("loadContextFields - entry");

		ContextDisplayFieldBean dBean = null;

		// retrieve dateoperator values and store them in session
		Vector dateOperators = getDateOperatorValues(con, admin);


		CallableStatement cstmt    = null;
		ResultSet         rs       = null;
		String            sql      = null;
		String            businessAreaOnly = "N";

		if (businessAreaChange) {
			businessAreaOnly = "Y";
		}
		try {
				sql = "{call ? := sd_jsp_util_pkg.GetFieldList(?,?,?,?)}";

				cstmt = con.prepareCall(sql);

				cstmt.setString(2, admin.getOrgId());
				cstmt.setString(3, admin.getAppId());
				cstmt.setString(4, admin.getBusinessArea());
				cstmt.setString(5, businessAreaOnly);

				cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
				cat.debug("call prepared registered");

				// execute
				cstmt.execute();
				cat.debug("prepared stmt executed");
				rs = (ResultSet) cstmt.getObject( 1 );

				// Records which contexts were already cleared during this call. Without it the
				// removal below would run on every row, and each group would end up holding only
				// its last field.
				HashMap             map = new HashMap();

				while (rs.next()) {
					dBean   = new ContextDisplayFieldBean();

					String context = rs.getString("context");
					dBean.setFieldId(rs.getString("field_id"));
					dBean.setFieldGrp(rs.getString("field_grp"));
					dBean.setSequence(rs.getInt("sequence"));
					dBean.setLinkCmd(rs.getString("link_cmd"));
					dBean.setDisplayType(rs.getString("display_type"));
					dBean.setHelpId(rs.getString("help_field_id"));
					dBean.setSortable(rs.getString("sortable"));

					// Example: rows for contexts A, A, B remove A on the first row, reuse the new
					// A group on the second, then remove B once on the third. Contexts absent from
					// the cursor keep whatever session attribute they already had.
					if (!map.containsKey(context)) {
	 				// when session with same name already exists it is removed.
						session.removeAttribute(context);

						map.put(context,context);
					}
					ContextDisplayFields fields = (ContextDisplayFields) session.getAttribute(context);
					if (fields == null) {
					   	fields = new ContextDisplayFields();
						fields.setDateOperatorList(dateOperators);
						session.setAttribute(context, fields);
					}
					fields.addDisplayFieldBean(dBean);
				}

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement and result set
			try {
				if ( rs!=null ) rs.close();
				if ( cstmt !=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
	}





	/**
	 * Convenience overload: all four filters blank and the literal "$" as language id.
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name) throws CommandException{
		return getDomainValList(con, orgId, name, "","","","", "$");
	}

	/**
	 * All filters blank, with the language id taken from the admin session.
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name, AdminSession admin) throws CommandException{
		return getDomainValList(con, orgId, name, "","","","", admin.getLanguageId());
	}

	/**
	 * Filters on valStrg only; the other three filters are blank and the language id is "$".
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name, String valStrg) throws CommandException{
			return getDomainValList(con, orgId, name, valStrg, "", "", "", "$");
	}

	/**
	 * Filters on valStrg, with the admin's language id.
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name, String valStrg, AdminSession admin) throws CommandException{
		return getDomainValList(con, orgId, name, valStrg, "", "", "", admin.getLanguageId());
	}


	/**
	 * Passes all four filters and "$" as language id.
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name, String valStrg, String valStrg1
	                                    , String valStrg2, String valStrg3) throws CommandException {

		return getDomainValList(con, orgId, name, valStrg, valStrg1, valStrg2, valStrg3, "$");
	}

	/**
	 * Every overload ends here. It calls GetDomainValList with org, domain name, four value
	 * filters and a language id. Each cursor row is mapped by position into a DomainValBean: 1
	 * name, 2 to 5 the four value strings, 6 the description. The result is never null, and no
	 * rows give an empty vector. An SQLException becomes a CommandException with the driver's
	 * message.
	 */
	public static Vector getDomainValList(Connection con, String orgId, String name, String valStrg, String valStrg1
	                                    , String valStrg2, String valStrg3, String languageId) throws CommandException {

		cat.debug("GetDomainValList("+orgId+", "+name+", "+valStrg+", "+valStrg1+", "+valStrg2+", "+valStrg3+", "+languageId);
		// These indexes mirror the placeholder order in the call string, with 1 being the returned
		// cursor; changing the SQL means changing them together.
		final int         STMT_INDEX                 = 1;
		final int         ORG_INDEX                  = 2;
		final int         NAME_INDEX                 = 3;
		final int         VAL_STRG_INDEX             = 4;
		final int         VAL_STRG1_INDEX            = 5;
		final int         VAL_STRG2_INDEX            = 6;
		final int         VAL_STRG3_INDEX            = 7;
		final int         LANGUAGE_ID_INDEX          = 8;


		CallableStatement cstmt = null;
		ResultSet         rs = null;
		String            sql = null;
		Vector            result = new Vector();
		DomainValBean     bean = new DomainValBean();

		try {
			// create call to get the domain values
			sql = "{call ? := sd_jsp_util_pkg.GetDomainValList(?,?,?,?,?,?,?)}";

			cstmt = con.prepareCall(sql);

			cstmt.setString(ORG_INDEX, orgId);
			cstmt.setString(NAME_INDEX, name);
			cstmt.setString(VAL_STRG_INDEX, valStrg);
			cstmt.setString(VAL_STRG1_INDEX, valStrg1);
			cstmt.setString(VAL_STRG2_INDEX, valStrg2);
			cstmt.setString(VAL_STRG3_INDEX, valStrg3);
			cstmt.setString(LANGUAGE_ID_INDEX, languageId);

			cstmt.registerOutParameter( STMT_INDEX, OracleTypes.CURSOR );
			cat.debug("call prepared registered");

			// execute
			cstmt.execute();

			cat.debug("prepared stmt executed");
			rs = (ResultSet) cstmt.getObject( STMT_INDEX );

			// loop over all returned domain values
			while (rs.next()) {
				bean   = new DomainValBean();

				cat.debug("name= "+name);
				bean.setName(rs.getString(1));
				bean.setValStrg(rs.getString(2));
				bean.setValStrg1(rs.getString(3));
				bean.setValStrg2(rs.getString(4));
				bean.setValStrg3(rs.getString(5));
				bean.setDescr(rs.getString(6));

				result.add(bean);
			}

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
				// close statement and result set
			try {
				if ( rs !=null ) rs.close();
				if ( cstmt!=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
		return result;
	}




	// ============================================================================================
	//
	// various functions dealing with the menu
	//
	// ============================================================================================


	public static MenuManager getMenuValues( String orgId,String appId,String userId,String language,Connection conn ) throws CommandException {
		// Builds the user's main menu from GetUserMenu, whose parameter 5 is always bound to an
		// empty string. The result is a vector of nine top-level slots, each holding a
		// MenuInfoBean. A top-level item from the cursor replaces the slot at its position, and a
		// child item is placed in its parent's sub-menu at its own position. Any exception,
		// including an out-of-range position, is logged and rethrown as a CommandException with a
		// fixed message.
		cat.debug("getMenuValues( "+orgId+"/"+appId+"/"+userId+"/"+language+")");
		CallableStatement cstmt = null;
		MenuManager menuManager = new MenuManager();
		ResultSet rs = null;
		try
		{
			String query = "{call ? := sd_jsp_util_pkg.GetUserMenu(?,?,?,?,?)}";
			cstmt = conn.prepareCall( query );
			cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
			cstmt.setString( 2, orgId );
			cstmt.setString( 3, appId );
			cstmt.setString( 4, userId );
			cstmt.setString( 5, "" );
			cstmt.setString( 6, language );
			cstmt.execute();
			//get result set
			rs = (ResultSet) cstmt.getObject( 1 );
			Vector result = new Vector();
			MenuInfoBean menuInfo = null;
			MenuInfoBean mib=null;
			int position=1;
			int menuId = 0;
			boolean subElement = false;
			MenuInfoBean tmp = null;
			// Pre-fills slots 0 through 8 so setElementAt can place items by position; a top-level
			// position outside 0..8 throws ArrayIndexOutOfBoundsException.
			for (int i=0; i <= 8; i++) {
				tmp = new MenuInfoBean();
				tmp.initSubMenu();
				result.addElement(tmp);
			}
			while (rs.next()) {
				// A row with the same non-zero item id as the previous row is one more task for
				// that item, so the cursor must deliver each item's rows consecutively. The task
				// goes to the last child item if the last new item was a child, else to the last
				// top-level item. Example: rows (10, position 2, no parent, task A) then (10, ...,
				// task B) give one item in slot 2 with tasks A and B. Because getInt returns 0 for
				// SQL NULL, a null or 0 id never counts as a repeat.
				if (rs.getInt(1) == menuId && menuId != 0) {
				   if (subElement) {
					  cat.debug("addTask: "+rs.getString(7)+" "+mib.getMenuText());
 					  mib.addTask(rs.getString(7));
 				   } else {
					  cat.debug("addTask: "+rs.getString(7)+" "+menuInfo.getMenuText());
					  menuInfo.addTask(rs.getString(7));
 				   }
 				} else {
 					position   = rs.getInt(2);
					String parentId = rs.getString(3);
					// A null parent id marks a top-level item. The child branch below searches
					// only items already placed, so a parent's row must come before its children's
					// rows.
					if (parentId == null) {
					   subElement = false;
					   menuInfo = new MenuInfoBean();
					   menuInfo.initSubMenu();
					   menuInfo.setMenuItemId(rs.getString(1));
					   menuInfo.setMenuPosition(rs.getString(2));
					   menuInfo.setMenuTask(rs.getString(4));
					   menuInfo.setMenuCmd(rs.getString(5));
					   menuInfo.setMenuJavaScriptCode(rs.getString(6));

					   Vector sub = menuInfo.getSubMenu();
					   // Each top-level item gets seven empty sub-menu slots, 0 through 6, which
					   // limits child positions to that range.
					   for (int j=0; j <= 6; j++) {
						   sub.addElement(new MenuInfoBean());
					   }
					   cat.debug("addTask: "+rs.getString(7)+" "+menuInfo.getMenuText());
					   menuInfo.addTask(rs.getString(7));
					   menuInfo.setMenuText(rs.getString(8));
					   result.setElementAt(menuInfo, position);
 					} else {
					   // Scans every top-level slot for the parent id; if none matches, the child
					   // row is not placed anywhere.
					   for (int i=0; i < result.size(); i++) {
					   	   MenuInfoBean mBean   = (MenuInfoBean)result.elementAt(i);
					   	   String currentId = mBean.getMenuItemId();
					   	   if (currentId.equals(parentId)) {
						      subElement = true;
						      mib = new MenuInfoBean();
						      mib.setMenuItemId(rs.getString(1));
						      mib.setMenuPosition(rs.getString(2));
						      mib.setMenuTask(rs.getString(4));
						      mib.setMenuCmd(rs.getString(5));
						      mib.setMenuJavaScriptCode(rs.getString(6));
						      position = rs.getInt(2);
						      cat.debug("addTask: "+rs.getString(7)+" "+mib.getMenuText());
						      mib.addTask(rs.getString(7));
						      mib.setMenuText(rs.getString(8));
						      Vector sub = mBean.getSubMenu();
						      sub.setElementAt(mib, position);
					   	   }
				   	   }
 				   }
				}
				// Remembering the id of every row, new or repeated, is what lets the next row
				// detect a repeat.
				menuId = rs.getInt(1);
 			}
 			Enumeration enumeration = result.elements();
			while (enumeration.hasMoreElements()) {
				cat.debug(enumeration.nextElement());
			}
			menuManager.setMainMenu(result);
		} catch ( Exception ae ) {
			cat.error("JSPFacade.getMenuValues: error accessing database!", ae);
			throw new CommandException("JSPFacade.getMenuValues: error accessing database!");
		} finally {
 			if( (rs != null) ) {
 				try {
 					rs.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
			if( (cstmt != null) ) {
 				try {
 					cstmt.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
		}
		cat.debug("return menuManager");
		return menuManager;
	}


	/**
	* Gets a hashtable of all those tasks for the current user.
	*/


	public static java.util.Hashtable getAllTasks( String userId,Connection conn ) throws CommandException {
		// Returns every task and value pair that the GetAllTasks cursor yields for the user, as a
		// Hashtable keyed by column 1. If a key repeats, the later row's value replaces the
		// earlier one. Failures are logged with their stack trace and rethrown as a
		// CommandException with a fixed message.
		cat.debug("getAllTasks - user: "+userId);

		CallableStatement cstmt =null;
		java.util.Hashtable userTasks = new java.util.Hashtable();
		ResultSet rs = null;
		try
		{
			String query = "{call ? := sd_jsp_util_pkg.GetAllTasks(?)}";
			cstmt = conn.prepareCall( query );
			cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
			cstmt.setString( 2, userId );
			cstmt.execute();
			//get result set
			rs = (ResultSet) cstmt.getObject( 1 );
			while (rs.next()) {
				// Column 1 is the key and column 2 the value. Hashtable rejects nulls, so a null
				// in either column fails the whole call.
				userTasks.put( rs.getString(1),rs.getString(2) );
			}

		} catch ( Exception ae ) {
			cat.error("JSPFacade.getAllTasks: error accessing database!", ae);
			throw new CommandException("JSPFacade.getAllTasks: error accessing database!");
		} finally {
 			if( (rs != null) ) {
 				try
 				{
 					rs.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
 			if( (cstmt != null) ) {
 				try {
 					cstmt.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
		}
		return userTasks;
	}

	/**
	 * Records one user action through LogAction: org, app and user name from the admin session,
	 * then cunr, the command name, and an explicit null as sixth argument. With a null connection
	 * or admin the method returns without logging and without error. An SQLException becomes a
	 * CommandException.
	 */
	public static void logAction(Connection conn, AdminSession admin, String cunr, String cmdName  ) throws CommandException {
		CallableStatement cstmt    = null;
		String            sql      = null;

		if (conn == null || admin == null) {
			return;
		}

		try {
				sql = "{call sd_jsp_util_pkg.LogAction(?,?,?,?,?,?)}";

				cstmt = conn.prepareCall(sql);

				cstmt.setString(1, admin.getOrgId());
				cstmt.setString(2, admin.getAppId());
				cstmt.setString(3, admin.getUsername());
				cstmt.setString(4, cunr);
				cstmt.setString(5, cmdName);
				cstmt.setString(6, null);

				cat.debug("call prepared registered");

				// execute
				cstmt.execute();
				cat.debug("prepared stmt executed");

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement
			try {
				if ( cstmt !=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
	}


	/**
	 * Loads the date operators for the admin's organisation and language, with parameters 3 and 4
	 * bound to empty strings. Each row becomes a ContextDisplayFieldBean: column 1 as field id,
	 * column 2 as value count, column 3 as text. Errors are printed and swallowed, so the method
	 * never throws. It returns whatever rows were read before a failure, possibly none.
	 */
	public static Vector getDateOperatorValues(Connection conn, AdminSession admin ) {
		cat.debug("getDateOperatorValues()");
		CallableStatement cstmt =null;
        Vector operatorList = new Vector();
		ResultSet rs = null;
		try
		{
			String query = "{call ? := sd_jsp_util_pkg.GetDateOperatorValues(?,?,?,?)}";
			cstmt = conn.prepareCall( query );
			cstmt.registerOutParameter( 1, OracleTypes.CURSOR );
			cstmt.setString( 2, admin.getOrgId());
			cstmt.setString( 3, "");
			cstmt.setString( 4, "");
			cstmt.setString( 5, admin.getLanguageId());
			cstmt.execute();

			//get result set
			rs = (ResultSet) cstmt.getObject( 1 );
			while (rs.next()) {
               ContextDisplayFieldBean operatorItem = new ContextDisplayFieldBean();
               operatorItem.setFieldId(rs.getString(1));
               operatorItem.setValueCount(rs.getInt(2));
               operatorItem.setText(rs.getString(3));
               operatorList.addElement(operatorItem);
			}

		} catch ( Exception ae ) {
			ae.printStackTrace();
		} finally {
 			if( (rs != null) ) {
 				try {
 					rs.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
			if( (cstmt != null) ) {
 				try {
 					cstmt.close();
 				} catch( Exception excep ) {
 					excep.printStackTrace();
 				}
 			}
		}
		return operatorList;
	}

	/**
	 * Passes a name and value pair to Set_Env on this connection. A null connection returns
	 * quietly, and an SQLException becomes a CommandException.
	 */
	public static void setEnv(AdminSession admin, Connection conn, String paramName, String paramValue ) throws CommandException {
		CallableStatement cstmt    = null;
		String            sql      = null;

		if (conn == null) {
			return;
		}

		try {
				sql = "{call sd_jsp_util_pkg.Set_Env(?,?)}";

				cstmt = conn.prepareCall(sql);
				cstmt.setString(1, paramName);
				cstmt.setString(2, paramValue);
				cat.debug("call prepared registered");

				// execute
				cstmt.execute();
				cat.debug("prepared stmt executed");

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement
			try {
				if ( cstmt !=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
	}




	/**
	 * Log filtered actions in DB for GUI tracking
	 */
	 public static void logFilterAction(Connection conn, AdminSession admin, String alert, String strutsCommand, String ip, String parameter ) throws CommandException {
		// Writes one filtered-request record through LogFilterAction. The binding order differs
		// from the argument order: alert goes to 4, ip to 5, an explicit null to 6, parameter to 7
		// and strutsCommand to 8, so reordering either side needs the other checked. A null
		// connection or admin skips logging silently, and an SQLException becomes a
		// CommandException.
		CallableStatement cstmt    = null;
		String            sql      = null;

		if (conn == null || admin == null) {
			return;
		}

		try {
				sql = "{call sd_jsp_util_pkg.LogFilterAction(?,?,?,?,?,?,?,?)}";

				cstmt = conn.prepareCall(sql);

				cstmt.setString(1, admin.getOrgId());
				cstmt.setString(2, admin.getAppId());
				cstmt.setString(3, admin.getUsername());
				cstmt.setString(4, alert);
				cstmt.setString(5, ip);
				cstmt.setString(6, null);
				cstmt.setString(7, parameter);
				cstmt.setString(8, strutsCommand);

				cat.debug("call prepared registered");

				// execute
				cstmt.execute();
				cat.debug("prepared stmt executed");

		} catch (SQLException ex) {
			cat.error("SQLException: " + ex.getMessage());
			throw new CommandException(ex.getMessage());
		} finally {
			// close statement
			try {
				if ( cstmt !=null ) cstmt.close();
			} catch (SQLException ignore) {}
		}
	}

} // class
