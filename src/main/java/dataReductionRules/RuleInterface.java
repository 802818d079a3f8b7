package dataReductionRules;

/**
 * A data reduction rule of the search tree.
 */
public interface RuleInterface {

    /**
     * Applies the rule once to the logger's solver, making every change through the logger.
     * 
     * @return true if the rule changed something.
     * @throws UnsolvableException
     *             if the rule shows that no solution within the parameter is left.
     */
    boolean performRule(ChangeLogger logger) throws UnsolvableException;
}
