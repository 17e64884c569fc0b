package TalleVex;

import java.util.List;

/**
 * Filter for expressions of the constant column kind.
 */
final class ConstantColumnFilter extends FilterBase {
    /**
     * Constructor.
     *
     * @param node Filter expression tree node.
     * @param e    Errors list.
     */
    public ConstantColumnFilter(ExpressionNode node, List<Exception> e) {
        super(FilterKind.ConstantColumn, node, e);
    }

    /**
     * Applies the filter to the table.
     *
     * @param t   Table on which to apply the filter.
     * @param sch Selected columns.
     */
    @Override
    public void applyTo(TableSource t, ColumnSelection sch) {
        // The table must be a SelectStatement, or the cast throws ClassCastException. Errors go to
        // the list given to the constructor.
        FilterApplier applier = new FilterApplier(null, this.errors);
        applier.apply((SelectStatement) t, this.expression, sch);
    }

    /**
     * Returns a value indicating whether the table matches the filter.
     *
     * @param t The table to check the filter criteria against.
     */
    @Override
    protected boolean matches(TableSource t) {
        // Matching is delegated entirely to evaluate.
        return evaluate(t);
    }
}
