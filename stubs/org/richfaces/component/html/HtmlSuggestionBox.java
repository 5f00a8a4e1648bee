/*
 * Stand-in for RichFaces 3 rich:suggestionbox (not served by any registry here): a standard data
 * table; the suggestion-only attributes are kept in getAttributes().
 */
package org.richfaces.component.html;

import javax.el.MethodExpression;
import javax.faces.component.html.HtmlDataTable;

public class HtmlSuggestionBox extends HtmlDataTable {

    public void setFor(String forId) {
        getAttributes().put("for", forId);
    }

    public void setHeight(String height) {
        getAttributes().put("height", height);
    }

    public void setSuggestionAction(MethodExpression suggestionAction) {
        getAttributes().put("suggestionAction", suggestionAction);
    }
}
