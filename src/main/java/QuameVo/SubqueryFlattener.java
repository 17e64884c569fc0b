package QuameVo;

import java.util.List;

/**
 * Flattens correlated subqueries in the select list into a LEFT OUTER JOIN
 * with a nested query. The subquery's correlated WHERE conditions become the
 * join condition and the select list item is replaced by a reference to the
 * aggregate column of the nested query.
 */
public class SubqueryFlattener extends QueryRewriter {
	private int nestedQueryCount = 1;

	public SubqueryFlattener(QueryRewriter parent, List<Exception> validationErrors) {
		super(parent, validationErrors);
	}

	/**
	 * Walks the statement and replaces each select list subquery whose WHERE
	 * clause only holds correlated conditions by a join with a nested query.
	 */
	@Override
	public void rewrite(Statement statement, Session session, VisitContext context) throws Exception {
		if (!(statement instanceof QueryStatement)) {
			return;
		}

		if (statement instanceof UnionStatement) {
			rewrite(((UnionStatement) statement).getLeft(), session, context);
			rewrite(((UnionStatement) statement).getRight(), session, context);
			return;
		}

		SelectStatement select = (SelectStatement) statement;

		// Symbols are resolved before the rewrite. collectOuterReferences only uses column refs
		// that carry a table ref.
		SymbolResolver resolver = new SymbolResolver(this, errors, session, context);
		resolver.resolve(select);

		// If there is a GROUP BY clause, don't optimize the select.
		ExprList groupBy = select.getGroupBy();
		if (groupBy != null && groupBy.size() > 0) {
			return;
		}

		// Look for subqueries in the select list.
		ExprList selectList = select.getColumns();

		for (int i = 0; i < selectList.size(); i++) {
			Expression column = (Expression) selectList.get(i);
			if (column instanceof SubqueryExpression) {
				SubqueryExpression subquery = (SubqueryExpression) column;

				SubqueryNode subqueryNode = (SubqueryNode) subquery.getSubquery();
				QueryStatement subSelect = subqueryNode.getStatement();

				TableRef selectTableRef = select.getTableRef();
				TableRef subSelectTableRef = subSelect.getTableRef();

				// Subqueries whose WHERE holds OR or NOT, or no column of their own table, are
				// skipped and left unchanged.
				ExprList<Expression> correlatingColumns = new ExprList<Expression>();

				// Collect the correlated columns of the subquery's WHERE clause.
				if (!collectOuterReferences(subSelect.getWhere(), subSelectTableRef,
						correlatingColumns))
					continue;

				ExprList subSelectList = subSelect.getColumns();
				Expression agg;
				String exprAlias = subquery.hasAlias() ? subquery.getAlias() : null;
				boolean countAgg = false;
				// Only the first select item of the subquery is used. An aggregate is kept as it
				// is. Anything else is wrapped in MAX so the grouped nested query yields one value
				// per correlation key.
				if (isAggregateFunction((Expression) subSelectList.get(0))) {
					agg = (Expression) subSelectList.get(0);
					FunctionCall f = (FunctionCall) agg;
					String name = f.getName();
					// COUNT is remembered because the LEFT JOIN yields null where no rows matched,
					// while the subquery would have counted 0.
					if (StringUtil.areEqual("COUNT", name)
							|| StringUtil.areEqual("COUNT_BIG", name)) {
						countAgg = true;
					}

					if (exprAlias != null) { // Give the subselect
						// expresion the alias that
						// was assigned to the
						// correlated subquery.
						agg = new FunctionCall(f.getName(),
								exprAlias, f.getArguments(), f.hasAlias(), f.getWindowSpec());
						subSelectList.set(0, agg);
					} else {
						exprAlias = agg.getAlias();
					}
				} else {
					ExprList param = new ExprList();
					param.add(subSelectList.get(0));
					if (exprAlias == null) {
						exprAlias = FunctionCall.defaultAlias("MAX", param);
					}
					agg = new FunctionCall("MAX", exprAlias, param);
					subSelectList.set(0, agg);
				}

				// The WHERE is kept to become the join condition, then removed from the subquery.
				Condition where = subSelect.getWhere();
				subSelect.setWhere((Condition) null);

				// The correlated columns are added to both the select list and GROUP BY. This
				// gives one row per key, and lets the join condition reference them through the
				// nested query.
				subSelectList.addAll(correlatingColumns);

				for (int k = 0; k < correlatingColumns.size(); k++) {
					ExprList corColumnList = (ExprList) subSelect.getGroupBy();
					corColumnList.add(correlatingColumns.get(k));
				}
				// A LIMIT would now cap the number of groups rather than the subquery's own rows,
				// so it is dropped.
				if (subSelect.getLimit() > 0) {
					subSelect.setLimit((SqlNode) null);
				}

				// The counter lives per instance and is incremented once per flattened subquery,
				// giving NESTED_QUERY1, NESTED_QUERY2 and so on.
				String nestedSubqueryName = "NESTED_QUERY" + nestedQueryCount++;

				TableRef nestedQueryRef = new TableRef.Builder(subSelect).alias(
						nestedSubqueryName).build();

				// References to the subquery's table in the old WHERE are retargeted to the nested
				// query's alias.
				Condition cond = (Condition) TreeUtil.transform(
						where,
						null,
						new TableRefReplacer(subSelectTableRef, TableRef.named(
								nestedSubqueryName).build()));

				// Join the outer table with the nested query.
				TableRef outerJoin = TreeUtil.join(selectTableRef, nestedQueryRef,
						JoinType.LEFT, false, false, cond);

				// Each flattened subquery wraps a further join around the table ref built so far.
				select.setTableRef(outerJoin);

				// Create a CASE to check for null.
				if (countAgg) {
					// Unmatched rows must give 0 rather than null for COUNT, so the CASE
					// substitutes 0.
					selectList.set(
							i,
							buildNullCheckCase(nestedSubqueryName, exprAlias));
				} else {
					// Other aggregates stay null for unmatched rows, as the scalar subquery would
					// have been.
					ColumnRef columnRef = new ColumnRef(
							TableRef.named(nestedSubqueryName).build(),
							exprAlias);
					selectList.set(i, columnRef);
				}
			}
		}
	}

