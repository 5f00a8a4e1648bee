/*
 * Checks how ContextDisplayFields stores fields and finds date operators. Adding a field whose id
 * is already present replaces the old one in its place. Date operator lookup ignores case, and an
 * unknown operator returns an empty bean instead of null.
 */
package sd.db.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class ContextDisplayFieldsTest {

    private static ContextDisplayFieldBean field(String id, String type) {
        ContextDisplayFieldBean bean = new ContextDisplayFieldBean();
        bean.setFieldId(id);
        bean.setDisplayType(type);
        return bean;
    }

    @Test
    public void aReplacedFieldKeepsItsPlace() {
        ContextDisplayFields fields = new ContextDisplayFields();
        fields.addDisplayFieldBean(field("A", "simple"));
        fields.addDisplayFieldBean(field("B", "simple"));
        ContextDisplayFieldBean newA = field("A", "combo");
        // Same id "A": the new bean takes the old one's place instead of being appended.
        fields.addDisplayFieldBean(newA);
        assertEquals(2, fields.getFieldList().size());
        assertSame(newA, fields.getFieldList().get(0));
        assertSame(newA, fields.getDisplayFieldBean("A"));
    }

    @Test
    public void dateOperatorsAreFoundIgnoringCase() {
        ContextDisplayFields fields = new ContextDisplayFields();
        Vector<ContextDisplayFieldBean> operators = new Vector<>();
        ContextDisplayFieldBean between = field("ISBETWEEN", null);
        between.setValueCount(2);
        operators.add(field("IS", null));
        operators.add(between);
        fields.setDateOperatorList(operators);
        assertEquals(2, fields.getDateOperator("isBetween").getValueCount());
        // An unknown operator gives a bean with no field id, so callers need no null check.
        assertNull(fields.getDateOperator("NEVER").getFieldId());
    }
}
