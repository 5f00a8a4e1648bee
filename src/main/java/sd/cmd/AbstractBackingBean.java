/*
 * Builds JSF and RichFaces component trees for a page (a search form, an entry form, a read-only
 * header table, a result table, an editable grid and its pager) from field lists that the bean
 * reads from the HTTP session, under attribute names set through its ctx... properties. Each
 * public getter builds its component on the first call, caches it in a field and returns the
 * cached one afterwards, so the configuration properties, above all bbName, must be set before the
 * first get. Every generated EL expression refers back to this bean through bbName, which ties the
 * components to resultSet, emptyResult, resultSetSize and the per-row metaData maps. setAction
 * turns a page-supplied command string into calls to overridable hooks. executeMethod opens a
 * database connection and calls a public subclass method by name through reflection.
 */
package sd.cmd;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlColumn;
import org.richfaces.component.html.HtmlColumnGroup;
import org.richfaces.component.html.HtmlDataTable;
import org.richfaces.component.html.HtmlDatascroller;

import sd.db.JSPFacade;
import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.ContextDisplayFields;
import sd.db.beans.GenericResultBean;
import sd.jsp.AdminSession;
import sd.util.FacesMessageHandler;
import sd.util.JSPConstants;
import sd.util.ParameterFilter;
import sd.util.UIComponentFactory;

/**
 * An abstract backing bean for JSF.
 * Can be used as a foundation for small tasks.
 * Supports often used jsf forms easily.
 *
 */
abstract public class AbstractBackingBean {
    public final static String rcsid =
        "$Id: AbstractBackingBean.java,v 1.35 2010/06/15 08:11:19 dev Exp $";
    /**
     * Logger for the debug traces in populateEntryForm and getEntryForm and for the login and
     * exception errors in executeMethod.
     */
    static Logger cat = org.apache.log4j.Logger.getLogger(AbstractBackingBean.class);

    /**
     * Helper created in the constructor; executeMethod uses it to open and close the database
     * connection and to log the invocation and the exit.
     */
    private B2BCommon common = null;
    /**
     * Cached search panel, built by populateSearchForm on the first getSearchForm call; while it
     * is null the next getSearchForm call builds it again.
     */
    protected HtmlPanelGrid searchForm = null;


    /**
     * Stores the list that setSelectedVal searches when it looks up the value count for the
     * selected date field.
     */
    protected void setDateValueList(Vector<ContextDisplayFieldBean> dateValueList) {
      this.dateValueList = dateValueList;
    }

    protected Vector<ContextDisplayFieldBean> getDateValueList() {
      return dateValueList;
    }


    /**
     * Each bean instance gets its own helper, so executeMethod always has a non-null common to
     * open connections with.
     */
    protected AbstractBackingBean(){
        common = new B2BCommon();
    }

    /**
     * obtains the actual <code>HttpServletRequest</code>
     * @return the servlet request
     */
    public static HttpServletRequest getRequest() {
        // Works only while a JSF request is being processed on the current thread, because it goes
        // through FacesContext.getCurrentInstance(); the cast assumes a servlet container.
        HttpServletRequest request = (HttpServletRequest) FacesContext
                .getCurrentInstance().getExternalContext().getRequest();
        return request;
    }

    /**
     * obtains the actual HttpServletResponse
     * @return the servlet response
     */
    public static HttpServletResponse getResponse() {
        HttpServletResponse response = (HttpServletResponse) FacesContext
                .getCurrentInstance().getExternalContext().getResponse();
        return response;
    }

    /**
     * Store an object in the session.
     * @param name name of this object
     * @param value the object to store
     */
    public static void setSessionAttribute(String name, Object value) {
        // HttpServletRequest.getSession() with no argument creates a session if none exists, so
        // storing a value never fails for lack of a session.
        HttpServletRequest request = getRequest();
        request.getSession().setAttribute(name, value);
    }

    /**
     * Fetch stored object from session.
     * @param name name of the object
     * @return the data of kind Object
     */
    public static Object getSessionAttribute(String name) {
        // Returns null when nothing is stored under the name; the populate methods treat a null
        // field list as "no content rows".
        HttpServletRequest request = getRequest();
        return request.getSession().getAttribute(name);
    }

    public GenericResultBean getSearchBean() {
        return searchBean;
    }

    public void setSearchBean(GenericResultBean searchBean) {
        this.searchBean = searchBean;
    }

    /**
     * The id of the component that fired the event is used as the key in searchBean, so each
     * search input's id must match the field name that searchBean expects. searchBean must be set
     * before the event fires, and the new value must be non-null because toString is called on it.
     */
    public void valueChanged(ValueChangeEvent e) {
        searchBean.setValue(e.getComponent().getId(),e.getNewValue());
        String value =  e.getNewValue().toString();
    }

    /**
     * Copies the field list from the session attribute named by ctxHeaderFields into a Vector
     * once. Later calls return that copy even if the session attribute changes, until
     * setHeaderFields(null) clears it. The attribute must exist once the name is non-null, because
     * the list is read without a null check.
     */
    public Vector getHeaderFields() {
        if (headerFields == null && ctxHeaderFields != null) {
            headerFields = new Vector<ContextDisplayFieldBean>();
            ContextDisplayFields fields = (ContextDisplayFields)getSessionAttribute(ctxHeaderFields);
            for ( Iterator it = fields.getFieldList().iterator(); it.hasNext(); ) {
               ContextDisplayFieldBean fieldBean = (ContextDisplayFieldBean)it.next();
               headerFields.add(fieldBean);
            }
        }
        return headerFields;
    }

    /**
     * Works like getHeaderFields, using the attribute named by ctxFormFields; the copy is cached
     * in formFields and has no reset setter.
     */
    public Vector getFormFields() {
        if (formFields == null && ctxFormFields != null) {
            formFields = new Vector<ContextDisplayFieldBean>();
            ContextDisplayFields fields = (ContextDisplayFields)getSessionAttribute(ctxFormFields);
            for ( Iterator it = fields.getFieldList().iterator(); it.hasNext(); ) {
               ContextDisplayFieldBean fieldBean = (ContextDisplayFieldBean)it.next();
               formFields.add(fieldBean);
            }
        }
        return formFields;
    }


      /**
       * Names the session attribute read by getHeaderFields and by populateReadOnlyTable.
       */
      public synchronized String getCtxHeaderFields() {
            return ctxHeaderFields;
      }

      public synchronized void setCtxHeaderFields(String ctxHeaderFields) {
            this.ctxHeaderFields = ctxHeaderFields;
      }

    /**
     * Names the session attribute read by getFormFields.
     */
    public String getCtxFormFields() {
        return ctxFormFields;
    }

    public void setCtxFormFields(String ctxFormFields) {
        this.ctxFormFields = ctxFormFields;
    }

    /**
     * Names the session attribute that holds the field list for the grid columns built in
     * populateGridTable.
     */
    public String getCtxGridFields() {
        return ctxGridFields;
    }

      public void setCtxGridFields(String ctxGridFields) {
            this.ctxGridFields = ctxGridFields;
      }

      /**
       * Message key, not display text: populateGridTable passes it through
       * UIComponentFactory.getMessage for the grid header.
       */
      public String getGridTitle() {
        return gridTitle;
      }

      public void setGridTitle(String gridTitle) {
        this.gridTitle = gridTitle;
      }

      /**
       * checkChangesOnSave takes its comparison list as a parameter and does not read this field;
       * nothing else in this class reads it.
       */
      public ArrayList getOldResult() {
        return oldResult;
      }

      public void setOldResult(ArrayList<GenericResultBean> oldResult) {
          this.oldResult = oldResult;
      }

