/*
 * Rewrites the table list of a select into one nested join of the configured join type. A ttb
 * statement is handled by recursing into its r() and v() parts, and a statement that is not an ntb
 * is left alone. For a plain select, the qld visitor runs first, and the rewrite only goes ahead
 * when dnd.a accepts the select.
 */
package QuameVo;

import java.util.List;

public class JoinChainRewriter extends cmd
{
    private jpb joinType;

    public JoinChainRewriter(cmd parent, List<Exception> exceptions, jpb joinType) {
        super(parent, exceptions);
        this.joinType = joinType;
    }

    @Override
    public void a(utb statement, xnb context, nld scope) throws Exception {
        if (!(statement instanceof ntb)) {
            return;
        } else if (statement instanceof ttb) {
            this.a(((ttb) statement).r(), context, scope);
            this.a(((ttb) statement).v(), context, scope);
        } else {
            stb select = (stb) statement;
            // The visitor runs before the dnd.a check, so it applies even when no rewrite follows.
            qld visitor = new qld(this, this.b, context, scope);
            visitor.e(select);

            if (!dnd.a(select))
                return;

            ExprList tables = select.v();
            krb hints = statement.ad_();
            // The fold starts from the last table: for A, B, C the loop joins B with C, then A
            // with that result, giving A join (B join C).
            TableRef joined = (TableRef) tables.get(tables.size() - 1);

            // Fold the table list from right to left into one nested join
            for (int index = tables.size() - 1; index >= 1; --index) {
                TableRef left = (TableRef) tables.get(index - 1);
                boolean outerJoin = this.joinType == jpb.LEFT || this.joinType == jpb.RIGHT || this.joinType == jpb.FULL;

                // For LEFT, RIGHT or FULL joins, a right-hand side whose u() is true is first
                // replaced by TableRef.b(joined).a() before it is nested.
                if (joined.u() && outerJoin) {
                    joined = TableRef.b(joined).a();
                }

                joined = old.a(left, joined, this.joinType, false, false, null);
            }

            ExprList result = new ExprList<>();
            result.add(joined);
            select.b(result);
            // The hints read before the rewrite are set back on the select after its table list is
            // replaced by the single join.
            select.a(hints);
        }
    }
}
