/*
 * CONTAINS returns 1 when the first argument's text contains the second's and 0 otherwise,
 * ignoring case when the context is not case sensitive.
 */
package TalleVex;

import java.sql.Types;

public class ContainsFunction extends FunctionBase {

    public ContainsFunction() {
        super("CONTAINS", Types.INTEGER, 1, 3);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArguments(args);
        // A null text yields 0 without looking at the search value, but a null search value is an
        // error.
        if (isNullValue(args[0])) {
            return 0;
        }
        else if (isNullValue(args[1])) {
            throw FunctionErrors.create("Function", (FunctionErrors
                .localize("The parameter is not a valid value.")), new Object[0]);
        }
        String text = ValueConverter.toText(args[0], (String)null);
        String search = ValueConverter.toText(args[1], (String)null);
        // Example: text "Apple" and search "PL" with case ignored give "apple".contains("pl"), so
        // the result is 1.
        boolean ignoreCase = !context.isCaseSensitive();
        return containsText(text, search, ignoreCase) ? 1 : 0;
    }

    private static boolean containsText(String text, String search, boolean ignoreCase) {
        if(text == null){
            return false;
        }        
        
        if(ignoreCase){
            // make both into lowercase, or else into uppercase
            // note that some characters only exist in uppercase, some exist in lowercase
            // so we need to test both            
            boolean match1 = text.toLowerCase().contains(search.toLowerCase());
            boolean match2 = text.toUpperCase().contains(search.toUpperCase());
            return match1 || match2;
        }
        else {
            // The case-sensitive path is a plain substring test, so an empty search string matches
            // any non-null text.
            return text.contains(search);
        }
    }    
}
