/*
 * Checks that PlSqlEncoder doubles single quotes for use inside an SQL string literal, turns null
 * into an empty string in both overloads, and encodes any object through its text.
 */
package sd.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlSqlEncoderTest {

    @Test
    public void quotesAreDoubledAndNullIsEmpty() {
        assertEquals("it''s ''quoted''", PlSqlEncoder.toString("it's 'quoted'"));
        assertEquals("", PlSqlEncoder.toString((String) null));
        assertEquals("", PlSqlEncoder.toString((Object) null));
        assertEquals("O''Neil", PlSqlEncoder.toString(new StringBuilder("O'Neil")));
    }
}
