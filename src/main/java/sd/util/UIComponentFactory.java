/*
 * Builds JSF, RichFaces and Ajax4jsf component trees at runtime from field metadata beans, and
 * looks up localized messages. getUIComponent reads a field's display type and hands the field to
 * one private builder. Each builder creates the component, gives it the field id as its id, and
 * binds its value through EL. On NORMAL_ENTRY and SEARCH pages the value is bound to the backing
 * bean's formBean property; on GRID_ENTRY it is bound to the current row's metaData map. Every
 * builder goes through createValueExpression or createMethodExpression, both of which need a live
 * FacesContext, so components can only be built while a JSF request is being handled.
 */
package sd.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import org.ajax4jsf.component.html.HtmlAjaxCommandLink;
import org.ajax4jsf.component.html.HtmlAjaxRegion;
import org.ajax4jsf.component.html.HtmlAjaxSupport;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.richfaces.component.html.HtmlCalendar;
import org.richfaces.component.html.HtmlColumn;
import org.richfaces.component.html.HtmlPanel;
import org.richfaces.component.html.HtmlSuggestionBox;

import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.DomainValBean;
import sd.util.JSPConstants.FormTypes;

/**
 * Declared abstract with only static members, so callers use it without an instance; no state is
 * kept between calls and each call returns a new, unattached component.
 */
public abstract class UIComponentFactory {
    
    /**
     * Passes null parameters and readOnly false. Every builder that reads parameters checks it for
     * null first, so this works for all display types.
     */
    public static UIComponent getUIComponent(ContextDisplayFieldBean fieldBean,String bbName,FormTypes type){
        return getUIComponent(fieldBean,bbName,null,type);
    }
    /**
     * Passes readOnly false, so the result is editable unless the field bean's own read-only flag
     * disables it.
     */
    public static UIComponent getUIComponent(ContextDisplayFieldBean fieldBean,String bbName,Object[] parameters, FormTypes type){    
        return getUIComponent(fieldBean, bbName, parameters, type,false);
    }
    /**
     * Picks a builder by comparing the display type with a fixed set of names, ignoring case, so
     * "Combo" and "COMBO" both reach createComboField. Only simple, simple_big, combo, combo_big,
     * textarea and link receive readOnly. Only autocomplete, date and link receive parameters. An
     * unmatched display type leaves o null, so callers must handle a null result.
     */
    public static UIComponent getUIComponent(ContextDisplayFieldBean fieldBean,String bbName,Object[] parameters, FormTypes type, Boolean readOnly){
        UIComponent o=null;
        if(fieldBean.getDisplayType().equalsIgnoreCase("simple")){
            o = createSimpleInputField(fieldBean, bbName, type,readOnly);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("simple_big")){
            o = createSimpleBigInputField(fieldBean, bbName, type,readOnly);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("readonly")){
            o = createReadonlyInputField(fieldBean, bbName, type);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("autocomplete")){
            o = createSuggestionBox(fieldBean, bbName, parameters, type);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("combo")){
            o = createComboField(fieldBean, bbName, type,readOnly);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("combo-readonly")){
            o = createComboFieldReadOnly(fieldBean, bbName, type);
        } else if(fieldBean.getDisplayType().equalsIgnoreCase("combo_big")){
            o = createComboFieldBig(fieldBean, bbName, type,readOnly);
        } else if(fieldBean.getDisplayType().equalsIgnoreCase("textarea")){
            o = createTextAreaInputField(fieldBean, bbName, type,readOnly);
        } else if(fieldBean.getDisplayType().equalsIgnoreCase("date")){
            o = createDatePicker(fieldBean, bbName, parameters, type);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("checkbox")){
            o = createCheckBox(fieldBean, bbName, type);
        }else if(fieldBean.getDisplayType().equalsIgnoreCase("link")){
            o = createOutputLinkField(fieldBean,bbName,parameters,type,readOnly);
        }
        
        return o;
    }
    
