/*
 * Checks each data reduction rule on small instances built so that its condition holds or fails by
 * a known margin. Rules 1, 2 and 5 must change one distance and charge the parameter, and rule 4
 * must only bound. Each must throw UnsolvableException when its move is blocked or the parameter
 * is too small. Rule 3 is checked on the element list it trims. A seeded randomized run checks
 * that pivot with data reduction yields an ultrametric.
 */
package dataReductionRules;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.approximationHClustPivot.HClustPivotAndDataReduction;
import solver.hierarchicalClustering.SearchTreeSolver;

public class DataReductionRulesTest extends TestCase {

    /**
     * Passes only if the rule throws; a normal return reaches fail, whose AssertionFailedError is
     * not caught here.
     */
    private static void assertUnsolvable(final RuleInterface rule, final SearchTreeSolver solver) {
        try {
            rule.performRule(new ChangeLogger(solver));
            Assert.fail("UnsolvableException expected");
        } catch (UnsolvableException e) {
            // expected
        }
    }

    /**
     * d(0,1) = 3 over d(0,c) = d(1,c) = 1 for c = 2, 3: the conflict edge tally of (0,1) is 2 + 2.
     */
    public void testRule1ForcedDecrease() throws UnsolvableException {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 3, 1, 1 },
                { 1, 1 }, { 1 } });
        SearchTreeSolver solver = new SearchTreeSolver(dist, 3);
        // The tally 4 exceeds k = 3, so d(0,1) drops from 3 to 2 and k pays 1.
        Assert.assertTrue(new Rule1().performRule(new ChangeLogger(solver)));
        Assert.assertEquals(2, solver.get(0, 1));
        Assert.assertEquals(2, solver.getParameterValue());
        // Once a pair has been decreased, it may not be raised again.
        Assert.assertFalse(solver.modStatistic.isIncreasePossible(0, 1));
        // With k = 4 the tally no longer exceeds k, so nothing changes.
        Assert.assertFalse(new Rule1().performRule(new ChangeLogger(new SearchTreeSolver(dist, 4))));

        SearchTreeSolver blocked = new SearchTreeSolver(dist, 3);
        // The decrease is forced but blocked, so the rule must throw.
        blocked.modStatistic.avoidDecrease(0, 1);
        assertUnsolvable(new Rule1(), blocked);
    }

    /**
     * d(0,c) = 3 over d(0,1) = d(1,c) = 1 for c = 2, 3: the non conflict edge tally of (0,1) is 2 + 2.
     */
    public void testRule2ForcedIncrease() throws UnsolvableException {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 1, 3, 3 },
                { 1, 1 }, { 1 } });
        SearchTreeSolver solver = new SearchTreeSolver(dist, 3);
        // The conflicts are (0,2,1) and (0,3,1), so pair (0,1) has tally 4 over k = 3 and rises
        // from 1 to 2.
        Assert.assertTrue(new Rule2().performRule(new ChangeLogger(solver)));
        Assert.assertEquals(2, solver.get(0, 1));
        Assert.assertEquals(2, solver.getParameterValue());
        Assert.assertFalse(solver.modStatistic.isDecreasePossible(0, 1));

        // With k = 0 the tally still exceeds k, but k < 1 leaves nothing to pay with.
        assertUnsolvable(new Rule2(), new SearchTreeSolver(dist, 0));
    }

    /**
     * Two conflicts {0,1,2} and {3,4,5} on disjoint pairs, each of effort 1.
     */
    public void testRule4LowerBound() throws UnsolvableException {
        // d(0,1)=2 over d(0,2)=d(1,2)=1, and d(3,4)=2 over d(3,5)=d(4,5)=1; every cross distance
        // is 3, which creates no further conflict.
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] {
                { 2, 1, 3, 3, 3 }, { 1, 3, 3, 3 }, { 3, 3, 3 }, { 2, 1 }, { 1 } });
        // Bound 1 + 1 = 2 exceeds k = 1.
        assertUnsolvable(new Rule4(), new SearchTreeSolver(dist, 1));
        SearchTreeSolver solver = new SearchTreeSolver(dist, 2);
        Assert.assertFalse(new Rule4().performRule(new ChangeLogger(solver)));
        // Rule 4 leaves both the distances and k as they were.
        Assert.assertEquals(0, solver.getDistance(dist));
        Assert.assertEquals(2, solver.getParameterValue());
    }

    /**
     * The conflict {0,1,2}: d(0,1) = 2 over d(0,2) = d(1,2) = 1.
     */
    public void testRule5FixedConflict() throws UnsolvableException {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 2, 1 }, { 1 } });
        SearchTreeSolver solver = new SearchTreeSolver(dist, 3);
        // All three moves are open, so none is forced.
        Assert.assertFalse(new Rule5().performRule(new ChangeLogger(solver)));
        solver.modStatistic.avoidDecrease(0, 1);
        // Two moves left still force nothing.
        Assert.assertFalse(new Rule5().performRule(new ChangeLogger(solver)));
        solver.modStatistic.avoidIncrease(1, 2);
        // Only raising (0,2) is left, so it goes from 1 to d(0,1) = 2, costing 1 of k = 3 and
        // removing the only conflict.
        Assert.assertTrue(new Rule5().performRule(new ChangeLogger(solver)));
        Assert.assertEquals(2, solver.get(0, 2));
        Assert.assertEquals(2, solver.getParameterValue());
        Assert.assertTrue(solver.getConflictStorage().isEmpty());

        SearchTreeSolver blocked = new SearchTreeSolver(dist, 3);
        blocked.modStatistic.avoidDecrease(0, 1);
        blocked.modStatistic.avoidIncrease(1, 2);
        blocked.modStatistic.avoidIncrease(0, 2);
        // With all three moves blocked, the conflict cannot be resolved.
        assertUnsolvable(new Rule5(), blocked);
    }

    /**
     * {0,1,2} is ultrametric and at the largest distance 3 from the rest; {3,4,5} holds a conflict.
     */
    public void testRule3IsolatedUltrametricPart() {
        // The maximum is 3; edges below it join only within {0,1,2} and within {3,4,5}, giving two
        // components.
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] {
                { 1, 2, 3, 3, 3 }, { 2, 3, 3, 3 }, { 3, 3, 3 }, { 2, 1 }, { 1 } });
        Vector<Integer> elements = new Vector<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5));
        Assert.assertTrue(new Rule3().performRuleSubinst(dist, elements));
        Assert.assertEquals(Arrays.asList(3, 4, 5), elements);
        // On {3,4,5} alone the maximum is 2, so only 3-5 and 4-5 are edges, forming one component
        // that holds a conflict; nothing is removed.
        Assert.assertFalse(new Rule3().performRuleSubinst(dist, elements));
        Assert.assertEquals(3, elements.size());
    }

    public void testPivotWithDataReductionGivesUltrametric() {
        Random random = new Random(3);
        for (int r = 0; r < 100; r++) {
            int n = 3 + random.nextInt(30);
            // Sizes 3 to 32, a maximum distance of 2 to 6 and fewer variations than n, all drawn
            // from a seeded generator.
            SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(n, 2 + random.nextInt(5),
                    random.nextInt(n));
            SymmetricDiscreteDistanceFunction copy = new SymmetricDiscreteDistanceFunction(dist);
            new HClustPivotAndDataReduction(copy).solve();
            Assert.assertTrue(copy.isUltrametric());
        }
    }
}
