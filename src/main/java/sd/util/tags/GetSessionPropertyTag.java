package sd.util.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Category;

import sd.jsp.AdminSession;

/** Implementation of the getSessionProperty Jsp tag.
 * This tag makes already existing session objects
 * available in the pageContextScope.
 *
 * Usage:<br>
 *
 *&lt;taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util"&gt;<br>
 *<br>
 *&lt;util:getSessionProperty
 *    propertyName="propertyfromSession" returnName="returnName" returnType="java.lang.String"&gt;<br>
 *<br>
 *The returnType is used at runtime to check the type of the found object.<br>
 *<br>
 *Note: adminSession is saved under "adminSession".<br>
 *<p>
 *Implementation details:<br>
 *This tag extends TagSupport and overrides doStartTag.
 *
 * @see sd.util.tags.GetSessionPropertyTEI
 */
public class GetSessionPropertyTag extends TagSupport {
    private static final long serialVersionUID = -2286192659520131371L;

    /*
     * Member Variables
     *--------------------------------------------------------------------------
     */
    public final static String rcsid = "$Id: GetSessionPropertyTag.java,v 1.1 2006/10/06 11:57:49 dev Exp $";
    static Category cat;

    /*
     * Private Member Variables
     *--------------------------------------------------------------------------
     */
    private String propertyName;
    private String returnName;
    private String returnType;

    /*
     * Static Initializations
     *--------------------------------------------------------------------------
     */
    static {
        cat = Category.getInstance("sd.util.tags.GetSessionPropertyTag");
    }

    /**
     * Constructor of the GetSessionPropertyTag
     */
    public GetSessionPropertyTag() {
        super();
    }

    /**
     * Sets the propertyname
     * @param value  the property name
     */
    public void setPropertyName(String value) {
        this.propertyName = value;
    }

    /**
     * Sets the return name
     * @param value  the return name
     */
    public void setReturnName(String value) {
        this.returnName = value;
    }

    /**
     * Sets the return type
     * @param value  the return type
     */
    public void setReturnType(String value) {
        this.returnType = value;
    }

    /** The call-back for the Tag start.
     * @exception JspException
     */
    public int doStartTag() throws JspException {
        cat.debug("doStartTag()");
        Object returnObject = null;

        // A missing adminSession aborts the page, even for properties that would come from a plain
        // session attribute.
        AdminSession admin = (AdminSession)pageContext.getSession().getAttribute("adminSession");
        if(admin == null){
            throw new JspException("Admin Session is not initialized!");
        }
        // user, orgId, appId and languageId are read from AdminSession. If that value is null, the
        // lookup falls back to a session attribute of the same name.
        if(propertyName.equals("user")) returnObject = admin.getUsername();
        if(propertyName.equals("orgId"))returnObject = admin.getOrgId();
        if(propertyName.equals("appId"))returnObject = admin.getAppId();
        if(propertyName.equals("languageId"))returnObject = admin.getLanguageId();

        if(returnObject==null){
            returnObject = pageContext.getSession().getAttribute(propertyName);
        }

        /* Check if property is of required type */
        try {
            // returnType must name a loadable class, and the object must be an instance of it. A
            // null result or a type mismatch throws rather than leaving the declared page variable
            // unset.
            if ((returnObject == null) || !Class.forName(returnType).isInstance(returnObject)) {
                throw new JspException("Session variable "+propertyName+" of type "+returnType+" not found in session!");
            }
            else {
                cat.debug(""+propertyName+" found in session!");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // An unknown class name gets the same message as a missing property.
            throw new JspException("Session variable "+propertyName+" of type "+returnType+" not found in session!");
        }
        if (returnObject != null) {
            // returnObject is always non-null here. It is stored in page scope under returnName,
            // the variable declared by GetSessionPropertyTEI.
            pageContext.setAttribute(returnName, returnObject);
        }
        // The tag has no body to evaluate.
        return SKIP_BODY;
    }
}
