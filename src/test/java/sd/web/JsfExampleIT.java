/*
 * Drives search.jsf over HTTP. Each search logs on in a fresh session, reads the JSF view state
 * from the page, and posts the form fields together with it. The tests check the form built from
 * the database, the result rows in both the table and the grid, the paging counter, the no-result
 * and too-many messages, the amount validator and the parameter filter.
 */
package sd.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static sd.db.DbTestSupport.sql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import sd.db.DbTestSupport;

/** The JSF example page search.jsf with its bean sd.cmd.OrderSearchBean, logged on. */
public class JsfExampleIT {

    /**
     * Captures the view state's value attribute, which each post must send back from the page just
     * read so that JSF can restore the view.
     */
    private static final Pattern VIEW_STATE = Pattern.compile("name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\"");

    @BeforeClass
    public static void loadSchema() throws Exception {
        DbTestSupport.loadSchema();
    }

    /** Opens the page in a new logged-on session and submits the search form once. */
    private static String search(String customer, String amount) throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        Matcher viewState = VIEW_STATE.matcher(browser.get("search.jsf"));
        // The result of find() is not checked; if the page has no view state, group(1) throws
        // IllegalStateException and the test fails there.
        viewState.find();
        // Field names follow the ids the page renders, and naming the search button makes it the
        // submitted action.
        return browser.post("search.jsf", "javax.faces.ViewState", viewState.group(1), "mainForm_SUBMIT", "1",
                "mainForm:searchformlayout:CUSTOMER", customer, "mainForm:searchformlayout:STATUS", "",
                "mainForm:searchformlayout:ORDER_DATE", "--", "mainForm:amount", amount, "mainForm:search", "Search");
    }

    @Test
    public void thePageShowsTheSearchFormOfTheDatabase() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        String page = browser.get("search.jsf");
        assertThat(page, containsString("Order search"));
        assertThat(page, containsString("Customer<input id=\"mainForm:searchformlayout:CUSTOMER\""));
        assertThat(page, containsString("<option value=\"SHIPPED\">Shipped</option>"));
        assertThat(page, containsString("<option value=\"ISBETWEEN\">is between</option>"));
        assertThat(page, not(containsString("No orders found.")));
    }

    @Test
    public void aSearchShowsItsRowsInTheTableAndTheGrid() throws Exception {
        String page = search("acme", "100");
        // The lower-case search "acme" finds "Acme Ltd", and order 1002 is not among the results.
        assertThat(page, containsString("<tr class=\"srt1\"><td>1001</td><td>Acme Ltd</td><td>OPEN</td>"));
        assertThat(page, not(containsString("<td>1002</td>")));
        assertThat(page, containsString("name=\"mainForm:grid:resulttable:0:ORDER_NO\" type=\"text\" value=\"1001\""));
        // The counter reads first row, last row and total, here (1 - 1)/1.
        assertThat(page, containsString("<span class=\"sb\">(1 - 1)/1</span>"));
    }

    @Test
    public void noMatchShowsTheNoResultsMessage() throws Exception {
        assertThat(search("nobody", ""), containsString("No orders found."));
    }

    @Test
    public void moreRowsThanTheLimitShowTheTooManyMessage() throws Exception {
        sql("DELETE FROM sd_order WHERE customer = 'Many'");
        // Inserts 21 open orders M1 to M21 for customer Many, with amounts 1 to 21. The counter (1
        // - 8)/21 shows eight rows on the first page out of 21 found.
        sql("INSERT INTO sd_order SELECT 'SD', 'M' || n, 'Many', 'OPEN', DATE '2010-01-01', n FROM generate_series(1, 21) n");
        String page = search("many", "");
        assertThat(page, containsString("More orders found than can be shown: please narrow the search."));
        assertThat(page, containsString("<span class=\"sb\">(1 - 8)/21</span>"));
    }

    @Test
    public void anInvalidAmountShowsTheValidatorsMessage() throws Exception {
        // The invalid amount stops the search, so no result row appears beside the validator
        // message.
        String page = search("acme", "12.345");
        assertThat(page, containsString("12.345 is not a valid amount."));
        assertThat(page, not(containsString("<td>1001</td>")));
    }

    @Test
    public void anAttackStringGivesTheFiltersMessageAndNoSearch() throws Exception {
        // The filter's message key is shown as it stands, with < escaped as &lt;, and no result
        // table is rendered.
        String page = search("acme<script>", "");
        assertThat(page, containsString("error.security.filter{CUSTOMER}{&lt;script}"));
        assertThat(page, not(containsString("resulttable")));
    }
}
