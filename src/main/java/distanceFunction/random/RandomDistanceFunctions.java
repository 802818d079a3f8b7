/*
 * Generates random distance matrices stored as upper-triangular jagged arrays, where row i, column
 * j-(i+1) holds the distance of elements i<j. getUltrametric splits the index range recursively
 * with arrangeLevel and gives pairs that part at a higher level a higher value.
 * derangedUltrametric then shifts single entries by one step, and getRandomDistanceFunction chains
 * the two after normalizing its arguments.
 */
package distanceFunction.random;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public class RandomDistanceFunctions {
	static public final int DEFAULT_MAX_DEGREE=5;

	static class Range {
		private final int i;
		private final int j;

		public Range(final int i, final int j) {
			this.i = i;
			this.j = j;
		}

		private int getLeftMargin() {
			return i;
		}

		private int getRightMargin() {
			return j;
		}

		@Override
		public String toString() {
			return new StringBuilder("(").append(getLeftMargin()).append(",").append(getRightMargin())
					.append(")").toString();
		}
	}

	/**
	 * Cuts range into degree subranges and gives every pair across subranges the distance value;
	 * returns the range itself when degree is 1, and null for a single element. Example: (3,7)
	 * with abs 4, degree 3 and cuts {0,2} yields (3,3), (4,5), (6,7).
	 */
	private static Range[] arrangeLevel(final Range range, final int value, int maxSplit, int minSplit,
			final int[][] distance) {
		final Random ran = new Random();
		int[] margins;
		final int leftMargin = range.getLeftMargin();
		final int rightMargin = range.getRightMargin();
		if (rightMargin > leftMargin) {
			boolean flag = true;
			final int abs = rightMargin - leftMargin;
			// Cuts lie in 0..abs-1, so capping the degree at abs leaves enough distinct values for
			// the redraw loop to finish.
			maxSplit = Math.min(maxSplit, abs);
			minSplit = Math.min(minSplit, maxSplit);
			int degree = minSplit + ran.nextInt(maxSplit + 1 - minSplit);
			if(degree > 1) {
				margins = new int[degree - 1];

				// draw distinct split points
				while (flag) {
					for (int i = 0; i < margins.length; i++) {
						margins[i] = ran.nextInt(abs);
					}
					Arrays.sort(margins);
					flag = false;
					for (int i = 0; i < margins.length - 1; i++) {
						flag = flag || margins[i] == margins[i + 1];
					}
				}
				final Range[] nodes = new Range[degree];
				for (int i = 0; i < nodes.length; i++) {
					final int leMar = (i > 0) ? margins[i - 1] + 1 : 0;
					final int riMar = (i < nodes.length - 1 && degree > 1) ? margins[i] : abs;
					nodes[i] = new Range(leMar + leftMargin, riMar + leftMargin);
				}
				setDistance(nodes, value, distance);
				return nodes;
			}
			else {
				final Range[] nodes = new Range[1];
				nodes[0]=range;
				return nodes;
			}
		}
		return null;
	}

	/**
	 * Runs until variations steps have succeeded. tmp holds each entry's net change, so an entry
	 * only ever moves one way from its start, rising only below maxDistValue and falling only
	 * above 1.
	 */
	public static int[][] derangedUltrametric(final int[][] distance, final int maxDistValue,
			int variations) {
		final int n = distance.length + 1;
		final int[][] tmp = getDistArr(n);
		// with maxDistValue 1 every distance is 1 and none can be raised or lowered
		int cDerange = maxDistValue > 1 ? variations : 0;
		int i, j;
		final Random random = new Random();
		while (cDerange > 0) {
			i = random.nextInt(n);
			j = random.nextInt(n - 1);
			// Arithmetic swap so that i <= j. A tie becomes j = i+1, which stays below n because j
			// was drawn from 0..n-2; j is then turned into a column offset.
			if (i > j) {
				i += j;
				j = i - j;
				i -= j;
			}
			if (i == j)
				j++;
			j -= i + 1;
			final int correct = random.nextFloat() <= .5f ? 1 : -1;
			if (correct == 1 && distance[i][j] < maxDistValue && tmp[i][j] >= 0) {
				distance[i][j]++;
				tmp[i][j]++;
				cDerange--;
			} else if (distance[i][j] > 1 && tmp[i][j] <= 0) {
				distance[i][j]--;
				tmp[i][j]--;
				cDerange--;
			}
		}
		return distance;
	}

	/**
	 * Jagged triangle for n elements: n-1 rows, row r has n-1-r entries, e.g. n=4 gives lengths 3,
	 * 2, 1.
	 */
	private static int[][] getDistArr(final int n) {
		final int[][] distance = new int[n - 1][];
		for (int i = n - 1; i > 0; i--)
			distance[n - 1 - i] = new int[i];
		return distance;
	}

	public static int[][] getRandomDistanceFunction(int n, int maxDistValue, final int variations,
			final int maxDegree) {
		int[][] distance;
		// Fewer than 3 elements are raised to 3. A negative maxDistValue becomes round(ln(n+2)),
		// e.g. n=10 gives round(2.48)=2; a value of 0 returns the all-zero matrix.
		n = n >= 3 ? n : 3;
		if (maxDistValue < 0) {
			maxDistValue = (int) Math.round(Math.log(n + 2));
		} 
		maxDistValue = Math.max(maxDistValue, 0);
		if(maxDistValue > 0)  {
			distance = getUltrametric(n, maxDistValue, maxDegree);
			return derangedUltrametric(distance, maxDistValue, variations);
		}
		else {
			distance=getDistArr(n);	
			return distance;			
		}
	}

	/**
	 * The top level asks for at least two parts where the range allows it; pairs still sharing a
	 * range after level 1 get distance 1.
	 */
	public static int[][] getUltrametric(final int n, int maxDistValue, int maxSplit) {
		final int[][] distance = getDistArr(n);
		Range[] ranges = { new Range(0, n - 1) };
		for (int value = maxDistValue; value > 0; value--) {
			final Vector<Range> tmp = new Vector<Range>();
			for (final Range range : ranges) {
				final Range[] t = arrangeLevel(range, value, maxSplit, (value == maxDistValue) ? 2 : 1, distance);
				if (t != null) {
					for (final Range r : t) {
						tmp.add(r);
					}
				}
			}
			ranges = tmp.toArray(new Range[0]);
		}
		for (Range range : ranges) {
			for (int i = range.getLeftMargin(); i < range.getRightMargin(); i++) {
				for (int j = i + 1; j <= range.getRightMargin(); j++) {
					set(i, j, 1, distance);
				}
			}
		}
		return distance;
	}

	/**
	 * Orders the pair so that either argument order writes the same triangular cell.
	 */
	private static void set(final int i, final int j, final int k, final int[][] distance) {
		if (j < i) {
			distance[j][i - (j + 1)] = k;
		} else {
			distance[i][j - (i + 1)] = k;
		}
	}

	private static void setDistance(final Range[] nodes, final int value, final int[][] distance) {
		for (int i = 0; i < nodes.length; i++) {
			for (int j = i + 1; j < nodes.length; j++) {
				for (int t = nodes[i].getLeftMargin(); t <= nodes[i].getRightMargin(); t++) {
					for (int s = nodes[j].getLeftMargin(); s <= nodes[j].getRightMargin(); s++) {
						set(t, s, value, distance);
					}
				}
			}
		}
	}
}
