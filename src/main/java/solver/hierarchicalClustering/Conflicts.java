/*
 * Keeps the list of open triangle conflicts for one HierarchicalClusteringSolver, plus two
 * per-edge tallies. conflictEdge adds to each conflict's pair (0,1) how far that distance exceeds
 * the larger of the other two; nonConflictEdge adds the same amount to pairs (0,2) and (1,2). The
 * public constructor scans every live triple once. After each single-distance change the solver
 * calls updateConflictsForEdge, which withdraws the conflicts through that edge and re-tests every
 * triangle through it. The solver is shared by reference, while clone copies the list and both
 * tallies so the copy can diverge.
 */
package solver.hierarchicalClustering;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class stores all unresolved conflicts and the corresponding statistic. The conflicts are stored as a three
 * dimenisonal array. The meaning is: <br>
 * 
 * <pre>
 * array[0] &lt; array[1] &lt;= array[2]
 * </pre>
 * 
 * And if you take any two values of this array you get the arguments of an edge in the modification graph.
 */
public class Conflicts {
    /**
     * A clique of decreasing modifications containing unsolved conflicts.
     */
    private final SymmetricDiscreteDistanceFunction conflictEdge;

    /**
     * All unsolved comflicts.
     */
    private final Collection<int[]> conflicts;

    /**
     * A clique of increasing modifications connect to all possible modification resulting in no conflicts.
     */
    private final SymmetricDiscreteDistanceFunction nonConflictEdge;

    /**
     * The associated solver object.
     */
    private final HierarchicalClusteringSolver solver;

    /**
     * Tests whether the given edge between i and j is contained in the conflict. If so it returns the third corner of
     * the triangle, otherwise -1.
     * 
     * @param conflict
     *            the conflict which will be checked.
     * @param i
     *            the first corner.
     * @param j
     *            the second corner.
     * 
     * @return If so it returns the third corner of the triangle, otherwise -1.
     */
    private static int containsEdge(final int[] conflict, final int i, final int j) {
        // Matches the edge in either orientation against any two slots, e.g. conflict {2,5,7} with
        // i=7, j=2 returns 5. Callers test the result with >= 0, so this relies on element indices
        // being non-negative.
        if (conflict[0] == i) {
            if (conflict[1] == j) {
                return conflict[2];
            } else if (conflict[2] == j) {
                return conflict[1];
            }
        } else if (conflict[1] == i) {
            if (conflict[0] == j) {
                return conflict[2];
            } else if (conflict[2] == j) {
                return conflict[0];
            }
        } else if (conflict[2] == i) {
            if (conflict[0] == j) {
                return conflict[1];
            } else if (conflict[1] == j) {
                return conflict[0];
            }
        }
        return -1;
    }