      /**
       * Names the session attribute read by populateEntryForm.
       */
      public String getCtxEntryFields() {
            return ctxEntryFields;
      }

      public void setCtxEntryFields(String ctxEntryFields) {
            this.ctxEntryFields = ctxEntryFields;
      }

      /**
       * Names the session attribute read by populateSearchForm.
       */
      public String getCtxSearchFields() {
            return ctxSearchFields;
      }

      public void setCtxSearchFields(String ctxSearchFields) {
            this.ctxSearchFields = ctxSearchFields;
      }

      /**
       * Names the session attribute that holds the result-table column list read by
       * populateResultSetTable.
       */
      public String getCtxResultFields() {
		    return ctxResultFields;
	  }

      /**
       * This sets session attribute name for the fields that are to be displayed in the result set.
       * The result set contains several records of the same type.
  	 *
  	 * @param ctxResultFields the data field list names
  	 */
      public void setCtxResultFields(String ctxResultFields) {
        this.ctxResultFields = ctxResultFields;
      }

      /**
       * Check if the result set from a search is empty,
       *
       * @return true if the result set if empty; false otherwise
       */
      public synchronized boolean isEmptyResult() {
            // The result table, the grid layout table and the grid data table bind their rendered
            // attribute to "!emptyResult", so all three are hidden for both a null and an empty
            // list.
            return (resultSet == null || resultSet.size() == 0);
      }

      public synchronized boolean isTooManyResults() {
          // The limit comes from the session attribute "numberOfResults", which must be a String
          // holding a decimal number because it is cast and passed to Long.valueOf. For example, a
          // limit of "50" with 51 rows gives true, and 50 rows gives false.
          return (resultSet != null && resultSet.size() > Long.valueOf((String)getSessionAttribute("numberOfResults")));
      }

      /**
       * Retrieves the result set from a search request
       *
       * @return the list with the result set
       */
      public synchronized List<GenericResultBean> getResultSet() {
            // Bound as "#{bbName.resultSet}" as the value of both the result table and the grid
            // data table.
            return resultSet;
      }

      /**
       * For an ArrayList argument, Java picks the more specific ArrayList overload below; both
       * overloads store into the same field.
       */
      public synchronized void setResultSet(List resultSet) {
            this.resultSet = resultSet;
      }

      public synchronized void setResultSet(ArrayList<GenericResultBean> resultSet) {
        this.resultSet = resultSet;
      }

      /**
       * The empty check wins over the size check, so an empty list never reports "too many". Null
       * is returned when rows exist and fit under the limit, which lets a page show no message.
       */
      public synchronized String getResultSetInfo() {
            String message = null;
            if (isEmptyResult()) {
                  message = UIComponentFactory.getMessage("prompt.no_search_results");
            } else if (isTooManyResults()) {
                  message = UIComponentFactory.getMessage("prompt.prompt.too_many_results");
            }
            return message;
      }

      /**
       * Exposed to EL as resultSetSize and used in the pagination text built by
       * populateGridPagination; a null result set counts as 0.
       */
      public int getResultSetSize() {
            return ((getResultSet() != null) ? getResultSet().size() : 0);
      }

      /**
       * bbName is inserted into every generated EL expression; for example, "orders" gives
       * "#{orders.resultSet}". It must equal the name under which the bean is registered.
       * Components are cached once built, so changing it later does not change components that
       * already exist.
       */
      public synchronized String getBbName() {
            return bbName;
      }

      public synchronized void setBbName(String bbName) {
            this.bbName = bbName;
      }

      public synchronized String getAction() {
            return action;
      }

      /**
       * Serves as a command dispatcher whenever a page or EL assigns the action property. A null
       * or empty string leaves the stored action unchanged and runs no hook. "init", "delete",
       * "edit" and "copy" are matched case-sensitively, and any other string goes to otherAction.
       * The action is stored before the hook runs, so hooks can read getAction().
       */
      public synchronized void setAction(String action) {

            if (action != null && action.length() > 0) {
                  this.action = action;
                  if (action.equals("init")) {
                        init();
                  } else if (action.equals("delete")) {
                        delete();
                  } else if (action.equals("edit")) {
                        edit();
                  } else if (action.equals("copy")) {
                        copy();
                  } else {
                        otherAction(action);
                  }
            }
      }

      /**
       * Override this method to carry out other actions.
       *
       * @param action the action command
       */
      protected void otherAction(String action) {
      }

      /**
       * Override this init() method to carry our jsf page initialization.
       */
      protected void init() {
      }

      /**
       * Override this delete() method to delete a given JSF data entry form
       */
      protected void delete() {
      }

      /**
       * Override edit() to edit a given jsf data entry form
       */
      protected void edit() {
      }

      /**
       * Override copy() to handle the copy action.
       */
      protected void copy() {
      }

      /**
       *
       * @param fieldBean the data field for which the UI is to be populated
       * @param parameters the array of the additional parameter objects, might be null
       * @param type the form type that the component is to be created for(grid, entry form, search)
       *
       * @return the populated UI component for the data field
       */
      protected UIComponent createFieldComponent (ContextDisplayFieldBean fieldBean, Object parameters[], JSPConstants.FormTypes type) {
    	  // Passes bbName so that the factory can build expressions pointing back at this bean.
    	  return UIComponentFactory.getUIComponent(fieldBean,getBbName(),parameters,type);
      }

      /**
       * @param fieldBean the data field for which the UI is to be populated
       * @param type the form type for the component is to be created
       *
       * @return  the populated UI component for the data field, additional parameters are null
       */
      protected UIComponent createFieldComponent (ContextDisplayFieldBean fieldBean, JSPConstants.FormTypes type)
  {
    // Uses no additional parameters; grid cells in populateGridTable are created through this
    // overload.
    return createFieldComponent(fieldBean,null,type);
  }

  /**
   *
   * @param fieldBean the data field for which the UI Label is to be created
   *
   * @return the html field label populated with the mnemonic for the current data field
   */
  protected HtmlOutputText createFieldLabel (ContextDisplayFieldBean fieldBean)
  {
    // The label is the message for the field id exactly as stored, whereas column headers in the
    // tables use the lower-cased id as the key.
    return UIComponentFactory.createLabel(UIComponentFactory.getMessage(fieldBean.getFieldId()));
  }

      protected HtmlOutputText createLabel(String text) {
        return UIComponentFactory.createLabel(text);
      }

      /**
       * createFormElements is an empty hook here, so this returns null on every call unless a
       * subclass override assigns formElements.
       */
      public HtmlPanelGrid getFormElements() {
            if (formElements == null) {
                  createFormElements();
            }
            return formElements;
      }
      /**
       * @return the numOfCalendars
       */
      public int getNumOfCalendars() {
          return numOfCalendars;
      }

      /**
       * @param numOfCalendars the numOfCalendars to set
       */
      public void setNumOfCalendars(int numOfCalendars) {
          this.numOfCalendars = numOfCalendars;
      }

      /**
       * @return the selectedVal
       */
      public String getSelectedVal() {
          return selectedVal;
      }

      /**
       * @param selectedVal the selectedVal to set
       */
      public void setSelectedVal(String selectedVal) {
          // Resets the calendar count to 0, then takes the value count of the first date field
          // whose id equals the selection, ignoring case. The loop stops on a match or on the last
          // element, and the final check keeps 0 when even the last element does not match. For
          // example, with fields FROM (count 1) and RANGE (count 2), the selection "range" gives 2
          // and the selection "x" gives 0.
          this.selectedVal = selectedVal;
          this.numOfCalendars = 0;
          if (getDateValueList() != null && getDateValueList().size() > 0) {
            Enumeration<ContextDisplayFieldBean> venum = getDateValueList().elements();
            numOfCalendars = 0;
            // look up the date field matching the selection and take its value count
            if (venum.hasMoreElements()) {
              ContextDisplayFieldBean currItem = venum.nextElement();
              while (venum.hasMoreElements() && !currItem.getFieldId().equalsIgnoreCase(selectedVal)) {
                currItem = venum.nextElement();
              }
              if (currItem.getFieldId().equalsIgnoreCase(selectedVal)) {
                this.numOfCalendars = currItem.getValueCount();
              }
            }
          }
      }


