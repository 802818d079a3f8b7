package dataReductionRules;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;
import solver.hierarchicalClustering.ModificationStatistic;

/**
 * Fixed conflict. Of the search tree's three moves on a conflict {i,j,l} (decrease (i,j) by 1, raise (j,l) or (i,l)
 * to d(i,j)), those that the modification statistic blocks are gone. With none left the instance is unsolvable; with
 * exactly one left the rule makes it.
 */
public class Rule5 implements RuleInterface {

    @Override
    public boolean performRule(final ChangeLogger logger) throws UnsolvableException {
        HierarchicalClusteringSolver solver = logger.getSolver();
        ModificationStatistic modStatistic = solver.modStatistic;
        for (int[] conflict : solver.getConflictStorage().getConflicts()) {
            int i = conflict[0];
            int j = conflict[1];
            int l = conflict[2];
            boolean decrease = modStatistic.isDecreasePossible(i, j);
            boolean increaseJL = modStatistic.isIncreasePossible(j, l);
            boolean increaseIL = modStatistic.isIncreasePossible(i, l);
            int movesLeft = (decrease ? 1 : 0) + (increaseJL ? 1 : 0) + (increaseIL ? 1 : 0);
            if (movesLeft == 0) {
                throw new UnsolvableException("conflict " + i + "," + j + "," + l + " cannot be resolved");
            }
            if (movesLeft == 1) {
                if (decrease) {
                    logger.changeDistanceValue(i, j, -1);
                } else if (increaseJL) {
                    logger.changeDistanceValue(j, l, solver.get(i, j) - solver.get(j, l));
                } else {
                    logger.changeDistanceValue(i, l, solver.get(i, j) - solver.get(i, l));
                }
                return true;
            }
        }
        return false;
    }
}
