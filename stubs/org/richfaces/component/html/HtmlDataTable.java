/*
 * Stand-in for RichFaces 3 rich:dataTable (not served by any registry here): the standard
 * h:dataTable and its renderer; attributes it lacks are kept in getAttributes().
 */
package org.richfaces.component.html;

public class HtmlDataTable extends javax.faces.component.html.HtmlDataTable {

    public void setBorder(String border) {
        setBorder(Integer.parseInt(border));
    }

    public void setColumns(int columns) {
        getAttributes().put("columns", columns);
    }

    public void setAlign(String align) {
        getAttributes().put("align", align);
    }

    public void setReRender(String reRender) {
        getAttributes().put("reRender", reRender);
    }

    public void setRowKeyVar(String rowKeyVar) {
        getAttributes().put("rowKeyVar", rowKeyVar);
    }
}
