/*
 * Checks that MoneyAmountValidator accepts a negative amount with surrounding blanks and an empty
 * value, and that a bare RegExValidator accepts anything. It also checks that "12.345" fails with
 * a ValidatorException whose summary comes from the message resources with the value filled in.
 */
package sd.util.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.junit.After;
import org.junit.Test;

import sd.TestContexts;

public class RegExValidatorTest {

    /**
     * Releasing the context created by the test leaves no current instance for the next test.
     */
    @After
    public void release() {
        FacesContext.getCurrentInstance().release();
    }

    @Test
    public void aValueOutsideThePatternFailsWithTheResourceMessage() {
        FacesContext context = TestContexts.facesContext();
        MoneyAmountValidator validator = new MoneyAmountValidator();
        validator.validate(context, null, " -1234.5 ");
        validator.validate(context, null, "");
        new RegExValidator().validate(context, null, "anything");
        try {
            validator.validate(context, null, "12.345");
            fail("12.345 passed");
        } catch (ValidatorException expected) {
            assertEquals("12.345 is not a valid amount.", expected.getFacesMessage().getSummary());
        }
    }
}
