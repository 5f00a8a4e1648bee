/*
 * Collects the display field beans of one context in insertion order, with a Hashtable index by
 * field id for lookup, replacement and removal. A separate list of date operator beans is searched
 * by id.
 */
package sd.db.beans;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Display field definitions (ContextDisplayFieldBean) of one context.
 */
public class ContextDisplayFields {
  private String context;
  private Vector fieldList = new Vector();
  private Vector dateOperatorList = new Vector();
  /**
   * Maps each field id to the same bean object stored in fieldList; the two must always change
   * together.
   */
  private Hashtable fieldHash = new Hashtable();

  public String getContext() {
    return context;
  }

  public Vector getFieldList() {
    return fieldList;
  }

  public void setContext(String value) {
    context = value;
  }

  public void addDisplayFieldBean(ContextDisplayFieldBean bean) {
    // A bean whose id is already present takes the old bean's place in fieldList and keeps its
    // position; a null field id makes the Hashtable throw NullPointerException.
    if (fieldHash.containsKey(bean.getFieldId())) {
      int i = fieldList.indexOf(fieldHash.get(bean.getFieldId()));
      fieldList.set(i, bean);
      fieldHash.put(bean.getFieldId(), bean);

    } else {
      fieldList.add(bean);
      fieldHash.put(bean.getFieldId(), bean);
    }

  }

  /**
   * returns ContextDisplayFieldBean representing the specified date operator or
   * an empty bean.
   * 
   * @param operatorName
   */
  public ContextDisplayFieldBean getDateOperator(String operatorName) {
    Enumeration enumeration = dateOperatorList.elements();
    ContextDisplayFieldBean fBean = new ContextDisplayFieldBean();
    while (enumeration.hasMoreElements()) {
      fBean = (ContextDisplayFieldBean) enumeration.nextElement();
      if (fBean.getFieldId().equalsIgnoreCase(operatorName)) {
        return fBean;
      }
    }
    // No match, including an empty list, yields a new bean whose fieldId is null, not null itself.
    return new ContextDisplayFieldBean();
  }

  /**
   * @return the dateOperatorList
   */
  public Vector getDateOperatorList() {
    return dateOperatorList;
  }

  public void setDateOperatorList(Vector vector) {
    this.dateOperatorList = vector;
  }

  public ContextDisplayFieldBean getDisplayFieldBean(String lovName) {
    ContextDisplayFieldBean fBean = null;
    if (fieldHash.containsKey(lovName)) {
      fBean = (ContextDisplayFieldBean) fieldHash.get(lovName);
    }
    return fBean;
  }

  /**
   * Removes the bean from the lookup and from fieldList.
   */
  public void removeDisplayFieldBean(String lovName) {
    if (fieldHash.containsKey(lovName)) {
      // Vector.remove(Object) drops the first element equal to the removed bean;
      // ContextDisplayFieldBean does not override equals, so that element is the same instance.
      fieldList.remove(fieldHash.remove(lovName));
    }
  }

}
