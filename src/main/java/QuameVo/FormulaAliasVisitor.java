package QuameVo;

import java.util.List;

/**
 * Runs a {@link QuerySymbolVisitor} over query statements for formula aliases.
 */
final class FormulaAliasVisitor extends StatementVisitor {
	
	public FormulaAliasVisitor(Session session,
			List<Exception> validationErrors) {
		super(VisitorKind.FormulaAlias, session, validationErrors);
	}
	
	@Override
	public void visit(Statement node, VisitContext context) {
		// A new visitor is created for each statement, and it reports into this visitor's errors
		// list.
		QuerySymbolVisitor visitor = new QuerySymbolVisitor(null, this.errors);
		visitor.visit(node, session, context);
	}

	/**
	 * Only query statements with a non-empty column list are visited.
	 */
	@Override
	protected boolean canVisit(Statement node) {
		if (!(node instanceof QueryStatement)) {
			return (false);
		}

		// Statements with an empty column list are not visited.
		return node.getColumns().size() != 0;
	}
}
