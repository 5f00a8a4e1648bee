/*
 * Holds, as strings, who created and last changed a table row and when;
 * AbstractFacade.setLoggingFields fills it.
 */
package sd.db.beans;

/**
 * Common creation and modification fields of a table row.
 */
public class AbstractTableBean {

  /**
   * All four default to "", so a field that was never set prints as empty rather than null.
   */
  private String creUsr = "";
  private String creDat = "";
  private String modUsr = "";
  private String modDat = "";

  public String getCreDat() {
    return creDat;
  }

  public String getCreUsr() {
    return creUsr;
  }

  public String getModDat() {
    return modDat;
  }

  public String getModUsr() {
    return modUsr;
  }

  public void setCreDat(String value) {
    creDat = value;
  }

  public void setCreUsr(String value) {
    creUsr = value;
  }

  public void setModDat(String value) {
    modDat = value;
  }

  public void setModUsr(String value) {
    modUsr = value;
  }

  public String toString() {
    String result = "";
    // Lists modification before creation, one "Name = value" line each.
    result += "ModUsr = " + modUsr + "\n";
    result += "ModDat = " + modDat + "\n";
    result += "CreUsr = " + creUsr + "\n";
    result += "CreDat = " + creDat + "\n";
    return result;
  }

}
