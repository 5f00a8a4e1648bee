/*
 * Checks behaviour shared by the backing beans. checkChangesOnSave splits the edited rows into
 * inserts and updates for saveGrid. executeMethod fails to its caller when no database can be
 * opened. The number of calendars follows the chosen date operator. GridBean overrides saveGrid to
 * record each call as its save type plus row count, for example "INS1", and keeps the rows it got.
 */
package sd.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.faces.context.FacesContext;

import org.junit.Test;

import sd.TestContexts;

import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.GenericResultBean;
import sd.jsp.AdminSession;

public class AbstractBackingBeanTest {

    /** Records what checkChangesOnSave hands to saveGrid. */
    static class GridBean extends AbstractBackingBean {
        /**
         * One entry per saveGrid call, as the save type followed by the row count.
         */
        final List<String> saved = new ArrayList<>();
        final List<List<GenericResultBean>> rows = new ArrayList<>();

        public void saveGrid(List<GenericResultBean> data, String saveType) {
            saved.add(saveType + data.size());
            rows.add(data);
        }
    }

    private static GenericResultBean row(String id, String value) {
        GenericResultBean bean = new GenericResultBean();
        bean.setValue("ID", id);
        bean.setValue("VALUE", value);
        return bean;
    }

    @Test
    public void newLeadingRowsAreInsertedAndChangedOnesUpdated() {
        GridBean bean = new GridBean();
        GenericResultBean added = row("3", "new");
        GenericResultBean changed = row("1", "changed");
        // Rows 1 and 2 match the original list. The extra row in front counts as new, and row 1
        // differs in VALUE.
        bean.setResultSet(new ArrayList<>(Arrays.asList(added, changed, row("2", "b"))));
        bean.checkChangesOnSave(Arrays.asList(row("1", "a"), row("2", "b")));
        // The new row is inserted and the changed row updated. Row 2 is unchanged, so it appears
        // in neither call.
        assertEquals(Arrays.asList("INS1", "UPD1"), bean.saved);
        assertSame(added, bean.rows.get(0).get(0));
        assertSame(changed, bean.rows.get(1).get(0));

        GridBean unchanged = new GridBean();
        unchanged.setResultSet(new ArrayList<>(Arrays.asList(row("1", "a"), row("2", "x"))));
        unchanged.checkChangesOnSave(Arrays.asList(row("1", "a"), row("2", "b")));
        // With no new leading row, saveGrid is called for the update only, without an empty
        // insert.
        assertEquals(Arrays.asList("UPD1"), unchanged.saved);
    }

    @Test
    public void aBeanCallWhoseDatabaseCannotBeOpenedFailsToItsCaller() {
        // Makes a current FacesContext, so session attributes can be set and executeMethod can
        // run.
        TestContexts.facesContext();
        try {
            AbstractBackingBean.setSessionAttribute("adminSession", new AdminSession());
            new GridBean().executeMethod("saveGrid");
            fail("the call went on as if it had run");
        } catch (Exception expected) {
        } finally {
            // Releasing the current context keeps it from leaking into later tests.
            FacesContext.getCurrentInstance().release();
        }
    }

    @Test
    public void theSelectedDateOperatorSetsTheNumberOfCalendars() {
        GridBean bean = new GridBean();
        bean.setSelectedVal("ISBETWEEN");
        // Without an operator list, any operator gives 0 calendars.
        assertEquals(0, bean.getNumOfCalendars());
        Vector<ContextDisplayFieldBean> operators = new Vector<>();
        for (String[] op : new String[][] {{"IS", "1"}, {"ISBETWEEN", "2"}, {"ISAFTER", "1"}}) {
            ContextDisplayFieldBean field = new ContextDisplayFieldBean();
            field.setFieldId(op[0]);
            field.setValueCount(Integer.parseInt(op[1]));
            operators.add(field);
        }
        bean.setDateValueList(operators);
        // Lookup ignores case, so "isBetween" finds ISBETWEEN and its value count of 2.
        bean.setSelectedVal("isBetween");
        assertEquals(2, bean.getNumOfCalendars());
        bean.setSelectedVal("ISAFTER");
        assertEquals(1, bean.getNumOfCalendars());
        // An operator missing from the list gives 0.
        bean.setSelectedVal("--");
        assertEquals(0, bean.getNumOfCalendars());
    }
}
