package dataReductionRules;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;

/**
 * Forced decrease. A pair whose conflict edge tally exceeds k must be decreased in every solution of cost at most k:
 * leaving it alone means raising another pair in each of its conflicts by at least that conflict's effort, and these
 * pairs differ from conflict to conflict. The rule decreases such a pair by 1.
 */
public class Rule1 implements RuleInterface {

    @Override
    public boolean performRule(final ChangeLogger logger) throws UnsolvableException {
        HierarchicalClusteringSolver solver = logger.getSolver();
        int k = solver.getParameterValue();
        SymmetricDiscreteDistanceFunction tally = solver.getConflictStorage().getConflictEdgeStatistic();
        for (int[] conflict : solver.getConflictStorage().getConflicts()) {
            int i = conflict[0];
            int j = conflict[1];
            if (tally.get(i, j) > k) {
                if (k < 1 || !solver.modStatistic.isDecreasePossible(i, j)) {
                    throw new UnsolvableException("d(" + i + "," + j + ") must but cannot be decreased");
                }
                logger.changeDistanceValue(i, j, -1);
                return true;
            }
        }
        return false;
    }
}