      /*
       * If set, the result and grid columns get a filterBy expression.
       */
      public boolean isFilterBy() {
		    // Read while columns are built, so changing it after the result table or grid is
		    // cached has no effect until that component is rebuilt.
		    return filterBy;
      }

      public void setFilterBy(boolean filterBy) {
		    this.filterBy = filterBy;
	  }

      /**
       * Defaults to true, so sortBy expressions are added to result and grid columns unless a
       * subclass or page switches it off before the tables are built.
       */
      public boolean isSortBy() {
        return sortBy;
      }

      public void setSortBy(boolean sortBy) {
        this.sortBy = sortBy;
      }

  /**
   * Subclasses that override this are expected to assign formElements, because getFormElements
   * returns that field afterwards.
   */
  protected void createFormElements(){
     // to be overridden
  }

  protected void populateResultSetTable()
  {
    // One column is created per field in the session list named by ctxResultFields. Each cell
    // reads the row's metaData map using the upper-cased field id, and each header is the message
    // for the lower-cased id. For example, the field "OrderNo" gives the cell value
    // "#{row.metaData['ORDERNO']}" and the header getMessage("orderno").
    HtmlDataTable resultSetTable = new HtmlDataTable();
    resultSetTable.setValueExpression("value",UIComponentFactory.createValueExpression("#{" + getBbName() + ".resultSet}", List.class));
    resultSetTable.setVar("row");
    resultSetTable.setId("resulttable");
    // The page size here is fixed at 8, independent of showRows and maxRows.
    resultSetTable.setRows(8);
    // "ds" is the id given to the data scroller in populateGridPagination, so paging re-renders
    // the scroller together with the table.
    resultSetTable.setReRender("ds");
    resultSetTable.setWidth("780");
    resultSetTable.setRowClasses("srt1, srt2");
    resultSetTable.setValueExpression("rendered", UIComponentFactory.createValueExpression("#{!" + getBbName() + ".emptyResult}",Boolean.class));

    //OUTPUTTEXTS
    //Context Fields
    ContextDisplayFields ctxFields = (ContextDisplayFields)getSessionAttribute(ctxResultFields);
    // When the session attribute is missing, the table is still created but has no columns.
    if (ctxFields != null) {
      for ( Iterator it = ctxFields.getFieldList().iterator(); it.hasNext(); ) {
        ContextDisplayFieldBean fieldBean = (ContextDisplayFieldBean)it.next();

        HtmlColumn column = new HtmlColumn();
        resultSetTable.getChildren().add(column);
        if (isSortBy()) {
        	column.setValueExpression("sortBy",UIComponentFactory.createValueExpression("#{row.metaData['" + fieldBean.getFieldId().toUpperCase() + "']}",String.class));
        }

        if (isFilterBy()) {
        	column.setValueExpression("filterBy",UIComponentFactory.createValueExpression("#{row.metaData['" + fieldBean.getFieldId().toUpperCase() + "']}",String.class));
        }

        HtmlOutputText header = new HtmlOutputText();
        header.setValue(UIComponentFactory.getMessage(fieldBean.getFieldId().toLowerCase()));
        column.setHeader(header);

        HtmlOutputText output = new HtmlOutputText();
        output.setValueExpression("value",UIComponentFactory.createValueExpression("#{row.metaData['" + fieldBean.getFieldId().toUpperCase() + "']}",String.class));
        column.getChildren().add(output);
      }
    }

    // The table is wrapped in a fresh panel group, which getResultSetPanelGroup caches.
    resultSetPanelGroup = new HtmlPanelGroup();
    resultSetPanelGroup.getChildren().add(resultSetTable);
  }

  /**
   * The grid has two stacked tables. The first is a seven-column layout table that holds only
   * decoration: a corner image, the translated gridTitle and spacer cells. The second is the data
   * table with the editable cells. Both are hidden when the result is empty, and both go into a
   * new gridTable group, replacing any earlier one.
   */
  protected void populateGridTable() {
    gridTable = new HtmlPanelGroup();

    //layout
    HtmlDataTable layoutTable = new HtmlDataTable ();
    layoutTable.setId("gridlayout");
    layoutTable.setColumns(7);
    layoutTable.setWidth("780");
    layoutTable.setAlign("center");
    layoutTable.setCellpadding("0");
    layoutTable.setCellspacing("0");
    layoutTable.setBorder("0");
    layoutTable.setHeaderClass("sbhf");
    layoutTable.setStyle("border-top: 0 !important;border-left: 0 !important");
    layoutTable.setValueExpression("rendered",UIComponentFactory.createValueExpression("#{!" + getBbName() + ".emptyResult}",Boolean.class));

    HtmlColumn column;
    HtmlGraphicImage image;
    column = new HtmlColumn();
    column.setWidth("22");
    column.setStyleClass("sbh");

    image = new HtmlGraphicImage();
    image.setValue("image/corner.gif");
    image.setWidth("22");
    image.setHeight("18");
    column.setHeader(image);
    layoutTable.getChildren().add(column);

    HtmlOutputText output;
    column = new HtmlColumn();
    column.setColspan(3);
    column.setStyleClass("sbhf");

    output = new HtmlOutputText();
    // gridTitle is resolved as a message key, so it must name an existing message.
    output.setValue(UIComponentFactory.getMessage(getGridTitle()));
    column.setHeader(output);
    layoutTable.getChildren().add(column);

    column = new HtmlColumn();
    column.setColspan(3);
    column.setStyleClass("sbhf");

    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setHeight("18");
    column.setHeader(image);
    layoutTable.getChildren().add(column);

    column = new HtmlColumn();
    column.setStyleClass("sbhf");

    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setWidth("1");
    image.setHeight("1");
    column.getChildren().add(image);
    layoutTable.getChildren().add(column);

    column = new HtmlColumn();
    column.setStyleClass("sbf");

    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setWidth("1");
    image.setHeight("1");
    column.getChildren().add(image);
    layoutTable.getChildren().add(column);

    column = new HtmlColumn();
    column.setStyleClass("sbf");
    column.setColspan(5);

    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setHeight("10");
    column.getChildren().add(image);
    layoutTable.getChildren().add(column);

    //dataTable
    HtmlDataTable resultSetTable = new HtmlDataTable();
    resultSetTable.setValueExpression("value",UIComponentFactory.createValueExpression("#{" + getBbName() + ".resultSet}", List.class));
    resultSetTable.setVar("row");
    // createLinkField builds its URLs with "#{rowKey}", so link cells get the key of the row they
    // are rendered in.
    resultSetTable.setRowKeyVar("rowKey");
    resultSetTable.setId("resulttable");
    // showRows is copied from maxRows (8) when the object is created; setShowRows must be called
    // before the grid is built to change the page size.
    resultSetTable.setRows(showRows);
    resultSetTable.setColumns(8);
    resultSetTable.setReRender("ds");
    resultSetTable.setWidth("780");
    resultSetTable.setRowClasses("srt1f");
    resultSetTable.setHeaderClass("sbhf");
    resultSetTable.setBorder("0");
    resultSetTable.setStyle("border-top: 0 !important");
    resultSetTable.setValueExpression("rendered",UIComponentFactory.createValueExpression("#{!" + getBbName() + ".emptyResult}",Boolean.class));

    column = new HtmlColumn();
    column.setStyleClass("sbhf");

    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setWidth("1");
    image.setHeight("1");
    column.getChildren().add(image);
    resultSetTable.getChildren().add(column);

    resultSetTable.getChildren().add(column);

    column = new HtmlColumn();
    column.setWidth("20");
    column.setStyleClass("sbf");

    image = new HtmlGraphicImage();
    image.setValue("image/arrow_search.gif");
    image.setWidth("18");
    image.setHeight("18");
    column.getChildren().add(image);
    resultSetTable.getChildren().add(column);

    // The columns come from the session list named by ctxGridFields; without it, only the
    // decorative spacer and arrow columns are built.
    ContextDisplayFields ctxFields = (ContextDisplayFields)getSessionAttribute(ctxGridFields);
    if (ctxFields != null) {
      for (Iterator it = ctxFields.getFieldList().iterator(); it.hasNext(); ) {
        ContextDisplayFieldBean fieldBean = (ContextDisplayFieldBean)it.next();
        column = new HtmlColumn();
        column.setStyleClass("sbf");
        
        // getDisplayType must be non-null. Fields of type "link" get a blank header, no sort or
        // filter expressions, and a link cell. All other fields get sort and filter expressions
        // keyed by the upper-cased id, a translated header, and an editable GRID_ENTRY component.
        if (!fieldBean.getDisplayType().equalsIgnoreCase("link")) {

            if (isSortBy()) {
            	column.setValueExpression("sortBy",UIComponentFactory.createValueExpression("#{row.metaData['" + fieldBean.getFieldId().toUpperCase() + "']}",String.class));
            }
            if (isFilterBy()) {
            	column.setValueExpression("filterBy",UIComponentFactory.createValueExpression("#{row.metaData['" + fieldBean.getFieldId().toUpperCase() + "']}",String.class));
            }

            HtmlOutputText header = new HtmlOutputText();
            header.setValue(UIComponentFactory.getMessage(fieldBean.getFieldId().toLowerCase()));
            column.setHeader(header);
            resultSetTable.getChildren().add(column);
            column.getChildren().add(createFieldComponent(fieldBean,JSPConstants.FormTypes.GRID_ENTRY));
            // Checkbox cells are centred so the box sits under its header.
            if (fieldBean.getDisplayType().equalsIgnoreCase("checkbox")) {
              column.setStyle("text-align: center");
            }
        } else {
          HtmlOutputText header = new HtmlOutputText();
          header.setValue("");
          column.setHeader(header);
          resultSetTable.getChildren().add(column);
          column.getChildren().add(createLinkField(fieldBean,this.getBbName(),JSPConstants.FormTypes.GRID_ENTRY));

        }
      }
    }

    // A closing one-pixel spacer column gives the data table a right border cell that matches the
    // layout table above it.
    column = new HtmlColumn();
    column.setStyleClass("sbf");
    image = new HtmlGraphicImage();
    image.setValue("image/spacer.gif");
    image.setWidth("1");
    image.setHeight("1");
    column.getChildren().add(image);
    resultSetTable.getChildren().add(column);

    gridTable.getChildren().add(layoutTable);
    gridTable.getChildren().add(resultSetTable);
  }

