/*
 * Greedy agglomerative heuristic over the inherited distance matrix. solve starts with one
 * MergeElements group per element. It then runs up to N-1 rounds: pick the closest pair of live
 * elements, delete the higher index, fold its group into the lower index's group, and rewrite the
 * survivor's distance to every other live element by single, complete or average linkage. Each
 * rewrite goes through changeDistance. That method passes the new value to the survivor's
 * MergeElements.setValue and hands the int it returns to decreaseParameter. The mergedElements map
 * and the deleted-data flags must therefore stay in step.
 */
package solver.heuristics;

import distanceFunction.SymmetricDiscreteDistanceFunction;
import distanceFunction.random.MergeElements;

import java.util.Map;
import java.util.TreeMap;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;

/**
 * Implementation of the Linkage heuristic.
 */
public class LinkageSolver extends HierarchicalClusteringSolver {
    /**
     * Denotes <i>average linkage</i> as method for {@link solver.heuristics.LinkageSolver}.
     */
    public final static int AVERAGE_LINKAGE = 3;
    /**
     * Denotes <i>complete linkage</i> as method for {@link solver.heuristics.LinkageSolver}.
     */
    public final static int COMPLETE_LINKAGE = 2;
    /**
     * Denotes <i>single linkage</i> as method for {@link solver.heuristics.LinkageSolver}.
     */
    public final static int SINGLE_LINKAGE = 1;

    /**
     * Contains the currently merged elements.
     */
    private final Map<Integer, MergeElements> mergedElements;

    /**
     * Stores the method which should be used.
     */
    private final int method;

    /**
     * Constructs a linkage solver.
     * 
     * @param dist
     *            the given distance function.
     * @param param
     *            the parameter which have to be reached.
     * @param linkageMethod
     *            the method: single linkage, complete linkage or average linkage.
     */
    public LinkageSolver(final SymmetricDiscreteDistanceFunction dist, final int param, final int linkageMethod) {
        super(dist, param);
        // The method is compared only against the three linkage constants in reComputeDistances;
        // any other value makes every merge leave the survivor's distances unchanged.
        this.method = linkageMethod;
        // Keyed by element index and sorted by key; after each merge only the surviving lower
        // index of a pair keeps an entry.
        mergedElements = new TreeMap<Integer, MergeElements>();
    }

    /**
     * Changes the distance between to elements.
     * 
     * @param i
     *            the first element.
     * @param j
     *            the secound element.
     * @param value
     *            the new value.
     */
    private void changeDistance(final int i, final int j, final int value) {
        // Both indices must still have an entry in mergedElements. This holds for min[0] and any
        // live i, because solve removes only the deleted min[1].
        decreaseParameter(mergedElements.get(i).setValue(this, mergedElements.get(j), value));
    }

    /**
     * Returns the indexes of the two nearest elements.
     * 
     * @return the indexes of the two nearest elements.
     */
    private int[] getMinDistance() {
        // Scans only the upper triangle j > i of live elements. The strict < keeps the first
        // minimal pair in row-major order, e.g. with d(0,2) = d(1,3) = 4 the result is {0,2}.
        // Fewer than two live elements leave {-1,-1}.
        int dist = Integer.MAX_VALUE;
        int[] indexes = new int[] { -1, -1 };
        for (int i = 0; i < getNoOfElements(); i++) {
            if (!isDeletedData(i)) {
                for (int j = i + 1; j < getNoOfElements(); j++) {
                    if (!isDeletedData(j)) {
                        if (get(i, j) < dist) {
                            indexes[0] = i;
                            indexes[1] = j;
                            dist = get(i, j);
                        }
                    }
                }
            }
        }
        return indexes;
    }

    /**
     * Recomputes the distances between all elements (except the two given).
     * 
     * @param min
     *            the two elements which will merged.
     */
    private void reComputeDistances(final int[] min) {
        for (int i = 0; i < getNoOfElements(); i++) {
            if (!isDeletedData(i)) {
                if ((i != min[0]) && (i != min[1])) {
                    // Both old distances are read before this i's change. Each iteration rewrites
                    // only (min[0], i), so earlier iterations never alter these reads.
                    int d1 = get(min[0], i);
                    int d2 = get(min[1], i);

                    if (method == SINGLE_LINKAGE) {
                        changeDistance(min[0], i, Math.min(d1, d2));
                    } else if (method == COMPLETE_LINKAGE) {
                        changeDistance(min[0], i, Math.max(d1, d2));
                    } else if (method == AVERAGE_LINKAGE) {
                        // The mean is unweighted and rounded in float arithmetic, e.g. d1 = 3 and
                        // d2 = 6 give 4.5, rounded to 5.
                        changeDistance(min[0], i, Math.round((d1 + d2) / 2f));
                    }
                }
            }
        }
    }

    @Override
    public boolean solve() {
        // init all merged elements
        for (int i = 0; i < getNoOfElements(); i++) {
            // Every index gets a singleton group, including indices already flagged as deleted.
            mergedElements.put(i, new MergeElements(i));
        }
        // calculates N-1 times the smallest distance
        for (int i = 1; i < getNoOfElements(); i++) {
            int[] min = getMinDistance();
            // elements deleted before solve leave fewer merges than N-1
            if (min[0] < 0) {
                break;
            }
            // min[0] < min[1] always holds here, so the lower index survives and the higher one is
            // flagged deleted, which makes later scans skip it.
            deleteData(min[1]);
            mergedElements.put(min[0],
                               new MergeElements(mergedElements.get(min[0]), mergedElements.remove(min[1])));
            reComputeDistances(min);
        }
        // Always returns false; the merges show up only in the changed distances and parameter.
        return false;
    }
}
