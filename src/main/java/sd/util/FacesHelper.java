package sd.util;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.ContextDisplayFields;
import sd.db.beans.GenericResultBean;

/**
 * Contains helper functions for JSF forms
 */
public abstract class FacesHelper {

    static Logger cat = Logger.getLogger(FacesHelper.class);

    /**
     * Converts the data contained in a ContextDisplayFields structure into one or more
     * <code>GenericResultBeans</code> according to the data in <code>data</code>.
     * Just a small facility to convert user input to the proper context field names.
     *
     * @param data the data to map
     * @param ctxFields the mapping information
     * @return the mapped data contained in GenericResultBeans
     */
    public static ArrayList<GenericResultBean> createNewVector(List<GenericResultBean> data, ContextDisplayFields ctxFields) {
        // perform row-wise mapping of data
        ArrayList<GenericResultBean> newVector = new ArrayList<GenericResultBean>();

        // create ResultBeans
        for (int i = 0; i < data.size(); i++) {
            GenericResultBean newResultBean = new GenericResultBean();
            GenericResultBean rBean = data.get(i);

            // enter all fields as defined by ContextDisplayFields
            for (int j = 0; j < ctxFields.getFieldList().size(); j++) {
                ContextDisplayFieldBean fBean = (ContextDisplayFieldBean) ctxFields.getFieldList().get(j);
                if (! fBean.getDisplayType().equalsIgnoreCase("link")) {
                    newResultBean.setValue(fBean.getFieldId(), rBean.getValue(fBean.getFieldId()));
                }
            }

            newVector.add(newResultBean);
        }

        return newVector;
    } // createNewVector

    /**
     * Retrieves the current value of a bean.
     *
     * @param beanName The bean name from the faces-config.xml
     * @param context the current FacesContext
     * @return the current value (the pojo) of a bean.
     */
    public static Object getBean(String beanName, FacesContext context) {

	    // A null or empty name, or a missing context, logs an error and returns null instead of
	    // resolving.
	    if (beanName == null || beanName.equals("") || context == null) {
            cat.error("Bean of name " + beanName + "not exists!");
            return null;
        }

        // A null base asks the EL resolver for a top-level name, the same lookup a page expression
        // would make.
        return context.getELContext().
          getELResolver().getValue(context.getELContext(), null, beanName);

    } // getBean

} // class FacesHelper
