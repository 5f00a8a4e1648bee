package sd.util.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** An extra info class for the GetSessionProperty tag.
 *
 * @see sd.util.tags.GetSessionPropertyTag
 */
public class GetSessionPropertyTEI extends TagExtraInfo {

	/*
	 * Member Variables
	 *--------------------------------------------------------------------------
	 */
	public final static String rcsid = "$Id: GetSessionPropertyTEI.java,v 1.1 2006/10/06 11:57:49 dev Exp $";

	/**
	 * This method is called by the Servlet Engine (e.g. Tomcat) to declare
	 * the scripting variable of the GetSessionPropertyTag.
	 *
	 * @param data The tag data.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		// The page variable takes its name and Java class from returnName and returnType. The
		// String casts assume both are given as literals, since request-time values are not known
		// here.
		String returnName = (String)data.getAttribute("returnName");
		String returnType = (String)data.getAttribute("returnType");
		// AT_BEGIN makes the variable visible from the start tag to the end of the page.
		return new VariableInfo[] {
			new VariableInfo(returnName, returnType, true, VariableInfo.AT_BEGIN)
		};
	}
}
