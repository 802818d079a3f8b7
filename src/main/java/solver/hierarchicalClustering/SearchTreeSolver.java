/*
 * Bounded search tree that resolves triangle conflicts within the parameter budget. solve picks
 * one open conflict {i,j,l} and tries three branches: decrease d(i,j) by one, or raise d(j,l) or
 * d(i,l) to the larger of the other two. It recurses after each change and undoes it through
 * changeDistanceValue when the branch fails. ModificationStatistic blocks prune moves that would
 * revisit earlier branches. When the parameter is even it reapplies the reduction rules and
 * reverses their logged changes if the node fails. At some levels an LP bound can cut the branch
 * or an integral LP solution can end the search.
 */
package solver.hierarchicalClustering;

import dataReductionRules.ChangeLogger;
import dataReductionRules.Rule1;
import dataReductionRules.Rule2;
import dataReductionRules.Rule4;
import dataReductionRules.Rule5;
import dataReductionRules.RuleInterface;
import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Arrays;
import java.util.Comparator;

import solver.lpBased.HierClusterLpSolver;

/**
 * Class solving the kt-problem with a search tree algorithm.
 */
public class SearchTreeSolver extends HierarchicalClusteringSolver {

    /**
     * A score used for almost fixed conflicts, where at least one of the modifications is blocked.
     */
    public static final int ALMOST_FIXED_SCORE_VALUE = Integer.MAX_VALUE / 2;

    /**
     * A score used for fixed conflicts, where at most one of the modifications is still possible.
     */
    private static final int FIXED_SCORE_VALUE = Integer.MAX_VALUE;

    /**
     * The value of how often interleaving should be done.
     */
    public static final int INTERLEAVING_CONSTANT = 2;

    /**
     * Orders conflicts lexicographically over all three entries; used to break score ties in
     * chooseConflict.
     */
    static class ConflictComparator implements Comparator<int[]> {

        @Override
        public int compare(final int[] o1, final int[] o2) {
            if (o1[0] < o2[0]) {
                return -1;
            }
            if (o1[0] > o2[0]) {
                return 1;
            }
            if (o1[1] < o2[1]) {
                return -1;
            }
            if (o1[1] > o2[1]) {
                return 1;
            }
            if (o1[2] < o2[2]) {
                return -1;
            }
            if (o1[2] > o2[2]) {
                return 1;
            }
            return 0;
        }

    }

    /**
     * The score of the given conflcit.
     * 
     * @param conflict
     *            the given conflcit.
     * @param modStat
     *            the {@link ModificationStatistic}.
     * 
     * @return the score of the given conflict.
     */
    private static int getScore(final int[] conflict, final ModificationStatistic modStat) {
        // Example: decrease of (i,j) and increase of (i,l) both blocked gives the fixed score;
        // only the decrease blocked gives the almost-fixed score; no blocks, or a null statistic,
        // gives 1.
        int i = conflict[0];
        int j = conflict[1];
        int l = conflict[2];
        if (modStat != null) {
            // fixed conflict: the decrease and at least one increase are blocked
            if (!modStat.isDecreasePossible(i, j)
                    && (!modStat.isIncreasePossible(i, l) || !modStat.isIncreasePossible(j, l))) {
                return SearchTreeSolver.FIXED_SCORE_VALUE;
            }
            // fixed conflict: both increases are blocked
            if (!modStat.isIncreasePossible(i, l) && !modStat.isIncreasePossible(j, l)) {
                return SearchTreeSolver.FIXED_SCORE_VALUE;
            }
            // almost fixed conflict: one modification is blocked
            if (!modStat.isDecreasePossible(i, j) || !modStat.isIncreasePossible(i, l)
                    || !modStat.isIncreasePossible(j, l)) {
                return SearchTreeSolver.ALMOST_FIXED_SCORE_VALUE;
            }
        }
        return 1;
    }

