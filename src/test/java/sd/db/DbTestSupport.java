package sd.db;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import sd.db.stub.OracleDialectDataSource;

/**
 * PostgreSQL for the tests, through the stand-in data source; the schema file is loaded once per
 * test run. Settings: b2b.db.url, b2b.db.user, b2b.db.password (default: this machine).
 */
public final class DbTestSupport {

    public static final String URL = System.getProperty("b2b.db.url", "jdbc:postgresql://localhost:5432/test");
    public static final String USER = System.getProperty("b2b.db.user", "postgres");
    public static final String PASSWORD = System.getProperty("b2b.db.password", "");

    private static boolean loaded;

    private DbTestSupport() {
    }

    public static synchronized void loadSchema() throws Exception {
        if (!loaded) {
            String schema = new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql")), StandardCharsets.UTF_8);
            try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement stmt = conn.createStatement()) {
                stmt.execute(schema);
            }
            loaded = true;
        }
    }

    /** A connection as the application gets it, the schema loaded. */
    public static Connection connection() throws Exception {
        loadSchema();
        OracleDialectDataSource ds = new OracleDialectDataSource();
        ds.setUrl(URL);
        ds.setUser(USER);
        ds.setPassword(PASSWORD);
        return ds.getConnection();
    }

    /** Runs SQL with parameters, committed at once. */
    public static void sql(String sql, Object... params) throws Exception {
        try (Connection conn = connection(); PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.execute();
        }
    }

    /** The first column of the first row, or null. */
    public static String queryString(String sql, Object... params) throws Exception {
        try (Connection conn = connection(); PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
