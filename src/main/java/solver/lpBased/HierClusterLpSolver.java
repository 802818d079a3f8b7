package solver.lpBased;

import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import solver.hierarchicalClustering.HierarchicalClusteringSolver;
import solver.hierarchicalClustering.ModificationStatistic;

/**
 * Base class for solvers based on an LP formulation of hierarchical clustering.
 */
public abstract class HierClusterLpSolver extends HierarchicalClusteringSolver
{
	public static HierClusterLpSolver getStandardLpSolver(SymmetricDiscreteDistanceFunction dist, int param)
	{
		return getStandardLpSolver(dist, param, null);
	}
	public static HierClusterLpSolver getStandardLpSolver(SymmetricDiscreteDistanceFunction dist, int param, ModificationStatistic mod)
	{
		// Gurobi stays the standard; without a licence it has no environment and GLPK does the work
		if (Gurobi_LpSolver.env == null)
			return new GLPK_LpSolver(dist, param, mod);
		return new Gurobi_LpSolver(dist, param, mod);
	}
	
	protected SymmetricDiscreteDistanceFunction distFunc;
	protected boolean isIlpSolution = false;
	protected float lpSolutionVal = Float.MAX_VALUE;

	public HierClusterLpSolver(SymmetricDiscreteDistanceFunction dist, int parameter, ModificationStatistic modStatistic)
	{
		super(dist, parameter);

		this.modStatistic = modStatistic;
	}
	
	public SymmetricDiscreteDistanceFunction getLpDistFunction() {
		return distFunc;
	}

	public double getOptLpSolution() {
		return lpSolutionVal;
	}

	public boolean isIlpSolution() {
		return isIlpSolution;
	}
	
	public boolean isSolGreaterThan(int parameterValue)
	{
		// the tolerance keeps an integral optimum with a tiny numerical error from rounding up
		if (((int) Math.ceil(getOptLpSolution() - 0.001)) > parameterValue)
			return true;
		return false;
	}
	
	public abstract void setILP(boolean b);
	@Override
	public abstract boolean solve() throws UnsolvableException;
}
