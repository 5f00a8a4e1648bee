/*
 * Stand-in for RichFaces 3 rich:calendar (not served by any registry here): a plain text input,
 * drawn by the standard renderer; the calendar-only attributes are kept in getAttributes().
 */
package org.richfaces.component.html;

import javax.faces.component.html.HtmlInputText;

public class HtmlCalendar extends HtmlInputText {

    public void setAjaxSingle(boolean ajaxSingle) {
        getAttributes().put("ajaxSingle", ajaxSingle);
    }

    public void setDatePattern(String datePattern) {
        getAttributes().put("datePattern", datePattern);
    }

    public void setEnableManualInput(boolean enableManualInput) {
        getAttributes().put("enableManualInput", enableManualInput);
    }

    public void setInputStyle(String inputStyle) {
        getAttributes().put("inputStyle", inputStyle);
    }

    public void setZindex(int zindex) {
        getAttributes().put("zindex", zindex);
    }
}
