/*
 * Checks that FacesHelper.createNewVector copies each row into a new bean that holds only the
 * fields listed in the ContextDisplayFields. Link fields and columns the fields do not list are
 * dropped.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sd.db.beans.ContextDisplayFieldBean;
import sd.db.beans.ContextDisplayFields;
import sd.db.beans.GenericResultBean;

public class FacesHelperTest {

    @Test
    public void createNewVectorMapsTheContextFieldsButLinks() {
        ContextDisplayFields fields = new ContextDisplayFields();
        // The display type "LINK" is given in upper case and is still treated as a link.
        for (String[] f : new String[][] {{"NAME", "simple"}, {"DETAIL", "LINK"}, {"CITY", "combo"}}) {
            ContextDisplayFieldBean bean = new ContextDisplayFieldBean();
            bean.setFieldId(f[0]);
            bean.setDisplayType(f[1]);
            fields.addDisplayFieldBean(bean);
        }
        GenericResultBean row = new GenericResultBean();
        row.setValue("name", "Acme");
        row.setValue("DETAIL", "x.do");
        row.setValue("OTHER", "dropped");
        List<GenericResultBean> mapped = FacesHelper.createNewVector(Arrays.asList(row), fields);
        assertEquals(1, mapped.size());
        // The row's lower-case column "name" still fills the field NAME.
        assertEquals("Acme", mapped.get(0).getString("NAME"));
        // CITY, absent from the row, reads as an empty string.
        assertEquals("", mapped.get(0).getString("CITY"));
        assertFalse(mapped.get(0).getMetaData().containsKey("DETAIL"));
        assertFalse(mapped.get(0).getMetaData().containsKey("OTHER"));
    }
}
