/*
 * Stand-in for Ajax4jsf a4j:support (not served by any registry here): a standard panel that
 * draws nothing; its event and reRender targets are kept in getAttributes().
 */
package org.ajax4jsf.component.html;

import javax.faces.component.UIPanel;

public class HtmlAjaxSupport extends UIPanel {

    public void setReRender(String reRender) {
        getAttributes().put("reRender", reRender);
    }

    public void setEvent(String event) {
        getAttributes().put("event", event);
    }
}