    /**
     * The current level of the recursive search tree.
     */
    private int level;

    /**
     * The number of times the LP based solver ({@link HierClusterLpSolver}) was used and solved the problem.
     */
    private int lpSuccess = 0;

    /**
     * A storage of the needed number of recursive steps.
     */
    public long iter = 0;

    /**
     * A storage of the number of conflics solved by the conflict comparator (normal conflictd).
     */
    public int normalConflicts = 0;

    /**
     * A storage of the number of conflics solved by the conflict comparator (fixed conflics).
     */
    public int fixedConflicts = 0;

    /**
     * A storage of the number of conflics solved by the conflict comparator (almost fixed conflics).
     */
    public int almostFixedConflicts = 0;

    /**
     * The comparator comparing two conflicts. A preferred conflict can be computed by all least score. The tie will be
     * broken by the lexicographic order.
     */
    public final ConflictComparator conflictComparator = new ConflictComparator();

    /**
     * Whether interleaving is active. This means that the data reduction rules are also applied inside the search tree.
     */
    private boolean interleaving = true;

    /**
     * If true all operations taken by this solver will be printed.
     */
    public final boolean verbose;

    /**
     * Simple constructor. It initializes this solver and adds the rules rule 1, 2, 4 and rule 5.
     * 
     * @param dist
     *            the beginning symmetric distance function.
     * @param param
     *            the k<sub>t</sub> value.
     */
    public SearchTreeSolver(final SymmetricDiscreteDistanceFunction dist, final int param) {
        // Verbose output is off by default.
        this(dist, param, false);
    }

    /**
     * Constructor which allows to specify if the computation should show all operations(parameter to true) or not.
     * 
     * @param dist
     *            the beginning symmetric distance function.
     * @param param
     *            the k<sub>t</sub> value.
     * @param verbose
     *            if you want to see whats happends with the triangle inequality set to <i>true</i>.
     */
    public SearchTreeSolver(final SymmetricDiscreteDistanceFunction dist, final int param, final boolean verbose) {
        super(dist, param);
        // Rule order matters: performDataReductionRules restarts at the first rule after any rule
        // reports a change.
        addRule(new Rule1());
        addRule(new Rule2());
        addRule(new Rule4());
        addRule(new Rule5());
        this.verbose = verbose;
    }

    /**
     * Returns the "best" conflict to treat. This means the conflict which should achieve the best progress.
     * 
     * @return the "best" conflict to treat.
     */
    private int[] chooseConflict() {
        // maxScore starts at 0 and the null check accepts the first conflict, so any non-empty
        // storage yields a result; an empty one yields null.
        int maxScore = 0;
        int[] greatestScoreConflict = null;
        for (int[] conflict : getConflictStorage().getConflicts()) {
            int conflictScore;
            // The assignment is in the first operand, so the score is always computed. Higher
            // scores win, and equal scores go to the lexicographically smaller conflict, e.g.
            // {1,4,6} beats {2,3,5}.
            if (((conflictScore = getScore(conflict, modStatistic)) > maxScore) || greatestScoreConflict == null
                    || ((conflictScore == maxScore) && (conflictComparator.compare(greatestScoreConflict, conflict) > 0))) {
                greatestScoreConflict = conflict;
                maxScore = conflictScore;
                // Nothing can score higher, so the scan stops at the first fixed conflict in
                // storage order, without the tie-break.
                if (maxScore == SearchTreeSolver.FIXED_SCORE_VALUE) {
                    break;
                }
            }
        }
        // only for statistics:
        if (maxScore == SearchTreeSolver.FIXED_SCORE_VALUE) {
            // Statistics only; the chosen conflict does not depend on these counters.
            fixedConflicts++;
        } else if (maxScore == SearchTreeSolver.ALMOST_FIXED_SCORE_VALUE) {
            almostFixedConflicts++;
        } else {
            normalConflicts++;
        }
        return greatestScoreConflict;
    }

