/*
 * Checked exception for command failures that can carry a second exception, which toString appends
 * to the message.
 */
package sd.cmd;

public class CommandException extends Exception {
    private static final long serialVersionUID = -5098474600607999117L;

    public static final String	rcsid = "$Id: CommandException.java,v 1.1 2006/10/06 11:57:50 dev3 Exp $";	
	
	private Exception	nextException;
	
	public CommandException () {
		super();
	}
	
	public CommandException (String msg) {
		super (msg);
	}

	public CommandException (String pErrorCode, String pLoc) {
		super (pErrorCode + pLoc);
	}
	public void setNextException (Exception ex) {
		nextException = ex;
	}
	
	public Exception getNextException () {
		return nextException;
	}
		
	public String toString () {
		String	      message = null;
		Exception		nested = null;

		message = getMessage();
		nested = getNextException ();
		// The nested exception's own toString is appended directly, and a null message becomes the
		// text "null" in front of it.
		if (nested != null)
			message += nested;
		return message;
	}
}
