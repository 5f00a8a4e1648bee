/*
 * Turns a '|'-separated message string into Struts ActionMessages, all filed under one message
 * type. get splits the string into segments, getActionMessage separates each key from its braced
 * arguments, and getParameter strips the braces.
 */
package sd.util;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class SDActionMessages {
	public final static String rcsid = "$Id: SDActionMessages.java,v 1.1 2006/10/06 11:57:48 dev Exp $";
	static Logger cat;
	static {
		cat = Logger.getLogger(SDActionMessages.class);
	}

	public static ActionMessages get(String messages, String messageType) {
		cat.debug("SDActionMessages:");
		cat.debug("   DB-MessageString="+ messages);
		cat.debug("   MessageType=" + messageType);
		ActionMessages actionMessages = new ActionMessages();
		// A null string or type gives an empty ActionMessages.
		if (messages != null && messageType != null) {		
			int next = 0;
			messages = messages.trim();
			int end = messages.length() - 1;
			int current = 0;
			// Example: "error.x{a}{b}|info.y" yields key error.x with arguments a and b, then
			// info.y with no arguments.
			while (current <= end) {
				next = messages.indexOf('|', current);
				if (next < 0) {
					next = end + 1;
				}
				String messageParam = messages.substring(current, next);
				ActionMessage actionMessage = getActionMessage(messageParam);
				actionMessages.add(messageType, actionMessage);
				current = next + 1;
			}
		}
		return actionMessages;
	}

	private static ActionMessage getActionMessage(String messageParam) {
		ActionMessage actionMessage = null;
		messageParam = messageParam.trim();
		String key, values;
		String[] params;
		int delimiter = messageParam.indexOf("{");
		// With no '{', or one at index 0, the whole trimmed segment becomes the key.
		if (delimiter > 0) {
			key = messageParam.substring(0, delimiter);
			key = key.trim();
			cat.debug("   -MessageKey="+ key);
			values = messageParam.substring(delimiter + 1, messageParam.length());
			params = getParameter(values);
			actionMessage = new ActionMessage(key, params);
		}
		else {
			cat.debug("   -MessageKey="+ messageParam);
			actionMessage = new ActionMessage(messageParam);
		}
		return actionMessage;
	}	

	/**
	 * "a} {b}" splits on '{' into "a} " and "b}"; each piece is trimmed and its last character,
	 * the closing brace, is removed.
	 */
	private static String[] getParameter(String parameter) {
		String[] params = parameter.split("\\{");
		for (int i = 0; i < params.length; i++) {
			params[i] = params[i].trim();
			params[i] = params[i].substring(0, params[i].length() - 1);
			params[i] = params[i].trim();
			cat.debug("      Param "+i+"="+params[i]);
		}
		return params;
	}
}
