/*
 * Checks GenericResultBean: keys ignore case, a missing key reads as "", non-string values keep
 * their type, and setting null keeps the stored value.
 */
package sd.db.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GenericResultBeanTest {

    @Test
    public void keysIgnoreCaseAndNullValuesAreNotStored() {
        GenericResultBean bean = new GenericResultBean();
        bean.setValue("customer", "Acme");
        // Null isn't stored, so "Acme" remains under the same key.
        bean.setValue("CUSTOMER", null);
        assertEquals("Acme", bean.getString("Customer"));
        assertEquals("", bean.getString("missing"));
        bean.setValue("amount", 12);
        assertEquals(12, bean.getValue("AMOUNT"));
    }
}
