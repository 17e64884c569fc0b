package QuameVo;

import java.util.List;

/**
 * Checks contradictory criteria in WHERE clause
 */
public final class ContradictoryCriteriaChecker extends CriteriaChecker {

	/**
	 * Constructor 
	 * 
	 * @param criteria where clause criterias
	 * @param exceptions identified exceptions 
	 */
	public ContradictoryCriteriaChecker(Criteria criteria, List<Exception> exceptions) {
		super(CheckType.ContradictoryCriteria, criteria, exceptions);
	}

	@Override
	protected boolean accepts(CriteriaNode leaf) {
		// Only leaf nodes are checked for contradictions.
		return isLeaf(leaf);
	}

	@Override
	public void check(CriteriaNode node, CriteriaSet criterias) {
		try {			
			// check if there is a contradiction
			new ContradictionDetector().detect(new CriteriaExpression(node));
		} catch (Exception exception) {
			// Detection errors are collected rather than thrown, so the remaining nodes are still
			// checked.
			exceptions.add(exception);
		}
	}	
}
