package dataReductionRules;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;

/**
 * Forced increase. A pair whose non conflict edge tally exceeds k must be increased in every solution of cost at most
 * k: leaving it alone means changing one of the two other pairs in each of its conflicts by at least that conflict's
 * effort, and these pairs differ from conflict to conflict. The rule increases such a pair by 1.
 */
public class Rule2 implements RuleInterface {

    @Override
    public boolean performRule(final ChangeLogger logger) throws UnsolvableException {
        HierarchicalClusteringSolver solver = logger.getSolver();
        int k = solver.getParameterValue();
        SymmetricDiscreteDistanceFunction tally = solver.getConflictStorage().getNonConflictEdgeStatistic();
        for (int[] conflict : solver.getConflictStorage().getConflicts()) {
            int l = conflict[2];
            for (int e = 0; e < 2; e++) {
                int i = conflict[e];
                if (tally.get(i, l) > k) {
                    if (k < 1 || !solver.modStatistic.isIncreasePossible(i, l)) {
                        throw new UnsolvableException("d(" + i + "," + l + ") must but cannot be increased");
                    }
                    logger.changeDistanceValue(i, l, 1);
                    return true;
                }
            }
        }
        return false;
    }
}
