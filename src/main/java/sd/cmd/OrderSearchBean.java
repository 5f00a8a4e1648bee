/*
 * Builds an order search page: the search form comes from the ORDER_SEARCH field list, and the
 * results and grid use ORDER_RESULT. On first use, the constructor runs loadFields through
 * executeMethod, which puts the field lists into the session and fills the STATUS values with the
 * order states; later beans reuse what the session holds. search runs runSearch the same way.
 * runSearch reads the form map, binds its values into one parameterised query limited to the
 * session's org, and hands the rows to setResultSet for the table and the paged grid.
 */
package sd.cmd;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import sd.db.JSPFacade;
import sd.db.beans.ContextDisplayFields;
import sd.db.beans.GenericResultBean;
import sd.jsp.AdminSession;
import sd.util.Converter;

/**
 * Example page bean (search.jsp): a search form built from the field list ORDER_SEARCH of the
 * database, a search of the orders run through executeMethod, its rows in the result table
 * (ORDER_RESULT) and in the grid with its pager.
 */
public class OrderSearchBean extends AbstractBackingBean {

    /**
     * Pattern the Converter date helpers get; it matches the 'DD/MM/YYYY' mask that to_date uses
     * in the query, so the dates built here parse there.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Form values keyed by field id (CUSTOMER, STATUS, AMOUNT, ORDER_DATEVAL1, ORDER_DATEVAL2);
     * the page writes into this map through getFormBean, and runSearch reads it.
     */
    private final Map<String, String> formBean = new HashMap<String, String>();
    /**
     * Page of the grid's pager, starting at 1.
     */
    private int currentPage = 1;

    public OrderSearchBean() throws Exception {
        setBbName("orderSearch");
        setCtxSearchFields("ORDER_SEARCH");
        setCtxResultFields("ORDER_RESULT");
        setCtxGridFields("ORDER_RESULT");
        setSearchTitle("search.title");
        setGridTitle("grid.title");
        // The field lists are loaded once per session; later beans find ORDER_SEARCH already in
        // the session and skip the database.
        if (getSessionAttribute("ORDER_SEARCH") == null) {
            executeMethod("loadFields");
        }
        // Read again because loadFields may just have stored it; if the list is still absent, the
        // date operators are left unset.
        ContextDisplayFields fields = (ContextDisplayFields) getSessionAttribute("ORDER_SEARCH");
        if (fields != null) {
            setDateValueList(fields.getDateOperatorList());
        }
    }

    /** Puts the field lists into the session, with the order states as the values of STATUS. */
    public void loadFields(AdminSession admin, Connection conn, HttpServletRequest req, HttpServletResponse res)
            throws Exception {
        // loadContextFields stores each field list under its own session key, which is why
        // ORDER_SEARCH can be read back right after.
        HttpSession session = req.getSession();
        JSPFacade.loadContextFields(conn, admin, session);
        ContextDisplayFields fields = (ContextDisplayFields) session.getAttribute("ORDER_SEARCH");
        // Replaces the values of the STATUS field with the org's ORDER_STATUS domain list, so the
        // status field offers the order states.
        fields.getDisplayFieldBean("STATUS").setDomainVals(
                JSPFacade.getDomainValList(conn, admin.getOrgId(), "ORDER_STATUS", admin));
    }

    /**
     * A null outcome tells JSF to stay on the same page, so the results show under the form.
     */
    public String search() throws Exception {
        executeMethod("runSearch");
        return null;
    }

    /** The orders of the session's org that match the filled fields of the form. */
    public void runSearch(AdminSession admin, Connection conn, HttpServletRequest req, HttpServletResponse res)
            throws Exception {
        // Each filter value goes into the query twice: once to test for '' and once as the value
        // itself, so a field left empty switches its condition off.
        String customer = Converter.makeStringTrim(formBean.get("CUSTOMER"));
        String status = Converter.makeString(formBean.get("STATUS"));
        String amount = Converter.makeStringTrim(formBean.get("AMOUNT"));
        // The selected date operator and the one or two entered dates give the start and end of
        // the date range.
        String from = Converter.getStartDate(getSelectedVal(), formBean.get("ORDER_DATEVAL1"),
                formBean.get("ORDER_DATEVAL2"), DATE_FORMAT);
        String to = Converter.getEndDate(getSelectedVal(), formBean.get("ORDER_DATEVAL1"),
                formBean.get("ORDER_DATEVAL2"), DATE_FORMAT);
        // With no end date, the end is set to the start, so a single date closes the range on that
        // same day.
        if (to.length() == 0) {
            to = from;
        }
        // Each optional condition has the form "? = '' OR ...". For example, customer "ac" gives
        // upper(customer) LIKE 'AC%' and matches "Acme", while status '' makes the status test
        // true for every row.
        String sql = "SELECT order_no, customer, status, to_char(order_date, 'DD/MM/YYYY') AS order_date, amount"
                + " FROM sd_order WHERE org_id = ?"
                + " AND (? = '' OR upper(customer) LIKE upper(?) || '%')"
                + " AND (? = '' OR status = ?)"
                + " AND (? = '' OR amount >= CAST(? AS numeric))"
                + " AND (? = '' OR order_date >= to_date(?, 'DD/MM/YYYY'))"
                + " AND (? = '' OR order_date <= to_date(?, 'DD/MM/YYYY'))"
                + " ORDER BY order_no";
        // Order must follow the placeholders: org, then customer, status, amount, from and to,
        // each bound twice, for 11 values in all.
        String[] params = {admin.getOrgId(), customer, customer, status, status, amount, amount, from, from, to, to};
        ArrayList<GenericResultBean> rows = new ArrayList<GenericResultBean>();
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setString(i + 1, params[i]);
            }
            // Closing the statement at the end of the try also closes this result set.
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                GenericResultBean row = new GenericResultBean();
                // Columns are numbered from 1. Each row is keyed by the column name, so order_date
                // holds the text formatted by to_char.
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.setValue(meta.getColumnName(i), rs.getString(i));
                }
                rows.add(row);
            }
        }
        // Replaces the rows shown in the table and grid; when nothing matches, the list is empty.
        setResultSet(rows);
    }

    public Map<String, String> getFormBean() {
        return formBean;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
