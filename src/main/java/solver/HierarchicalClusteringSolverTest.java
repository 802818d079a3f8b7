/*
 * JUnit 3 tests for the clustering code: the hclustpivot approximation, the decomposition of
 * SearchTreeSolver, random ultrametric generation and derangement, the three LinkageSolver modes,
 * and SearchTreeSolver itself. Results are checked for the ultrametric property and for
 * getDistance to the input staying within a correction budget. Fixed instances come from the
 * static block and are paired by index with maxCorrections. Random instances use the shared
 * Random, have 3 to 32 points, and are repeated many times.
 */
package solver;

import benchmark.helpClasses.timeBoundedApplications.TimeBoundedSearchTreeAlgorithm;

import distanceFunction.SymmetricDiscreteDistanceFunction;
import distanceFunction.random.RandomDistanceFunctions;

import java.io.IOException;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.approximationHClustPivot.hclustpivot;
import solver.heuristics.LinkageSolver;
import solver.hierarchicalClustering.SearchTreeSolver;

public class HierarchicalClusteringSolverTest extends TestCase {
	/**
	 * Fixed instances in triangular form, where each row is one entry shorter than the row before;
	 * index i pairs with maxCorrections[i].
	 */
	public static final int[][][] distanceFunctions;
	public static final int MAX_NUMBER_NODES = 30;
	private static final int MAX_SEC_PER_INSTANCE = 20;
	/**
	 * Correction budget for each fixed instance. It needs one entry per instance in
	 * distanceFunctions, which is seven here.
	 */
	public static final int[] maxCorrections;
	private static final int NUMBER_RANDOM_INSTANCES = 1000;
	public static final Random ran = new Random();

	/**
	 * Reports whether bit pos of n is set; for example n = 2 gives false for pos 0 and true for
	 * pos 1. The tests use it to turn a counter 0..3 into all four pairs of boolean options.
	 */
	public static boolean testBit(int n, int pos) {
		int mask = 1 << pos;
		if ((n & mask) == mask) {
			return true;
		}
		return false;
	}

