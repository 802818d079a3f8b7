/*
 * Runs as a time-bounded thread that searches for the smallest parameter at which SearchTreeSolver
 * solves the distance data, starting from beginK. It raises the parameter in jumps that are sized
 * by comparing the last failed attempt's duration with the remaining time. It then retries the
 * skipped values between the last failure and the first success with kernelization and
 * interleaving on. The found parameter, elapsed seconds and recursive steps are stored in result.
 * getBenchResult fills in the latest tried parameter if the thread was stopped first.
 */
package benchmark.helpClasses.timeBoundedApplications;

import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.TimeBoundedApplication;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.hierarchicalClustering.SearchTreeSolver;

/**
 * Performs the search of an (optimal) solution for the given graph
 * data. A parameter increase step is chosen for each iteration.
 *
 */
public class FindOptimalSolutionWithinTime extends TimeBoundedApplication{
	
	public static final boolean KERNELIZATION = false;
	public static final boolean INTERLEAVING = false;
	private final SymmetricDiscreteDistanceFunction dist;
	private int optK;
	/**
	 * Holds no parameter, so getParameter returns -1, which equals STOP_TIME_VALUE until run
	 * finishes.
	 */
	private BenchResult result = new BenchResult(Integer.MAX_VALUE, STOP_TIME_VALUE,-1);
	private final int beginK;

	public FindOptimalSolutionWithinTime(final int sec, SymmetricDiscreteDistanceFunction dist) {
		this(sec, dist, 0);
	}
	
	/**
	 * 
	 * @param sec
	 * @param dist
	 * @param begin parameter to start the search with
	 */
	public FindOptimalSolutionWithinTime(final int sec, SymmetricDiscreteDistanceFunction dist, int begin) {
		super(sec);
		this.dist = dist;
		this.beginK = begin;
	}
	public BenchResult getBenchResult(){
		// Still -1 only if run did not replace result, so the last parameter tried is reported.
		if(result.getParameter()==STOP_TIME_VALUE)
			result.setParameter(optK);
		return result;
	}

	private int getParameterIncreaseStep(double lastTime) {
		// Remaining seconds. With 60000 ms allowed and 20000 elapsed, this is 40 s. A last time of
		// 0.3 s then gives a step of 5, and 5 s gives 3.
		final double remainTime = (maxNumberMillis - (System.currentTimeMillis() - beginTime)) / 1000.;
		if (lastTime <= 0.01 * remainTime)
			return 5;
		if (lastTime <= 0.1 * remainTime)
			return 4;
		if (lastTime <= 0.2 * remainTime)
			return 3;
		if (lastTime <= 0.3 * remainTime)
			return 2;
		return 1;
	}

	@Override
	public void run() {
		long begin = System.currentTimeMillis();
		long iter = 0;
		int lastUnsolK = 0;
		double lastStepTime = 0;
		optK = beginK;
		SearchTreeSolver solver = null;

		while (true) {
			// remember the start of this step to measure its duration
			lastStepTime = System.currentTimeMillis();
			solver = new SearchTreeSolver(dist, optK);
			
			if (solver.solve(KERNELIZATION, INTERLEAVING)) {
				iter = solver.getNumberOfRecursiveSteps();
				break;
			}
			
			// Seconds as a double, including fractions.
			lastStepTime = (System.currentTimeMillis() - lastStepTime) / 1000;
			lastUnsolK = optK;

			// update of the parameter step
			optK += Math.max(1, getParameterIncreaseStep(lastStepTime));
		}
		// Only values strictly between the last failure and the solved value are retried. If the
		// first attempt succeeds, lastUnsolK is still 0, so the retries cover 1 to optK-1.
		for (int i = lastUnsolK + 1; i < optK; i++) {
			final SearchTreeSolver solvertmp = new SearchTreeSolver(dist, i);
			if (solvertmp.solve(true, true)) {
				solver = solvertmp;
				optK = i;
				iter = solver.getNumberOfRecursiveSteps();
				break;
			}
		}

		endTime = (System.currentTimeMillis() - begin) / 1000.;
		// Carries over the LP value and LP time from the previous result.
		result = new BenchResult(optK, endTime, iter,result.getLPVal(),result.getLpTimeInSec());
	}
}