    /**
     * Returns the number of times the LP based solver ({@link HierClusterLpSolver}) was used and solved the problem.
     * 
     * @return the number of times the LP based solver ({@link HierClusterLpSolver}) was used and solved the problem.
     */
    public int getLpSuccess() {
        return lpSuccess;
    }

    /**
     * Returns the number of recursive steps done by the complete calculation.
     * 
     * @return the number of recursive steps.
     */
    public long getNumberOfRecursiveSteps() {
        return iter;
    }

    @Override
    public int hashCode() {
        final int PRIM = 31;
        // ModificationStatistic defines no hashCode, so its identity hash is mixed in.
        int out = super.hashCode();
        out = out * PRIM;
        out += getParameterValue() * PRIM;
        out += modStatistic.hashCode() * PRIM;
        out += getConflictStorage().getConflicts().size() * PRIM;
        return out;
    }

    /**
     * Applies all registered data reduction rules until none of them changes anything or no conflict remains.
     * 
     * @return the performed changes.
     * @throws UnsolvableException
     *             if the graph has in at least one place more conflict resolving modification as the parameter value.
     */
    public ChangeLogger performDataReductionRules() throws UnsolvableException {
        boolean f = true;
        ChangeLogger logger = new ChangeLogger(this);
        try {
            // Repeats passes until a pass changes nothing or no conflicts remain. Because of
            // short-circuiting, once one rule reports a change the rest of that pass is skipped
            // and the next pass starts again at the first rule.
            while (f && !getConflictStorage().isEmpty()) {
                f = false;
                for (RuleInterface rule : getRules()) {
                    f = f || rule.performRule(logger);
                }
            }
            return logger;
        } catch (UnsolvableException e) {
            // Every change logged during this call is reversed before rethrowing, so the caller
            // sees the state as on entry.
            logger.reverseAllChanges();
            throw e;
        }
    }

    /**
     * Prints the given values as one line.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the secound value of the edge.
     * @param c
     *            the change on this edge.
     * @param conflict
     *            the conflict to solve.
     */
    private void printValue(final int i, final int j, final int c, final int[] conflict) {
        for (int in = 0; in < level; in++) {
            System.out.print("\t");
        }
        // The second conflict count rebuilds a Conflicts from scratch, a full triple scan each
        // time, to compare it with the incrementally kept list.
        System.out.println(level + "_d(" + i + "," + j + ")+" + c + ":k=" + getParameterValue() + ":#conflicts="
                + getConflictStorage().getConflicts().size() + "<>" + (new Conflicts(this)).getConflicts().size() + "_"
                + Arrays.toString(conflict));
    }

