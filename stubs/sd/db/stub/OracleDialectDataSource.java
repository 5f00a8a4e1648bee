/*
 * Stand-in for the Oracle database server, which cannot be had here: a DataSource that hands every
 * connection on to PostgreSQL and adapts only the Oracle call dialect that the project's calls use:
 * "{call ? := pkg.fn(..)}" becomes "{? = call pkg.fn(..)}", an OracleTypes.CURSOR out parameter
 * becomes Types.REF_CURSOR, and executeQuery() on a CallableStatement becomes execute(), whose
 * result the callers ignore. Connections come with autocommit off, since a refcursor lives only in
 * its transaction, and are committed when they are closed.
 */
package sd.db.stub;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;

/**
 * Wraps each PostgreSQL connection, and each CallableStatement it prepares, in a dynamic proxy
 * that rewrites only the calls named above and passes every other call to the driver unchanged.
 */
public class OracleDialectDataSource implements DataSource {

    private String url;
    private String user;
    private String password;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Rewrites Oracle's "{call ? := fn(..)}" into the JDBC escape "{? = call fn(..)}". */
    static String toJdbcCall(String sql) {
        return sql.replaceFirst("^\\s*\\{\\s*call\\s*\\?\\s*:=\\s*", "{? = call ");
    }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String username, String pwd) throws SQLException {
        try {
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        final Connection conn = DriverManager.getConnection(url, username, pwd);
        conn.setAutoCommit(false);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("prepareCall")) {
                            args[0] = toJdbcCall((String) args[0]);
                            return callable((CallableStatement) forward(conn, m, args));
                        }
                        // A close on a connection that is already closed skips the commit and goes
                        // straight to the driver.
                        if (m.getName().equals("close") && !conn.isClosed()) {
                            try {
                                conn.commit();
                            } finally {
                                conn.close();
                            }
                            return null;
                        }
                        return forward(conn, m, args);
                    }
                });
    }

    private CallableStatement callable(final CallableStatement cstmt) {
        return (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CallableStatement.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("registerOutParameter") && args.length == 2
                                && args[1] instanceof Integer && (Integer) args[1] == OracleTypes.CURSOR) {
                            args[1] = Types.REF_CURSOR;
                        }
                        if (m.getName().equals("executeQuery") && (args == null || args.length == 0)) {
                            cstmt.execute();
                            return null;
                        }
                        return forward(cstmt, m, args);
                    }
                });
    }

    private static Object forward(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * The log writer and login timeout are the DriverManager's JVM-wide settings, so a change here
     * affects every driver, whereas a standard DataSource keeps them for itself alone.
     */
    public PrintWriter getLogWriter() {
        return DriverManager.getLogWriter();
    }

    public void setLogWriter(PrintWriter out) {
        DriverManager.setLogWriter(out);
    }

    public void setLoginTimeout(int seconds) {
        DriverManager.setLoginTimeout(seconds);
    }

    public int getLoginTimeout() {
        return DriverManager.getLoginTimeout();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("not a wrapper");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }
}
