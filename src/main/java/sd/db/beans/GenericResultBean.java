package sd.db.beans;

import java.util.Hashtable;

/**
* GenericResultBean is a Bean which can be used to be filled with data
* of DB-TableRows or Web-Form Elements. A good example is the
* ResultSet of a Database Query.
* A small example for writing the ResultSet of any select-statement into
* the GenericResultBean:
* <PRE>
* <CODE>
*  ResultSet rset = statement.executeQuery(sqlStmt);
*  // Now transfer the data from the ResultSet into a Bean
*  ResultSetMetaData rsmd = rset.getMetaData();
*  int numColumns = rsmd.getColumnCount();
*  GenericResultBean tmpResult = new GenericResultBean(); 
* 
*  while(rset.next()){
*     for (int i = 1; i <= numColumns; i++) {
*        tmpResult.setValue(rsmd.getColumnName(i), rset.getString(i));
*     }
*  }
* </CODE>
* </PRE>
*/
public class GenericResultBean{


    private Hashtable metaData = new Hashtable();

    public GenericResultBean(){
    }

    /**
     * Keys are upper-cased, so "name" and "NAME" address the same entry. A null value is ignored
     * and leaves any earlier value for that key in place; a null key throws NullPointerException.
     */
    public void setValue(String key, Object value){
       if(value != null)
            metaData.put(key.toUpperCase(), value);
    }

    /**
     * Lookup upper-cases the key as setValue does. A missing key yields "" so getString never
     * returns null.
     */
    public Object getValue(String key){
       Object obj = null;

       if (metaData.containsKey(key.toUpperCase()))
          obj = metaData.get(key.toUpperCase());

       // make sure not null
       if (obj == null) obj = "";
       return obj;
    }

    public String getString(String key) {
      return getValue(key).toString();
    }

    public void clear(){
       metaData.clear();
    }

    /** Getter for property metaData.
     * @return Value of property metaData.
     */
    public java.util.Hashtable getMetaData() {
        return metaData;
    }

    /** Setter for property metaData.
     * @param metaData New value of property metaData.
     */
    public void setMetaData(java.util.Hashtable metaData) {
        // The table is used as given; keys in it that are not upper case cannot be reached through
        // getValue.
        this.metaData = metaData;
    }

    public String toString(){
        return metaData.toString();
    }

}
