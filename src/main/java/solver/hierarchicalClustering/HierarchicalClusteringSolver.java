/*
 * Base for solvers that edit a symmetric distance function to remove triangle conflicts within a
 * parameter budget. It owns one Conflicts store, built in the constructor from the inherited
 * distances, and a ModificationStatistic of blocked increases and decreases per pair.
 * changeDistanceValue changes a distance, adjusts the parameter, updates the conflicts for that
 * edge, and sets or clears blocks in one step. A distance changed another way bypasses the
 * conflict update. computeDecomposition groups the open conflicts by shared edges and returns one
 * distance function per group's node set.
 */
package solver.hierarchicalClustering;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import solver.Solver;

/**
 * Abstract class of all methods for hierarchical clustering. The aim is to implement all methods and informations which
 * are independent from the concrete solution method. This has two advantages: First, it is much easier to switch the
 * strategie if the methods and informations are already prepared for all strategies. Secound, the communication of the
 * modules is much better programmable. For example if the LP-calculation is in this module, it is not important which
 * search space reduction is used.
 */
public abstract class HierarchicalClusteringSolver extends Solver {

    /**
     * Storage of all unresolved conflicts. This includes the list of the conflict and also the statistics for decrease
     * and increase modifications.
     */
    private final Conflicts conflictStorage;

    /**
     * Stores the information which future modifications are possible and which are impossible because been tested
     * before.
     */
    public ModificationStatistic modStatistic = new ModificationStatistic(this);

    /**
     * Constructor with the essential objects. It initializes the super class of this {@link Solver} and allocated the
     * required memory for the conflict storage ({@link Conflicts}).
     * 
     * @param dist
     *            the beginning symmetric distance function.
     * @param parameterValue
     *            the k<sub>t</sub> value which have to be reached.
     * 
     * @see Solver#Solver(SymmetricDiscreteDistanceFunction, int)
     */
    public HierarchicalClusteringSolver(final SymmetricDiscreteDistanceFunction dist, final int parameterValue) {
        super(dist, parameterValue);
        // Built after the super constructor, so the conflicts describe the starting distances.
        this.conflictStorage = new Conflicts(this);
    }

    /**
     * Increase or decrease distance values between to given elements. This method should be used by all further
     * algorithms. It handles all side effects, including the impossible modifications or the conflict storage, as the
     * modification statistic.
     * 
     * @param i
     *            the first argument of the given edge.
     * @param j
     *            the second argument of the given edge.
     * @param c
     *            the change on the given edge.
     * @param decreaseParam
     *            if true the parameter will be decreased, otherwise increased.
     */
    public void changeDistanceValue(final int i, final int j, final int c, final boolean decreaseParam) {
        // On a forward step the opposite direction is blocked: a decrease (c < 0) blocks
        // increasing the edge and an increase blocks decreasing it, so deeper steps cannot simply
        // undo it.
        if (decreaseParam) {
            if (c < 0) {
                modStatistic.avoidIncrease(i, j);
            } else {
                modStatistic.avoidDecrease(i, j);
            }
        }
        // The distance must change before updateConflictsForEdge, which subtracts c to reconstruct
        // the old triangle.
        increase(i, j, c);
        if (decreaseParam) {
            // Cost is |c| either way, e.g. c = -1 costs 1 and c = +3 costs 3. An undo with
            // decreaseParam false refunds the same amount.
            decreaseParameter(Math.abs(c));
        } else {
            increaseParameter(Math.abs(c));
        }

        getConflictStorage().updateConflictsForEdge(i, j, c);
        // An undo clears the block its forward step set. Undoing a decrease arrives as c > 0 and
        // clears the increase block; undoing an increase clears the decrease block.
        if (!decreaseParam) {
            if (c > 0) {
                modStatistic.removeIncreaseBlock(i, j);
            } else {
                modStatistic.removeDecreaseBlock(i, j);
            }
        }
    }

