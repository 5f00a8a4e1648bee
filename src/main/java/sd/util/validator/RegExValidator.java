package sd.util.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.log4j.Logger;

import sd.util.UIComponentFactory;

/**
 * General JSF Regular Expression Validator
 * 
 */
public class RegExValidator implements Validator {
   
   private static final Logger cat = Logger.getLogger(RegExValidator.class);

   private String m_pattern;
   
   private Pattern m_regex = null;
   
   private String m_validationMessageKey;
   

   /**
    * Validate.
    * 
    * @param context the context
    * @param validate the component
    * @param value the value
    * @throws ValidatorException the validator exception
    */
   public void validate(FacesContext context, UIComponent validate, Object value) throws ValidatorException {
      cat.debug("validate - entered");

      // nothing to check without a value or a pattern
      if (value == null || m_regex == null) {
         // Until setPattern is called, every value is accepted.
         return;
      }

      // Non-String values fail this cast with ClassCastException; surrounding whitespace is
      // ignored when matching.
      String sValue = ((String) value).trim();
      // Blank input passes; this validator does not enforce a required value.
      if ("".equals(sValue)) {
         return;
      }

      Matcher m = m_regex.matcher(sValue);
      // matches() needs the whole trimmed text to fit the pattern, not just a part of it.
      if (!m.matches()) {
         cat.debug(String.format("validate - [%s] is not valid for pattern [%s]", value, m_pattern));
         FacesMessage msg = new FacesMessage(
            UIComponentFactory.getMessage(m_validationMessageKey, new Object[] { value }));
         throw new ValidatorException(msg);
      }

   }

   /**
    * Gets the pattern.
    * 
    * @return the pattern
    */
   public String getPattern() {
      return m_pattern;
   }

   /**
    * Sets the pattern.
    * 
    * @param pattern the new pattern
    */
   public void setPattern(String pattern) {
      this.m_pattern = pattern;
      // Compiling here makes an invalid pattern fail when it is set, and validate reuses the
      // compiled form.
      this.m_regex = Pattern.compile(pattern);

   }

   /**
    * Gets the validation message key.
    * 
    * @return the validation message key
    */
   public String getValidationMessageKey() {
      return m_validationMessageKey;
   }

   /**
    * Sets the validation message key.
    * 
    * @param validationMessageKey the new validation message key
    */
   public void setValidationMessageKey(String validationMessageKey) {
      this.m_validationMessageKey = validationMessageKey;
   }
   
   
}