	public void testApproxAlgorithm() {
		for (int i = 0; i < 100000; i++) {
			// nextInt(30) + 3 gives 3 to 32 points, and mod lies in 0..n-1.
			int n = ran.nextInt(MAX_NUMBER_NODES) + 3;
			int mod = ran.nextInt(n);
			// For n from 3 to 32, (int) Math.log(n) is at most 3, so the value bound passed is
			// always 3 here.
			SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(n,
					Math.max(3, (int) Math.log(n)), mod);
			// The solver runs on distCopy, while the instance written out on failure is distance.
			SymmetricDiscreteDistanceFunction distCopy = new SymmetricDiscreteDistanceFunction(distance);
			hclustpivot alg = new hclustpivot(distCopy);
			alg.solve();
			if (!distCopy.isUltrametric()) {
				try {
					// The instance is saved before the assertion fails so the failing input can be
					// loaded again; an IOException only prints a trace.
					distance.writeToFile("testInstances/weirdInstance.data");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Assert.assertTrue(distCopy.isUltrametric());
		}
	}

	public void testComputeDecomposition() {
		int[][] arr = { { 3, 2, 1, 1 }, { 2, 3, 3 }, { 2, 2 }, { 2 } };
		SymmetricDiscreteDistanceFunction distFunction = new SymmetricDiscreteDistanceFunction(arr);
		SearchTreeSolver solver1 = new SearchTreeSolver(distFunction, 3);
		SymmetricDiscreteDistanceFunction[] distFunctions = solver1.computeDecomposition();
		// Expects computeDecomposition to split this instance into exactly two distance functions.
		Assert.assertEquals(distFunctions.length, 2);
	}

	public void testCreateUltraMetric() {
		for (int i = 0; i < 10000; i++) {
			int n = ran.nextInt(MAX_NUMBER_NODES) + 3;
			int maxValue = Math.max(3, (int) Math.log(n));
			int maxDegree = maxValue;
			int[][] dist = RandomDistanceFunctions.getUltrametric(n, maxValue, maxDegree);
			// Wrapping the array-built function in the copy constructor checks both constructors
			// at once.
			SymmetricDiscreteDistanceFunction distFunc = new SymmetricDiscreteDistanceFunction(
					new SymmetricDiscreteDistanceFunction(dist));
			Assert.assertTrue(distFunc.isUltrametric());
			Assert.assertTrue(maxValue >= distFunc.getMaxValue());
			int maxCorrect = ran.nextInt(n) + 1;
			SymmetricDiscreteDistanceFunction dedist = new SymmetricDiscreteDistanceFunction(
					RandomDistanceFunctions.derangedUltrametric(dist, maxValue, maxCorrect));
			// The test requires getDistance between the deranged matrix and the generated
			// ultrametric to equal maxCorrect exactly, which lies in 1..n.
			Assert.assertEquals(maxCorrect, dedist.getDistance(distFunc));

		}
	}

	public void testHeuristic() {
		for (int i = 0; i < distanceFunctions.length; i++) {
			SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(distanceFunctions[i]);
			int maxCorrect = maxCorrections[i];
			LinkageSolver solver1 = new LinkageSolver(distance, maxCorrect, LinkageSolver.AVERAGE_LINKAGE);
			solver1.solve();
			Assert.assertTrue(solver1.isUltrametric());
			// For fixed instances the distance to the input must equal the budget spent, that is
			// |maxCorrect - parameter left after solve|; for the random instances below only an
			// upper bound is required.
			Assert.assertEquals(distance.getDistance(solver1), Math.abs(maxCorrect - solver1.getParameterValue()));
			LinkageSolver solver2 = new LinkageSolver(distance, maxCorrect, LinkageSolver.COMPLETE_LINKAGE);
			solver2.solve();
			Assert.assertTrue(solver2.isUltrametric());
			Assert.assertEquals(distance.getDistance(solver2), Math.abs(maxCorrect - solver2.getParameterValue()));
			LinkageSolver solver3 = new LinkageSolver(distance, maxCorrect, LinkageSolver.SINGLE_LINKAGE);
			solver3.solve();
			Assert.assertTrue(solver3.isUltrametric());
			Assert.assertEquals(distance.getDistance(solver3), Math.abs(maxCorrect - solver3.getParameterValue()));
		}
		for (int i = 0; i < NUMBER_RANDOM_INSTANCES; i++) {
			int n = ran.nextInt(MAX_NUMBER_NODES) + 3;
			int maxCorrect = ran.nextInt(n) + 1;
			SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(n,
					Math.max(3, (int) Math.log(n)), maxCorrect);
			LinkageSolver solver1 = new LinkageSolver(distance, maxCorrect, LinkageSolver.AVERAGE_LINKAGE);
			solver1.solve();
			Assert.assertTrue(solver1.isUltrametric());
			Assert.assertTrue(distance.getDistance(solver1) <= Math.abs(maxCorrect - solver1.getParameterValue()));
			LinkageSolver solver2 = new LinkageSolver(distance, maxCorrect, LinkageSolver.COMPLETE_LINKAGE);
			solver2.solve();
			Assert.assertTrue(solver2.isUltrametric());
			Assert.assertTrue(distance.getDistance(solver2) <= Math.abs(maxCorrect - solver2.getParameterValue()));
			LinkageSolver solver3 = new LinkageSolver(distance, maxCorrect, LinkageSolver.SINGLE_LINKAGE);
			solver3.solve();
			Assert.assertTrue(solver3.isUltrametric());
			Assert.assertTrue(distance.getDistance(solver3) <= Math.abs(maxCorrect - solver3.getParameterValue()));
		}
	}

	public void testSearchTreeAlgorithm() {
		for (int i = 0; i < distanceFunctions.length; i++) {
			SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(distanceFunctions[i]);
			// b runs from 0 to 3, so solve gets all four flag pairs: (false,false), (true,false),
			// (false,true), (true,true).
			for (int b = 0; b < 4; b++) {
				SearchTreeSolver solver1 = new SearchTreeSolver(distance, maxCorrections[i]);
				Assert.assertTrue(solver1.solve(testBit(b, 0), testBit(b, 1)));
				Assert.assertTrue(solver1.isUltrametric());
				Assert.assertTrue(solver1.getDistance(distance) <= maxCorrections[i]);
			}
		}

		for (int i = 0; i < NUMBER_RANDOM_INSTANCES; i++) {
			int n = ran.nextInt(MAX_NUMBER_NODES) + 3;
			int mod = ran.nextInt(n);
			SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(n,
					Math.max(3, (int) Math.log(n)), mod);
			for (int b = 0; b < 4; b++) {
				// Each run is limited by MAX_SEC_PER_INSTANCE, and runs reporting isStopped are
				// not checked at all.
				TimeBoundedSearchTreeAlgorithm test = new TimeBoundedSearchTreeAlgorithm(distance, mod, testBit(b, 0),
						testBit(b, 1), MAX_SEC_PER_INSTANCE);
				test.runAlgorithm();
				boolean stopFlag = test.isStopped();
				if (!stopFlag) {
					// An unsolved run prints its budget and flags and saves the instance before
					// the assertion below fails.
					if (!test.solveFlag) {
						System.out.println(mod + "-" + testBit(b, 0) + "-" + testBit(b, 1));
						try {
							distance.writeToFile("/home/testuser/weirdInstance.data");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Assert.assertTrue(test.solveFlag);
					Assert.assertTrue(test.getSolver().isUltrametric());
					Assert.assertTrue(test.getSolver().getDistance(distance) <= mod);
				}
			}

		}
	}

	static {
		// Values in the first six instances are 1 or 2; the last one uses 1 to 3.
		distanceFunctions = new int[][][] {

				new int[][] { { 2, 1, 2, 1, 2, 2 }, { 2, 2, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1 }, { 1, 2 }, { 2 } },
				new int[][] { { 2, 2, 1, 1, 1, 2, 2 }, { 2, 1, 1, 2, 2, 2 }, { 1, 1, 2, 2, 2 }, { 2, 1, 2, 1 },
						{ 2, 2, 2 }, { 1, 1 }, { 2 } },
				new int[][] { { 1, 2, 1, 1, 1, 2, 2 }, { 2, 1, 2, 1, 2, 1 }, { 1, 2, 1, 2, 1 }, { 2, 1, 2, 1 },
						{ 2, 2, 1 }, { 1, 1 }, { 1 } },
				new int[][] { { 2, 2, 2, 1, 1, 2, 1 }, { 1, 1, 1, 1, 2, 2 }, { 1, 2, 1, 2, 1 }, { 2, 1, 1, 2 },
						{ 2, 1, 2 }, { 1, 2 }, { 1 } },
				new int[][] { { 1, 2, 1, 2, 1, 2 }, { 1, 1, 2, 2, 2 }, { 2, 1, 2, 1 }, { 2, 2, 1 }, { 1, 2 }, { 1 } },

				new int[][] { { 2, 2, 2, 2, 2, 2, 1, 2, 2 }, { 1, 2, 2, 2, 2, 2, 1, 2 }, { 2, 1, 1, 2, 2, 1, 2 },
						{ 1, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2 }, { 2, 2, 2, 1 }, { 2, 2, 2 }, { 1, 2 }, { 2 } },
				new int[][] { { 3, 3, 3, 2, 3, 2, 3, 3 }, { 2, 2, 3, 2, 3, 3, 2 }, { 3, 3, 1, 3, 2, 2 },
						{ 3, 2, 3, 3, 2 }, { 3, 2, 2, 3 }, { 3, 2, 3 }, { 3, 3 }, { 2 } },

		};

		maxCorrections = new int[] { 6, 7, 9, 8, 6, 9, 5 };
	}
}
