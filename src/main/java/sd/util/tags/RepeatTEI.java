package sd.util.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** Repeat extra info class.
 *
 * @see sd.util.tags.RepeatTag
*/
public class RepeatTEI extends TagExtraInfo {

   /** Adds the element and type to the tag.
    *
    * @param data Informations about the tag.
    */
    public VariableInfo[] getVariableInfo(TagData data) {
        // NESTED limits the loop variable to the body between start and end tags. Its name and
        // class come from returnName and returnType.
        return new VariableInfo[] { 
            new VariableInfo(data.getAttributeString("returnName"),
                             data.getAttributeString("returnType"),
                             true, 
                             VariableInfo.NESTED) 
        };
    }

}
