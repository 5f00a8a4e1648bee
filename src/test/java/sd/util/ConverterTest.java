/*
 * Checks Converter's helpers. They read numbers with separators taken from an
 * NLS_NUMERIC_CHARACTERS setting, check dates strictly and derive date ranges from an operator.
 * They also split range values at the hyphen, check e-mail syntax and turn exceptions into Struts
 * ActionErrors.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;

import org.apache.struts.action.ActionError;
import org.junit.Test;

public class ConverterTest {

    @Test
    public void numbersFollowTheNlsNumericCharacters() {
        // The setting names the decimal separator first, then the group separator: ',.' reads
        // "1.234,5" as 1234.5, and '.,' reads "1,234.5" the same.
        assertEquals(1234.5, Converter.toDouble("NLS_NUMERIC_CHARACTERS='',.''", "1.234,5"), 0.0);
        assertEquals(1234.5, Converter.toDouble("NLS_NUMERIC_CHARACTERS=''.,''", "1,234.5"), 0.0);
        assertEquals(Integer.valueOf(1234567), Converter.toInt("NLS_NUMERIC_CHARACTERS='',.''", "1.234.567"));
        // Text that cannot be read gives -1.0 rather than an exception.
        assertEquals(-1.0, Converter.toDouble("NLS_NUMERIC_CHARACTERS=''.,''", "abc"), 0.0);
        // A null setting still accepts "1,234.5".
        assertTrue(Converter.isDouble(null, "1,234.5"));
        assertFalse(Converter.isInt("NLS_NUMERIC_CHARACTERS=''.,''", "12x"));
        // The expected 2 equals the number of group dots in "1.234.567".
        assertEquals(2, Converter.lenDiff("NLS_NUMERIC_CHARACTERS='',.''", "1.234.567"));
    }

    @Test
    public void datesAreCheckedStrictlyAndRangesComputed() {
        assertTrue(Converter.isDate("dd.MM.yyyy", "28.02.2010"));
        // February 30 is refused rather than rolled over into March.
        assertFalse(Converter.isDate("dd.MM.yyyy", "30.02.2010"));
        // An unreadable date gives the epoch, time 0, not null.
        assertEquals(0L, Converter.toDate("dd.MM.yyyy", "nonsense").getTime());
        // ISAFTER starts the day after the given date and ISBEFORE ends the day before it, across
        // the month end: 01.03.2010 gives 02.03.2010 and 28.02.2010.
        assertEquals("02.03.2010", Converter.getStartDate("ISAFTER", "01.03.2010", null, "dd.MM.yyyy"));
        assertEquals("28.02.2010", Converter.getEndDate("ISBEFORE", "01.03.2010", null, "dd.MM.yyyy"));
        // WIN7DAYS ends seven days after the start, 01.03 plus 7 giving 08.03, and ISBETWEEN takes
        // the second date as its end.
        assertEquals("08.03.2010", Converter.getEndDate("WIN7DAYS", "01.03.2010", null, "dd.MM.yyyy"));
        assertEquals("05.03.2010", Converter.getEndDate("ISBETWEEN", "01.03.2010", "05.03.2010", "dd.MM.yyyy"));
        // IS yields no end date and an unknown operator no start date, both as empty strings.
        assertEquals("", Converter.getEndDate("IS", "01.03.2010", null, "dd.MM.yyyy"));
        assertEquals("", Converter.getStartDate("UNKNOWN", "01.03.2010", null, "dd.MM.yyyy"));
    }

    @Test
    public void rangeValuesSplitAtTheHyphen() {
        assertEquals("10", Converter.getStartOfRange("10-20"));
        assertEquals("20", Converter.getEndOfRange("10-20"));
        // Without a hyphen the end is empty, while getEndOfRangeNumber turns a missing end into
        // "0".
        assertEquals("", Converter.getEndOfRange("10"));
        assertEquals("0", Converter.getEndOfRangeNumber("10-"));
    }

    @Test
    public void eMailAddressesNeedAnAtAndADomain() {
        assertTrue(Converter.isValidEMailAddr(" a.b@example.com "));
        assertFalse(Converter.isValidEMailAddr("example.com"));
        assertFalse(Converter.isValidEMailAddr("a@b.c"));
        assertFalse(Converter.isValidEMailAddr("a.b@com"));
    }

    @Test
    public void oracleErrorsBecomeActionErrors() {
        // ORA-20000 maps to the missing-input key. Any other code gives prompt.error with the text
        // after the code's colon as its value, leading blank kept, and an exception that is not an
        // SQLException also falls back to prompt.error.
        ActionError missing = Converter.getActionError(new SQLException("ORA-20000: input missing"));
        assertEquals("errors.no_input_params", missing.getKey());
        ActionError other = Converter.getActionError(new SQLException("ORA-01400: cannot insert NULL"));
        assertEquals("prompt.error", other.getKey());
        assertEquals(" cannot insert NULL", other.getValues()[0]);
        assertEquals("prompt.error", Converter.getActionError(new NullPointerException()).getKey());
    }
}
