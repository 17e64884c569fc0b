/*
 * Defines the NEXT_N_MONTHS range, which runs from midnight on the first of next month to midnight
 * on the first of the month count months after that. Both bounds are formatted by the context's
 * value formatter.
 */
package TalleVex;

class NextNMonthsFunction extends RelativeDateRange {
    public NextNMonthsFunction(ParserContext context) {
      super(context);
    }

    @Override
    public String getName() {
      return "NEXT_N_MONTHS";
    }

    @Override
    public TypedValue getStartValue() {
      DateTime nextM = new DateTime();

      nextM.addMonths(1);

      nextM = new DateTime(nextM.getYear(), nextM.getMonth(), 1, 0, 0, 0);

      return new TypedValue(ValueType.DATETIME, context.getValueFormatter().format(nextM));
    }

    @Override
    public TypedValue getEndValue() {
      DateTime nextM = new DateTime();

      // For example, in March with count 2, adding 3 months gives June, so the range ends on June
      // 1 and covers April and May.
      nextM.addMonths(1 + this.count);

      nextM = new DateTime(nextM.getYear(), nextM.getMonth(), 1, 0, 0, 0);

      return new TypedValue(ValueType.DATETIME, context.getValueFormatter().format(nextM));
    }
  }
