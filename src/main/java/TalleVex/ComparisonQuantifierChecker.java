/*
 * Validates each node of the comparison-quantifier kind by wrapping it in an ExpressionModel and
 * running a new QuantifierValidator over it.
 */
package TalleVex;

import java.util.List;

final class ComparisonQuantifierChecker extends NodeChecker {
    public ComparisonQuantifierChecker(SyntaxTree tree, List<Exception> errors) {
      super(NodeKind.ComparisonQuantifier, tree, errors);
    }

    @Override
    public void visit(SyntaxNode expr, VisitState evaluator) {
      try {
        QuantifierValidator visitor = new QuantifierValidator();
        ExpressionModel model = new ExpressionModel(expr);
        visitor.validate(model);
      }
      catch (Exception e) {
        // A validation failure is appended to the shared list and visit returns normally, so later
        // nodes are still checked.
        this.errors.add(e);
      }
    }

    @Override
    protected boolean accepts(SyntaxNode node) {
      return matchesKind(node);
    }
  }