  /**
   * Creates an output link for a data field of display type "link", pointing to the field's link command
   * with the current row key appended.
   * @param type
   * @return
   */
  protected HtmlOutputLink createLinkField(ContextDisplayFieldBean fieldBean, String bbName, JSPConstants.FormTypes type) {
    // The link id is the field id. For NORMAL_ENTRY and GRID_ENTRY, the target is linkCmd with a
    // row parameter appended, joined by "&" when linkCmd already has a query string and by "?"
    // otherwise. For example, "detail.jsf" gives "detail.jsf?row=#{rowKey}", and "detail.jsf?m=1"
    // gives "detail.jsf?m=1&row=#{rowKey}".
    HtmlOutputLink linkField = new HtmlOutputLink();
    linkField.setId(fieldBean.getFieldId());

    if (type.equals(JSPConstants.FormTypes.NORMAL_ENTRY)) {

      if (fieldBean.getLinkCmd().contains("?")) {
    	  linkField.setValueExpression("value",UIComponentFactory.createValueExpression(fieldBean.getLinkCmd() + "&row=" + "#{rowKey}",String.class));
      } else {
    	  linkField.setValueExpression("value",UIComponentFactory.createValueExpression(fieldBean.getLinkCmd() + "?row=" + "#{rowKey}",String.class));
      }
    } else if (type.equals(JSPConstants.FormTypes.GRID_ENTRY)) {

      if (fieldBean.getLinkCmd().contains("?")) {
    	  linkField.setValueExpression("value",UIComponentFactory.createValueExpression(fieldBean.getLinkCmd() + "&row=" + "#{rowKey}",String.class));
      } else {
    	  linkField.setValueExpression("value",UIComponentFactory.createValueExpression(fieldBean.getLinkCmd() + "?row=" + "#{rowKey}",String.class));
      }

    } else if (type.equals(JSPConstants.FormTypes.SEARCH)) {

    }

    // The link text is the message for the lower-cased field id, the same key used for column
    // headers.
    HtmlOutputText text = new HtmlOutputText();
    text.setValue(UIComponentFactory.getMessage(fieldBean.getFieldId().toLowerCase()));
    linkField.getChildren().add(text);
    linkField.setStyleClass("tf-grey-disabled");
    // Read-only fields render as disabled links.
    linkField.setDisabled(fieldBean.isReadonly());
    return linkField;
  }

  protected void populateGridPagination(){

    // The scroller gets id "ds", which the tables re-render, and targets "resulttable". It shows
    // at most 7 page numbers. It exposes pageIndex and pages to EL for the facet expressions
    // below.
    gridPagination = new HtmlPanelGroup();
    HtmlDatascroller dataScroller = new HtmlDatascroller();
    dataScroller.setId("ds");
    dataScroller.setFor("resulttable");
    dataScroller.setPageIndexVar("pageIndex");
    dataScroller.setPagesVar("pages");
    dataScroller.setMaxPages(7);
    dataScroller.setFastControls("false");
    dataScroller.setStepControls("auto");
    dataScroller.setBoundaryControls("auto");


    // The current page is read from and written to a currentPage property of the bean named by
    // bbName, as an int.
    String expression = String.format("#{ %s.currentPage }", getBbName());
    ValueExpression expr = UIComponentFactory.createValueExpression(expression, int.class);
    dataScroller.setValueExpression("page", expr);

    //FIRST
    HtmlGraphicImage image = UIComponentFactory.createImage("image/browse-2.gif");

    dataScroller.getFacets().put("first", image);

    // This image becomes the "previous" facet, added after the "pages" facet is replaced.
    image = UIComponentFactory.createImage("image/browse-1.gif");
    
    HtmlOutputText paginationInfo =  new HtmlOutputText();
    // The text reads "(first - last)/total" and uses maxRows as the page size. For example, with
    // maxRows 8, 20 rows and page 3, the first row is (3-1)*8+1 = 17, and the last row is 20
    // because 20 < 24, giving "(17 - 20)/20". Page 1 gives "(1 - 8)/20".
    expression = String.format("(#{(pageIndex - 1) * %1$s + 1} - #{ (%2$s.resultSetSize < pageIndex * %1$s) ? %2$s.resultSetSize : pageIndex * %1$s})/#{%2$s.resultSetSize}", getMaxRows(), getBbName());
    expr = UIComponentFactory.createValueExpression(expression, String.class);
    paginationInfo.setValueExpression("value", expr);
    paginationInfo.setStyleClass("sb");
    
    // The "pages" facet replaces the scroller's numbered page links with the text above.
    dataScroller.getFacets().put("pages",paginationInfo);

    //LEFT
    dataScroller.getFacets().put("previous", image);

    //RIGHT
    image = UIComponentFactory.createImage("image/browse1.gif");
    dataScroller.getFacets().put("next", image);

    //LAST
    image = UIComponentFactory.createImage("image/browse2.gif");
    dataScroller.getFacets().put("last", image);

    // The new scroller goes into a fresh gridPagination group, which getGridPagination caches.
    gridPagination.getChildren().add(dataScroller);

  }

