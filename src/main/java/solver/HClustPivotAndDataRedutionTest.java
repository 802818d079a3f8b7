/*
 * Command-line driver that runs HcPivot.run_hclustpivot and HcPivotAndDR.run_hclustpivot_and_dd on
 * one instance for 30 rounds. The instance is read from the file named by the first argument, or
 * generated at random with 40 points when no argument is given. Each round prints both returned
 * values, and the smallest value seen for each routine is printed at the end.
 */
package solver;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.approximationHClustPivot.HcPivot;
import solver.approximationHClustPivot.HcPivotAndDR;

public class HClustPivotAndDataRedutionTest
{
	public static void main(String[] args)
	{
		SymmetricDiscreteDistanceFunction distance = null;
		int S = 30;
		int T = 500;
		boolean verbose = false;
		if (args.length != 0) {
			System.out.println("read file: " + args[0]);
			try {
				distance =  SymmetricDiscreteDistanceFunction.createInstanceFromFile(args[0]);
			} catch (Exception e) {
				// Any exception from reading is reported with this message and ends the program.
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

		System.out.println("");

		// Both minima start at Integer.MAX_VALUE, so the values from the first round always
		// replace them.
		int best_a = Integer.MAX_VALUE;
		int best_d = best_a;


		for (int i = 0; i < S; i++) {
			System.out.println("");
			SymmetricDiscreteDistanceFunction distance_input = new SymmetricDiscreteDistanceFunction(distance);
			int t = HcPivot.run_hclustpivot(distance, 500);
			int u = HcPivotAndDR.run_hclustpivot_and_dd(distance, 500);
			System.out.println("R " + i);
			System.out.println("AP " + t);
			System.out.println("AD " + u);
			best_a = best_a > t ? t : best_a;
			best_d = best_d > u ? u : best_d;
		}
		System.out.println("");
		System.out.println("BA " + best_a );
		System.out.println("BD " + best_d);
	}
}