    @Override
    public boolean solve() {
        iter++;
        // Success: no conflict is left and the budget was not overspent.
        if (getConflictStorage().isEmpty() && (getParameterValue() >= 0)) {
            return true;
        }
        // Conflicts remain but no budget is left to pay for a change.
        if (getParameterValue() <= 0) {
            return false;
        }
        ChangeLogger logger = null;
        // Rules run only at even parameter values, e.g. k=6 runs them and k=5 does not. The logger
        // is kept so this node can undo them if it fails.
        if (interleaving && ((getParameterValue() % SearchTreeSolver.INTERLEAVING_CONSTANT) == 0)) {
            try {
                logger = performDataReductionRules();
            } catch (UnsolvableException e) {
                return false;
            }
            if (getConflictStorage().isEmpty() && (getParameterValue() >= 0)) {
                return true;
            }
            if (getParameterValue() <= 0) {
                logger.reverseAllChanges();
                return false;
            }
        }
        // check for possible solutions by LP or ILP in an interval depending on the level
        if (((level + 2) % (level < 20 ? 3 : level < 50 ? 7 : 9) == 0) && (getParameterValue() > getNoOfElements())) {
            HierClusterLpSolver lpSolver = HierClusterLpSolver.getStandardLpSolver(this, -1, modStatistic);
            boolean exception = false;
            try {
                lpSolver.solve();
            } catch (UnsolvableException e) {
                exception = true;
            }
            if (!exception) {
                // If the LP bound already exceeds the budget, this node's rule changes are
                // reversed and the branch is cut; an integral LP solution is adopted directly as
                // the answer.
                if (lpSolver.isSolGreaterThan(getParameterValue())) {
                    lpSuccess++;
                    if (logger != null) {
                        logger.reverseAllChanges();
                    }
                    return false;
                } else if (lpSolver.isIlpSolution()) {
                    set(lpSolver.getLpDistFunction());
                    return true;
                }
            }
        }

        // now build the search tree
        int[] conflict = chooseConflict();
        // chooseConflict cannot return null here, since an empty conflict list was handled above.
        int i = conflict[0];
        int j = conflict[1];
        int l = conflict[2];

        // Captured once; each branch is undone before the next, so these stay the current values
        // when the increase amounts are computed.
        final int d_i_j = get(i, j);
        final int d_j_l = get(j, l);
        final int d_i_l = get(i, l);

        if (modStatistic.isDecreasePossible(i, j)) {
            // try the case that the edge (i,j) should be decreased
            changeDistanceValue(i, j, -1, true);
            if (verbose) {
                printValue(i, j, -1, conflict);
            }
            level++;
            if (solve()) {
                return true;
            }
            // The undo refunds the cost and clears the increase block set going down. Then
            // decreasing (i,j) is blocked for the remaining branches and everything below them.
            changeDistanceValue(i, j, 1, false);
            level--;

            modStatistic.avoidDecrease(i, j);

        }
        if (modStatistic.isIncreasePossible(j, l)) {
            // try the case that the edge (j,l) should be increased
            int c = Math.max(d_i_j, d_i_l) - d_j_l;
            changeDistanceValue(j, l, c, true);
            if (verbose) {
                printValue(j, l, c, conflict);
            }
            level++;
            if (solve()) {
                return true;
            }
            changeDistanceValue(j, l, -c, false);
            level--;

            // Only a one-step increase blocks further increases of (j,l) for the last branch.
            if (c == 1) {
                modStatistic.avoidIncrease(j, l);
            }
        }
        if (modStatistic.isIncreasePossible(i, l)) {
            // try the case that the edge (i,l) should be increased
            int c = Math.max(d_j_l, d_i_j) - d_i_l;
            changeDistanceValue(i, l, c, true);
            if (verbose) {
                printValue(i, l, c, conflict);
            }
            level++;
            if (solve()) {
                return true;
            }
            changeDistanceValue(i, l, -c, false);
            level--;

        }

        // search tree finished
        modStatistic.removeDecreaseBlock(i, j);
        modStatistic.removeIncreaseBlock(j, l);
        // Undoes the reductions applied at this node before reporting failure.
        if (logger != null) {
            logger.reverseAllChanges();
        }

        return false;
    }

    /**
     * Method which estimates all kernelization rules, and then call the recursive search algorithm for solving the
     * remaining graph.
     * 
     * @param kernelization
     *            if true the kernelization should be performed before solving; otherwise not.
     * @param interleaving
     *            if true kernelization should be performed in the search tree, otherwise just in at the first level.
     * 
     * @return true if there is a solution with a parameter which equals to k<sub>t</sub> or less.
     */
    public boolean solve(final boolean kernelization, final boolean interleaving) {
        // The rules run once before the search; if they prove the instance unsolvable, no search
        // is started and their changes are already reversed.
        if (kernelization) {
            try {
                performDataReductionRules();
            } catch (UnsolvableException e) {
                return false;
            }
        }
        // The setting holds for the whole recursive search, since solve() reads the field at every
        // level.
        this.interleaving = interleaving;
        return solve();
    }
}
