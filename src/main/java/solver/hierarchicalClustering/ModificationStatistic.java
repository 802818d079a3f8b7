/*
 * Two symmetric boolean tables record, per element pair, whether a further decrease or increase of
 * that distance is blocked. Solvers set blocks with avoidDecrease and avoidIncrease and query them
 * with isDecreasePossible and isIncreasePossible. Blocks are cleared through the protected remove
 * methods when a search backtracks. Both tables are sized to the solver's element count, and clone
 * copies both tables while keeping the same solver.
 */
package solver.hierarchicalClustering;

import distanceFunction.SymmetricBooleanDistanceFunction;

/**
 * This class stores the statistic of possible decreases or increases. So no useless tests are performed. For example, i
 * the search tree if a decrease operation is performed, and then there is no conflict, all operation is not allowed
 * anymore. Or if conflict is unsolvable by a decrease - all following decrease operation must failed, because the k
 * value decreases.
 */
public class ModificationStatistic {

    /**
     * The table storing if the decrease modification of the given value is forbidden.
     */
    private final SymmetricBooleanDistanceFunction decreaseImpossibleTable;

    /**
     * The table storing if the increase modification of the given value is forbidden.
     */
    private final SymmetricBooleanDistanceFunction increaseImpossibleTable;

    /**
     * The corresponding {@link Solver}.
     */
    private final HierarchicalClusteringSolver solver;

    /**
     * The standard constructor which initializes both needed objects, which are {@link SymmetricBooleanDistanceFunction}
     * .
     * 
     * @param solver
     *            the corresponding {@link Solver}.
     */
    public ModificationStatistic(final HierarchicalClusteringSolver solver) {
        // Both tables get the same size, so the argument order does not matter here.
        this(solver, new SymmetricBooleanDistanceFunction(solver.getNoOfElements()),
                new SymmetricBooleanDistanceFunction(solver.getNoOfElements()));
    }

    /**
     * A private constructor initializing this object with the given objects.
     * 
     * @param solver
     *            the corresponding {@link Solver}.
     * @param incImpTable
     *            the table storing if the increase is forbidden.
     * @param decImpTable
     *            the table storing if the drecrease is forbidden.
     */
    private ModificationStatistic(final HierarchicalClusteringSolver solver, final SymmetricBooleanDistanceFunction incImpTable,
            final SymmetricBooleanDistanceFunction decImpTable) {
        this.solver = solver;
        // The first table argument is the increase table; callers must pass increase before
        // decrease.
        this.increaseImpossibleTable = incImpTable;
        this.decreaseImpossibleTable = decImpTable;
    }

    /**
     * Does this statistic should represent, that a further decrease of the given edge (i, j) is not useful.
     * 
     * @param i
     *            the first element of the edge.
     * @param j
     *            the secound element of the edge.
     */
    public void avoidDecrease(final int i, final int j) {
        // Blocks are flags, not counts: one removeDecreaseBlock clears this however many times it
        // was set.
        decreaseImpossibleTable.set(i, j, true);
    }

    /**
     * Does this statistic should represent, that a further increase of the given edge (i, j) is not useful.
     * 
     * @param i
     *            the first element of the edge.
     * @param j
     *            the secound element of the edge.
     */
    public void avoidIncrease(final int i, final int j) {
        increaseImpossibleTable.set(i, j, true);
    }

    @Override
    public ModificationStatistic clone() {
        // Keeps the increase-then-decrease order of the private constructor so the tables are not
        // swapped.
        return new ModificationStatistic(solver, increaseImpossibleTable.clone(), decreaseImpossibleTable.clone());
    }

    /**
     * Returns true if the decrease of the edge (i, j) is not blocked.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the secound argument of the edge.
     * 
     * @return true if the decrease of the edge (i, j) is not blocked.
     */
    public boolean isDecreasePossible(final int i, final int j) {
        return !decreaseImpossibleTable.get(i, j);
    }

    /**
     * Returns true if the increase of the edge (i, j) is not blocked.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the secound argument of the edge.
     * 
     * @return true if the increase of the edge (i, j) is not blocked.
     */
    public boolean isIncreasePossible(final int i, final int j) {
        return !increaseImpossibleTable.get(i, j);
    }

    /**
     * Removes the block for the given edge from the impossible modification table.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the secount argument of the edge.
     */
    protected void removeDecreaseBlock(final int i, final int j) {
        decreaseImpossibleTable.set(i, j, false);
    }

    /**
     * Removes the block for the given edge from the impossible modification table.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the secount argument of the edge.
     */
    protected void removeIncreaseBlock(final int i, final int j) {
        increaseImpossibleTable.set(i, j, false);
    }

}
