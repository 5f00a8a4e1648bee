/*
 * Builds servlet and JSF objects for tests out of dynamic proxies. Each proxy answers a few
 * methods by name and returns null for every other call. servletContext serves init parameters
 * from a map and resolves real paths under a folder. httpSession keeps its attributes in its own
 * map. facesContext joins a context that shares the application map, a session with an English
 * locale, a request and a response into a MyFaces FacesContext with an expression factory, and
 * that context becomes the current one until a caller releases it.
 */
package sd;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.myfaces.config.RuntimeConfig;
import org.apache.myfaces.context.FacesContextFactoryImpl;
import org.apache.struts.util.MessageResources;

import com.sun.el.ExpressionFactoryImpl;

/** A servlet context for tests: init parameters from a map, the web root in a folder. */
public final class TestContexts {

    /**
     * Only static factories; no instances.
     */
    private TestContexts() {
    }

    public static ServletContext servletContext(final File root, final Map<String, String> initParams) {
        return (ServletContext) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {ServletContext.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getInitParameter")) {
                        return initParams.get(args[0]);
                    }
                    if (m.getName().equals("getRealPath")) {
                        // The path is resolved against the root folder:
                        // getRealPath("/WEB-INF/a.xml") gives root/WEB-INF/a.xml.
                        return new File(root, (String) args[0]).getPath();
                    }
                    return null;
                });
    }

    /** A session whose attributes live in a map. */
    public static HttpSession httpSession() {
        // Each call gets its own map, so sessions made here never share attributes.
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

    /** The application scope, one for all tests, as the JSF application made once per JVM keeps it. */
    private static final Map<String, Object> appAttributes = new HashMap<>();

    /**
     * The current FacesContext of a request in a new session, with the Struts message resources
     * and locale where UIComponentFactory.getMessage reads them.
     */
    public static FacesContext facesContext() {
        // The message resources are put in again on each call, so every context finds them under
        // the Struts key.
        appAttributes.put("org.apache.struts.action.MESSAGE", MessageResources.getMessageResources("ApplicationResources"));
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {ServletContext.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getAttribute": return appAttributes.get(args[0]);
                        case "setAttribute": appAttributes.put((String) args[0], args[1]); return null;
                        case "getAttributeNames": return java.util.Collections.enumeration(appAttributes.keySet());
                        default: return null;
                    }
                });
        // The locale goes into the session under the Struts key, next to the messages, where
        // message lookup reads it.
        final HttpSession session = httpSession();
        session.setAttribute("org.apache.struts.action.LOCALE", java.util.Locale.ENGLISH);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getSession": return session;
                        // A servlet path is given because creating the context may read it, and
                        // the proxy would otherwise answer null.
                        case "getServletPath": return "/test.jsf";
                        default: return null;
                    }
                });
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(TestContexts.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, (proxy, m, args) -> null);
        // The factories are named before the context is created, so FactoryFinder can build the
        // application and render kit from them.
        FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY, "org.apache.myfaces.application.ApplicationFactoryImpl");
        FactoryFinder.setFactory(FactoryFinder.RENDER_KIT_FACTORY, "org.apache.myfaces.renderkit.RenderKitFactoryImpl");
        FacesContext facesContext = new FacesContextFactoryImpl().getFacesContext(context, request, response,
                new org.apache.myfaces.lifecycle.LifecycleImpl());
        // Gives the runtime config an EL expression factory, so value expressions can be built in
        // this context.
        RuntimeConfig.getCurrentInstance(facesContext.getExternalContext()).setExpressionFactory(new ExpressionFactoryImpl());
        return facesContext;
    }
}
