package distanceFunction;

/**
 * A value of type T for every unordered pair of n elements.
 */
public class SymmetricDistanceFunction<T> {

    private final Object[][] values;

    public SymmetricDistanceFunction(final int n) {
        values = new Object[n][n];
    }

    @SuppressWarnings("unchecked")
    public T get(final int i, final int j) {
        return (T) values[i][j];
    }

    public void set(final int i, final int j, final T value) {
        values[i][j] = value;
        values[j][i] = value;
    }
}
