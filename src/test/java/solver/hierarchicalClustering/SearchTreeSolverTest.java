/*
 * Tests the search-tree solver for hierarchical clustering in several ways: against its own least
 * budget, in its split into independent sub-instances, in its undoing of rule changes after a
 * failed node, and in the change logger's reversal. leastK raises the budget k from 0 until solve
 * succeeds, and later tests compare or reuse that least k.
 */
package solver.hierarchicalClustering;

import dataReductionRules.ChangeLogger;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

public class SearchTreeSolverTest extends TestCase {

    /**
     * The least k for which the search tree succeeds, checking each solution.
     */
    public static int leastK(final SymmetricDiscreteDistanceFunction dist, final boolean kernelization,
            final boolean interleaving) {
        // The loop has no upper bound, so it ends only when some k succeeds.
        for (int k = 0;; k++) {
            SearchTreeSolver solver = new SearchTreeSolver(dist, k);
            if (solver.solve(kernelization, interleaving)) {
                // A success must come with an ultrametric result whose total change from the input
                // fits within k.
                Assert.assertTrue(solver.isUltrametric());
                Assert.assertTrue(solver.getDistance(dist) <= k);
                return k;
            }
        }
    }

    public void testDecompositionSubFunctions() {
        int[][] arr = { { 3, 2, 1, 1 }, { 2, 3, 3 }, { 2, 2 }, { 2 } };
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(arr);
        // In this instance d(0,1) = 3, d(1,3) = 3 and d(1,4) = 3 each stand above the two other
        // distances of their triple.
        SymmetricDiscreteDistanceFunction[] parts = new SearchTreeSolver(dist, 3).computeDecomposition();
        // the conflicts {0,1,2}, {1,3,2}, {1,4,2} share the pair (1,2); {3,4,0} stands alone
        Assert.assertEquals(2, parts.length);
        Assert.assertEquals(0, parts[0].getDistance(dist));
        Assert.assertEquals(3, parts[1].getNoOfElements());
        // The second part holds d(0,3), d(0,4), d(3,4) = 1, 1, 2, with elements 0, 3 and 4
        // renumbered as 0, 1 and 2.
        Assert.assertEquals(1, parts[1].get(0, 1));
        Assert.assertEquals(1, parts[1].get(0, 2));
        Assert.assertEquals(2, parts[1].get(1, 2));

        // {0,1,3} and {0,2,4} share no pair; the later {3,4,0} shares (0,3) with one and (0,4) with the other
        dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 3, 3, 1, 2 }, { 3, 1, 3 }, { 3, 2 }, { 3 } });
        Assert.assertEquals(3, new SearchTreeSolver(dist, 3).getConflictStorage().getConflicts().size());
        parts = new SearchTreeSolver(dist, 3).computeDecomposition();
        // The third conflict links the other two, so all five elements end up in a single part.
        Assert.assertEquals(1, parts.length);
        Assert.assertEquals(5, parts[0].getNoOfElements());
    }

    /**
     * With (0,1) not to be decreased and (1,2) not to be increased, Rule5 raises d(0,2) from 1 to 4, at cost 3 > k.
     */
    public void testFailedNodeReversesItsRules() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 4, 1 }, { 3 } });
        SearchTreeSolver solver = new SearchTreeSolver(dist, 2);
        solver.modStatistic.avoidDecrease(0, 1);
        solver.modStatistic.avoidIncrease(1, 2);
        Assert.assertFalse(solver.solve());
        // After the failed solve the distances match the input again, and the budget is back to 2.
        Assert.assertEquals(0, solver.getDistance(dist));
        Assert.assertEquals(2, solver.getParameterValue());
    }

    public void testDataReductionRulesAreExact() {
        Random random = new Random(7);
        for (int r = 0; r < 300; r++) {
            // n lies in 3..12, and the fixed seed gives the same 300 instances on every run.
            int n = 3 + random.nextInt(10);
            SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(n, 2 + random.nextInt(3),
                    random.nextInt(n));
            // Reduction rules and interleaving must leave the least k unchanged. The instance text
            // serves as the failure message.
            Assert.assertEquals(dist.toString(), leastK(dist, false, false), leastK(dist, true, true));
        }
    }

    public void testChangeLoggerReversesChanges() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 3, 1, 1 },
                { 1, 2 }, { 1 } });
        SearchTreeSolver solver = new SearchTreeSolver(dist, 5);
        ChangeLogger logger = new ChangeLogger(solver);
        logger.changeDistanceValue(0, 1, -1);
        logger.changeDistanceValue(1, 3, 2);
        // Lowering d(0,1) from 3 to 2 costs 1 and raising d(1,3) from 2 to 4 costs 2, so 5 − 3 = 2
        // remains.
        Assert.assertEquals(2, solver.getParameterValue());
        // The decrease on (0,1) also rules out a later increase on that pair.
        Assert.assertFalse(solver.modStatistic.isIncreasePossible(0, 1));
        logger.reverseAllChanges();
        Assert.assertEquals(0, solver.getDistance(dist));
        Assert.assertEquals(5, solver.getParameterValue());
        Assert.assertTrue(solver.modStatistic.isIncreasePossible(0, 1));
        Assert.assertTrue(solver.modStatistic.isDecreasePossible(1, 3));
        // A fresh recount finds the conflicts {0,1,2}, {0,1,3} and {1,2,3}, while {0,2,3} has all
        // distances 1. The stored conflicts and both edge statistics must equal this recount.
        Conflicts fresh = new Conflicts(solver);
        Assert.assertEquals(3, fresh.getConflicts().size());
        Assert.assertEquals(3, solver.getConflictStorage().getConflicts().size());
        Assert.assertEquals(0, fresh.getConflictEdgeStatistic().getDistance(solver.getConflictStorage().getConflictEdgeStatistic()));
        Assert.assertEquals(0, fresh.getNonConflictEdgeStatistic().getDistance(solver.getConflictStorage().getNonConflictEdgeStatistic()));
        // a second reversal has nothing left to undo
        logger.reverseAllChanges();
        Assert.assertEquals(5, solver.getParameterValue());
    }
}