    /**
     * If the graph is not connected, it is easier to work with decompositions. This method computes the current
     * decomposition of all conflicts.
     * 
     * @return an Array of {@link SymmetricDiscreteDistanceFunction} with all isolated cliques.
     */
    public SymmetricDiscreteDistanceFunction[] computeDecomposition() {
        // Local types used only to group conflicts into edge-connected components.
        class ConflictSet {

            /**
             * The class storing a edge. The edge always stored the index of the low value at first. This class is
             * necessary to compare two edges and to allow the usage in lists and sets.
             */
            class Edge implements Comparable<Edge> {
                /**
                 * The first argument of the edge.
                 */
                private int i;

                /**
                 * The second argument of the eged.
                 */
                private int j;

                /**
                 * Constructor setting both values.
                 * 
                 * @param i
                 *            the first argument.
                 * @param j
                 *            the second argument.
                 */
                public Edge(final int i, final int j) {
                    // Normalized so (5,2) and (2,5) become the same edge; the TreeSet relies only
                    // on compareTo, which orders by i then j.
                    if (i <= j) {
                        this.i = i;
                        this.j = j;
                    } else {
                        this.i = j;
                        this.j = i;
                    }
                }

                @Override
                public int compareTo(final Edge edge) {
                    // Subtraction cannot overflow for the non-negative indices used here.
                    int dif = i - edge.i;
                    if (dif != 0) {
                        return dif;
                    }
                    return j - edge.j;
                }

                @Override
                public boolean equals(final Object obj) {
                    if (this == obj) {
                        return true;
                    }
                    if (obj == null) {
                        return false;
                    }
                    if (getClass() != obj.getClass()) {
                        return false;
                    }
                    Edge other = (Edge) obj;
                    if (i != other.i) {
                        return false;
                    }
                    if (j != other.j) {
                        return false;
                    }
                    return true;
                }

            }

            /**
             * A set of all edges which belongs to the same connected component.
             */
            final SortedSet<Edge> edges = new TreeSet<Edge>();

            /**
             * Default constructor.
             */
            public ConflictSet() {
            }

            /**
             * Adds the edges of the conflict to the stored edge set. Edges already contained are not added twice.
             * 
             * @param conflict
             *            the values of the conflict.
             */
            public void addConflict(final int[] conflict) {
                // represent the conflict edge by th 3 different edges
                // Adding an edge already in the sorted set leaves the set unchanged.
                for (Edge edge : getDecConflict(conflict)) {
                    edges.add(edge);
                }
            }

            /**
             * Tests whether a given {@link int[]} has a common edge with this class.
             * 
             * @param conflict
             *            the {@link int[]} which tested ( in the first triangle).
             * 
             * @return true if there is a common edge, otherwise false.
             */
            public boolean containsEdge(final int[] conflict) {
                // represent the conflict edge by th 3 different edges
                // True as soon as any one of the three edges is already in this component.
                for (Edge edge : getDecConflict(conflict)) {
                    // test whether this edge is already stored in the set.
                    if (edges.contains(edge)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Gets the three edges, which represent the conflict.
             * 
             * @param conflict
             *            the conflict given by three values.
             * 
             * @return the values of the conflict represented by three edges.
             */
            public Edge[] getDecConflict(final int[] conflict) {
                Edge edge1 = new Edge(conflict[0], conflict[1]);
                Edge edge2 = new Edge(conflict[1], conflict[2]);
                Edge edge3 = new Edge(conflict[0], conflict[2]);
                return new Edge[] { edge1, edge2, edge3 };
            }

            /**
             * Gets a sorted array of all nodes which are included by this connected component.
             * 
             * @return the sorted array of all nodes, which are included in this connected component.
             */
            public int[] getNodes() {
                // A TreeSet removes duplicate nodes and iterates in ascending order, which makes
                // the returned array sorted.
                Set<Integer> nodes = new TreeSet<Integer>();
                for (Edge edge : edges) {
                    nodes.add(edge.i);
                    nodes.add(edge.j);
                }
                int[] out = new int[nodes.size()];
                int i = 0;
                for (Integer node : nodes) {
                    out[i++] = node;
                }
                return out;
            }

        }
        // Single pass over the conflicts in storage order; a conflict joins every earlier
        // component that shares an edge with it.
        Vector<ConflictSet> isolatedCliques = new Vector<ConflictSet>();
        for (int[] conflict : getConflictStorage().getConflicts()) {
            // test whether this conflict belongs to found connected components
            boolean joined = false;
            ConflictSet first = null;
            for (Iterator<ConflictSet> it = isolatedCliques.iterator(); it.hasNext();) {
                ConflictSet clique = it.next();
                // A conflict sharing edges with several components joins them: the later ones are
                // merged into the first and removed.
                if (clique.containsEdge(conflict)) {
                    // this conflict also belongs to this clique
                    clique.addConflict(conflict);
                    if (joined) {
                        first.edges.addAll(clique.edges);
                        it.remove();
                    } else {
                        first = clique;
                    }
                    joined = true;
                }
            }
            if (!joined) {
                // no other connected component contains this conflict, so it
                // must be at least a new one
                ConflictSet conflictSet = new ConflictSet();
                isolatedCliques.add(conflictSet);
                conflictSet.addConflict(conflict);
            }
        }
        // now creates for all components an own distance function
        SymmetricDiscreteDistanceFunction[] distFunctions = new SymmetricDiscreteDistanceFunction[isolatedCliques.size()];
        for (int i = 0; i < isolatedCliques.size(); i++) {
            // One distance function per component, built from its sorted node array and this
            // solver.
            distFunctions[i] = new SymmetricDiscreteDistanceFunction(isolatedCliques.get(i).getNodes(), this);
        }
        return distFunctions;
    }

    /**
     * Returns maximal consistence Information about all unsolved conflicts. This include the list of all unresolved
     * conflicts and also the corresponding information for searching conflicts and doing modifications.
     * 
     * @return the information about all unsolved conflicts.
     */
    public Conflicts getConflictStorage() {
        return conflictStorage;
    }

}
