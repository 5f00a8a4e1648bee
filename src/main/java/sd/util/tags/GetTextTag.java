package sd.util.tags;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Category;

import sd.db.JSPConnectionManager;
import sd.jsp.AdminSession;

/** Custom tag to get the text from Database at fist read and set this
 * datas to session. After that it will be always read from session.
 *
 * Usage:
 *          <util:getText textName="heading_1"/>
 *
 *  where languageId is optional parameter!!!!!!!!!!!!!!
 *  where screenId is taken by Session Object
 *
 */
public class GetTextTag extends TagSupport{
        private static final long serialVersionUID = -3550234324910108962L;
	/*
	 * Member Variables
	 *--------------------------------------------------------------------------
	 */
	public final static String rcsid = "$Id: GetTextTag.java,v 1.1 2006/10/06 11:57:49 dev Exp $";
	static Category cat;

	/*
	 * Private Member Variables
	 *--------------------------------------------------------------------------
	 */
	private String languageId;	
	private String textName;
	private String textType;
        /**
         * Points either at the session cache or at a map loaded for another language, and is set
         * again on every doStartTag.
         */
        private Hashtable textList;
        
	/*
	 * Static Initializations
	 *--------------------------------------------------------------------------
	 */
	static {
		cat = Category.getInstance("com.sony.pdm.tags.GetTextTag");
	}

	public GetTextTag() {
		super();
	}

	public void setLanguageId(String value) {
		this.languageId= value;
	}

	public void setTextName(String value) {
		this.textName = value;
	}

	public void setTextType(String value) {
		this.textType = value;
	}

	/** The call-back for the Tag start.
	 * @exception JspException
	 */
	public int doStartTag() throws JspException {
		cat.debug("doStartTag()");
                AdminSession admin = (AdminSession)pageContext.getSession().getAttribute("adminSession");
                // Without an admin session initTextList reports it.
                String actLanguageId = admin == null ? null : admin.getLanguageId();
                // The map cached in sp_textlist holds texts for the session's current language
                // only.
                textList = (Hashtable) pageContext.getSession().getAttribute("sp_textlist");
                // Without a languageId attribute the session language is used. It is kept apart
                // from the attribute, so a reused tag handler follows a language change.
                String languageId = this.languageId;
                if(languageId==null){
                    languageId = actLanguageId;
                }
                cat.debug("CHECK of reload text fields!!!");
                cat.debug("actLang/Lang>"+actLanguageId+"/"+languageId+"<");
                // The database is queried when nothing is cached or another language is requested.
                // A map for another language serves this tag only and never replaces the session
                // cache.
                if(textList==null || !actLanguageId.equals(languageId)){
                    // A list that failed to load serves this tag only and is loaded again next time.
                    if(initTextList(languageId) && actLanguageId.equals(languageId)){
                        cat.debug("TextList initialized and put to session!");
                        pageContext.getSession().setAttribute("sp_textlist",textList);
                    }
                    else{
                        cat.debug("TextList initialized and not put to session!!!");
                    }
                    
                }
                cat.debug("list elements>"+textList.toString());
                
                String returnText=(String ) getText(textName);                 
                // Unknown text names print nothing rather than failing the page.
                if (returnText==null)
                    returnText="";
                try{
                    JspWriter out = pageContext.getOut();
                    out.print(returnText);
                }  
                catch (Exception ex){
                    // Any write error becomes a JspException without its cause.
                    throw new JspException("IO problems");
                }
		return SKIP_BODY;
	}

        /** Returns false when the texts could not be read completely. */
        private boolean initTextList(String languageId) throws JspException {
            cat.debug("Initialize Text List!!!!!!");
            // The fresh map is assigned before any check, so a failed load leaves this tag with an
            // empty list rather than the previous one.
            textList = new Hashtable();
            AdminSession admin = (AdminSession)pageContext.getSession().getAttribute("adminSession");
            if(admin == null){
                    throw new JspException("Admin Session is not initialized!");
            }

            Connection connection=JSPConnectionManager.getConnection(admin.getDBPoolName());
            String orgId = admin.getOrgId();
            String appId = admin.getAppId();
            // Texts are keyed by application, organisation, screen and language. The screen comes
            // from sp_screenId at load time.
            String screenId = (String)pageContext.getSession().getAttribute("sp_screenId");

            String sqlStmt = "select FIELD_ID,"+
                                  "       DESCR "+
                                  "from sd_field_desc "+
                                  "where app_id = ?"+
                                  " and org_id = ?"+
                                  " and screen_id = ?"+
                                  " and language_id = ?";
            PreparedStatement stmt=null;
            try {
                stmt = connection.prepareStatement(sqlStmt);
                stmt.setString(1, appId);
                stmt.setString(2, orgId);
                stmt.setString(3, screenId);
                stmt.setString(4, languageId);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    String fieldId = rs.getString("FIELD_ID");
                    String fieldValue = rs.getString("DESCR");
                    cat.debug("id/Value>"+fieldId+"/"+fieldValue+"<");
                    // Hashtable rejects null keys and values, so a row with a null FIELD_ID or
                    // DESCR ends the load through the catch below, keeping the rows read so far.
                    textList.put(fieldId, fieldValue);
                }
                return true;
            }
            catch (Exception e) {
                // Query errors are printed, and the tag then works with an empty or partial map.
                e.printStackTrace();
                return false;
            }finally{
                // The connection goes back to the pool whether or not the query succeeded.
                JSPConnectionManager.freeConnection(admin.getDBPoolName(), connection);
                if(stmt!=null){try { stmt.close();}catch (Exception e2) {e2.printStackTrace();}}
            }
        }

        private Object getText(String key) {
            return textList.get(key);
        }
}
