package benchmark.helpClasses.timeBoundedApplications;

import benchmark.helpClasses.TimeBoundedApplication;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;
import solver.hierarchicalClustering.SearchTreeSolver;

/**
 * Performs a search tree algorithm for the given graph
 * data and a given parameter. It is terminated, if a maximum 
 * running time is exceeded or a solution was found.
 *
 */
public class TimeBoundedSearchTreeAlgorithm extends TimeBoundedApplication{
	private final SearchTreeSolver solver;
	private final boolean kernelization;
	private final boolean interleaving;
	public boolean solveFlag;
	private long iter;

	public TimeBoundedSearchTreeAlgorithm(final SymmetricDiscreteDistanceFunction dist, final int param, final boolean useModSta, final boolean useEdgeSt, boolean inter, boolean kernel) {
		this(dist, param, inter, kernel, 1800);
	}

	/**
	 * No ModSta, no EdgeStates!
	 * @param dist
	 * @param param
	 * @param inter
	 * @param kernel
	 * @param sec
	 */
	public TimeBoundedSearchTreeAlgorithm(final SymmetricDiscreteDistanceFunction dist, final int param, boolean inter, boolean kernel, int sec) {
		super(sec);
		kernelization = kernel;
		interleaving = inter;
		solver = new SearchTreeSolver(dist, param);
	}

	public long getNumberOfIter() {
		return iter;
	}


	public HierarchicalClusteringSolver getSolver() {
		return solver;
	}

	@Override
	public void run() {
		long begin = System.currentTimeMillis();
		solveFlag = solver.solve(kernelization, interleaving);
		endTime = (System.currentTimeMillis() - begin) / 1000.;
		iter = solver.getNumberOfRecursiveSteps();
	}

}
