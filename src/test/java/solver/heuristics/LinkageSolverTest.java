/*
 * Checks that the complete-linkage heuristic skips an element that was deleted before solving.
 */
package solver.heuristics;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import junit.framework.Assert;
import junit.framework.TestCase;

public class LinkageSolverTest extends TestCase {

    public void testElementDeletedBeforeSolve() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 1, 3, 2 },
                { 2, 2 }, { 1 } });
        dist.deleteData(3);
        LinkageSolver solver = new LinkageSolver(dist, 5, LinkageSolver.COMPLETE_LINKAGE);
        solver.solve();
        // 0 and 1 merge first, then 2 joins them at the larger of d(0,2) = 3 and d(1,2) = 2
        Assert.assertEquals(3, solver.get(1, 2));
        // Raising d(1,2) from 2 to 3 costs 1, which leaves 5 − 1 = 4 of the budget. Element 3 is
        // deleted, so its pairs add no cost.
        Assert.assertEquals(4, solver.getParameterValue());
    }
}
