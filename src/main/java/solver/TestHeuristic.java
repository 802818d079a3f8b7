/*
 * Benchmarks the average-linkage heuristic against the time-bounded search tree algorithm on
 * random instances. For each point count and correction budget it writes one row to
 * <prefix>log.data: the size, budget, value bound, heuristic distance and seconds, then the
 * search-tree distance and time. Each instance is also saved, together with its search time, under
 * the directory given as the second argument. Both arguments are required.
 */
package solver;

import benchmark.helpClasses.timeBoundedApplications.TimeBoundedSearchTreeAlgorithm;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import solver.heuristics.LinkageSolver;

/**
 *
 * This class tests the heuristic against the exact search tree algorithm.
 *
 */
public class TestHeuristic {
		public static void main(String[] args) throws IOException {
			String partitionPrefix = args[0];
			String distFunctionDirectory = args[1];
			String logFilePath = partitionPrefix + "log.data";
			DecimalFormat numberFormater = new DecimalFormat("000");
			FileWriter out = new FileWriter(new File(logFilePath));
			out.write("n\tmaxCorrect\tmaxValue\theuristic\ttime(heuristic)\tsearchTreeAlgorithm\ttime(ST-algorithm)\n");
			final int maxN = 800;
			final int minN = 100;
			final int steps = 7;
			final int incStep = 100;
			// n takes the values 800, 700, ..., 200; 100 is excluded because the test is n > minN.
			for (int n = maxN; n > minN; n-=incStep) {
				final int minMaxCorrect = n/2;
				final int maxMaxCorrect = Math.round(1.1f*n);
				// For n = 800 the budget goes from 400 toward 880 in steps of (880 - 400) / 7 =
				// 68, giving 400, 468, ..., 876, which is eight rows.
				final int incCorrectStep = (maxMaxCorrect - minMaxCorrect)/steps;
				for (int maxCorrect = minMaxCorrect; maxCorrect < maxMaxCorrect; maxCorrect+=incCorrectStep) {
					// The natural log is truncated, so for n = 800 this gives 2 + 6 = 8.
					int maxValue = 2 + (int)Math.log(n);
					out.write(String.valueOf(n));
					out.write(",\t" + maxCorrect);
					out.write(",\t" + maxValue);
					String filePath = partitionPrefix + distFunctionDirectory + "/distFunction_n_" + numberFormater.format(n) + "_maxValue_" + numberFormater.format(maxValue) + "_maxCorrect_" + numberFormater.format(maxCorrect) + ".data";
					SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(n, maxValue, maxCorrect);
					long begin = System.currentTimeMillis();
					LinkageSolver heuristicSolver = new LinkageSolver(distance, maxCorrect, LinkageSolver.AVERAGE_LINKAGE);
					heuristicSolver.solve();
					out.write(",\t" + distance.getDistance(heuristicSolver));
					// The elapsed time is measured in milliseconds and written as seconds.
					out.write(",\t" + (System.currentTimeMillis() - begin)/1000.0);
					out.flush();
					TimeBoundedSearchTreeAlgorithm testSolver = new TimeBoundedSearchTreeAlgorithm(distance, maxCorrect, true, true, true, true);
					testSolver.runAlgorithm();
					String[] par = {"time", String.valueOf(testSolver.getTime())};
					distance.writeToFile(filePath, par);
					out.write(",\t" + distance.getDistance(testSolver.getSolver()));
					out.write(",\t" + testSolver.getTime());
					out.write("\n");
					out.flush();
				}
			}
			out.close();
		}
}
