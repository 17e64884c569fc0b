/*
 * Implements MASK, which replaces the middle of a string with one mask character and keeps a given
 * number of leading and trailing characters. A null or empty value or mask yields null.
 */
package QuameVo;

import java.sql.Types;

public class MaskFunction extends ScalarFunction {

	public MaskFunction() {
		super("MASK", Types.VARCHAR, 2, 4);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);

		if (isNull(args[0]) || isNull(args[1]))
			return (null);

		String value = (ValueConverter.asString(args[0], (String) null));

		if (StringUtil.isNullOrEmpty(value)) {
			return (null);
		}

		String maskCharString = (ValueConverter.asString(args[1], (String) null));
		if (StringUtil.isNullOrEmpty(maskCharString)) {
			return (null); // SKIP: because it's null.
		}

		// A mask longer than one character is an error; it is not a pattern to repeat.
		if (maskCharString.length() > 1) {
			throw ErrorFactory.error("Function", (ErrorFactory.message(
					"The value for mask_character must be a single character")), new Object[0]);
		}
		int start = 0;
		if (args.length>2) {
			start = ValueConverter.asInt(args[2], 0);
			if(start < 0) {
				throw ErrorFactory.error("Function", (ErrorFactory.format(
					"You must provide a positive number for {0} index.", new Object[]{"start"})), new Object[0]);
			}
		}
		int end = 0;
		if (args.length>3) {
			end = ValueConverter.asInt(args[3], 0);
			if(end < 0) {
				throw ErrorFactory.error("Function", (ErrorFactory.format(
					"You must provide a positive number for {0} index.", new Object[]{"end"})), new Object[0]);
			}
		}
		
		// Example: "123456789" with '*', start 2 and end 3 gives maskLength 4 and "12****789".
		// When start plus end covers the whole string, the value comes back unmasked.
		int maskLength=value.length()-end-start;
		if(maskLength<1) {
			return value;
		}
		StringBuilder maskedValue=new StringBuilder(value.substring(0, start));
		for(int i=0; i<maskLength; i++) {
			maskedValue.append(maskCharString);
		}
		if(end>0) {
			maskedValue.append(value.substring(value.length()-end));
		}
		
		return maskedValue.toString();
	}

}
