/*
 * Names itself NEXT_QUARTER and builds the first day of the coming quarter, and of the one after
 * it, as DATETIME values formatted by the connection's date formatter.
 */
package TalleVex;

/**
 * The function which returns a date corresponds to the first day of the subsequent quarter from the current date.
 */
class NextQuarterFunction extends DateRangeFunction {
    public NextQuarterFunction(ConnectionProperties props) {
        super(props);
    }

    @Override
    public String getName() {
        return "NEXT_QUARTER";
    }

    @Override
    public TypedValue getNextQuarterStart() {
        DateValue d = new DateValue();
        // For month 2, (2-1)%3 is 1, so 2 months are added to reach April. Months 1 and 3 also
        // land on April.
        d.addMonths(3 - (d.getMonth() - 1) % 3);

        DateValue result = new DateValue(d.getYear(), d.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, properties.getDateFormatter()
                .format(result));
    }

    @Override
    public TypedValue getQuarterAfterNextStart() {
        DateValue d = new DateValue();
        d.addMonths(6 - (d.getMonth() - 1) % 3);

        DateValue result = new DateValue(d.getYear(), d.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, properties.getDateFormatter()
                .format(result));
    }
}
