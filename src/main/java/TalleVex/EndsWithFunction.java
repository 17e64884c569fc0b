/*
 * ENDSWITH returns 1 when the first argument's text ends with the second's and 0 otherwise, taking
 * exactly two arguments.
 */
package TalleVex;

import java.sql.Types;

public class EndsWithFunction extends FunctionBase {

    public EndsWithFunction() {
        super("ENDSWITH", Types.INTEGER, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArguments(args);
        // A null in either argument yields 0 rather than an error.
        if (isNullValue(args[0]) || isNullValue(args[1]))
        {
            return 0;
        }
        String text = ValueConverter.toText(args[0], "");
        String comparison = ValueConverter.toText(args[1], "");
        if (context.isCaseSensitive())
        {
            return text.endsWith(comparison) ? 1 : 0;
        }
        else
        {
            // Case is ignored by testing both lowercase and uppercase forms, since some characters
            // only map one way; either match counts.
            boolean match1 = text.toLowerCase().endsWith(comparison.toLowerCase());
            boolean match2 = text.toUpperCase().endsWith(comparison.toUpperCase());
            boolean match = match1 || match2;
            return match ? 1 : 0;
        }
    }
}
