package sd.util.tags;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Category;

/** Repeat tag class.
 *
 * The set attribute has to be set from inside or outside. The returnType denote
 * the type of elements in the set. The tag iterates on the set and sets 
 * the pageContext with the returnName attribute bound to the returnType.<br>
 * 
 * Example 1 loop and display all elements:<br>
 * <pre>&lt;aimtags:repeatTag set="${set}" returnName="element" returnType="java.lang.Object">
 *&lt;c:out value="${element}" /&gt;
 *&lt;/aimtags:repeatTag&gt;</pre><br>
 *
 * Example 2 loop and call a method on the elements:<br>
 * <pre>&lt;aimtags:repeatTag set="${set}" returnName="element" returnType="example.SimpleDataType">
 *&lt;c:out value="${element.nameOfType}" /&gt;
 *&lt;/aimtags:repeatTag&gt;</pre><br>
 *
 * @see sd.util.tags.RepeatTEI
 *
 */
public class RepeatTag extends BodyTagSupport {
    private static final long serialVersionUID = 6473303285549483620L;

    static Category cat;
    
    static {
        cat = Category.getInstance("sd.util.tags.ReapeatTag");
    }    
    
    /**
     * the set iterator
     */
    protected Iterator iterator;
    
    /**
     * returnType
     */
    protected String returnType;
    
    /**
     * returnName
     */
    protected String returnName;
    
    /**
     * set
     */
    protected Collection set;
    
// Constructors ------------------------------------------------------------------------------    
    
    /** Creates new RepeatTag */
    public RepeatTag() {
        super();
        iterator = null;
        returnType = null;
        returnName = null;
        set = null;
    }

// Accessors / Mutators -----------------------------------------------------------------------

    /**
     * Sets the set
     * @param value set Collection.
     */
    public void setSet(Collection value) {
        this.set = value;
    }
    
    /**
     * Returns the returnName attribute.
     * @return name of the return variable.
     */
    public String getReturnName() {
        return this.returnName;
    }

    /**
     * Sets the returnName attribute.
     * @param value name of return variable.
     */
    public void setReturnName(String value) {
        this.returnName = value;
    }

    /**
     * Returns the returnType attribute.
     * @return name of the return type.
     */
    public String getReturnType() {
        return this.returnType;
    }

    /**
     * Sets the returnType attribute.
     * @param value name of return type.
     */
    public void setReturnType(String value) {
        this.returnType = value;
    }
    
// BodyTagSupport --------------------------------------------------------------------------

    /** The call-back for the Tag start.
     * @exception JspException
     */
    public int doStartTag() throws JspException {
        cat.debug("doStartTag - enter");
        // An iterator is created only when none is active. Every loop end resets it to null, so a
        // reused tag instance starts over from the set.
        if (iterator==null && set!=null) iterator = set.iterator();
        // A null or empty set skips the body entirely.
        if (iterator != null && iterator.hasNext()) {
            setLoopObject(iterator.next());
            // EVAL_BODY_TAG buffers the body so doAfterBody can copy it out once per element.
            return EVAL_BODY_TAG;
        }
        iterator = null;
        return SKIP_BODY;
    }

    /** The call-back for each iteration
     * @exception JspException
     */
    public int doAfterBody() throws JspException {
        cat.debug("doAfterBody - enter");
        // The buffered body is written to the enclosing writer and cleared, so one element's
        // output is not repeated with the next. A write failure ends the loop with a JspException.
        if (bodyContent != null) {
            try {
                JspWriter out = getPreviousOut();
                out.print(bodyContent.getString());
                bodyContent.clearBody();
            } catch  (IOException e) {
                throw new JspException(e);
            }
        }
        
        if (iterator != null && iterator.hasNext()) {
            setLoopObject(iterator.next());
            return EVAL_BODY_TAG;
        }
        
        // Clearing the iterator lets the next use of this instance begin with a fresh one.
        iterator = null;
        return SKIP_BODY;
    }
    
// helper ------------------------------------------------------------------------------------
    
     /**
     * Set up the loop variable.
     * Asserts that the bean is on the correct class
     *
     * @param element main element found 
     * @exception JspException
     */
    private void setLoopObject(Object element) throws JspException {
    	/* Check if object is of required type */
        try {
            // Null elements and elements not of returnType end the loop with a JspException. With
            // returnType java.lang.Object every non-null element passes.
            if ( element == null || !Class.forName(getReturnType()).isInstance(element)) {
                throw new JspException("repeatTag: return element "+getReturnName()+" is not of type "+getReturnType());
            }
            // The element is stored in page scope under returnName, where the NESTED variable from
            // RepeatTEI reads it.
            pageContext.setAttribute(getReturnName(), element);            
        } catch (ClassNotFoundException cnfe) {
            throw new JspException("repeatTag: return class "+getReturnType()+" not found.");
        }
    }
}
