/*
 * Gives the LAST_WEEK bounds: each start is today stepped back by its day-of-week number, plus
 * seven more days for the previous week, truncated to midnight and formatted by the kit's date
 * formatter.
 */
package TalleVex;

class LastWeekDateRange extends DateRangeFunction
{

  public LastWeekDateRange(ExpressionKit kit)
  {
    super(kit);
  }

  @Override
  public String getName()
  {
    return "LAST_WEEK";
  }

  @Override
  public TypedValue getPreviousWeekStart()
  {
    DateTimeValue currentDate = new DateTimeValue();
    // Example: if getDayOfWeek returns 3, the date moves back 10 days.
    currentDate.addDays((-1 * 7) + (-1 * currentDate.getDayOfWeek()));

    // Rebuilt from year, month and day with zero time to drop the clock part.
    DateTimeValue previousWeekStart = new DateTimeValue(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(),
        0, 0, 0);
    return new TypedValue(ValueType.DATETIME, kit.getDateFormatter().format(previousWeekStart));
  }

  @Override
  public TypedValue getCurrentWeekStart()
  {
    DateTimeValue currentDate = new DateTimeValue();
    currentDate.addDays(-1 * currentDate.getDayOfWeek());

    DateTimeValue currentWeekStart = new DateTimeValue(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(), 0, 0,
        0);
    return new TypedValue(ValueType.DATETIME, kit.getDateFormatter().format(currentWeekStart));
  }
}
