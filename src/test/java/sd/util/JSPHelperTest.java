/*
 * Checks two JSPHelper services: building command.jsp links from a command name plus an already
 * encoded query suffix, and loading the language list once per session. The request is a dynamic
 * proxy whose only working method is getSession, which returns a test session.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import sd.TestContexts;
import sd.db.DbTestSupport;

public class JSPHelperTest {

    @Test
    public void commandLinksGoToTheCommandProcessor() {
        assertEquals("command.jsp?cmd=set_language&rp_language_id=DE",
                JSPHelper.getCommandURI(JSPConstants.CMD_SET_LANGUAGE, "&rp_language_id=DE"));
        assertEquals("command.jsp?cmd=help", JSPHelper.getCommandURI("help"));
    }

    @Test
    public void theLanguageListIsKeptInTheSessionOnceLoaded() throws Exception {
        final HttpSession session = TestContexts.httpSession();
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, m, args) -> m.getName().equals("getSession") ? session : null);
        // Without a connection nothing is loaded and nothing is stored in the session, so the
        // later call with a connection still reads the database.
        assertNull(JSPHelper.getLanguageList(null, request));
        assertNull(session.getAttribute(JSPConstants.SP_LANGLIST));
        Collection<?> languages;
        try (Connection conn = DbTestSupport.connection()) {
            languages = JSPHelper.getLanguageList(conn, request);
        }
        // The expected 2 is the language count of the test data; the following call passes no
        // connection and gets the same collection, so it comes from the session.
        assertEquals(2, languages.size());
        assertSame(languages, JSPHelper.getLanguageList(null, request));
    }
}
