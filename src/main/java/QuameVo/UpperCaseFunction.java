/*
 * Implements a template function that upper-cases its single string argument.
 */
package QuameVo;

public class UpperCaseFunction extends AbstractFunction implements TemplateFunction {
    @Override
    public String evaluate(String[] parameter) throws FunctionException {
        // Any argument count other than exactly one, including zero, is rejected.
        if (parameter.length != 1) {
            throw FunctionErrors.create("upper", "You must set one parameter.", new Object[0]);
        }
        // A null argument yields null instead of an exception.
        if (parameter[0] == null)
            return null;
        // Uses the default locale's case rules.
        return parameter[0].toUpperCase();
    }
}
