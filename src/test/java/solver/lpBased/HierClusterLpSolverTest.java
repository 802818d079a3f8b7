package solver.lpBased;

import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.hierarchicalClustering.SearchTreeSolver;
import solver.hierarchicalClustering.SearchTreeSolverTest;

public class HierClusterLpSolverTest extends TestCase {

    /**
     * Three conflicts around element 2: d(2,c) = 1 and every other distance 2. The LP puts 1/2 on each of the three
     * pairs through 2; the optimum is 2.
     */
    public static final int[][] FRACTIONAL = { { 2, 1, 2 }, { 1, 2 }, { 1 } };

    public void testIlpIsIntegralWhereLpIsFractional() throws UnsolvableException {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(FRACTIONAL);
        HierClusterLpSolver lp = HierClusterLpSolver.getStandardLpSolver(dist, -1);
        lp.solve();
        Assert.assertFalse(lp.isIlpSolution());
        Assert.assertEquals(1.5, lp.getOptLpSolution(), 1e-6);

        HierClusterLpSolver ilp = HierClusterLpSolver.getStandardLpSolver(dist, -1);
        ilp.setILP(true);
        Assert.assertTrue(ilp.solve());
        Assert.assertTrue(ilp.isIlpSolution());
        int optimum = SearchTreeSolverTest.leastK(dist, false, false);
        Assert.assertEquals(2, optimum);
        Assert.assertEquals(optimum, ilp.getOptLpSolution(), 1e-6);
        Assert.assertTrue(ilp.getLpDistFunction().isUltrametric());
        Assert.assertEquals(optimum, ilp.getLpDistFunction().getDistance(dist));
    }

    /**
     * 600 elements with maximum value 2 need 107,640,300 rows, more than GLPK takes: the solver must report the
     * instance unsolvable, so the search tree goes on without the bound.
     */
    public void testModelTooLargeIsUnsolvable() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(600);
        for (int i = 0; i < 600; i++)
            for (int j = i + 1; j < 600; j++)
                dist.set(i, j, 1);
        dist.set(0, 1, 2);
        try {
            HierClusterLpSolver.getStandardLpSolver(dist, -1).solve();
            Assert.fail("GLPK takes no more than 100,000,000 rows");
        } catch (UnsolvableException expected) {
        }
    }

    public void testIntegralBoundWithRoundingError() {
        HierClusterLpSolver lp = HierClusterLpSolver.getStandardLpSolver(new SymmetricDiscreteDistanceFunction(FRACTIONAL), -1);
        lp.lpSolutionVal = 2.00001f;
        Assert.assertFalse(lp.isSolGreaterThan(2));
        lp.lpSolutionVal = 2.5f;
        Assert.assertTrue(lp.isSolGreaterThan(2));
    }

    /**
     * An instance of optimum 8 on 4 elements: with k = 7 > n the LP bound cuts branches.
     */
    public void testSearchTreeAboveNUsesLpBound() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 7, 1, 5 },
                { 7, 2 }, { 1 } });
        SearchTreeSolver below = new SearchTreeSolver(dist, 7);
        Assert.assertFalse(below.solve(false, false));
        Assert.assertTrue(below.getLpSuccess() > 0);
        SearchTreeSolver solver = new SearchTreeSolver(dist, 8);
        Assert.assertTrue(solver.solve(false, false));
        Assert.assertTrue(solver.isUltrametric());
        Assert.assertEquals(8, solver.getDistance(dist));
    }
}
