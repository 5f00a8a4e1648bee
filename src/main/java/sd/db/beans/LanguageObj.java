/*
 * Serializable pair of a language code and its description. Both start as null and are changed
 * only through their setters.
 */
package sd.db.beans;

import java.io.Serializable;

public class LanguageObj implements Serializable {

    public static final String rcsid = "$Id: LanguageObj.java,v 1.1 2006/10/06 11:57:47 jdoe Exp $";
	/**
	 * Fixed serialization id, so serialized instances stay readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2534609869841843571L;


    private String m_language_code = null;
    private String m_description = null;


    public String getLanguageCode () {
        return m_language_code;
    }

    public void setLanguageCode (String value) {

        this.m_language_code = value;
    }


    public String getDescription () {
        return m_description;
    }

    public void setDescription (String value) {

        this.m_description = value;
    }


}
