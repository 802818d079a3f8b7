package benchmark;

public class Main {

    /**
     * @return n over k, the number of k-element subsets of n elements.
     */
    public static long binomialCoefficient(final int n, final int k) {
        long result = 1;
        for (int i = 1; i <= k; i++) {
            result = result * (n - k + i) / i;
        }
        return result;
    }
}