    /**
     * Constructor which calculates all conflicts and stores them with their statistics.
     * 
     * @param solver
     *            the corresponding solver object.
     */
    public Conflicts(final HierarchicalClusteringSolver solver) {
        this.solver = solver;
        this.conflicts = new ArrayList<int[]>();
        // initialize the conflict and non conflict edge sets with the needed rows
        this.conflictEdge = new SymmetricDiscreteDistanceFunction(solver.getNoOfElements());
        this.nonConflictEdge = new SymmetricDiscreteDistanceFunction(solver.getNoOfElements());
        // and fill this sets with values
        for (int i = 0; i < solver.getNoOfElements(); i++) {
            if (!solver.isDeletedData(i)) {
                for (int j = i + 1; j < solver.getNoOfElements(); j++) {
                    if (!solver.isDeletedData(j)) {
                        // Visiting i < j < l tests each unordered triple exactly once.
                        for (int l = j + 1; l < solver.getNoOfElements(); l++) {
                            if (!solver.isDeletedData(l)) {
                                // The returned array, not the loop order, decides which pair is
                                // treated as the conflict edge (0,1).
                                int[] indiceArr = solver.isConflict(i, j, l);
                                if (indiceArr != null) {
                                    this.conflicts.add(indiceArr);
                                    // add the edges to the corresponding sets
                                    int minEffort = solver.get(indiceArr[0], indiceArr[1])
                                            - Math.max(solver.get(indiceArr[0], indiceArr[2]),
                                                       solver.get(indiceArr[1], indiceArr[2]));
                                    conflictEdge.increase(indiceArr[0], indiceArr[1], minEffort);
                                    nonConflictEdge.increase(indiceArr[0], indiceArr[2], minEffort);
                                    nonConflictEdge.increase(indiceArr[1], indiceArr[2], minEffort);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Simple constructor which initializes all internal values by the given objects. The given objects are stored
     * directly.
     * 
     * @param solver
     *            the corresponding solver object.
     * @param conflicts
     *            the list containing all conflicts.
     * @param conflictEdge
     *            the {@link SymmetricDiscreteDistanceFunction} containing the conflict edge.
     * @param nonConflictEdge
     *            the {@link SymmetricDiscreteDistanceFunction} containing the non conflict edge.
     */
    private Conflicts(final HierarchicalClusteringSolver solver, final Collection<int[]> conflicts,
            final SymmetricDiscreteDistanceFunction conflictEdge, final SymmetricDiscreteDistanceFunction nonConflictEdge) {
        this.solver = solver;
        // Stores the objects directly; clone passes fresh copies so the original and the copy do
        // not share tallies or list.
        this.conflicts = conflicts;
        this.conflictEdge = conflictEdge;
        this.nonConflictEdge = nonConflictEdge;
    }

    /**
     * Returns a completely independent instance of this object. Including all conflict, the conflict and non conflict
     * edge.
     * 
     * @return a new instance of this object.
     */
    @Override
    public Conflicts clone() {
        // Only the list is new; the int[] entries are the same arrays, which this class never
        // writes into after adding them.
        return new Conflicts(solver, new ArrayList<int[]>(conflicts), new SymmetricDiscreteDistanceFunction(conflictEdge),
                new SymmetricDiscreteDistanceFunction(nonConflictEdge));
    }

    /**
     * Returns the clique for decreasing modifications, which contains all unsolved conflicts.
     * 
     * @return the clique for decreasing modifications.
     */
    public SymmetricDiscreteDistanceFunction getConflictEdgeStatistic() {
        // Returns the live tally, so a caller's change also changes this store's statistic.
        return conflictEdge;
    }

    /**
     * Returns the all unsolved conflicts.
     * 
     * @return all unsolved conflicts.
     */
    public Collection<int[]> getConflicts() {
        return conflicts;
    }

    /**
     * Returns the clique for increasing modifications, which are connect to all possible modification resulting in no
     * conflicts.
     * 
     * @return the clique for increasing modifications.
     */
    public SymmetricDiscreteDistanceFunction getNonConflictEdgeStatistic() {
        return nonConflictEdge;
    }

    /**
     * Returns true if there is no conflict.
     * 
     * @return true if there is no conflict.
     */
    public boolean isEmpty() {
        return conflicts.isEmpty();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append('[');
        Iterator<int[]> iter = conflicts.iterator();
        while (iter.hasNext()) {
            // Entries are appended with no separator, e.g. "[[1, 2, 3][2, 4, 5]]".
            s.append(Arrays.toString(iter.next()));
        }
        s.append(']');
        return s.toString();
    }

    /**
     * Checks if the given edge contains in a conflict or creates another conflict. The whole statistic is also updated,
     * resulting in a maximal consistency to the other solver. But this update method is only correct if the current and
     * the last statistic are united maximal consistence.
     * 
     * @param i
     *            the first argument of the edge.
     * @param j
     *            the second argument of the edge.
     * @param c
     *            the change of distance of the edge.
     */
    public void updateConflictsForEdge(final int i, final int j, final int c) {
        // Runs after the distance has already changed (changeDistanceValue calls increase first),
        // so old values are recovered by subtracting c.
        Iterator<int[]> iter = conflicts.iterator();
        int[] conflict;
        // remove all old conflicts containing this edge
        while (iter.hasNext()) {
            conflict = iter.next();
            int l;
            if ((l = containsEdge(conflict, i, j)) >= 0) {
                iter.remove();
                // Rebuilds the triangle with the pre-change d(i,j), sorts ascending and takes
                // middle minus largest, the negative of the amount added when the conflict was
                // recorded. Example: old values 7, 3, 5 sort to 3, 5, 7 and give -2, undoing the
                // earlier +2.
                int[] distanceValues = new int[] { solver.get(i, j) - c, solver.get(i, l), solver.get(j, l) };
                Arrays.sort(distanceValues);
                int minEffort = distanceValues[1] - distanceValues[2];
                conflictEdge.increase(conflict[0], conflict[1], minEffort);
                nonConflictEdge.increase(conflict[1], conflict[2], minEffort);
                nonConflictEdge.increase(conflict[0], conflict[2], minEffort);
            }
        }
        // look for all other possible conflicts
        for (int l = 0; l < solver.getNoOfElements(); l++) {
            if ((i != l) && (j != l) && !solver.isDeletedData(l)) {
                // changes can only affect conflicts where this edge is involved
                int[] conflict2 = solver.isConflict(i, j, l);
                if (conflict2 != null) {
                    conflicts.add(conflict2);
                    int i2 = conflict2[0];
                    int j2 = conflict2[1];
                    int l2 = conflict2[2];
                    // Uses the same effort formula as the constructor, applied to the new
                    // distances.
                    int minEffort = solver.get(i2, j2) - Math.max(solver.get(i2, l2), solver.get(j2, l2));
                    conflictEdge.increase(i2, j2, minEffort);
                    nonConflictEdge.increase(j2, l2, minEffort);
                    nonConflictEdge.increase(i2, l2, minEffort);
                }
            }
        }
    }
}
