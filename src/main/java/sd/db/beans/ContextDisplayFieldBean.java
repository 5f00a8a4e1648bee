/*
 * Plain data holder for the display settings of one screen field, including flags for sorting and
 * editing and a list of allowed domain values. Only the sortable flag is normalized on the way in;
 * every other setter stores its argument unchanged. ContextDisplayFields collects these beans per
 * context.
 */
package sd.db.beans;

import java.util.Vector;

/**
 * Display definition of one field of a context.
 */
public class ContextDisplayFieldBean {
  private int fieldLength;
  private String fieldId;
  private String fieldGrp;
  private int sequence;
  private String displayType;
  private String text;
  private String helpId;
  private boolean mandatory = false;
  private boolean sortBy = false;
  private boolean sortDesc = false;
  private String dataType;
  /**
   * Kept as a one-character code rather than a boolean; it stays null until setSortable is called,
   * so isSortable is false until then.
   */
  private String sortable;
  private boolean readonly = false;
  private String linkCmd;
  /**
   * Holds DomainValBean entries added through addDomainVal; getDomainVals returns this same
   * Vector, so changes made through it show up here.
   */
  private Vector domainVals = new Vector();
  /**
   * Set on its own and not kept in step with the size of domainVals.
   */
  private int valueCount;

  public void addDomainVal(DomainValBean domainVal) {
    domainVals.add(domainVal);
  }

  public String getDataType() {
    return dataType;
  }

  public String getDisplayType() {
    return displayType;
  }

  public Vector getDomainVals() {
    return domainVals;
  }

  public String getFieldGrp() {
    return fieldGrp;
  }

  public String getFieldId() {
    return fieldId;
  }

  public int getFieldLength() {
    return fieldLength;
  }

  public String getHelpId() {
    return helpId;
  }

  public String getLinkCmd() {
    return linkCmd;
  }

  public int getSequence() {
    return sequence;
  }

  public String getText() {
    return text;
  }

  public int getValueCount() {
    return valueCount;
  }

  public boolean isMandatory() {
    return mandatory;
  }

  public boolean isSortable() {
    // Compared with "Y" exactly, which setSortable makes reliable by upper-casing.
    return "Y".equals(sortable);
  }

  public boolean isSortBy() {
    return sortBy;
  }

  public boolean isSortDesc() {
    return sortDesc;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public void setDisplayType(String value) {
    displayType = value;
  }

  public void setDomainVals(Vector vector) {
    // Replaces the list wholesale; after a null here, a later addDomainVal throws
    // NullPointerException.
    domainVals = vector;
  }

  public void setFieldGrp(String value) {
    fieldGrp = value;
  }

  public void setFieldId(String value) {
    fieldId = value;
  }

  public void setFieldLength(int fieldLength) {
    this.fieldLength = fieldLength;
  }

  public void setHelpId(String value) {
    helpId = value;
  }

  public void setLinkCmd(String value) {
    linkCmd = value;
  }

  public void setMandatory(boolean mandatory) {
    this.mandatory = mandatory;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public void setSortable(String sortable) {
    // Anything other than a single character becomes "N": null, "" and "yes" all give "N", while
    // "y" becomes "Y" and so counts as sortable.
    if (sortable == null || sortable.length() == 0 || sortable.length() > 1) {
      sortable = "N";
    }
    this.sortable = sortable.toUpperCase();
  }

  public void setSortBy(boolean sortBy) {
    this.sortBy = sortBy;
  }

  public void setSortDesc(boolean sortDesc) {
    this.sortDesc = sortDesc;
  }

  public void setText(String value) {
    text = value;
  }

  public void setValueCount(int valueCount) {
    this.valueCount = valueCount;
  }

  public String toString() {
    // Leaves out text, the domain values and valueCount.
    return "\nfieldId=" + fieldId + "\n" + "fieldGrp=" + fieldGrp + "\n" + "linkCmd=" + linkCmd + "\n" + "sequence=" + sequence
        + "\n" + "displayType=" + displayType + "\n" + "helpId=" + helpId + "\n" + "mandatory=" + mandatory + "\n" + "sortBy="
        + sortBy + "\n" + "sortDesc=" + sortDesc + "\n" + "dataType=" + dataType + "\n" + "sortable=" + sortable + "\n"
        + "readonly=" + readonly + "\n" + "fieldLength=" + fieldLength;
  }

  public boolean isReadonly() {
    return readonly;
  }

  public String getSortable() {
    return sortable;
  }

  public void setReadonly(boolean readonly) {
    this.readonly = readonly;
  }
}
