/*
 * Checks UIComponentFactory with a test FacesContext that each test creates and the @After step
 * releases, so no current instance is left for the next test. getMessage reads the key before the
 * first brace and takes the trimmed brace contents as arguments. A string with nothing before its
 * brace gives null.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.ajax4jsf.component.html.HtmlAjaxCommandLink;

import org.junit.After;
import org.junit.Test;

import sd.TestContexts;
import sd.db.beans.ContextDisplayFieldBean;

public class UIComponentFactoryTest {

    @After
    public void release() {
        FacesContext.getCurrentInstance().release();
    }

    @Test
    public void messagesTakeTheirArgumentsFromBraces() {
        TestContexts.facesContext();
        assertEquals("Parameter CUSTOMER holds the forbidden string <script.",
                UIComponentFactory.getMessage("error.security.filter { CUSTOMER } {<script}"));
        assertEquals("No orders found.", UIComponentFactory.getMessage(" prompt.no_search_results "));
        assertEquals("x is not a valid amount.", UIComponentFactory.getMessage("prompt.price.invalid", new Object[] {"x"}));
        assertNull(UIComponentFactory.getMessage("{no.key}"));
    }

    @Test
    public void aLinkFieldWithoutParametersHasNoAction() {
        TestContexts.facesContext();
        ContextDisplayFieldBean field = new ContextDisplayFieldBean();
        field.setFieldId("CUSTOMER");
        field.setDisplayType("link");
        // The link component's second child is the command link, and with no parameters set for
        // the field it carries no action expression.
        UIComponent component = UIComponentFactory.getUIComponent(field, "bb", JSPConstants.FormTypes.SEARCH);
        assertNull(((HtmlAjaxCommandLink) component.getChildren().get(1)).getActionExpression());
    }
}