	private boolean isAggregateFunction(final Expression expression) {
		if ((expression instanceof FunctionCall)
				&& (FunctionRegistry.isAggregate(((FunctionCall) expression).getName()))) {
			return true;
		}

		return false;
	}

	/**
	 * Collects the column references of the given table from the comparisons
	 * in the condition. Returns false if the condition holds OR or NOT parts,
	 * or if no such column reference was found.
	 */
	private boolean collectOuterReferences(SqlNode cond, TableRef tableRef,
			ExprList<Expression> correlatingColumns) {
		int found = correlatingColumns.size();

		// Both sides of an AND must qualify. A grouped condition is unwrapped and checked the same
		// way.
		if (cond instanceof AndCondition) {
			AndCondition and = (AndCondition) cond;
			if (!collectOuterReferences(and.getLeft(), tableRef,
					correlatingColumns))
				return false;
			if (!collectOuterReferences(and.getRight(), tableRef,
					correlatingColumns))
				return false;
		} else if (cond instanceof OrCondition) {
			return false;
		} else if (cond instanceof NotCondition) {
			return false;
		} else if (cond instanceof GroupedCondition) {
			if (!collectOuterReferences(((GroupedCondition) cond).getInner(), tableRef,
					correlatingColumns))
				return false;
		} else if (cond instanceof Comparison) {
			// Only column refs of the given table are collected. The outer side of each comparison
			// is left out.
			Comparison c = (Comparison) cond;
			if (c.getLeft() instanceof ColumnRef
					&& ((ColumnRef) c.getLeft()).getTableRef() != null) {
				ColumnRef columnRef = (ColumnRef) c.getLeft();
				if (StringUtil.areEqual(tableRef.getAlias(), columnRef.getTableRef().getAlias())) {
					correlatingColumns.add(columnRef);
				}
			}
			if (c.getRight() instanceof ColumnRef
					&& ((ColumnRef) c.getRight()).getTableRef() != null) {
				ColumnRef columnRef = (ColumnRef) c.getRight();
				if (StringUtil.areEqual(tableRef.getAlias(), columnRef.getTableRef().getAlias())) {
					correlatingColumns.add(columnRef);
				}
			}
		}

		// The list is shared across the recursion, so each call counts only the columns it added
		// itself. In "a AND b", b fails when it added none, even if a did.
		if (correlatingColumns.size() == found) {
			return false;
		}

		return true;
	}

	/**
	 * Creates a CASE node that returns the aggregate column of the nested
	 * query when it is not null and 0 otherwise.
	 */
	private FunctionCall buildNullCheckCase(String tableRefAlias,
			String aggExprAlias) {
		ExprList args = new ExprList();

		ColumnRef aggNodeRef = new ColumnRef(
				TableRef.named(tableRefAlias).build(), aggExprAlias);

		Comparison notNull = new Comparison(aggNodeRef,
				Operator.IS_NOT, Literal.nullValue());

		args.add(null); // unused.
		args.add(notNull);
		args.add(aggNodeRef);
		args.add(new Literal(
				new LiteralValue(LiteralType.NUMBER, "0")));

		return new FunctionCall(
				"CASE", aggExprAlias, args);
	}

}
