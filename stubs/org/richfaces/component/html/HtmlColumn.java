/*
 * Stand-in for RichFaces 3 rich:column (not served by any registry here): the standard h:column,
 * drawn by the table's standard renderer; attributes it lacks are kept in getAttributes().
 */
package org.richfaces.component.html;

public class HtmlColumn extends javax.faces.component.html.HtmlColumn {

    public void setStyleClass(String styleClass) {
        getAttributes().put("styleClass", styleClass);
    }

    public void setStyle(String style) {
        getAttributes().put("style", style);
    }

    public void setWidth(String width) {
        getAttributes().put("width", width);
    }

    public void setColspan(int colspan) {
        getAttributes().put("colspan", colspan);
    }

    public void setBreakBefore(boolean breakBefore) {
        getAttributes().put("breakBefore", breakBefore);
    }
}
