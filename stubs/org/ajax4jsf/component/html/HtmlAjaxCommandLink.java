/*
 * Stand-in for Ajax4jsf a4j:commandLink (not served by any registry here): the standard
 * h:commandLink, submitting the form without Ajax.
 */
package org.ajax4jsf.component.html;

import javax.faces.component.html.HtmlCommandLink;

public class HtmlAjaxCommandLink extends HtmlCommandLink {
}
