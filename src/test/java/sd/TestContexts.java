package sd;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/** A servlet context for tests: init parameters from a map, the web root in a folder. */
public final class TestContexts {

    private TestContexts() {
    }

    public static ServletContext servletContext(final File root, final Map<String, String> initParams) {
        return (ServletContext) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {ServletContext.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getInitParameter")) {
                        return initParams.get(args[0]);
                    }
                    if (m.getName().equals("getRealPath")) {
                        return new File(root, (String) args[0]).getPath();
                    }
                    return null;
                });
    }

    /** A session whose attributes live in a map. */
    public static HttpSession httpSession() {
        final Map<String, Object> attributes = new HashMap<>();
        return (HttpSession) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {HttpSession.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getAttribute": return attributes.get(args[0]);
                        case "setAttribute": attributes.put((String) args[0], args[1]); return null;
                        case "removeAttribute": attributes.remove(args[0]); return null;
                        default: return null;
                    }
                });
    }
}
