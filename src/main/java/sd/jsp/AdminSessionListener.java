package sd.jsp;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import sd.util.InitLog;
import sd.util.JSPConstants;

/**
 * Start of the web application: configures logging through InitLog, and gives every new session
 * its AdminSession under "adminSession", holding the servlet context, with the default values set,
 * and the result limit of the context-param NumberOfResults.
 */
public class AdminSessionListener implements ServletContextListener, HttpSessionListener {

    public void contextInitialized(ServletContextEvent event) {
        InitLog.setClassLoader(AdminSessionListener.class.getClassLoader());
        InitLog.init("log4j.properties");
    }

    public void contextDestroyed(ServletContextEvent event) {
    }

    public void sessionCreated(HttpSessionEvent event) {
        HttpSession session = event.getSession();
        AdminSession admin = new AdminSession();
        admin.setServletContext(session.getServletContext());
        admin.setDefaultValues();
        session.setAttribute("adminSession", admin);
        session.setAttribute(JSPConstants.SP_NUMBER_OF_RESULTS,
                session.getServletContext().getInitParameter("NumberOfResults"));
    }

    public void sessionDestroyed(HttpSessionEvent event) {
    }
}
