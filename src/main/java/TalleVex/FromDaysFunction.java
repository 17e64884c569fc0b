package TalleVex;

import java.sql.Types;

/**
 * The FROM_DAYS() function calculates a date given a number of days.
 */
public class FromDaysFunction extends SqlFunction {
    /**
     * Day number of 1582-10-15; smaller values are rejected.
     */
    private static int GREGORIAN_START_DAY = 578101;

    /**
     * Constructs the FROM_DAYS function.
     */
    public FromDaysFunction() {
        super("FROM_DAYS", Types.DATE, 1, 1);
    }

    @Override
    public Object evaluate(QuerySession session, Object[] argv)
            throws Exception {
        checkArguments(argv);
        // A null argument yields null rather than an error.
        if (isNull(argv[0])) return null;

        int days = Converter.toInt(argv[0], 0); // Get number of days
        if (days < GREGORIAN_START_DAY) {
            throw FunctionErrors.create("Function",
                    "The date should not be earlier than 1582-10-15, since the FROM_DAYS function is not reliable for date earlier than 1582-10-15.",
                    new Object[0]);
        }

        // Day GREGORIAN_START_DAY corresponds to 1582-10-15
        DateValue d = new DateValue(1582, 10, 15, 0, 0, 0);
        // Offset from the anchor date. For example, 578111 gives 578111 - 578101 = 10 days, which
        // is 1582-10-25.
        d.addDays(days - GREGORIAN_START_DAY);
        d.setKind(1);

        return d;
    }
}
