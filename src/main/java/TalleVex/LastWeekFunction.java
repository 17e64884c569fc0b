package TalleVex;

import java.sql.Types;

/**
 * This function returns the date seven days before the current day, from the local machine clock.
 *
 */
public class LastWeekFunction extends SqlFunction {

  /**
   * Creates a new LastWeekFunction instance.
   */
  public LastWeekFunction() {
    super("LAST_WEEK", Types.TIMESTAMP, 0, 0);
  }

  /**
   * Evaluate the LastWeekFunction function.
   *
   * @param evaluator The evaluator instance.
   * @param values The input argument values. This function expects no arguments.
   * @return The date seven days before the current day.
   */
  @Override
  public Object evaluate(EvaluationContext evaluator, Object values[]) throws Exception {
    validateArgs( values );
    DateTime today = DateTime.now();
    // Rebuilding from year, month and day drops the time of day, so at 15:00 on 10 March the
    // result is 00:00 on 3 March.
    DateTime lastWeek = new DateTime( today.getYear(), today.getMonth(), today.getDay() );
    lastWeek.addDays( -7 );
    return lastWeek;
  }
}