    /**
     * UIComponent - createDatePicker 
     * @return HtmlPanelGrid
     */
        private static HtmlPanelGrid createDatePicker(ContextDisplayFieldBean fieldBean,String bbName,Object[] parameters, JSPConstants.FormTypes type){
      
            // Returns a one-column grid wrapping an Ajax region. In a SEARCH form whose first
            // parameter is a Vector of field beans, the region holds a combo and two calendars; in
            // every other case it holds one calendar. With field id shipDate and backing bean
            // orderBean, the first calendar has id shipDateVAL1 and is bound to
            // #{orderBean.formBean.shipDateVAL1}.
            HtmlPanelGrid outerForm = new HtmlPanelGrid();
            outerForm.setBorder(0);
            outerForm.setColumns(1);
            HtmlAjaxRegion a4jregion = new HtmlAjaxRegion();
            HtmlAjaxSupport a4jsupport = new HtmlAjaxSupport();
            HtmlPanelGrid innerForm = new HtmlPanelGrid();
            HtmlPanel calendarForm1 = new HtmlPanel();
            HtmlPanel calendarForm2 = new HtmlPanel();
            HtmlPanelGrid grid = new HtmlPanelGrid();
            
                                
            // All three conditions must hold. A Vector passed with NORMAL_ENTRY or GRID_ENTRY
            // still gives the single-calendar layout.
            if(parameters!=null && parameters[0] instanceof Vector && type.equals(JSPConstants.FormTypes.SEARCH)){
                innerForm.setColumns(1);
                HtmlSelectOneMenu comboBox = new HtmlSelectOneMenu();
                // The re-render target must match the id given to the calendar grid below, so both
                // calendars are redrawn after each change of the combo selection.
                a4jsupport.setReRender(fieldBean.getFieldId()+"_calendarForm");
                a4jsupport.setEvent("onchange");
                
                ArrayList<SelectItem> items = new ArrayList<>();
                Enumeration venum = ((Vector) parameters[0]).elements();
                while(venum.hasMoreElements()){
                    // Each element must be a ContextDisplayFieldBean, or the cast throws
                    // ClassCastException. The option value is the bean's field id and the label is
                    // its text.
                    ContextDisplayFieldBean currItem = (ContextDisplayFieldBean) venum.nextElement();
                    SelectItem sItem = new SelectItem(currItem.getFieldId(),currItem.getText());
                    items.add(sItem);
                }
                // The "--" option goes after the beans, so the menu has at least one entry even
                // when the Vector is empty.
                items.add(new SelectItem("--","--"));
                
                UISelectItems uiItems = new UISelectItems();
                uiItems.setValue(items);
                
                comboBox.getChildren().add(uiItems);
                comboBox.getChildren().add(a4jsupport);
                comboBox.setId(fieldBean.getFieldId());
                comboBox.setStyleClass("tf");
                // The selection is stored in the backing bean's selectedVal property, not in
                // formBean as the calendar dates are.
                comboBox.setValueExpression("value", createValueExpression("#{"+bbName+".selectedVal}",String.class));
                
                innerForm.getChildren().add(comboBox);
            }
            
            calendarForm1.setId(fieldBean.getFieldId()+"_fromForm");
            calendarForm2.setId(fieldBean.getFieldId()+"_toForm");
            HtmlCalendar from = new HtmlCalendar();
            HtmlCalendar to = new HtmlCalendar();
            
            // The VAL1 suffix serves as both the component id and the formBean property name, so
            // the bean needs a property spelled as the field id followed by VAL1.
            from.setId(fieldBean.getFieldId()+"VAL1");
            from.setAjaxSingle(false);
            from.setDatePattern("dd/MM/yyyy");
            from.setEnableManualInput(true);
            from.setStyle("width:80px");
            from.setInputStyle("width:30px");
            from.setZindex(1000);
            // The first calendar renders only while numOfCalendars is at least 1, and the second
            // needs at least 2. A value of 1 therefore shows just the first date, and 2 shows
            // both.
            from.setValueExpression("rendered", createValueExpression("#{"+bbName+".numOfCalendars >= 1}",boolean.class));
            from.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"VAL1"+"}",String.class));
            
            if(parameters!=null && parameters[0] instanceof Vector && type.equals(JSPConstants.FormTypes.SEARCH)){
                to.setId(fieldBean.getFieldId()+"VAL2");
                to.setAjaxSingle(false);
                to.setDatePattern("dd/MM/yyyy");
                to.setEnableManualInput(true);
                to.setStyle("width:80px");
                to.setInputStyle("width:30px");
                // One z-index higher than the first calendar, so the second calendar's popup is
                // drawn above the first where they overlap.
                to.setZindex(1001);
                to.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"VAL2"+"}",String.class));
                to.setValueExpression("rendered", createValueExpression("#{"+bbName+".numOfCalendars >= 2}",boolean.class));
                
                // Two columns place the calendars side by side. The grid's id is the target the
                // combo's Ajax support re-renders.
                grid.setColumns(2);
                grid.getChildren().add(from);
                grid.getChildren().add(to);
                
                grid.setId(fieldBean.getFieldId()+"_calendarForm");
                innerForm.getChildren().add(grid);
                
                a4jregion.getChildren().add(innerForm);
                outerForm.getChildren().add(a4jregion);
            } else{
                // Only the first calendar is added here. Its rendered expression still reads
                // numOfCalendars, so the backing bean needs that property in every form type.
                innerForm.getChildren().add(from);
                a4jregion.getChildren().add(innerForm);
                outerForm.getChildren().add(a4jregion);
            }
        
            
            return outerForm;
      
      
    }
    
    /**
     * UIcomponent - createOutputLinkField
     * @return UIComponent
     */    
    public static UIComponent createOutputLinkField(ContextDisplayFieldBean fieldBean,String bbName, Object[] parameters, FormTypes type){
        // Uses readOnly false, so the trailing link is always added.
        return createOutputLinkField(fieldBean,bbName, parameters, type,false);
    }

    /**
     * Puts a text input and an Ajax command link under one output-text parent. A non-null
     * parameters array is read by position and needs at least four entries: 0 is cast to
     * HttpServletRequest, 1 is the link text, 2 is sent as searchParent, and 3 is the action
     * method expression. With null parameters the link reads "Search" and has no action.
     */
    public static UIComponent createOutputLinkField(ContextDisplayFieldBean fieldBean,String bbName, Object[] parameters, FormTypes type, Boolean readOnly){
        String linkText="Search";
        UIParameter param= null;
        UIComponent component = new HtmlOutputText();
        HtmlInputText inputField = createSimpleInputField(fieldBean, bbName, type);   
        // readOnly locks the input and also, further down, leaves the link out, so a read-only
        // field shows only its value.
        inputField.setReadonly(readOnly);
        component.getChildren().add(inputField);
        
        HtmlAjaxCommandLink link = new HtmlAjaxCommandLink();
        // NORMAL_ENTRY and SEARCH bind to the backing bean's formBean. GRID_ENTRY binds to the row
        // and adds a searchId parameter. Any other type gets a link with no parameters and no
        // action.
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
                inputField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));   
                HttpServletRequest req = null;
                String fromPage = null;
                String actionMethod = null;
                if(parameters!=null){
                    req = (HttpServletRequest)parameters[0];
                    linkText = (String) parameters[1];
                    fromPage = (String)parameters[2];
                    actionMethod = (String)parameters[3];
                }
                
                //Parameter that specifies the parent search page
                param =new UIParameter();
                param.setName("searchParent");
                param.setValue(fromPage);
                link.getChildren().add(param);

                //Parameter that specifies the search field
                param =new UIParameter();
                param.setName("searchField");
                param.setValue(fieldBean.getFieldId());
                link.getChildren().add(param);
                
                
                // An empty parameter-type array means the action method must take no arguments.
                // Without an action method the link has no action.
                Class[] argumentClassess = new Class[0];
                if (actionMethod != null) {
                    MethodExpression me = createMethodExpression(actionMethod, String.class, argumentClassess);
                    link.setActionExpression(me);
                }
                
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
                // Grid rows are read through row.metaData with the field id upper-cased as the
                // key, so field partNo reads row.metaData['PARTNO'].
                inputField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));        
                HttpServletRequest req = null;
                String fromPage =null;
                String actionMethod= null;
                if(parameters!=null){
                    req = (HttpServletRequest)parameters[0];
                    linkText = (String) parameters[1];
                    fromPage =(String) parameters[2];
                    actionMethod= (String)parameters[3];
                }
                
                //Parameter that specifies the parent search page
                param =new UIParameter();
                param.setName("searchParent");
                param.setValue(fromPage);
                link.getChildren().add(param);

                //Parameter that specifies the search field
                param =new UIParameter();
                param.setName("searchField");
                param.setValue(fieldBean.getFieldId());
                link.getChildren().add(param);

                //Parameter for storing the id of the field selected
                ValueExpression expr = createValueExpression("#{ row.metaData['FOX_BOM_ID'] }", String.class);
                param =new UIParameter();
                param.setName("searchId");
                // Bound by expression rather than by a fixed value, so each row's link carries
                // that row's own FOX_BOM_ID entry when the table renders it.
                param.setValueExpression("value", expr);
                link.getChildren().add(param);
                
                Class[] argumentClassess = new Class[0];
                if (actionMethod != null) {
                    MethodExpression me = createMethodExpression(actionMethod, String.class, argumentClassess);
                    link.setActionExpression(me);
                }
        }
        
        // The link text goes through the expression factory, so it may be plain text or an EL
        // expression; plain text becomes a literal expression.
        ValueExpression expr = createValueExpression(linkText, String.class);
        HtmlOutputText content = new HtmlOutputText();
        content.setValueExpression("value", expr);
        link.setStyleClass("cl");
        link.setStyle("margin-left:10px;");
        link.getChildren().add(content);
        // Only the link depends on readOnly; the input is in the parent either way.
        if(!readOnly)
             component.getChildren().add(link);
        return component;
    }
    
    
    /****** Create OutputLink UIComponent *****/
    public static HtmlOutputLink createOutputLink(String linkAction, String linkText, Map<String, String> parameterMap){
        // Builds a plain, non-Ajax link whose href is linkAction. Each map entry becomes a
        // UIParameter, which the standard renderer appends to the URL as a query parameter.
        // linkText is used for both the title tooltip and the visible text, through one shared
        // expression.
        HtmlOutputLink link = new HtmlOutputLink();
        
        ValueExpression expr = createValueExpression(linkText, String.class);
        link.setValueExpression("title", expr);
        link.setValue(linkAction);
        
        // Parameters are added in the map's key order, so a LinkedHashMap gives a predictable
        // query string. Each value is parsed as an expression, so both literals and #{...} work.
        for(String paramName : parameterMap.keySet()){
            UIParameter param = new UIParameter();
            
            String paramExpr = parameterMap.get(paramName);

            param.setName(paramName);
            param.setValueExpression("value", createValueExpression(paramExpr, String.class));
            
            link.getChildren().add(param);
        }
        
        HtmlOutputText content = new HtmlOutputText();
        content.setValueExpression("value", expr);
        
        link.setStyleClass("cl");
        link.getChildren().add(content);
        
        return link;
    }
    
    /**
     * Sets a literal value rather than an expression, so the text is shown exactly as given.
     */
    public static HtmlOutputText createLabel(String text){
        HtmlOutputText outputText = new HtmlOutputText();
        outputText.setValue(text);
        return outputText;
    }
    
    /**
     * Delegates with null width and height, which leaves both attributes unset.
     */
    public static HtmlGraphicImage createImage(String imgPath){
        return createImage(imgPath, null, null);
    }
    
    /**
     * A null width or height is skipped, so that attribute is left unset on the component.
     */
    public static HtmlGraphicImage createImage(String imgPath, String width, String height){
        HtmlGraphicImage image = new HtmlGraphicImage();
        image.setValue(imgPath);
        if(width != null)
            image.setWidth(width);
        if(height != null)
            image.setHeight(height);
        
        return image;
    }
    
    /**
     * Adds children in argument order. Passing none or a null array gives an empty column, and a
     * null cssClass leaves the style class unset.
     */
    public static HtmlColumn createColumn(String cssClass, UIComponent... children){
        HtmlColumn column = new HtmlColumn();
        if(cssClass != null)
            column.setStyleClass(cssClass);
        
        if(children != null){
            for(UIComponent child : children)
                column.getChildren().add(child);
        }
        
        return column;
    }
    
    
    
    /****** Create Simple Input Field *****/
    private static HtmlInputText createSimpleInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Uses readOnly false; createOutputLinkField calls this overload and then applies its own
        // readOnly flag.
        return createSimpleInputField(fieldBean,bbName,type,false);
    }
    /**
     * The value binding depends on the form type. With bbName orderBean and field partNo,
     * NORMAL_ENTRY and SEARCH give #{orderBean.formBean.partNo}, and GRID_ENTRY gives
     * #{row.metaData['PARTNO']}.
     */
    private static HtmlInputText createSimpleInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type,Boolean readOnly){
        HtmlInputText inputField = new HtmlInputText();
        inputField.setId(fieldBean.getFieldId());
        
        //If this is for the normal pages
        String valEx="";
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            valEx="#{"+bbName+".formBean."+fieldBean.getFieldId()+"}";
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            valEx = "#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}";
        }
        inputField.setId(fieldBean.getFieldId());
        inputField.setValueExpression("value", createValueExpression(valEx, String.class));
        inputField.setSize(18);
        // Two independent locks apply. readOnly from the caller makes the input uneditable while
        // still submitting it. The field bean's read-only flag disables the input, and a disabled
        // JSF input is not decoded on submit, so its bound value is left unchanged.
        inputField.setReadonly(readOnly);
        
        inputField.setStyleClass("tf-grey");
        inputField.setDisabled(fieldBean.isReadonly());
        return inputField;
    }
    
    /****** Create Combo Field *****/
    private static HtmlSelectOneMenu createComboField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Uses readOnly false.
        return createComboField(fieldBean,bbName,type,false);
    }

    /**
     * Options come from the field bean's domain values in list order, with valStrg as the
     * submitted value and descr as the label. Every element must be a DomainValBean, and an empty
     * list gives a menu with no options.
     */
    private static HtmlSelectOneMenu createComboField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type, Boolean readOnly){
        HtmlSelectOneMenu comboField = new HtmlSelectOneMenu();
        comboField.setId(fieldBean.getFieldId());
        Vector domainValList = fieldBean.getDomainVals();

        ArrayList arr = new ArrayList();
        UISelectItems items = new UISelectItems();
        for(int i=0; i<domainValList.size(); i++){
            DomainValBean dBean = (DomainValBean)domainValList.get(i);
            arr.add(new SelectItem(dBean.getValStrg(), dBean.getDescr()));
        }
        items.setValue(arr);
        comboField.getChildren().add(items);
        
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            comboField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            comboField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        comboField.setStyleClass("tf-grey");
        comboField.setReadonly(readOnly);
        comboField.setDisabled(fieldBean.isReadonly());
        return comboField;
    }
    
    /****** Create Read-only Combo Field *****/
    private static HtmlSelectOneMenu createComboFieldReadOnly(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Uses the same options and binding as createComboField, but readonly is always true;
        // disabling still follows the field bean's flag.
        HtmlSelectOneMenu comboField = new HtmlSelectOneMenu();
        comboField.setId(fieldBean.getFieldId());
        Vector domainValList = fieldBean.getDomainVals();

        ArrayList arr = new ArrayList();
        UISelectItems items = new UISelectItems();
        for(int i=0; i<domainValList.size(); i++){
            DomainValBean dBean = (DomainValBean)domainValList.get(i);
            arr.add(new SelectItem(dBean.getValStrg(), dBean.getDescr()));
        }
        items.setValue(arr);
        comboField.getChildren().add(items);
        
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            comboField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            comboField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
            
        }
        comboField.setStyleClass("tf-grey");
        comboField.setReadonly(true);
        comboField.setDisabled(fieldBean.isReadonly());
        return comboField;
    }
    
       /****** Create Check Box *****/
    private static HtmlSelectBooleanCheckbox createCheckBox(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Binds like the other builders but takes no readOnly argument, so only the field bean's
        // read-only flag can lock the checkbox.
        HtmlSelectBooleanCheckbox checkBox = new HtmlSelectBooleanCheckbox();
        checkBox.setId(fieldBean.getFieldId());
        
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            checkBox.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            checkBox.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        checkBox.setStyleClass("sbf");
        checkBox.setDisabled(fieldBean.isReadonly());
        return checkBox;
    }

    /**
     * Uses readOnly false.
     */
    private static HtmlSelectOneMenu createComboFieldBig(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        return createComboFieldBig(fieldBean,bbName,type,false);
    }
    /**
     * Matches createComboField except for the style class, so a change to option building or
     * binding needs making in both.
     */
    private static HtmlSelectOneMenu createComboFieldBig(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type, Boolean readOnly){
        HtmlSelectOneMenu comboField = new HtmlSelectOneMenu();
        comboField.setId(fieldBean.getFieldId());
        Vector domainValList = fieldBean.getDomainVals();

        ArrayList arr = new ArrayList();
        UISelectItems items = new UISelectItems();
        for(int i=0; i<domainValList.size(); i++){
            DomainValBean dBean = (DomainValBean)domainValList.get(i);
            arr.add(new SelectItem(dBean.getValStrg(), dBean.getDescr()));
        }
        items.setValue(arr);
        comboField.getChildren().add(items);
        
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            comboField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            comboField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));

        }
        comboField.setStyleClass("tf3-grey-big");
        comboField.setReadonly(readOnly);
        comboField.setDisabled(fieldBean.isReadonly());
        return comboField;
    }
    /****** Create Simple Big Input Field *****/
    private static HtmlInputText createSimpleBigInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Uses readOnly false.
        return createSimpleBigInputField(fieldBean,bbName,type,false);
    }
    /**
     * Same binding, size and locks as createSimpleInputField; only the style class differs.
     */
    private static HtmlInputText createSimpleBigInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type,Boolean readOnly){
        HtmlInputText inputField = new HtmlInputText();
        inputField.setId(fieldBean.getFieldId());
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            inputField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        inputField.setSize(18);
        inputField.setReadonly(readOnly);
        inputField.setStyleClass("tf3-grey-big");
        inputField.setDisabled(fieldBean.isReadonly());
        return inputField;
    }
    
    /****** Create Text Area Input Field *****/
    private static HtmlInputTextarea createTextAreaInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        return createTextAreaInputField(fieldBean,bbName,type,false);
    }
    /**
     * Fixed at 3 rows by 18 columns. Binding and locks follow the same rules as the text inputs.
     */
    private static HtmlInputTextarea createTextAreaInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type, Boolean readOnly){
        HtmlInputTextarea inputField = new HtmlInputTextarea();
        inputField.setId(fieldBean.getFieldId());
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY) || (type.equals(JSPConstants.FormTypes.SEARCH))){
            inputField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        inputField.setRows(3);
        inputField.setCols(18);
        inputField.setReadonly(readOnly);
        inputField.setStyleClass("ta-grey");
        inputField.setDisabled(fieldBean.isReadonly());
        return inputField;
    }
    
    
    /****** Create readonly Input Field ***/
    private static HtmlInputText createReadonlyInputField(ContextDisplayFieldBean fieldBean,String bbName, FormTypes type){
        // Always read-only. A value is bound only for NORMAL_ENTRY and GRID_ENTRY, so in SEARCH or
        // any other form type the input has no value expression.
        HtmlInputText inputField = new HtmlInputText();
        inputField.setId(fieldBean.getFieldId());
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        inputField.setSize(18);
        inputField.setStyleClass("tf-grey-disabled");
        inputField.setDisabled(fieldBean.isReadonly());
        inputField.setReadonly(true);
        return inputField;
    }

