package sd.util;

/**
 * This class encodes Strings for PL/SQL statements. The method
 * <code>toString(String s)</code> changes the String s for an SQL statement.
 * The "'" symbol is changed to "''".
 */
public class PlSqlEncoder {

    /**
     * Method that encodes the string to be utilized in PLSQLStrings.
     * Replaces the symbol "'" to "''".
     * @param value
     * @return String
     */
    public static String toString(String value) {
        String plSqlString = "";

        // Null yields "" rather than null, so the result can be concatenated directly.
        if (value != null) {
            // Doubling single quotes keeps the value inside a quoted SQL literal: it's becomes
            // it''s.
            plSqlString = value.replaceAll("'", "''");
        }

        return plSqlString;
    }

    /**
     * Method that encodes the string to be utilized in PLSQLStrings.
     * Replaces the symbol "'" to "''".
     * @param value
     * @return String
     */
   public static String toString(Object value) {
        String plSqlString = "";

        if (value != null) {
            // Any object is encoded through its toString form.
            plSqlString = value.toString();
            plSqlString = plSqlString.replaceAll("'", "''");
        }

        return plSqlString;
   }

}
