package sd.db;

/**
 * Checked exception thrown by DataSourceManager when no connection can be obtained.
 */
public class DBConnectionNotFound extends Exception {
	private static final long serialVersionUID = -5502153334370605987L;

	/**
	 * Constructs an DBConnectionNotFound with no detail message.
	 */
	public DBConnectionNotFound() {
		super();
	}

	/**
	 * Constructs an DBConnectionNotFound with the specified detail message.
	 * 
	 * @param s The detail message.
	 */
	public DBConnectionNotFound(String s) {
		super(s);
	}
}