/**
 * Lays out an input, an arrow image and a RichFaces suggestion box in a two-column grid, so the
 * suggestion box wraps onto a second row. The list comes from the backing-bean method named by the
 * field's link command, declared through the two-argument createMethodExpression with one Object
 * parameter. Non-null parameters are row property names: entry 0 is copied into the input on
 * selection, and the rest become display columns.
 */
private static HtmlPanelGrid createSuggestionBox(ContextDisplayFieldBean fieldBean, String bbName, Object[] parameters, FormTypes type) {
        HtmlPanelGrid panelGrid = new HtmlPanelGrid();        
        panelGrid.setColumns(2);
        panelGrid.setCellpadding("0");
        panelGrid.setCellspacing("0");
                
        HtmlInputText inputField = new HtmlInputText();
                
        //If this is for the normal pages
        if(type.equals(JSPConstants.FormTypes.NORMAL_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{"+bbName+".formBean."+fieldBean.getFieldId()+"}", String.class));
        }else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)){
            inputField.setValueExpression("value", createValueExpression("#{row.metaData['"+fieldBean.getFieldId().toUpperCase()+"']}", String.class));
        }
        
                
        inputField.setSize(18);
        inputField.setId(fieldBean.getFieldId());
        String linkCmd = fieldBean.getLinkCmd();
                    
        inputField.setStyleClass("tf-grey");
        inputField.setDisabled(fieldBean.isReadonly());
                
        HtmlGraphicImage graphicImage = new HtmlGraphicImage();                        
        graphicImage.setValue("/image/arrow.png");
        // The script finds the box by the client id mainForm:<field id>_suggest. The enclosing
        // form must have id mainForm, and the box id set below must keep the _suggest suffix.
        graphicImage.setOnclick("document.getElementById('" + "mainForm:" + fieldBean.getFieldId()+"_suggest" + "').component.callSuggestion(true)");
        

        HtmlSuggestionBox suggestionBox = new HtmlSuggestionBox();
        // for refers to the input by its plain id, so the input and the box must be in the same
        // naming container.
        suggestionBox.setFor(fieldBean.getFieldId());
        suggestionBox.setId(fieldBean.getFieldId()+"_suggest");
        suggestionBox.setHeight("100");
        suggestionBox.setWidth("200");
        suggestionBox.setSuggestionAction(createMethodExpression("#{"+bbName+"."+linkCmd+"}", String.class));
        // Each suggested item is exposed as row inside the fetchValue and column expressions
        // below.
        suggestionBox.setVar("row");
                
                
        //If the suggestion box fetch value is specified, then use that, else use the valStrg
        if(parameters != null)
            suggestionBox.setValueExpression("fetchValue", createValueExpression("#{row."+parameters[0]+"}", String.class));
        else
            suggestionBox.setValueExpression("fetchValue", createValueExpression("#{row.valStrg}", String.class));
                
        if(parameters != null)
        {
            //Add some columns for display, use the first parameter as the fetch value
            //Iterate through them and add to the columns
            // Create <h:column> and child <h:outputText>
            for(int i = 1; i < parameters.length; i++)
            {
                javax.faces.component.html.HtmlColumn column = new javax.faces.component.html.HtmlColumn();
                HtmlOutputText outputText = new HtmlOutputText();
                outputText.setValueExpression("value", createValueExpression("#{row."+parameters[i]+"}", String.class));
                column.getChildren().add(outputText);
                suggestionBox.getChildren().add(column);
            }
        }else
        {
            //Add a column for the description
            // Create <h:column> and child <h:outputText>
            javax.faces.component.html.HtmlColumn column = new javax.faces.component.html.HtmlColumn();
            HtmlOutputText outputText = new HtmlOutputText();
            // With no parameters, each item shows its descr and the input receives its valStrg,
            // the same value/label pair the combo builders use.
            outputText.setValueExpression("value", createValueExpression("#{row.descr}", String.class));
            column.getChildren().add(outputText);
            suggestionBox.getChildren().add(column);
        }
                
        //These components should be nested with input field first and then the suggestion box 
        panelGrid.getChildren().add(inputField);
        panelGrid.getChildren().add(graphicImage); 
        panelGrid.getChildren().add(suggestionBox); 
        
        return panelGrid;
    } 
    /**
     * Parses the string with the application's expression factory in the current EL context, so it
     * only works while a FacesContext exists. The result is evaluated each time the component
     * reads the attribute, and a string without #{...} becomes a literal that returns that text.
     */
    public static ValueExpression createValueExpression(String valueExpression, Class valueType) {
       FacesContext facesContext = FacesContext.getCurrentInstance();

       return facesContext.getApplication().getExpressionFactory().createValueExpression(
               facesContext.getELContext(), valueExpression, valueType);
   }
   /**
    * Declares a single Object parameter, the signature the suggestion action is built with.
    * No-argument actions use the three-argument form with an empty array.
    */
   public static MethodExpression createMethodExpression(String methodExpression, Class returnType){
       return createMethodExpression(methodExpression,returnType,new Class[]{Object.class});
   }

    /**
     * The parameter types and return type here are the ones the target method is resolved and
     * invoked against when the expression runs.
     */
    public static MethodExpression createMethodExpression(String methodExpression, Class returnType, Class[] paramTypes) {
       FacesContext facesContext = FacesContext.getCurrentInstance();
       // paramTypes may be null for a method without parameters
       Class[] pt = paramTypes;
       if (pt == null) {
           pt = new Class[]{};
      }
      return facesContext
              .getApplication()
              .getExpressionFactory()
              .createMethodExpression(facesContext.getELContext(),
                      methodExpression, returnType, pt);
    }

    /**
     * Splits a spec of the form key {arg} {arg} into a key and arguments. For "err.range {1} {10}"
     * the brace at index 10 gives key err.range and values "1} {10}", which getParameter turns
     * into ["1", "10"]. A string with no brace, or one starting with a brace, is looked up whole
     * with no arguments.
     */
    public static String getMessage(String messageParam) {
        messageParam =messageParam.trim();
        int delimiter = messageParam.indexOf("{");
        if (delimiter > 0) {
            String key = messageParam.substring(0, delimiter);
            key = key.trim();
            String values = messageParam.substring(delimiter + 1,
                    messageParam.length());
            String[] params = getParameter(values);
            return getMessage(key, params);
        } else {
            return getMessage(messageParam, null);
        }

    }

    /**
     * Reads the locale from the session and the message resources from application scope, each
     * under its Struts Globals key. If no resources are registered it returns null instead of a
     * message; otherwise placeholders {0}, {1} and so on are filled from args in order.
     */
    public static String getMessage(String key, Object[] args) {
        String message = null;
        Locale locale = (Locale) FacesContext.getCurrentInstance().
                getExternalContext().getSessionMap().get(Globals.LOCALE_KEY);
        MessageResources mr = (MessageResources) FacesContext.getCurrentInstance().
                getExternalContext().getApplicationMap().get(Globals.MESSAGES_KEY);
        if (mr != null) {
            message = mr.getMessage(locale, key, args);
        }
        return message;
    }

    /**
     * Splits on opening braces, then trims each piece and drops its last character: "1} {10}"
     * becomes "1} " and "10}", then "1" and "10". Each argument therefore has to be followed by
     * its closing brace.
     */
    private static String[] getParameter(String parameter) {
        String[] params = parameter.split("\\{");
        for (int i = 0; i < params.length; i++) {
            params[i] =params[i].trim();
            params[i] =params[i].substring(0, params[i].length() - 1);
            params[i] =params[i].trim();
        }
        return params;
    }

}