  protected void populateEntryForm(){
	  // Uses the default layout id "entryformlayout" and tag false, which populateEntryFormValue
	  // passes on to the factory.
	  populateEntryForm("entryformlayout",false);
  }

  /**
   * An existing entryForm is reused, so a second call appends another layout table to the same
   * grid instead of replacing it. Everything visible is placed in the header column group of a
   * seven-column table. Fields are laid out two per row: the left field takes a spacer, an arrow,
   * a label and a value (4 columns), and the right field takes a spacer, a label and a value (3
   * columns).
   */
  protected void populateEntryForm(String formName, Boolean tag) {    
	  if (entryForm == null) {
		  entryForm = new HtmlPanelGrid();
	  }

	  entryForm.setCellpadding("0");
	  entryForm.setCellspacing("0");
	  entryForm.setColumns(1);

	  //layout
	  HtmlDataTable layoutTable = new HtmlDataTable ();
	  layoutTable.setId(formName);
	  layoutTable.setColumns(7);
	  layoutTable.setWidth("780");
	  layoutTable.setCellpadding("0");
	  layoutTable.setCellspacing("0");
	  layoutTable.setStyle("border-top: 0 !important;border-left: 0 !important");

	  //HEADER
	  HtmlColumnGroup headerGroup = new HtmlColumnGroup();
	  HtmlGraphicImage image = UIComponentFactory.createImage("image/corner.gif","22","18");

	  HtmlColumn column = UIComponentFactory.createColumn("sbh", image);
	  column.setWidth("22");
	  column.setStyle("padding: 0; border: 0; border-width: 0");
	  column.getChildren().add(image);
	  headerGroup.getChildren().add(column);

	  // The entry form uses readonlyTitle as its title key, the same one as the read-only table.
	  HtmlOutputText output = UIComponentFactory.createLabel(UIComponentFactory.getMessage(getReadonlyTitle()));

	  column = UIComponentFactory.createColumn("sbhf",output);
	  column.setColspan(6);
	  column.setStyle("padding: 0; border: 0;");
	  headerGroup.getChildren().add(column);

	  image = UIComponentFactory.createImage("image/spacer.gif","1","9");
	  column = UIComponentFactory.createColumn("sbhf",image);
	  column.setBreakBefore(true);
	  headerGroup.getChildren().add(column);

	  image = UIComponentFactory.createImage("image/spacer.gif","1","9");
	  column = UIComponentFactory.createColumn("sbf",image);
	  column.setStyleClass("sbf");
	  column.setColspan(6);
	  headerGroup.getChildren().add(column);

	  //CONTENT
	  ContextDisplayFields entryFormFields = (ContextDisplayFields)getSessionAttribute(ctxEntryFields);
	  if (entryFormFields != null && entryFormFields.getFieldList() != null) {

		  // Alternates between the left and right halves of a row: false means the next field
		  // starts a new row with spacer rows and the arrow image.
		  boolean nextRight = false; //needed for the arrow-column
		  
		  // Unlike the read-only table and the search form, link fields are not skipped here; they
		  // are placed and counted like any other field.
		  for (Iterator<ContextDisplayFieldBean> it = entryFormFields.getFieldList().iterator(); it.hasNext(); ) {
	          ContextDisplayFieldBean actField = it.next();

	          if (!nextRight) {

	        	  image = UIComponentFactory.createImage("image/spacer.gif","1","3");
	            column = UIComponentFactory.createColumn("sbhf",image);
	            column.setBreakBefore(true);
	            headerGroup.getChildren().add(column);

	            image = UIComponentFactory.createImage("image/spacer.gif","1","3");
	            column = UIComponentFactory.createColumn("sbf",image);
	            column.setStyleClass("sbf");
	            column.setColspan(6);
	            headerGroup.getChildren().add(column);

	            image = UIComponentFactory.createImage("image/spacer.gif","1","1");
	            column = UIComponentFactory.createColumn("sbhf",image);
	            column.setBreakBefore(true);
	            headerGroup.getChildren().add(column);

	            image = UIComponentFactory.createImage("image/arrow_search.gif","18","18");
	            column = UIComponentFactory.createColumn("sbf leftcell",image);
	            column.setWidth("20");
	            headerGroup.getChildren().add(column);
	          } else {
	            image = UIComponentFactory.createImage("image/spacer.gif","1","1");
	            column = UIComponentFactory.createColumn("sbf",image);
	            column.setStyleClass("sbf");
	            headerGroup.getChildren().add(column);
	          }

	          //CELL TEXTFIELD
	          column = UIComponentFactory.createColumn("sbf leftcell",populateReadOnlyFieldName(actField));
	          headerGroup.getChildren().add(column);

	          //CELL VALUE
	          column = UIComponentFactory.createColumn("sbf leftcell", populateEntryFormValue(actField, tag));
	          headerGroup.getChildren().add(column);

	          nextRight = !nextRight;
		  }

	      // With an odd number of fields, the last row has only its left half; a filler cell
	      // spanning 3 columns completes it to 7. For example, 3 fields give one full row and a
	      // second row with field 3 plus the filler.
	      if (nextRight) {
	        //Create the empty row for entryform
	        image = UIComponentFactory.createImage("image/spacer.gif","1","1");
	        column = UIComponentFactory.createColumn("sbf",image);
	        column.setStyleClass("sbf");
	        column.setColspan(3);
	        headerGroup.getChildren().add(column);
	      }

	  }

	  layoutTable.setHeader(headerGroup);

	  //FOOTER
	  HtmlColumnGroup footerGroup = new HtmlColumnGroup();

	  // The footer has one narrow cell plus a cell spanning 6, which together match the
	  // seven-column layout.
	  image = UIComponentFactory.createImage("image/spacer.gif","1","1");
	  column = UIComponentFactory.createColumn("sbhf",image);
	  footerGroup.getChildren().add(column);


	  image = UIComponentFactory.createImage("image/spacer.gif","1","10");
	  column = UIComponentFactory.createColumn("sbf",image);
	  column.setColspan(6);
	  footerGroup.getChildren().add(column);

	  layoutTable.setFooter(footerGroup);

	  entryForm.getChildren().add(layoutTable);
	  // Traces the end of the build; getEntryForm logs around the same call.
	  cat.debug("AbstractBackingBean - populateEntryForm - END");
  }

  protected  UIComponent populateEntryFormValue(ContextDisplayFieldBean fieldBean) {
	  // Passes tag false, like the no-argument populateEntryForm.
	  return populateEntryFormValue(fieldBean,false);
  }

