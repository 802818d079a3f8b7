/*
 * Keeps both triangle halves of an n by n matrix in step: set writes [i][j] and [j][i], so get
 * answers the same for either order.
 */
package distanceFunction;

/**
 * A boolean for every unordered pair of n elements; every pair starts false.
 */
public class SymmetricBooleanDistanceFunction {

    private final boolean[][] values;

    public SymmetricBooleanDistanceFunction(final int n) {
        values = new boolean[n][n];
    }

    public boolean get(final int i, final int j) {
        return values[i][j];
    }

    public void set(final int i, final int j, final boolean value) {
        values[i][j] = value;
        values[j][i] = value;
    }

    @Override
    public SymmetricBooleanDistanceFunction clone() {
        SymmetricBooleanDistanceFunction copy = new SymmetricBooleanDistanceFunction(values.length);
        for (int i = 0; i < values.length; i++) {
            // Each row is cloned, not just the outer array, so later set calls on the copy never
            // reach the original's rows.
            copy.values[i] = values[i].clone();
        }
        return copy;
    }
}
