/*
 * Implements MAKEDATE(year, dayOfYear). It returns the date dayOfYear-1 days after January 1 of
 * the year, or null for null, non-numeric or out-of-range input.
 */
package QuameVo;

import java.sql.Types;

public class MakeDateFunction extends ScalarFunction {

    public MakeDateFunction()
    {
        super("MAKEDATE", Types.DATE, 2, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object args[]) throws Exception
    {
        checkArguments(args);
        if(isNull(args[0])||isNull(args[1]))
            return null;
        int year=StringUtil.toInt(args[0] + "", -1);
        int day=StringUtil.toInt(args[1] + "", -1);
        if(day < 1 || year < 0 || year > 9999)
            return null;
        // Two-digit years pivot at 70: 24 becomes 2024 and 85 becomes 1985. For example,
        // MAKEDATE(24, 60) is January 1, 2024 plus 59 days.
        if(year < 70)
            year += 2000;
        if(year >= 70 && year <= 99)
            year += 1900;
		 DateValue maxDate = new DateValue(9999,12,31);
		 DateValue d = new DateValue(year,1,1);
		 if((day-1) > maxDate.daysBetween(d,0))
		     return null;
		 else {
		     d.addDays(day-1);
	     	return d;
	     }
    }
}
