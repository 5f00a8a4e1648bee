/*
 * Checks SDActionMessages.get, which turns a message string into ActionMessages stored under the
 * given property. Entries are separated by "|" with blanks around each trimmed, and values follow
 * the key in braces. A blank or null string gives an empty collection.
 */
package sd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Iterator;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;

public class SDActionMessagesTest {

    @Test
    public void keysParamsAndListsAreParsed() {
        ActionMessages messages = SDActionMessages.get(" error.security.filter{orgId}{<script} | info.saved ", "filterError");
        assertEquals(2, messages.size("filterError"));
        Iterator<?> it = messages.get("filterError");
        ActionMessage first = (ActionMessage) it.next();
        assertEquals("error.security.filter", first.getKey());
        assertArrayEquals(new Object[] {"orgId", "<script"}, first.getValues());
        ActionMessage second = (ActionMessage) it.next();
        assertEquals("info.saved", second.getKey());
        assertEquals(0, SDActionMessages.get("   ", "x").size());
        assertEquals(0, SDActionMessages.get(null, "x").size());
    }
}
