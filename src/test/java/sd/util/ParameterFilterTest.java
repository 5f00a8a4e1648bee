/*
 * Checks ParameterFilter.filterParameters against forbidden-string lists already placed in the
 * session, so no database is asked. In each forbidden entry the third value is the string and the
 * fourth says whether it is a regular expression matched as a whole word ("Y") or plain text
 * matched as any substring ("N"); both ignore case. Each exception maps a parameter name to a
 * string it may hold, with "$" allowing everything. A refusal comes back as a message key with the
 * parameter name and matched entry in braces, and null means the request passed.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

import sd.TestContexts;
import sd.db.beans.DomainValBean;
import sd.jsp.AdminSession;

/** The filter's rules, on lists already cached in the session (no database is asked). */
public class ParameterFilterTest {

    private HttpSession session;
    private AdminSession admin;

    @Before
    public void setUp() {
        session = TestContexts.httpSession();
        admin = new AdminSession();
        session.setAttribute("adminSession", admin);
        Vector<DomainValBean> attacks = new Vector<>();
        attacks.add(new DomainValBean("B2B_ATTACK_STRINGS", "", "drop", "Y", "", ""));
        attacks.add(new DomainValBean("B2B_ATTACK_STRINGS", "", "<script", "N", "", ""));
        session.setAttribute("FILTER_STRINGS", attacks);
        Vector<DomainValBean> exceptions = new Vector<>();
        exceptions.add(new DomainValBean("B2B_ATTACK_PARAM_EXCEPTIONS", "", "remark", "drop", "", ""));
        exceptions.add(new DomainValBean("B2B_ATTACK_PARAM_EXCEPTIONS", "", "html", "$", "", ""));
        session.setAttribute("FILTER_EXCPETIONS", exceptions);
    }

    private String filter(String name, String value) {
        // getParameterNames and getParameter are the only request methods that answer; every other
        // one returns null.
        final Map<String, String> params = new TreeMap<>(Collections.singletonMap(name, value));
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        case "getParameter": return params.get(args[0]);
                        default: return null;
                    }
                });
        return ParameterFilter.filterParameters(session, req, null, admin);
    }

    @Test
    public void regexEntriesMatchWholeWordsOnly() {
        assertEquals("error.security.filter{name}{drop}", filter("name", "x; DROP table y"));
        // "dropdown" holds drop only inside a word, so the "Y" entry does not fire.
        assertNull(filter("name", "dropdown"));
    }

    @Test
    public void plainEntriesMatchAnySubstring() {
        assertEquals("error.security.filter{name}{<script}", filter("name", "a<SCRIPT>b"));
        // A qualified name such as form:detail:qty is reported by its last segment, qty.
        assertEquals("error.security.filter{qty}{<script}", filter("form:detail:qty", "<script"));
    }

    @Test
    public void exceptionsByNameAndByDollar() {
        // The exception lets remark hold drop, but only that string: <script in remark is still
        // refused.
        assertNull(filter("remark", "drop it"));
        assertEquals("error.security.filter{remark}{<script}", filter("remark", "<script"));
        assertNull(filter("html", "<script> drop"));
    }
}
