/*
 * Static helpers that check and convert form strings. Numbers are first parsed as typed; if that
 * fails, they are parsed again after getValidNumber removes the thousands separator and turns the
 * decimal separator into a dot, both read from an NLS format string. Dates go through
 * SimpleDateFormat, and a failed parse gives the epoch instead of an exception, while the
 * makeString family turns nulls into empty strings and formats dates. getDateRange and
 * getRangeValues work out lower and upper bounds from a range type or from "low-high" text, and
 * getActionError turns an exception into a Struts ActionError. The class keeps no state besides
 * its logger, and each call creates its own SimpleDateFormat.
 */
package sd.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;

/**
 *
 * Checks if an input form value represents a number or a date.
 * Checks should work in dependence of defined nls_format because
 * of the uncertainty of nls_numeric and decimal_separator for
 * the input numbers.
 *
 */
public class Converter {

    static Logger log = Logger.getLogger(Converter.class);

    /**
     * Reads both separators from the two characters right after the first "''" in nlsFormat. For a
     * format containing "''.," the decimal separator is "." and the thousands separator ",", so
     * "1,234.5" becomes "1234.5". With ",." the text "1.234,5" first loses its dots and then has
     * its comma replaced, which also gives "1234.5". The result is not checked to be a number.
     */
    public static String getValidNumber(String nlsFormat, String strValue) {
        String sepDecimal, sep1000;

        try {
            int index = nlsFormat.indexOf("''");
            // If "''" is absent, indexOf gives -1 and the characters at positions 1 and 2 are
            // taken instead; only a null or too-short format throws and selects the defaults
            // below.
            sepDecimal = nlsFormat.substring(index + 2, index + 3);
            sep1000 = nlsFormat.substring(index + 3, index + 4);
        } catch (Exception e) {
            sepDecimal = ".";
            sep1000 = ",";
        }

        // strValue must not be null, since this replace runs outside the try.
        String strNumber = strValue.replace(sep1000, "");
        if (!sepDecimal.equals(".")) {
            strNumber = strNumber.replace(sepDecimal, ".");
        }
        return strNumber;
    }