  /**
   * Link fields get a ten-slot parameter array with the current request, the literal "Search",
   * fromPage and actionExpr in slots 0 to 3. Other fields get null parameters. The component is
   * built as NORMAL_ENTRY with the given tag. A null fieldBean yields null, which is then passed
   * straight to createColumn.
   */
  protected  UIComponent populateEntryFormValue(ContextDisplayFieldBean fieldBean, Boolean tag) {

	  UIComponent content = null;   
	  Object params[] = new Object[10];
	  
	  if (fieldBean != null) {
		  if (fieldBean.getDisplayType().equalsIgnoreCase("link")) {

			  params[0] = getRequest();
			  params[1] = "Search";
			  params[2] = fromPage;
			  params[3] = actionExpr;

		  } else {
			  params = null;
		  }
		  
		  content = UIComponentFactory.getUIComponent(fieldBean, bbName, params, JSPConstants.FormTypes.NORMAL_ENTRY,tag);
		 
		  return content;
	  } else {
	      return null;
	  }
  }

  /**
   * Unlike populateEntryForm, this always creates a new readOnlyTable. It reads the field list
   * named by ctxHeaderFields and uses the same two-fields-per-row, seven-column layout. The values
   * are bound read-only to headerFormBean instead of being editable.
   */
  protected void populateReadOnlyTable()
  {

    readOnlyTable = new HtmlPanelGrid();
    readOnlyTable.setColumns(1);

    //LAYOUT
    HtmlDataTable layoutTable = new HtmlDataTable ();
    layoutTable.setId("readonlylayout");
    layoutTable.setColumns(7);
    layoutTable.setWidth("780");
    layoutTable.setCellpadding("0");
    layoutTable.setCellspacing("0");

    layoutTable.setStyle("border-top: 0 !important;border-left: 0 !important");

    //HEADER
    HtmlColumnGroup headerGroup = new HtmlColumnGroup();
    HtmlGraphicImage image = UIComponentFactory.createImage("image/corner.gif","22","18");

    HtmlColumn column = UIComponentFactory.createColumn("sbh", image);
    column.setWidth("22");
    column.setStyle("padding: 0; border: 0; border-width: 0");
    column.getChildren().add(image);
    headerGroup.getChildren().add(column);

    HtmlOutputText output = UIComponentFactory.createLabel(UIComponentFactory.getMessage(getReadonlyTitle()));
    column = UIComponentFactory.createColumn("sbhf",output);
    column.setColspan(6);
    column.setStyle("padding: 0; border: 0;");
    headerGroup.getChildren().add(column);
    
    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
    column = UIComponentFactory.createColumn("sbhf",image);
    column.setBreakBefore(true);
    headerGroup.getChildren().add(column);

    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
    column = UIComponentFactory.createColumn("sbf",image);
    column.setStyleClass("sbf");
    column.setColspan(6);
    headerGroup.getChildren().add(column);

    //CONTENT
    ContextDisplayFields readOnlyFields = (ContextDisplayFields)getSessionAttribute(ctxHeaderFields);
    if (readOnlyFields != null && readOnlyFields.getFieldList() != null) {

          boolean nextRight = false; //needed for the arrow-column

          for (Iterator<ContextDisplayFieldBean> it = readOnlyFields.getFieldList().iterator(); it.hasNext(); ) {
              ContextDisplayFieldBean actField = it.next();
              
              // Link fields are skipped completely, including the nextRight toggle, so they leave
              // no gap in the two-per-row layout.
              if (!actField.getDisplayType().equalsIgnoreCase("link")) {
                  if (!nextRight) {

                      image = UIComponentFactory.createImage("image/spacer.gif","1","1");
                      column = UIComponentFactory.createColumn("sbhf",image);
                      column.setBreakBefore(true);
                      headerGroup.getChildren().add(column);

                      image = UIComponentFactory.createImage("image/arrow_search.gif","18","18");
                      column = UIComponentFactory.createColumn("sbf leftcell",image);
                      column.setWidth("20");
                      headerGroup.getChildren().add(column);
                    } else {
                      image = UIComponentFactory.createImage("image/spacer.gif","1","1");
                      column = UIComponentFactory.createColumn("sbhf",image);
                      column.setStyleClass("sbf");
                      headerGroup.getChildren().add(column);
                    }

                    //CELL TEXTFIELD
                    column = UIComponentFactory.createColumn("sbf leftcell",populateReadOnlyFieldName(actField));
                    headerGroup.getChildren().add(column);

                    //CELL VALUE
                    column = UIComponentFactory.createColumn("sbf leftcell",populateReadOnlyFieldValue(actField));
                    headerGroup.getChildren().add(column);

                    nextRight = !nextRight;
                }
            }


            // Pads a last row that holds only one field, as in the entry form.
            if (nextRight) {
                image = UIComponentFactory.createImage("image/spacer.gif","1","1");
                column = UIComponentFactory.createColumn("sbhf",image);
                column.setStyleClass("sbf");
                column.setColspan(3);
                headerGroup.getChildren().add(column);
            }

    }

    layoutTable.setHeader(headerGroup);

    //FOOTER OF THE READ TABLE
    HtmlColumnGroup footerGroup = new HtmlColumnGroup();

    // This footer uses the "sbh" and "sb" style classes, whereas the entry form and search form
    // footers use "sbhf" and "sbf".
    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
    column = UIComponentFactory.createColumn("sbh",image);
    footerGroup.getChildren().add(column);


    image = UIComponentFactory.createImage("image/spacer.gif","1","10");
    column = UIComponentFactory.createColumn("sb",image);
    column.setColspan(6);
    footerGroup.getChildren().add(column);

    layoutTable.setFooter(footerGroup);

    readOnlyTable.getChildren().add(layoutTable);
  }

  protected  UIComponent populateReadOnlyFieldName(ContextDisplayFieldBean fieldBean)
  {

	  // A null field yields an empty label, so the layout cell is still created.
	  String label = (fieldBean != null) ? UIComponentFactory.getMessage(fieldBean.getFieldId()) : "";
	  HtmlOutputText content = UIComponentFactory.createLabel(label);
	  return content;
  }
  
  /**
   * Builds a read-only text whose value is bound to "#{bbName.headerFormBean.fieldId}" and whose
   * id is fieldId plus "_value". For example, the field "status" on the bean "orders" gives the
   * expression "#{orders.headerFormBean.status}" and the id "status_value". A null field yields an
   * unbound text with an empty value.
   */
  protected HtmlOutputText  populateReadOnlyFieldValue(ContextDisplayFieldBean fieldBean)
  {
    HtmlOutputText content = new HtmlOutputText();

    if (fieldBean != null) {
      
        String exprString = String.format("#{%s.headerFormBean.%s}", bbName, fieldBean.getFieldId());
        ValueExpression expr = UIComponentFactory.createValueExpression(exprString, String.class);

        content = new HtmlOutputText();
        content.setId(String.format("%s_value", fieldBean.getFieldId()));
        content.setValueExpression("value", expr);


    } else {
      content.setValue("");
    }
    return content;
  }

