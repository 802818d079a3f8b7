package distanceFunction;

import distanceFunction.random.RandomDistanceFunctions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * An integer distance for every unordered pair of n elements, and a deleted flag per element. The distances lie in a
 * full int matrix, d(i,j) in both [i][j] and [j][i].
 * <p>
 * Instance files (.dat) hold n on the first line, then n-1 lines, line i with d(i,i+1) ... d(i,n-1) separated by
 * single spaces. Lines after these ("key value" pairs) are ignored when read.
 */
public class SymmetricDiscreteDistanceFunction {

    private final int[][] distance;

    private final boolean[] deleted;

    /**
     * n elements, every distance 0, none deleted.
     */
    public SymmetricDiscreteDistanceFunction(final int n) {
        distance = new int[n][n];
        deleted = new boolean[n];
    }

    /**
     * Reads the triangular layout: n = distance.length + 1 and distance[i][j-(i+1)] = d(i,j) for i &lt; j.
     */
    public SymmetricDiscreteDistanceFunction(final int[][] distance) {
        this(distance.length + 1);
        for (int i = 0; i < distance.length; i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                set(i, j, distance[i][j - (i + 1)]);
            }
        }
    }

    /**
     * A random instance, see {@link RandomDistanceFunctions#getRandomDistanceFunction(int, int, int, int)}.
     */
    public SymmetricDiscreteDistanceFunction(final int n, final int maxDistValue, final int variations) {
        this(RandomDistanceFunctions.getRandomDistanceFunction(n, maxDistValue, variations,
                RandomDistanceFunctions.DEFAULT_MAX_DEGREE));
    }

    /**
     * The parent restricted to the given nodes: element a of this function is nodes[a].
     */
    public SymmetricDiscreteDistanceFunction(final int[] nodes, final SymmetricDiscreteDistanceFunction parent) {
        this(nodes.length);
        for (int a = 0; a < nodes.length; a++) {
            for (int b = a + 1; b < nodes.length; b++) {
                set(a, b, parent.get(nodes[a], nodes[b]));
            }
        }
    }

    /**
     * An independent copy of the distances and deleted flags of other.
     */
    public SymmetricDiscreteDistanceFunction(final SymmetricDiscreteDistanceFunction other) {
        distance = copyArray(other.distance);
        deleted = other.deleted.clone();
    }

    public static int[][] copyArray(final int[][] array) {
        int[][] copy = new int[array.length][];
        for (int i = 0; i < array.length; i++) {
            copy[i] = array[i].clone();
        }
        return copy;
    }

    public static SymmetricDiscreteDistanceFunction createInstanceFromFile(final String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(
                    Integer.parseInt(reader.readLine().trim()));
            for (int i = 0; i + 1 < dist.getNoOfElements(); i++) {
                StringTokenizer st = new StringTokenizer(reader.readLine());
                for (int j = i + 1; j < dist.getNoOfElements(); j++) {
                    dist.set(i, j, Integer.parseInt(st.nextToken()));
                }
            }
            return dist;
        }
    }

    public void deleteData(final int i) {
        deleted[i] = true;
    }

    public int get(final int i, final int j) {
        return distance[i][j];
    }

    /**
     * @return the sum over all pairs of |d(i,j) - other(i,j)|.
     */
    public int getDistance(final SymmetricDiscreteDistanceFunction other) {
        int sum = 0;
        for (int i = 0; i < getNoOfElements(); i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                sum += Math.abs(get(i, j) - other.get(i, j));
            }
        }
        return sum;
    }

    public int getMaxValue() {
        int max = 0;
        for (int i = 0; i < getNoOfElements(); i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                max = Math.max(max, get(i, j));
            }
        }
        return max;
    }

    public int getNoOfElements() {
        return deleted.length;
    }

    public void increase(final int i, final int j, final int c) {
        set(i, j, get(i, j) + c);
    }

    /**
     * Tests the triple i, j, l.
     * 
     * @return null if its two largest distances are equal; otherwise {a, b, c} where (a,b), a &lt; b, is the pair with
     *         the strictly largest distance and c is the third element.
     */
    public int[] isConflict(final int i, final int j, final int l) {
        int dij = get(i, j);
        int dil = get(i, l);
        int djl = get(j, l);
        if (dij > dil && dij > djl) {
            return new int[] { Math.min(i, j), Math.max(i, j), l };
        }
        if (dil > dij && dil > djl) {
            return new int[] { Math.min(i, l), Math.max(i, l), j };
        }
        if (djl > dij && djl > dil) {
            return new int[] { Math.min(j, l), Math.max(j, l), i };
        }
        return null;
    }

    public boolean isDeletedData(final int i) {
        return deleted[i];
    }

    /**
     * @return true if no triple of the elements, deleted or not, is a conflict.
     */
    public boolean isUltrametric() {
        for (int i = 0; i < getNoOfElements(); i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                for (int l = j + 1; l < getNoOfElements(); l++) {
                    if (isConflict(i, j, l) != null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void set(final int i, final int j, final int value) {
        distance[i][j] = value;
        distance[j][i] = value;
    }

    /**
     * Copies every distance of other.
     */
    public void set(final SymmetricDiscreteDistanceFunction other) {
        for (int i = 0; i < getNoOfElements(); i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                set(i, j, other.get(i, j));
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder().append(getNoOfElements()).append('\n');
        for (int i = 0; i + 1 < getNoOfElements(); i++) {
            for (int j = i + 1; j < getNoOfElements(); j++) {
                s.append(get(i, j)).append(j + 1 < getNoOfElements() ? ' ' : '\n');
            }
        }
        return s.toString();
    }

    public void writeToFile(final String path) throws IOException {
        writeToFile(path, new String[0]);
    }

    /**
     * Writes the instance file, then one line "key value" for each pair of entries of par.
     */
    public void writeToFile(final String path, final String[] par) throws IOException {
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(toString());
            for (int p = 0; p + 1 < par.length; p += 2) {
                writer.write(par[p] + " " + par[p + 1] + "\n");
            }
        }
    }
}
