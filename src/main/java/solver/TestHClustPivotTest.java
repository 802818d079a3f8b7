/*
 * Command-line driver that runs hclustpivot 2500 times on fresh copies of one instance and prints
 * every new smallest distance from the result to the input. The instance is read from the file
 * named by the first argument, or generated at random with 40 points when no argument is given. If
 * a result is not ultrametric, the program prints its matrix and an error message and ends the
 * loop.
 */
package solver;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;
import solver.approximationHClustPivot.hclustpivot;

public class TestHClustPivotTest
{
	public static void main(String[] args)
	{
		SymmetricDiscreteDistanceFunction distance = null;
		int T = 2500;
		boolean verbose = false;
		if (args.length != 0) {
			System.out.println("read file: " + args[0]);
			try {
				distance =  SymmetricDiscreteDistanceFunction.createInstanceFromFile(args[0]);
			} catch (Exception e) {
				System.err.println("File \"" + args[0] + "\" not found");
				return;
				}
		} else {
			int n = 40;
			int maxDist = 8;
			int maxCorrections = 80;
			System.out.println("Create random Instance");
			distance = new SymmetricDiscreteDistanceFunction(n, maxDist, maxCorrections);
		}

		System.out.println("Copy Matrix");
		SymmetricDiscreteDistanceFunction distance_input = new SymmetricDiscreteDistanceFunction(distance);


		System.out.println("Factor M+1 approx");
		int dmin = Integer.MAX_VALUE;
		for (int c = 0; c < T; c++) {
			// Each round the solver gets a new copy, so distance_input stays the reference that
			// Utils.distance compares against.
			distance = new SymmetricDiscreteDistanceFunction(distance_input);
			hclustpivot alg = new hclustpivot(distance);
			alg.solve();
			int d = Utils.distance(distance, distance_input);
			if (!distance.isUltrametric()) {
				System.out.println(distance.toString());
				System.out.println("ERROR, not an ultrametric");
				break;
			}
			if (dmin > d) {
				dmin = d;
				System.out.println("dmin: " + dmin);
			}
		}
	}
}