  /**
   * Always creates a new searchForm from the field list named by ctxSearchFields and titles it
   * with searchTitle. It uses the same two-per-row, seven-column layout as the entry form,
   * including the extra spacer rows before each left field, but skips link fields.
   */
  protected void populateSearchForm() {
      String formName = "searchformlayout";
      
	  searchForm = new HtmlPanelGrid();
	  searchForm.setCellpadding("0");
	  searchForm.setCellspacing("0");
	  searchForm.setColumns(1);

	  //LAYOUT
	  HtmlDataTable layoutTable = new HtmlDataTable ();
	  layoutTable.setId(formName);
	  layoutTable.setColumns(7);
	  layoutTable.setWidth("780");
	  layoutTable.setCellpadding("0");
	  layoutTable.setCellspacing("0");
	  layoutTable.setStyle("border-top: 0 !important;border-left: 0 !important");

	  //HEADER
	  HtmlColumnGroup headerGroup = new HtmlColumnGroup();
	  HtmlGraphicImage image = UIComponentFactory.createImage("image/corner.gif","22","18");
	  HtmlColumn column = UIComponentFactory.createColumn("sbh", image);
		  
	  column.setWidth("22");
	  column.setStyle("padding: 0; border: 0; border-width: 0");
	  column.getChildren().add(image);
	  headerGroup.getChildren().add(column);

  	  HtmlOutputText output = UIComponentFactory.createLabel(UIComponentFactory.getMessage(getSearchTitle()));
	  column = UIComponentFactory.createColumn("sbhf",output);
	  column.setColspan(6);
	  column.setStyle("padding: 0; border: 0;");
	  headerGroup.getChildren().add(column);

	  image = UIComponentFactory.createImage("image/spacer.gif","1","9");
	  column = UIComponentFactory.createColumn("sbhf",image);
	  column.setBreakBefore(true);
	  headerGroup.getChildren().add(column);

	  image = UIComponentFactory.createImage("image/spacer.gif","1","9");
	  column = UIComponentFactory.createColumn("sbf",image);
	  column.setStyleClass("sbf");
	  column.setColspan(6);
	  headerGroup.getChildren().add(column);

	  //CONTENT
	  ContextDisplayFields entryFormFields = (ContextDisplayFields)getSessionAttribute(ctxSearchFields);

    if (entryFormFields != null && entryFormFields.getFieldList() != null) {


        boolean nextRight = false; //needed for the arrow-column
        for (Iterator<ContextDisplayFieldBean> it = entryFormFields.getFieldList().iterator(); it.hasNext(); ) {
            ContextDisplayFieldBean actField = it.next();

            if (!actField.getDisplayType().equalsIgnoreCase("link")) {

                if (!nextRight) {


                    image = UIComponentFactory.createImage("image/spacer.gif","1","3");
                    column = UIComponentFactory.createColumn("sbhf",image);
                    column.setBreakBefore(true);
                    headerGroup.getChildren().add(column);


                    image = UIComponentFactory.createImage("image/spacer.gif","1","3");
                    column = UIComponentFactory.createColumn("sbf",image);
                    column.setStyleClass("sbf");
                    column.setColspan(6);
                    headerGroup.getChildren().add(column);

                    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
                    column = UIComponentFactory.createColumn("sbhf",image);
                    column.setBreakBefore(true);
                    headerGroup.getChildren().add(column);

                    image = UIComponentFactory.createImage("image/arrow_search.gif","18","18");
                    column = UIComponentFactory.createColumn("sbf leftcell",image);
                    column.setWidth("20");
                    headerGroup.getChildren().add(column);
                } else {
                    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
                    column = UIComponentFactory.createColumn("sbf",image);
                    column.setStyleClass("sbf");
                    headerGroup.getChildren().add(column);
                }

                //CELL TEXTFIELD
                column = UIComponentFactory.createColumn("sbf leftcell",populateReadOnlyFieldName(actField));
                headerGroup.getChildren().add(column);

                //CELL VALUE
                Object[] parameters = null;
                // Date fields get the date operator list from the same session field list as their
                // only extra parameter; all other fields get none.
                if (actField.getDisplayType().equalsIgnoreCase("date")) {
                  parameters = new Object[]{entryFormFields.getDateOperatorList()};
                }
                // Components are created with the SEARCH form type.
                column = UIComponentFactory.createColumn("sbf leftcell", UIComponentFactory.getUIComponent(actField, bbName, parameters, JSPConstants.FormTypes.SEARCH));
                headerGroup.getChildren().add(column);

                nextRight = !nextRight;
            }
        }

        if (nextRight) {
            image = UIComponentFactory.createImage("image/spacer.gif","1","1");
            column = UIComponentFactory.createColumn("sbf",image);
            column.setStyleClass("sbf");
            column.setColspan(3);
            headerGroup.getChildren().add(column);
        }

    }
    layoutTable.setHeader(headerGroup);

    //FOOTER
    HtmlColumnGroup footerGroup = new HtmlColumnGroup();
    image = UIComponentFactory.createImage("image/spacer.gif","1","1");
    column = UIComponentFactory.createColumn("sbhf",image);
    footerGroup.getChildren().add(column);


    image = UIComponentFactory.createImage("image/spacer.gif","1","10");
    column = UIComponentFactory.createColumn("sbf",image);
    column.setColspan(6);
    footerGroup.getChildren().add(column);

    layoutTable.setFooter(footerGroup);
    searchForm.getChildren().add(layoutTable);
  }

  public synchronized HtmlPanelGroup getResultSetPanelGroup()
  {
    // Builds on the first call only; setResultSetPanelGroup(null) makes the next call rebuild.
    if (resultSetPanelGroup == null) {
      populateResultSetTable();
    }

    return resultSetPanelGroup;
  }

  /**
   * Passing null to this setter or to the other component setters below makes the matching getter
   * rebuild the component on its next call.
   */
  public void setEntryForm(HtmlPanelGrid entryForm) {
    this.entryForm = entryForm;
  }

  public void setFormElements(HtmlPanelGrid formElements)
  {
    this.formElements = formElements;
  }

  public void setGridTable(HtmlPanelGroup gridTable) {
    this.gridTable = gridTable;
  }

  public void setGridPagination(HtmlPanelGroup gridPagination) {
    this.gridPagination = gridPagination;
  }

  /**
   * Setting null makes getHeaderFields copy the session list again on its next call.
   */
  public void setHeaderFields(Vector<ContextDisplayFieldBean> headerFields) {
    this.headerFields = headerFields;
  }

  public void setReadOnlyTable(HtmlPanelGrid readOnlyTable) {
    this.readOnlyTable = readOnlyTable;
  }

  public void setResultSetPanelGroup(HtmlPanelGroup resultSetPanelGroup) {
    this.resultSetPanelGroup = resultSetPanelGroup;
  }

  public synchronized HtmlPanelGroup getGridTable() {
    // The build is cached, so later changes to ctxGridFields, showRows, sortBy or filterBy need
    // setGridTable(null) to take effect.
    if (gridTable == null) {
       populateGridTable();
    }

    return gridTable;
  }

  public HtmlPanelGroup getGridPagination() {
    // Like the other component getters, the pager is built once and then reused.
    if (gridPagination == null) {
      populateGridPagination();
    }

    return gridPagination;
  }

  public HtmlPanelGrid getEntryForm() {
	  cat.debug("AbstractBackingBean - getEntryForm - START");
      // Because populateEntryForm reuses a non-null entryForm, this check is what stops repeated
      // getter calls from appending more layout tables.
      if (entryForm == null) {
          populateEntryForm();
      }
      cat.debug("AbstractBackingBean - getEntryForm - END");
      return entryForm;
  }

  public HtmlPanelGrid getReadOnlyTable() {
    // Built from the session header field list on first access only.
    if (readOnlyTable == null) {
       populateReadOnlyTable();
    }
    return readOnlyTable;
  }

  public String getReadonlyTitle() {
    return readonlyTitle;
  }

  public void setReadonlyTitle(String readonlyTitle) {
    this.readonlyTitle = readonlyTitle;
  }

  public HtmlPanelGrid getSearchForm() {
    // Built from the session search field list on first access only.
    if (searchForm == null) {
      populateSearchForm();
    }
    return searchForm;
  }

