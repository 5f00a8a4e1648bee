/*
 * Stand-in for RichFaces 3 rich:datascroller (not served by any registry here): a standard panel
 * group that draws only its "pages" facet, with the current page (the "page" value, 1 when unset)
 * under pageIndexVar and the page count of the table named by "for" under pagesVar. It does not
 * page the table.
 */
package org.richfaces.component.html;

import java.io.IOException;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Hands the page number and page count to the pages facet only while it renders, and removes both
 * request variables afterwards even if rendering throws.
 */
public class HtmlDatascroller extends HtmlPanelGroup {

    public void setFor(String forId) {
        getAttributes().put("for", forId);
    }

    public void setPageIndexVar(String pageIndexVar) {
        getAttributes().put("pageIndexVar", pageIndexVar);
    }

    public void setPagesVar(String pagesVar) {
        getAttributes().put("pagesVar", pagesVar);
    }

    /**
     * maxPages and the fast, step and boundary control settings are only stored and never read
     * here, whereas RichFaces uses them to limit and draw the page controls.
     */
    public void setMaxPages(int maxPages) {
        getAttributes().put("maxPages", maxPages);
    }

    public void setFastControls(String fastControls) {
        getAttributes().put("fastControls", fastControls);
    }

    public void setStepControls(String stepControls) {
        getAttributes().put("stepControls", stepControls);
    }

    public void setBoundaryControls(String boundaryControls) {
        getAttributes().put("boundaryControls", boundaryControls);
    }

    public boolean getRendersChildren() {
        return true;
    }

    public void encodeChildren(FacesContext context) throws IOException {
        UIComponent pagesFacet = getFacet("pages");
        if (pagesFacet == null) {
            return;
        }
        ValueExpression page = getValueExpression("page");
        Object pageValue = (page == null) ? null : page.getValue(context.getELContext());
        int pageIndex = (pageValue instanceof Number && ((Number) pageValue).intValue() > 0) ? ((Number) pageValue).intValue() : 1;
        int pages = 1;
        UIComponent table = findComponent((String) getAttributes().get("for"));
        if (table instanceof UIData && ((UIData) table).getRows() > 0) {
            UIData data = (UIData) table;
            pages = Math.max(1, (data.getRowCount() + data.getRows() - 1) / data.getRows());
        }
        Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
        String pageIndexVar = (String) getAttributes().get("pageIndexVar");
        String pagesVar = (String) getAttributes().get("pagesVar");
        requestMap.put(pageIndexVar, pageIndex);
        requestMap.put(pagesVar, pages);
        try {
            pagesFacet.encodeAll(context);
        } finally {
            requestMap.remove(pageIndexVar);
            requestMap.remove(pagesVar);
        }
    }
}
