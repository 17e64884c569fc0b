/*
 * Builds, on the first call, one shared map from SQL function name to the object that implements
 * it, and returns that same map on every later call. Keys compare without regard to case, so
 * "upper", "Upper" and "UPPER" all reach the same UpperFunction entry. Some names are registered
 * as aliases that map to separate instances of the same class. The map is returned directly, so a
 * change made by one caller is seen by all later callers.
 */
package TalleVex;

import java.util.TreeMap;

public class FunctionRegistry
{
	/**
	 * Null until the first getFunctions call. After that it holds every registered function.
	 */
	private static TreeMap<String, SqlFunction> functions;

	public static TreeMap<String, SqlFunction> getFunctions()
    {
		// Only the first call fills the map; later calls go straight to the return.
		if( functions == null )
        {
			// CASE_INSENSITIVE_ORDER makes lookups ignore case. It also sorts iteration
			// alphabetically without regard to case, rather than in the order of the put calls
			// below. A later put whose key differs only in case would replace the earlier entry.
			functions = new TreeMap<String, SqlFunction>(String.CASE_INSENSITIVE_ORDER);

			// Each entry gets its own instance, created once here and then reused by every query
			// that names the function.
			functions.put("ABS", new AbsFunction());
			
			// JSON_AVG through JSON_SUM are separate classes, one for each aggregate name.
			functions.put("EXPR", new ExprFunction());
			functions.put("SUBSTRING", new SubstringFunction());
			functions.put("JSON_ESCAPE", new JsonEscapeFunction());
			functions.put("JSON_EXTRACT", new JsonExtractFunction());
			functions.put("JSON_AVG", new JsonAvgFunction());
			functions.put("JSON_COUNT", new JsonCountFunction());
			functions.put("JSON_MAX", new JsonMaxFunction());
			functions.put("JSON_MIN", new JsonMinFunction());
			functions.put("JSON_SUM", new JsonSumFunction());

			// CHARINDEX, INDEXOF and LOCATE (registered further down) are distinct keys with their
			// own classes.
			functions.put("CONCAT", new ConcatFunction());
			functions.put("UPPER", new UpperFunction());
			functions.put("ASCII", new AsciiFunction());
			functions.put("CHAR", new CharFunction());
			functions.put("CHARINDEX", new CharIndexFunction());
			functions.put("INDEXOF", new IndexOfFunction());
			functions.put("CONTAINS", new ContainsFunction());
			functions.put("LEN", new LenFunction());
			functions.put("LTRIM", new LtrimFunction());
			functions.put("NCHAR", new NcharFunction());
			functions.put("SOUNDEX", new SoundexFunction());
			functions.put("SPACE", new SpaceFunction());
			functions.put("TRIM", new TrimFunction());
			functions.put("RTRIM", new RtrimFunction());
			functions.put("UNICODE", new UnicodeFunction());
			functions.put("PATINDEX", new PatIndexFunction());
			functions.put("STR", new StrFunction());
			functions.put("QUOTENAME", new QuoteNameFunction());
			functions.put("STUFF", new StuffFunction());
			functions.put("REPLACE", new ReplaceFunction());
			functions.put("FORMAT", new FormatFunction());
			functions.put("REPLICATE", new ReplicateFunction());
			functions.put("LEFT", new LeftFunction());
			functions.put("REVERSE", new ReverseFunction());
			functions.put("RIGHT", new RightFunction());
			functions.put("LOWER", new LowerFunction());
			functions.put("STARTSWITH", new StartsWithFunction());
			functions.put("ENDSWITH", new EndsWithFunction());
			functions.put("XML_ESCAPE", new XmlEscapeFunction());
			functions.put("XML_EXTRACT", new XmlExtractFunction());
			functions.put("TOSTRING", new ToStringFunction());

			functions.put("CURRENT_TIMESTAMP", new CurrentTimestampFunction());
			functions.put("DATEFROMPARTS", new DateFromPartsFunction());
			functions.put("DATENAME", new DateNameFunction());
			functions.put("DATEPART", new DatePartFunction());
			functions.put("DATETIME2FROMPARTS", new DateTime2FromPartsFunction());
			functions.put("EOMONTH", new EoMonthFunction());
			// LAST_DAY is an alias backed by a second EoMonthFunction instance, so it behaves like
			// EOMONTH.
			functions.put("LAST_DAY", new EoMonthFunction());
			functions.put("SMALLDATETIMEFROMPARTS", new SmallDateTimeFromPartsFunction());
			
			// Predicate functions registered under the IS prefix.
			functions.put("ISALPHABETIC", new IsAlphabeticFunction());
			functions.put("ISALPHANUMERIC", new IsAlphanumericFunction());
			functions.put("ISDATE", new IsDateFunction());
			functions.put("ISNUMERIC", new IsNumericFunction());

			functions.put("SYSUTCDATETIME", new SysUtcDateTimeFunction());
			functions.put("DATETIMEFROMPARTS", new DateTimeFromPartsFunction());
			functions.put("TIMEFROMPARTS", new TimeFromPartsFunction());

			functions.put("YEAR", new YearFunction());
			functions.put("MONTH", new MonthFunction());
			functions.put("DAY", new DayFunction());

			functions.put("DATEDIFF", new DateDiffFunction());
			functions.put("DATEADD", new DateAddFunction());

			functions.put("FROM_UNIXTIME", new FromUnixTimeFunction());
			functions.put("ACOS", new AcosFunction());
			functions.put("ASIN", new AsinFunction());
			functions.put("ATAN", new AtanFunction());
			// ATN2 here and ATAN2 further down are different keys backed by different classes.
			functions.put("ATN2", new Atn2Function());
			functions.put("CEILING", new CeilingFunction());
			// CEIL is an alias backed by a second CeilingFunction instance.
			functions.put("CEIL", new CeilingFunction());
			functions.put("COS", new CosFunction());
			functions.put("COT", new CotFunction());
			functions.put("DEGREES", new DegreesFunction());
			functions.put("EXP", new ExpFunction());
			functions.put("FLOOR", new FloorFunction());
			functions.put("LOG", new LogFunction());
			functions.put("LOG10", new Log10Function());
			functions.put("PI", new PiFunction());
			functions.put("POWER", new PowerFunction());
			functions.put("RADIANS", new RadiansFunction());
			functions.put("RAND", new RandFunction());
			functions.put("ROUND", new RoundFunction());
			functions.put("SIGN", new SignFunction());
			functions.put("SIN", new SinFunction());
			functions.put("SQRT", new SqrtFunction());
			functions.put("SQUARE", new SquareFunction());
			functions.put("TAN", new TanFunction());

			functions.put("CURRENT_DATE", new CurrentDateFunction());
			// CURDATE is an alias for CURRENT_DATE, each with its own CurrentDateFunction
			// instance.
			functions.put("CURDATE", new CurrentDateFunction());
			functions.put("GETDATE", new GetDateFunction());
			functions.put("GETUTCDATE", new GetUtcDateFunction());
			functions.put("SYSDATETIME", new SysDateTimeFunction());
			functions.put("STRTODATE", new StrToDateFunction());

			functions.put("HEX", new HexFunction());
			functions.put("FDQUARTER", new FirstDayOfQuarterFunction());
			functions.put("LDQUARTER", new LastDayOfQuarterFunction());
			functions.put("FDMONTH", new FirstDayOfMonthFunction());
			functions.put("LDMONTH", new LastDayOfMonthFunction());
			functions.put("FDWEEK", new FirstDayOfWeekFunction());
			functions.put("LDWEEK", new LastDayOfWeekFunction());
			functions.put("NEGATE", new NegateFunction());
			functions.put("QUARTER", new QuarterFunction());
			functions.put("MOD", new ModFunction());
			functions.put("WEEK", new WeekFunction());
			functions.put("HOUR", new HourFunction());
			functions.put("MINUTE", new MinuteFunction());
			functions.put("SECOND", new SecondFunction());
			functions.put("DAYOFWEEK", new DayOfWeekFunction());
			functions.put("DAYOFMONTH", new DayOfMonthFunction());
			functions.put("DAYOFYEAR", new DayOfYearFunction());
			functions.put("LOCATE", new LocateFunction());
			
			functions.put("ATAN2", new Atan2Function());
			functions.put("CHAR_LENGTH", new CharLengthFunction());
			functions.put("OCTET_LENGTH", new OctetLengthFunction());
			functions.put("DATE_FORMAT", new DateFormatFunction());
			functions.put("TRUNC", new TruncFunction());
			functions.put("DATE_TRUNC", new DateTruncFunction());
			// DATE_TRUNC and DATE_TRUNC2 are separate keys with separate classes.
			functions.put("DATE_TRUNC2", new DateTrunc2Function());
			functions.put("DATE", new DateFunction());
			functions.put("FILESIZE", new FileSizeFunction());
			functions.put("FILEMODIFIEDTIME", new FileModifiedTimeFunction());
			functions.put("TO_DAYS", new ToDaysFunction());
			functions.put("LAST_WEEK", new LastWeekFunction());
			functions.put("LAST_MONTH", new LastMonthFunction());
			functions.put("LAST_YEAR", new LastYearFunction());
			functions.put("GREATEST", new GreatestFunction());
			functions.put("LEAST", new LeastFunction());
			functions.put("FROM_DAYS", new FromDaysFunction());
			// Keys are matched as written apart from case, so a query must spell this name with
			// both underscores.
			functions.put("_ROW_NUMBER_", new RowNumberFunction());
			functions.put("HASHBYTES", new HashBytesFunction());
			functions.put("MASK", new MaskFunction());
			functions.put("EXTRACT", new ExtractFunction());
			functions.put("POSITION", new PositionFunction());
			functions.put("CURRENT_TIME", new CurrentTimeFunction());
			functions.put("DAYNAME", new DayNameFunction());
			functions.put("MONTHNAME", new MonthNameFunction());
			functions.put("MAKEDATE", new MakeDateFunction());
			functions.put("SPLIT", new SplitFunction());
			functions.put("STRING_COMPARE", new StringCompareFunction());
			functions.put("BASE64_ENCODE", new Base64EncodeFunction());
			functions.put("BASE64_DECODE", new Base64DecodeFunction());
			functions.put("TEXT_ENCODE", new TextEncodeFunction());
			functions.put("TEXT_DECODE", new TextDecodeFunction());
			functions.put("REGEXP_REPLACE", new RegexpReplaceFunction());
		}
		
		return functions;
	}
}
