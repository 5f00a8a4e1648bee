package sd.util.validator;

import javax.faces.validator.Validator;

/**
 * the MoneyAmountValidator class is a JSF validator that validates a Money amount
 * 
 */
public class MoneyAmountValidator extends RegExValidator implements Validator {

   /**
    * Optional sign, 1 to 16 whole digits, then an optional dot with 1 or 2 decimals: "-1234.5"
    * matches, ".5" does not.
    */
   private final static String PATTERN = "[+-]?[0-9]{1,16}([.][0-9]{1,2})?";
   private final static String DEFAULT_MESSAGE_KEY = "prompt.price.invalid";
   
   /**
    * Instantiates a new money amount validator.
    */
   public MoneyAmountValidator() {
      
      setPattern(PATTERN);
      setValidationMessageKey(DEFAULT_MESSAGE_KEY);
      
   }

}
