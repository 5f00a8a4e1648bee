/*
 * Checks that setDefaultValues fills an AdminSession from servlet context parameters. It uses the
 * plain Default* parameters while no org is set, and the parameters suffixed with the org id once
 * one is. The assertions expect values upper-cased, the connected flag cleared and the customer
 * number reset to "default".
 */
package sd.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import sd.TestContexts;

public class AdminSessionTest {

    @Test
    public void defaultValuesComeFromTheContextParams() {
        Map<String, String> params = new HashMap<>();
        params.put("DBPool", "B2BPOOL");
        params.put("DefaultOrgId", "sd");
        params.put("DefaultAppId", "b2b");
        params.put("DefaultLangId", "EN");
        params.put("DefaultUser", "guest");
        params.put("DBPool_ACME", "ACMEPOOL");
        params.put("OrgId_ACME", "ACME");
        params.put("AppId_ACME", "SHOP");
        params.put("LangId_ACME", "DE");
        AdminSession admin = new AdminSession();
        admin.setServletContext(TestContexts.servletContext(new File("."), params));
        admin.setConnected(true);
        // With no org id set yet, DefaultOrgId "sd" is used and comes back as "SD", and
        // DefaultUser "guest" likewise becomes "GUEST".
        admin.setDefaultValues();
        assertEquals("B2BPOOL", admin.getDBPoolName());
        assertEquals("SD", admin.getOrgId());
        assertEquals("B2B", admin.getAppId());
        assertEquals("GUEST", admin.getUsername());
        assertFalse(admin.isConnected());
        assertEquals("default", admin.getCunr());

        // The org id is given in lower case, yet the ACME-suffixed parameters are found.
        admin.setOrgId("acme");
        admin.setDefaultValues();
        assertEquals("ACMEPOOL", admin.getDBPoolName());
        assertEquals("ACME", admin.getOrgId());
        assertEquals("SHOP", admin.getAppId());
        assertEquals("DE", admin.getLanguageId());
        // No user parameter exists for ACME, and the expected empty user name and null password
        // show that this call does not keep GUEST from the first one.
        assertEquals("", admin.getUsername());
        assertNull(admin.getPassword());
    }
}
