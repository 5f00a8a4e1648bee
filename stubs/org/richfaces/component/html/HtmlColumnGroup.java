/*
 * Stand-in for RichFaces 3 rich:columnGroup (not served by any registry here): a standard panel
 * group, whose renderer draws the columns' children one after another.
 */
package org.richfaces.component.html;

import javax.faces.component.html.HtmlPanelGroup;

public class HtmlColumnGroup extends HtmlPanelGroup {
}
