package dataReductionRules;

import java.util.ArrayDeque;
import java.util.Deque;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;

/**
 * Records the distance changes that the data reduction rules make on a solver, so that a failing search node can
 * reverse them.
 */
public class ChangeLogger {

    private final HierarchicalClusteringSolver solver;

    /**
     * The changes {i, j, c}, newest first.
     */
    private final Deque<int[]> changes = new ArrayDeque<int[]>();

    public ChangeLogger(final HierarchicalClusteringSolver solver) {
        this.solver = solver;
    }

    /**
     * Changes d(i,j) by c on the solver, paying from the parameter, and records the change.
     */
    public void changeDistanceValue(final int i, final int j, final int c) {
        solver.changeDistanceValue(i, j, c, true);
        changes.push(new int[] { i, j, c });
    }

    public HierarchicalClusteringSolver getSolver() {
        return solver;
    }

    /**
     * Undoes the recorded changes, newest first, and forgets them.
     */
    public void reverseAllChanges() {
        while (!changes.isEmpty()) {
            int[] change = changes.pop();
            solver.changeDistanceValue(change[0], change[1], -change[2], false);
        }
    }
}
