/*
 * Gives DateRangeFunction the start of the previous quarter and of the current calendar quarter.
 * Each is midnight on the first day of the quarter, converted by the context's date converter.
 */
package TalleVex;

class LastQuarterFunction extends DateRangeFunction
{
	public LastQuarterFunction(QueryContext ctx)
    {
		super(ctx);
	}
	
	@Override
	public String name()
    {
		return "LAST_QUARTER";
	}
	
	@Override
	public SqlValue previousQuarterStart()
    {
		CalendarDate d = new CalendarDate();
		
		// get start month for last quarter
		d.addMonths(-1 * (((d.getMonth()-1) % 3) + 3));
		
		// Months count from 1. In May, (5-1)%3+3 = 4 steps back to January. In February, the 4
		// steps reach October of the prior year.
		CalendarDate q = new CalendarDate(d.getYear(), d.getMonth(), 1, 0, 0, 0);
		
		return new SqlValue(SqlValueType.DATETIME, context.getDateConverter().convert(q));
	}
	
	@Override
	public SqlValue currentQuarterStart()
    {
		CalendarDate d = new CalendarDate();
		
		// get start month for current quarter
		d.addMonths(-1 * ((d.getMonth()-1) % 3));
		
		CalendarDate q = new CalendarDate(d.getYear(), d.getMonth(), 1, 0, 0, 0);
		
		return new SqlValue(SqlValueType.DATETIME, context.getDateConverter().convert(q));		
	}
}
