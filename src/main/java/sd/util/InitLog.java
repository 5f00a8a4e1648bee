/*
 * Configures log4j once for this class from a properties resource, with built-in defaults. init
 * looks up the resource first through the stored class loader and then through InitLog's own
 * loader. It loads the resource if found, or otherwise builds a file-appender configuration, and
 * applies the result with PropertyConfigurator; any exception switches to console logging instead.
 * A static flag makes later init calls only log that logging is already set up.
 */
package sd.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class InitLog {
    public static final String rcsid = "$Id: InitLog.java,v 1.3 2006/10/23 10:28:26 user2 Exp $";
    static Logger log = Logger.getLogger(InitLog.class);

    /**
     * Set after the first init whether configuration succeeded or fell back, so a failed attempt
     * is not retried.
     */
    private static boolean isConfigured = false;
    private static ClassLoader classLoader;

    public InitLog() {
        // Only stores the system class loader in the static field. A loader must be set, through
        // this constructor or setClassLoader, before init runs; otherwise the lookup throws and
        // the console fallback is used.
        classLoader = ClassLoader.getSystemClassLoader();
    }

    public static void init(String logFile) {
        if (!isConfigured) {
            try {
                System.out.println("Looking for " + logFile);

                InputStream logStream = null;
                logStream = getClassLoader().getResourceAsStream(logFile);
                if (logStream == null) {
                    // Falls back to the loader that loaded InitLog, which inside a container can
                    // differ from the system loader.
                    logStream = InitLog.class.getClassLoader().getResourceAsStream(logFile);
                }
                Properties logProps = new Properties();
                if (logStream != null) {
                    try {
                        logProps.load(logStream);
                    } finally {
                        logStream.close();
                    }
                } else {
                    // Default used when neither loader finds the resource: DEBUG level to a log
                    // file in the working directory, overwritten rather than appended at each
                    // start, with some package prefixes set to info.
                    logProps.setProperty("log4j.rootCategory","DEBUG, logfile");
                    logProps.setProperty("log4j.appender.logfile","org.apache.log4j.FileAppender");
                    logProps.setProperty("log4j.appender.logfile.File","globalb2b.log");
                    logProps.setProperty("log4j.appender.logfile.Append","false");
                    logProps.setProperty("log4j.appender.logfile.layout","org.apache.log4j.PatternLayout");
                    logProps.setProperty("log4j.appender.logfile.layout.ConversionPattern","%d{ISO8601} - %-5p %-30c{3} - %m%n");
                    logProps.setProperty("log4j.category.org","info");
                    logProps.setProperty("log4j.category.com","info");
                    logProps.setProperty("log4j.category.com.sony","debug");
                }
                PropertyConfigurator.configure(logProps);

                // If no logger exists after configuring, log4j's basic console setup is applied as
                // well.
                if (!LogManager.getCurrentLoggers().hasMoreElements()) {
                    System.out.println("\nNo Configuration using " + logFile + " could have been done, doing default one");
                    BasicConfigurator.configure();
                } else {
                    log.info("Logging configured using " + logFile);
                }

            } catch (Exception e) {
                PatternLayout myLayout = new PatternLayout("%d{ABSOLUTE} [%t] - %-5p %-20c{2} - %m%n");
                ConsoleAppender myOut = new ConsoleAppender(myLayout);
                BasicConfigurator.configure(myOut);
                log.warn("Logging Configuration (" + logFile + ") couldn't be found, logging to the console: " + e.getMessage());
            }
            isConfigured = true;
        } else {
            log.info("Logging already defined");
        }
    }

    public static void setClassLoader(ClassLoader classLoader) {
        InitLog.classLoader = classLoader;
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }
}
