/*
 * Checks that SetLanguageCommand, when no next screen is given, returns the screen id kept in the
 * session under sp_screenId, upper-cased.
 */
package sd.cmd;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import sd.TestContexts;

public class SetLanguageCommandTest {

    @Test
    public void withoutANextScreenTheLanguageChangeGoesBackToTheLastScreen() throws Exception {
        final HttpSession session = TestContexts.httpSession();
        session.setAttribute("sp_screenId", "main");
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class},
                (proxy, m, args) -> m.getName().equals("getSession") ? session : "DE");
        assertEquals("MAIN", new SetLanguageCommand().process(null, null, req, null, null));
    }
}
