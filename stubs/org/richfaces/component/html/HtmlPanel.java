/*
 * Stand-in for RichFaces 3 rich:panel (not served by any registry here): a standard panel group.
 */
package org.richfaces.component.html;

import javax.faces.component.html.HtmlPanelGroup;

public class HtmlPanel extends HtmlPanelGroup {
}
