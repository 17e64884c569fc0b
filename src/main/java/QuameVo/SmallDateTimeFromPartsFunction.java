/*
 * Implements SMALLDATETIMEFROMPARTS: five parts are converted to integers, range checked and
 * combined into a DateTimeValue whose seconds are always zero.
 */
package QuameVo;

import java.sql.Types;

public class SmallDateTimeFromPartsFunction extends ScalarFunction {

	public SmallDateTimeFromPartsFunction() {
		super("SMALLDATETIMEFROMPARTS", Types.TIMESTAMP, 5, 5);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		// Any null part gives a null result.
		if(isNull(args[0])||isNull(args[1])||isNull(args[2])||isNull(args[3])||isNull(args[4]))
			return null;
		
		// All five conversions run before any range check. So a later part that cannot be
		// converted is reported even when an earlier part is out of range. Each conversion failure
		// becomes an error that names its part.
		int year = 0;
		try {
			year = ValueConverter.asInt(args[0], 0); 
		} catch (Exception e) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Year is not a valid value.")), new Object[0]);
		}

		int month = 0;		
		try {
			month = ValueConverter.asInt(args[1], 0);
		} catch (Exception e) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Month is not a valid value.")), new Object[0]);
		}
		
		int day = 0;
		try {
			day = ValueConverter.asInt(args[2], 0);
		} catch (Exception e) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Day is not a valid value.")), new Object[0]);
		}
		
		int hour = 0;
		try {
			hour = ValueConverter.asInt(args[3], 0);
		} catch (Exception e) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Hour is not a valid value.")), new Object[0]);
		}
		
		int minutes = 0;
		try {
			minutes = ValueConverter.asInt(args[4], 0);
		} catch (Exception e) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Minutes is not a valid value.")), new Object[0]);
		}

		// Ranges: year at least 0, month 1 to 12, day 1 to 31, hour 0 to 23, minutes 0 to 59. The
		// day check does not depend on the month.
		if(year<0) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Year is not a valid value.")), new Object[0]);
		}
		
		if(month<1 || month>12) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Month is not a valid value.")), new Object[0]);
		}
		
		if(day<1 || day>31) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Day is not a valid value.")), new Object[0]);
		}
		
		if(hour<0 || hour>23) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Hour is not a valid value.")), new Object[0]);
		}
		
		if(minutes<0 || minutes>59) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"Minutes is not a valid value.")), new Object[0]);
		}
		// Seconds are passed as 0, so the result only carries minute precision.
		return new DateTimeValue(year, month, day, hour, minutes, 0);
	}
}
