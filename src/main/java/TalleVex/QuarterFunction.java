/*
 * Implements the one-argument QUARTER SQL function, which maps a date's month to a quarter number
 * from 1 to 4 and returns null for a null argument.
 */
package TalleVex;

import java.sql.Types;

/**
 * Function for retrieving the quarter (1-4) of a DateTime.
 *
 */
public class QuarterFunction extends SqlFunction
{
  /**
   * Creates a new function instance
   */
  public QuarterFunction() {
      super("QUARTER", Types.INTEGER, 1, 1 );
  }

  @Override
  public Object evaluate(EvaluationContext context,
                                   Object arguments[])
          throws Exception {
      validateArgs(arguments);
      if(isNull(arguments[0])) {return null;}
      // A non-null argument is converted with ValueConverter.asDateTime, and a new DateTime is the
      // fallback.
      DateTime datetime = ValueConverter.asDateTime(arguments[0], new DateTime());
      int m=datetime.getMonth();
      // Months 1–3 give 1, 4–6 give 2, 7–9 give 3 and 10–12 give 4; for example, month 8 fails the
      // first two tests and returns 3.
      if(m>0){
          if(m<=3){
              return 1;
          }
          else if(m<=6){
              return 2;
          }
          else if(m<=9){
              return 3;
          }
          else if(m<=12){
              return 4;
          }
          // This is reached only for a month above 12; a month of zero or less fails in the else
          // branch with the same error.
          throw FunctionErrors.create("Function", FunctionErrors.localize("Month is not a valid value."), new Object[0]);
      }
      else {
          throw FunctionErrors.create("Function", FunctionErrors.localize("Month is not a valid value."), new Object[0]);
      }

  }

}
