/*
 * Stand-in for Ajax4jsf a4j:region (not served by any registry here): a standard panel group.
 */
package org.ajax4jsf.component.html;

import javax.faces.component.html.HtmlPanelGroup;

public class HtmlAjaxRegion extends HtmlPanelGroup {
}
