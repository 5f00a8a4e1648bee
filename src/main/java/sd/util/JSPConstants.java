/*
 * Shared string keys and fixed values for the JSP layer: forward outcomes, request and session
 * parameter names, organization codes, logon field names and the command-processor URI. Only the
 * string values reach pages and requests, so changing a value changes the key of that parameter or
 * attribute wherever the constant is used, while renaming a constant does not.
 */
package sd.util;

public class JSPConstants {
    public static final String rcsid = "$Id: JSPConstants.java,v 1.10 2010/06/15 08:11:19 user3 Exp $";

    /**
     * A closed set of three form kinds; any switch over it has to handle each one.
     */
    public static enum FormTypes {
        NORMAL_ENTRY,
        GRID_ENTRY,
        SEARCH
    }

    /**
     * Outcome strings are compared by value, and case matters: "success" and "Success" are
     * different outcomes.
     */
    public static final String PAGE_SUCCESS = "success";
    public static final String PAGE_SUCCESS2 = "success2";
    public static final String PAGE_FAILURE = "failure";
    public static final String ERROR_LOGON = "errorLogon";

    public static final String ORG_ID = "orgId";
    public static final String APP_ID = "appId";
    public static final String CATEGORY = "category";

    /* Logon consts */
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public static final String CRMCUNR = "CRMCUNR";
    public static final String CUNR = "CUNR";
    public static final String LOGON_KEY1 = "logon_key1";
    public static final String LOGON_KEY2 = "logon_key2";
    public static final String LOGON_KEY3 = "logon_key3";
    public final static String SAP_LOGON_TICKET = "MYSAPSSO2";

    public static final String ORG_COS = "COS";
    public static final String ORG_US = "US";
    public static final String ORG_MX = "MX";
    public static final String ORG_EOS = "EOS";
    public static final String ORG_CN = "CN";
    public static final String ORG_AMS = "AMS";
    public static final String ORG_CSW = "CSW";
    public static final String ORG_MIS = "MIS";

    /* Request parameters */
    public static final String RP_HELPTEXT = "rp_helptext";
    public static final String RP_MSG_LOGON = "rp_msg_logon";
    public static final String RP_LANGUAGE_ID = "rp_language_id";
    /**
     * The value "rp_logon_cs" differs from the constant's name; readers and writers of the
     * parameter must use the value.
     */
    public static final String RP_LOGON_IS_CS = "rp_logon_cs";

    /* Session parameters */
    public static final String SP_SCREEN_ID = "sp_screenId";
    public static final String SP_LANGLIST = "sp_langlist";
    public static final String SP_TEXTLIST = "sp_textlist";

    /* Command processor */
    public static final String CMD_PROCESSOR = "command.jsp";
    /**
     * Built at class initialization as "command.jsp?cmd="; appending a command such as
     * CMD_SET_LANGUAGE gives "command.jsp?cmd=set_language".
     */
    public static final String CMD_URI = CMD_PROCESSOR + "?cmd=";
    public static final String CMD_SET_LANGUAGE = "set_language";

    /* Special screen/forward-keys */
    public static final String SCREEN_LOGON = "logon";

    /* page scroll commands */
    public static final String SP_SCROLL_PAGE        = "scrollPage";
    public static final String RP_SCROLL_TYPE        = "scrollType";
    public static final String SP_MASTER_SCROLL_PAGE = "spMasterScrollPage"; // special scroll page of master screen to jump to special pages
    public static final String RP_MASTER_DATA_SCROLL_TYPE = "spScrollType"; // special Scroll type for master data screen to jump to special pages
    public static final String RP_SCROLL_LAST_COUNT = "scrollLastCount";

    /* session params */
    public static final String SP_USER_MENU = "spUserMenu";
    public static final String SP_LOGON_STATE = "spLogonState";
    public static final String SP_IS_SAP = "spIsSAP";
    /**
     * Unlike its neighbours, this value is upper case, and attribute lookups are case-sensitive.
     */
    public static final String SP_INSTALL = "INSTALL";
    public static final String SP_INSTALL_CLICKED = "installClicked";

    /* special site params */
    public static final String SITE_ID = "siteId";

    /* filter errors */
    public static final String ERROR_FILTER = "filterError";
    /**
     * Both constants hold "filterError", so either one names the same key.
     */
    public static final String FWD_ERROR_FILTER = "filterError";

    /* number of results display */
    public static final String SP_NUMBER_OF_RESULTS = "numberOfResults";

    /* standard session keys */
    public static final String RP_INIT = "init";
    public static final String RP_DELETE = "delete";
    public static final String RP_EDIT = "edit";
    public static final String RP_COPY = "copy";
} // JSPConstants
