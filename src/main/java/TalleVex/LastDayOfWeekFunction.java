package TalleVex;

import java.sql.Types;

/**
 * The LDWEEK function returns a date corresponds to the last day of the week.
 */
public class LastDayOfWeekFunction extends SqlFunction {
    /**
     * Constructs a new LDWEEK function.
     */
    public LastDayOfWeekFunction() {
        super("LDWEEK", Types.DATE, 1, 2);
    }

    @Override
    public Object evaluate(QuerySession session, Object[] argv)
            throws Exception {
        // Accepts one or two arguments, as declared in the constructor.
        checkArguments(argv);

        // Resolve the base date.
        DateValue d = toDate(session, argv[0], DateValue.now());

        // Move to the last day of the week, then add the requested weeks
        d.addDays(7 - (d.getDayOfWeek() + 1));
        // The optional second argument shifts the result by whole weeks; a negative count moves it
        // back.
        if (argv.length >= 2) {
            d.addDays(7 * Converter.toInt(argv[1], 0));
        }

        // Rebuilt from year, month and day only, so no time part is carried over.
        return new DateValue(d.getYear(), d.getMonth(), d.getDay());
    }
}
