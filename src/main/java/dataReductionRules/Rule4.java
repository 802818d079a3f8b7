package dataReductionRules;

import distanceFunction.SymmetricBooleanDistanceFunction;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;

/**
 * Lower bound. Conflicts that share no pair need their efforts paid separately; the rule sums the efforts of such
 * conflicts, taken greedily, and fails where the sum exceeds k. It changes nothing.
 */
public class Rule4 implements RuleInterface {

    @Override
    public boolean performRule(final ChangeLogger logger) throws UnsolvableException {
        HierarchicalClusteringSolver solver = logger.getSolver();
        SymmetricBooleanDistanceFunction used = new SymmetricBooleanDistanceFunction(solver.getNoOfElements());
        int bound = 0;
        for (int[] conflict : solver.getConflictStorage().getConflicts()) {
            int i = conflict[0];
            int j = conflict[1];
            int l = conflict[2];
            if (!used.get(i, j) && !used.get(i, l) && !used.get(j, l)) {
                used.set(i, j, true);
                used.set(i, l, true);
                used.set(j, l, true);
                bound += solver.get(i, j) - Math.max(solver.get(i, l), solver.get(j, l));
            }
        }
        if (bound > solver.getParameterValue()) {
            throw new UnsolvableException("lower bound " + bound + " exceeds k = " + solver.getParameterValue());
        }
        return false;
    }
}