  /**
   * The rows added since oldData was taken are assumed to be at the front of resultSet. The first
   * (new size minus old size) rows are passed to saveGrid as "INS". The remaining rows are
   * compared in order with oldData by metaData equality, and the ones that differ are passed as
   * "UPD". For example, 3 old rows and 5 current rows give rows 0 and 1 as inserts, and rows 2 to
   * 4 compared with old rows 0 to 2. resultSet must not be null.
   */
  public void checkChangesOnSave(List<GenericResultBean> oldData) {

    boolean newLines = false;
    int newEntriesCount = 0;
    if (resultSet.size() > oldData.size()) {
      ArrayList<GenericResultBean> newEntries=new ArrayList<GenericResultBean>();
      newLines = true;
      newEntriesCount = (resultSet.size() - oldData.size());

      for (int i = 0; i < newEntriesCount; i++) {
        newEntries.add(resultSet.get(i));
      }
      saveGrid(newEntries, "INS");
    }

    ArrayList<GenericResultBean> changedEntries=new ArrayList<GenericResultBean>();
    if (newLines) {
      for (int i = newEntriesCount, j=0; i < resultSet.size(); i++,j++) {
        if (!resultSet.get(i).getMetaData().equals(oldData.get(j).getMetaData())) {
          changedEntries.add(resultSet.get(i));
        }
      }
    } else {
      for (int i = 0; i < resultSet.size(); i++) {
          if (!resultSet.get(i).getMetaData().equals(oldData.get(i).getMetaData())) {
            changedEntries.add(resultSet.get(i));
          }
      }
    }
    // saveGrid is called with "UPD" even when no row changed, so an override receives an empty
    // list in that case.
    saveGrid(changedEntries, "UPD");
  }

  /**
   * Empty hook that subclasses override to persist rows; save_type is "INS" or "UPD" when called
   * from checkChangesOnSave.
   */
  public void saveGrid(List<GenericResultBean> data, String save_type) {
  }

  protected void executeMethod(String methodName) throws Exception {
    // Targets the four-argument signature, without the parameter map.
    executeMethod(methodName, null);
  }


  /**
   * Runs a public method of the concrete subclass by name, with an open connection. With a
   * non-null map the target must take (AdminSession, Connection, HttpServletRequest,
   * HttpServletResponse, Map); otherwise it takes the first four only. Exceptions raised inside
   * the try block, including a method that cannot be found, are logged and rethrown.
   */
  protected void executeMethod(String methodName, Map parameter) throws Exception {

  	    cat.debug ("execute faces method...");
        HttpSession session = null;
        AdminSession admin = null;
        Connection conn = null;

        session = getRequest().getSession();

        // Without an "adminSession" attribute, the call shows a fatal message and logs an error,
        // and the target method is not invoked; no exception is thrown, and logExit still runs
        // below.
        admin = (AdminSession) session.getAttribute("adminSession");
        if (admin == null) {
            FacesMessageHandler.setPublicFatalMessage("Not logged in", null);
            cat.error("Not logged in...");
        }
        else {
            try {

                conn = common.openDB(admin);

                // The environment value is set only when a connection was obtained; the calls
                // after this block still receive conn, even when it is null.
                if (conn != null) {
                    JSPFacade.setEnv(admin, conn, "ORG_ID", admin.getOrgId());
                }

                // The value is stored in the session so that pages and later code can read it
                // without another database call.
                String install = JSPFacade.getStdParam(conn, "$", "INSTALL");
                session.setAttribute("INSTALL", install);

                // Logs the fully qualified class name plus the method name.
                common.logInvocation(session, conn, admin, getClass().getName()+ "." + methodName);

                // A non-null message from the parameter filter stops the call: it becomes a fatal
                // faces message and the target method is not invoked.
                String message = ParameterFilter.filterParameters(session, getRequest(), conn, admin);
                if (message != null) {

                    FacesMessageHandler.setPublicFatalMessage(message,null);
                    cat.debug("MAI_ERROR_FOUND");
                } else {

                  Class c = this.getClass();

                  Class[] paramTypes = null;
                  Object[] params = null;

                  if (parameter != null) {
                    paramTypes = new Class[] {AdminSession.class, Connection.class, HttpServletRequest.class, HttpServletResponse.class, Map.class};
                    params = new Object[] {admin, conn,getRequest(), getResponse(), parameter};
                  } else {
                    paramTypes = new Class[]{AdminSession.class, Connection.class, HttpServletRequest.class, HttpServletResponse.class};
                    params = new Object[] {admin, conn,getRequest(), getResponse()};
                  }

                  // getMethod finds only public methods, including inherited ones, whose parameter
                  // types match exactly. A missing method throws NoSuchMethodException, which the
                  // catch below logs and rethrows.
                  Method m = c.getMethod(methodName, paramTypes);
                  // Exceptions thrown by the target method reach the caller wrapped in
                  // InvocationTargetException.
                  m.invoke(this, params);
                }

              }
            catch (Exception e) {
                cat.error("Exception: " + e.getMessage(), e);
                throw e;
            }
            finally {
                // The connection is closed whether the call succeeds or fails.
                common.closeDB(conn, admin);
            }    // end of finally
        }

        // Reached after a normal return or the not-logged-in branch; when an exception is rethrown
        // above, this line is skipped.
        common.logExit();

  }

  /**
   * Page size used in the pagination text; it also sets the initial value of showRows.
   */
  public int getMaxRows() {
    return maxRows;
  }

  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }

  public void setSearchTitle(String searchTitle) {
    this.searchTitle = searchTitle;
  }

  public String getSearchTitle() {
    return searchTitle;
  }

    public void setSearchForm(HtmlPanelGrid searchForm) {
        this.searchForm = searchForm;
    }

    /**
     * Read only when the grid data table is built, so it must be set before getGridTable first
     * builds the grid.
     */
    public void setShowRows(int showRows) {
        this.showRows = showRows;
    }

    public int getShowRows() {
        return showRows;
    }

    /**
     * fromPage and actionExpr are passed into the parameter array for link components in
     * populateEntryFormValue.
     */
    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getActionExpr() {
        return actionExpr;
    }

    public void setActionExpr(String actionExpr) {
        this.actionExpr = actionExpr;
    }

  /**
   * Inserted into every generated EL expression; see getBbName.
   */
  private String bbName = "";
  protected String action = "";
  protected String fromPage = "";

  protected String actionExpr="";

  private String ctxFormFields = "";
  protected HtmlPanelGrid formElements = null;
  private Vector<ContextDisplayFieldBean> formFields = null;
 
  protected String ctxResultFields = ""; 
  protected HtmlPanelGroup resultSetPanelGroup = null;  
  protected List<GenericResultBean> resultSet = null;

  private String ctxGridFields = "";
  protected HtmlPanelGroup gridTable = null;
  protected HtmlPanelGroup gridPagination = null;

  /**
   * Changing maxRows later does not change showRows, which copies the value only once, when the
   * object is created.
   */
  private int maxRows = 8;
  private int showRows = maxRows;
  
  private String gridTitle = "";  
  /**
   * Starts as an empty list rather than null, so getOldResult never returns null unless
   * setOldResult is given null.
   */
  protected ArrayList<GenericResultBean> oldResult = new ArrayList<GenericResultBean>();

  private String ctxHeaderFields = "";
  protected HtmlPanelGrid readOnlyTable = null;
  private Vector<ContextDisplayFieldBean> headerFields = null;
  private String readonlyTitle = "";
  
  private String ctxEntryFields = "";
  protected HtmlPanelGrid entryForm = null;
  private String ctxSearchFields = "";
  
  private String searchTitle = "";  
  /**
   * Package-private; valueChanged writes each changed search input into it by component id.
   */
  GenericResultBean searchBean;  
  
  /**
   * Default filtering off and sorting on, applied to result and grid columns at build time.
   */
  private boolean filterBy = false;
  private boolean sortBy =true;
  
  private String selectedVal = "--";
  /**
   * Set by setSelectedVal to the value count of the matching date field, or 0 when none matches.
   */
  private int numOfCalendars = 0;
  private Vector<ContextDisplayFieldBean> dateValueList = null;

}
