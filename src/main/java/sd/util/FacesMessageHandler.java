/*
 * Builds and posts JSF messages, and picks an icon for the worst severity already queued. The
 * static setters add a FacesMessage to the current FacesContext, either globally or for one
 * component's client id. A subclass instance reads the context's maximum severity when it is
 * created and maps it to an image path exposed by getMessageImage. The icon therefore reflects
 * only messages added before the instance was constructed.
 */
package sd.util;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 *
 *  Handles and sets messages used by Faces-JSP pages.
 */
public abstract class FacesMessageHandler {
    public static final String rcsid = "$Id: FacesMessageHandler.java,v 1.1 2009/09/10 09:25:41 user1 Exp $";

    static Logger cat = Logger.getLogger(FacesMessageHandler.class);
    private String messageImage;

    /**
     * This initializer runs before the constructor body, so an instance can only be created while
     * a FacesContext is current for the thread; null means no messages are queued.
     */
    private FacesMessage.Severity severityLevel = FacesContext.getCurrentInstance().getMaximumSeverity();

    protected FacesMessageHandler() {
        // check for severity levels and set a message icon
        if (null != severityLevel) {
            cat.debug("Severity Level Trapped: level = '" + severityLevel.toString() + "'");

            // Severities are compared by ordinal. Errors and warnings share the same warning icon,
            // and a level that matches none of the four leaves messageImage null.
            if (severityLevel.compareTo(FacesMessage.SEVERITY_ERROR) == 0) {
                // there is an error!
                messageImage = "resources/warning.gif";
            } else if (severityLevel.compareTo(FacesMessage.SEVERITY_INFO) == 0) {
                // there is an info message - just inform the user and move on
                messageImage = "resources/information.gif";
            } else if (severityLevel.compareTo(FacesMessage.SEVERITY_WARN) == 0) {
                // There was a problem, and it was trapped by a developer to inform to the user.
                messageImage = "resources/warning.gif";
            } else if (severityLevel.compareTo(FacesMessage.SEVERITY_FATAL) == 0) {
                messageImage = "resources/stop.gif";
            }
        } else {
            cat.debug("Severity Level Trapped: level = 'null'");
        }
    } // FacesMessageHandler

    /**
     * Null when no message was queued at construction.
     */
    public String getMessageImage() {
        return messageImage;
    }

    private static void setPublicMessage(String summary, String detail, FacesMessage.Severity type) {
        FacesContext fContext = FacesContext.getCurrentInstance();
        // A null client id makes the message global rather than tied to a component.
        fContext.addMessage(null, new FacesMessage(type, summary, detail));
    }

    private static void setMessage(UIComponent component, String summary, String detail, FacesMessage.Severity type) {
        FacesContext fContext = FacesContext.getCurrentInstance();
        // component must not be null; the message is keyed by its client id in the current
        // context.
        fContext.addMessage(component.getClientId(fContext), new FacesMessage(type, summary, detail));
    }

    public static void setPublicInfoMessage(String summary, String detail) {
        setPublicMessage(summary,detail, FacesMessage.SEVERITY_INFO);
    }
    public static void setInfoMessage(UIComponent component, String summary, String detail) {
        setMessage(component,summary,detail, FacesMessage.SEVERITY_INFO);
    }

    public static void setPublicWarnMessage(String summary, String detail) {
        setPublicMessage(summary,detail, FacesMessage.SEVERITY_WARN);
    }
    public static void setWarnMessage(UIComponent component, String summary, String detail) {
        setMessage(component,summary,detail, FacesMessage.SEVERITY_WARN);
    }

    public static void setPublicErrorMessage(String summary, String detail) {
        setPublicMessage(summary,detail, FacesMessage.SEVERITY_ERROR);
    }
    public static void setErrorMessage(UIComponent component, String summary, String detail) {
        setMessage(component,summary,detail, FacesMessage.SEVERITY_ERROR);
    }

    public static void setPublicFatalMessage(String summary, String detail) {
        setPublicMessage(summary,detail, FacesMessage.SEVERITY_FATAL);
    }
    public static void setFatalMessage(UIComponent component, String summary, String detail) {
        setMessage(component,summary,detail, FacesMessage.SEVERITY_FATAL);
    }

}