    /*
     * check for empty string
     */
    public static boolean isEmpty(String o) {
        if ( (o == null) || (o.length() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * only check for null without trim
     */
    public static boolean isEmpty(Object o) {
        // The overload is chosen by the compile-time type: a String argument gets the length check
        // above, and any other reference gets only this null check, so an empty StringBuffer
        // counts as non-empty.
        if (o == null) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * check for empty string after trim
     */
    public static boolean isEmptyTrim(String o) {
        // Whitespace-only text such as "  " counts as empty here but not in isEmpty.
        if ( (o == null) || (o.trim().length() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * Integer testing.
     */
    public static boolean isInt(String nlsFormat, String strValue) {

        try {
            // The raw text is tried first, so plain input like "-42" never depends on nlsFormat;
            // only a failure leads to normalization.
            Integer.parseInt(strValue);
            return true;
        } catch (Exception e) {
            strValue = getValidNumber(nlsFormat, strValue);
            try {
                // Values beyond the int range fail both parses and give false, as does a decimal
                // part such as "1.5" when the decimal separator is a dot.
                Integer.parseInt(strValue);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }

    }

    /*
     * Double testing.
     */
    public static boolean isDouble(String nlsFormat, String strValue) {
        try {
            Double.parseDouble(strValue);
            // A successful parse is not enough: the text must also contain a dot, so "12" and
            // "1e5" return false and integers are not counted as doubles.
            return (strValue.indexOf(".") >= 0);
        } catch (Exception e) {
            strValue = getValidNumber(nlsFormat, strValue);
            try {
                Double.parseDouble(strValue);
                // After normalization the decimal separator has become a dot, so "1,5" under a
                // comma-decimal format passes here.
                return (strValue.indexOf(".") >= 0);
            } catch (Exception e1) {
                return false;
            }
        }
    }

    /**
     * Date testing with SimpleDateFormat.
     */
    public static boolean isDate(String dateFormat, String strValue) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Strict parsing rejects out-of-range fields such as day 32, which a lenient formatter
        // would roll into the next month. parseObject only needs a prefix to match, so trailing
        // characters after a valid date are accepted.
        formatter.setLenient(false);
        try {
            // Null or empty input counts as a valid date, so optional date fields pass. The
            // pattern is compiled before this check and outside the try, so an invalid dateFormat
            // throws to the caller even for empty input.
            if (Converter.isEmpty(strValue)) {
                return true;
            }
            formatter.parseObject(strValue);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Integer toInt(String nlsFormat, String strValue) {

        try {
            // Uses the same two-step parse as isInt. When both attempts fail the result is -1
            // rather than null or an exception, which is also what a valid "-1" returns; isInt
            // tells the two apart.
            return new Integer(strValue);
        } catch (Exception e) {
            String strNumber = getValidNumber(nlsFormat, strValue);
            try {
                return new Integer(strNumber);
            } catch (Exception e1) {
                return new Integer( -1);
            }

        }
    }

    public static Double toDouble(String nlsFormat, String strValue) {
        try {
            return new Double(strValue);
        } catch (Exception e) {
            String strNumber = getValidNumber(nlsFormat, strValue);
            try {
                return new Double(strNumber);
            } catch (Exception e1) {
                // Failure gives -1.0.
                return new Double( -1);
            }
        }
    }

    public static Date toDate(String dateFormat, String strValue) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            // The formatter keeps its default lenient mode, unlike isDate, so an overflowing day
            // rolls into the next month. Failing or null input returns the epoch, Date(0), instead
            // of throwing.
            return (Date) formatter.parseObject(strValue);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    public static Date toDate(Timestamp value) {
        // Timestamp extends Date, so the same object is returned and null stays null.
        return value;
    }

    public static String toDateString(String dateFormat, Date datevalue) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            // A null date makes format throw, and the epoch is formatted instead; an invalid
            // pattern throws from the constructor above.
            return formatter.format(datevalue);
        } catch (Exception e) {
            return formatter.format(new Date(0));
        }
    }

    /**
     * Returns how many characters separator normalization removed. This is non-zero only when the
     * raw text fails to parse but its normalized form succeeds: "1.234,5" under a comma-decimal
     * format becomes "1234.5", giving 7 - 6 = 1. Text that parses as typed, or is not a number at
     * all, gives 0.
     */
    public static int lenDiff(String nlsFormat, String strValue) {
        if (isInt(nlsFormat, strValue)) {
            try {
                Integer i = new Integer(strValue);
                return 0;
            } catch (Exception e) {
                String strNumber = getValidNumber(nlsFormat, strValue);
                try {
                    Integer i = new Integer(strNumber);
                    return (strValue.length() - strNumber.length());
                } catch (Exception e1) {
                    return 0;
                }
            }
        } else {
            if (isDouble(nlsFormat, strValue)) {
                try {
                    Double d = new Double(strValue);
                    return 0;
                } catch (Exception e) {
                    String strNumber = getValidNumber(nlsFormat, strValue);
                    try {
                        Double d = new Double(strNumber);
                        return (strValue.length() - strNumber.length());
                    } catch (Exception e1) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /*
     * Setting null strings to "".
     */
    public static String makeString(StringBuffer value) {
        // value must not be null; unlike the String overloads, there is no null guard before
        // toString.
        return makeString(value.toString());
    }

    public static String makeString(String value) {
        return makeString(value, false);
    }

    public static String makeStringTrim(String value) {
        return makeString(value, true);
    }

    /**
     * Null becomes ""; otherwise the value is returned, trimmed only when trim is true.
     */
    public static String makeString(String value, boolean trim) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        } else if (trim) {
            return value.trim();
        } else {
            return value;
        } // end-if
    }

    /**
     * A String argument resolves here rather than to the Object, format variant, and the format is
     * not applied.
     */
    public static String makeString(String value, String format) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        }
        return value;
    }

    public static Object makeString(Timestamp value, String format) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        }
        // Formats with the given pattern, so time of day and nanoseconds are dropped unless the
        // pattern includes them.
        return (toDateString(format, toDate(value)));
    }

    public static Object makeString(Date value, String format) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        }
        return (toDateString(format, value));
    }

    /**
     * The return type is Object, so a non-null argument comes back unchanged, not converted to a
     * String.
     */
    public static Object makeString(Object value) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        }
        return value;
    }

    public static Object makeString(Object value, String format) {
        if (value == null) {
            return (""); // $JL-VS-SNR$
        } else if (value instanceof Timestamp) {
            return (makeString((Timestamp) value, format));
        } else if (value instanceof Date) {
            return (makeString((Date) value, format));
        } else {
            return value;
        } // end-if
    }

    /*
     * Other assisting methods.
     */
    public static boolean isValidEMailAddr(String mail) {
        mail = mail.trim();
        int len = mail.length();
        if (len == 0) return false;
        int at = -1, dot = -1;
        if ( (at = mail.indexOf('@')) == -1) return false;
        if ( (dot = mail.lastIndexOf('.')) == -1) return false;
        // dot < at also rejects addresses whose only dots come before the '@', such as "a.b@c".
        if (at == 0 || dot < at) return false;
        if (! (dot + 2 < len)) return false;
        return true;
    }

    /**
     * calculated dates from the range fields for SQL generation
     *
     * @param dateType String
     * @param dateVAL1 String
     * @param dateVAL2 String
     * @param dateFormat String ("DD.MM.YYYY")
     * @return String
     */
    public static String getStartDate(String dateType, String dateVAL1, String dateVAL2
                                      , String dateFormat
        ) {

        // getStartDate and getEndDate both compute the full range and keep only one side of it.
        return getDateRange(dateType, dateVAL1, dateVAL2, dateFormat, "start");

    }

    /**
     * calculated dates from the range fields for SQL generation
     *
     * @param dateType String
     * @param dateVAL1 String
     * @param dateVAL2 String
     * @param dateFormat String ("DD.MM.YYYY")
     * @return String
     */
    public static String getEndDate(String dateType, String dateVAL1, String dateVAL2, String dateFormat) {

        return getDateRange(dateType, dateVAL1, dateVAL2, dateFormat, "end");

    }


    /**
     * Computes start and end dates for a filter type and returns one of them, formatted with
     * dateFormat. startEnd equal to "start" in any case selects the start, and anything else
     * selects the end. Sides a type leaves open, such as the end for IS or ISTODAY, give "", and
     * so does a null or unknown type for both sides. Relative types count from the current time:
     * LAST7DAYS runs from now minus 7 days to now, while WIN7DAYS runs from dateVAL1 to dateVAL1
     * plus 7 days.
     */
    public static String getDateRange(String dateType, String dateVAL1, String dateVAL2, String dateFormat
                                      , String startEnd
        ) {

        // initialise the return String
        String startDateString = "";
        String endDateString = "";

        // initialise date objects
        Date startDate = null;
        Date endDate = null;

        GregorianCalendar gc = new GregorianCalendar();
        Date sysDate = new Date(System.currentTimeMillis());
        // Far-future end used by ISAFTER and ISONORAFTER; minDate, the epoch, is the start for
        // ISBEFORE and ISONORBEFORE.
        Date maxDate = toDate("dd.mm.yyyy", "01.01.3100");
        Date minDate = new Date(0);

        if ( (dateType == null) ) {

            startDate = null;
            endDate = null;

        } else {

            if (dateType.equals("ISTODAY")) {

                startDate = sysDate;
                gc.setTime(sysDate);

            } else if (dateType.equals("IS")) {

                // An unparsable dateVAL1 becomes the epoch through toDate, so the filter still
                // gets a date rather than an error.
                gc.setTime(toDate(dateFormat, dateVAL1));
                startDate = gc.getTime();

            } else if (dateType.equals("ISYESTERDAY")) {

                gc.setTime(sysDate);
                gc.add(Calendar.DATE, -1);
                startDate = gc.getTime();

            } else if (dateType.equals("LAST7DAYS")) {

                gc.setTime(sysDate);
                gc.add(Calendar.DATE, -7);
                startDate = gc.getTime();
                endDate = sysDate;

            } else if (dateType.equals("LAST30DAYS")) {

                gc.setTime(sysDate);
                gc.add(Calendar.DATE, -30);
                startDate = gc.getTime();
                endDate = sysDate;

            } else if (dateType.equals("WIN7DAYS")) {

                startDate = toDate(dateFormat, dateVAL1);

                gc.setTime(toDate(dateFormat, dateVAL1));
                gc.add(Calendar.DATE, 7);
                endDate = gc.getTime();

            } else if (dateType.equals("WIN30DAYS")) {

                startDate = toDate(dateFormat, dateVAL1);

                gc.setTime(toDate(dateFormat, dateVAL1));
                gc.add(Calendar.DATE, 30);
                endDate = gc.getTime();

            } else if (dateType.equals("ISAFTER")) {

                gc.setTime(toDate(dateFormat, dateVAL1));
                // ISAFTER is exclusive: a date D gives a start of D plus 1 day, while ISONORAFTER
                // keeps D itself. ISBEFORE likewise ends at D minus 1 day.
                gc.add(Calendar.DATE, 1);
                startDate = gc.getTime();
                endDate = maxDate;

            } else if (dateType.equals("ISONORAFTER")) {

                startDate = toDate(dateFormat, dateVAL1);
                endDate = maxDate;

            } else if (dateType.equals("ISBEFORE")) {

                startDate = minDate;

                gc.setTime(toDate(dateFormat, dateVAL1));
                gc.add(Calendar.DATE, -1);
                endDate = gc.getTime();

            } else if (dateType.equals("ISONORBEFORE")) {

                startDate = minDate;
                endDate = toDate(dateFormat, dateVAL1);

            } else if (dateType.equals("ISBETWEEN")) {

                startDate = toDate(dateFormat, dateVAL1);
                endDate = toDate(dateFormat, dateVAL2);

            } else {

                startDate = null;
                endDate = null;

            } // if a valid DES is selected

        } // if a DES is selected and dates are entered

        // convert the Dates and return the string
        if (startDate == null) {
            startDateString = "";
        } else {
            // The current time carries a time of day; formatting with a date-only pattern drops
            // it.
            startDateString = toDateString(dateFormat, startDate);
        }

        if (endDate == null) {
            endDateString = "";
        } else {
            endDateString = toDateString(dateFormat, endDate);
        }

        // return the calculated dates
        if (startEnd.toLowerCase().equals("start")) {
            return startDateString;
        } else {
            return endDateString;
        }

    }

    /**
     * calculated the lower border of a range field for SQL generation
     */
    public static String getStartOfRange(String range) {
        return getRangeValues(range, "start");
    }

    public static String getEndOfRange(String range) {
        return getRangeValues(range, "end");
    }

    /**
     * calculated the lower border of a numerical range field for SQL generation
     */
    public static String getStartOfRangeNumber(String range) {
        String value = getRangeValues(range, "start");
        // An empty lower bound, coming from a null or empty range or from one starting with "-",
        // becomes "0".
        return ( (Converter.isEmpty(value)) ? "0" : value);
    }

    public static String getEndOfRangeNumber(String range) {
        String value = getRangeValues(range, "end");
        return ( (Converter.isEmpty(value)) ? "0" : value);
    }

    /**
     * calculated the lower or the upper border of a range field for SQL generation
     */
    public static String getRangeValues(String range, String startEnd) {

        String startVal = "";
        String endVal = "";

        if (! (Converter.isEmpty(range))) {

            // Splits at the first hyphen: "10-20" gives "10" and "20", "5" gives start "5" and end
            // "", and "-5" gives start "" and end "5". A second hyphen stays in the end value, and
            // a null or empty range gives "" for both.
            int posHyphen = range.indexOf("-");

            if (posHyphen != -1) {
                startVal = range.substring(0, posHyphen);
                endVal = range.substring(posHyphen + 1);
            } else {
                startVal = range;
            }

        }

        // Only "start", in any case, selects the lower bound; any other value returns the upper
        // one.
        if (startEnd.toLowerCase().equals("start")) {
            return startVal;
        } else {
            return endVal;
        }

    }

    /**
     * converts an exception into an ActionError; ORA-20000 errors map to a missing input parameter error
     */
    public static ActionError getActionError(Exception ex) {

        ActionError actionError = null;
        String message = null;

        // An ORA-20000 code anywhere in the message maps to the fixed no-input-parameters key,
        // with no message argument.
        if (ex.getMessage() == null || ex.getMessage().indexOf("ORA-20000") < 0) {

            ByteArrayOutputStream byteout = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(byteout);
            // The whole stack trace is printed to memory, including any "Caused by" sections, so a
            // wrapped SQLException can be found even when ex itself is not one.
            ex.printStackTrace(printStream);
            String byteout_str = byteout.toString();

            StringTokenizer st = new StringTokenizer(byteout_str, "\n");

            while (st.hasMoreTokens()) {

                String line = st.nextToken();

                if (line.indexOf("java.sql.SQLException:") != -1) {
                    // Keeps the text after the last colon of the first matching line:
                    // "java.sql.SQLException: X: detail" gives " detail", with its leading space.
                    int pos_lastcolon = line.lastIndexOf(":");
                    message = line.substring(pos_lastcolon + 1);
                    break;
                }
            }

            if (message == null) {
                // Without a matching line, the exception's own message is used, and that may be
                // null.
                message = ex.getMessage();
            }

            actionError = new ActionError("prompt.error", message);
            return actionError;
        } else {
            actionError = new ActionError("errors.no_input_params");
            return actionError;
        }

    }

} // class
