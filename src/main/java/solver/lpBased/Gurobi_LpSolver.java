/*
 * Builds the same level-variable model as the GLPK solver with Gurobi, one table of variables per
 * level, solves it and decodes the result. getModel fills the field variable and the model; solve
 * then optimises, checks the status and lets iniDistanceFunction read the variable values into
 * distFunc. The objective is built without a constant, so solve adds the constant afterwards to
 * report the modification cost.
 */
package solver.lpBased;

import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;
import distanceFunction.SymmetricDistanceFunction;

import com.gurobi.gurobi.GRB;
import com.gurobi.gurobi.GRBEnv;
import com.gurobi.gurobi.GRBException;
import com.gurobi.gurobi.GRBLinExpr;
import com.gurobi.gurobi.GRBModel;
import com.gurobi.gurobi.GRBVar;

import java.util.ArrayList;

import solver.hierarchicalClustering.ModificationStatistic;

public class Gurobi_LpSolver extends HierClusterLpSolver
{
	/**
	 * Shared by all instances, with console output off and a 60 second limit. If construction
	 * fails the field stays null, which getStandardLpSolver uses to fall back to GLPK.
	 */
	static GRBEnv env;
	static
	{
		try {
			env = new GRBEnv(null);
			env.set(GRB.IntParam.OutputFlag, 0);
			env.set(GRB.DoubleParam.TimeLimit, 60);
		} catch (GRBException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When true, variables are integer with bounds 0 and 1; set via setILP before solve.
	 */
	private boolean solveILP = false;
	/**
	 * Entry t-2 holds the variables of level t, filled by getModel and read back after
	 * optimisation.
	 */
	private ArrayList<SymmetricDistanceFunction<GRBVar>> variable;
	
	public Gurobi_LpSolver(SymmetricDiscreteDistanceFunction dist, int parameter, ModificationStatistic modStatistic)
	{
		super(dist, parameter, modStatistic);
	}

	private GRBModel getModel() throws GRBException
	{
		GRBModel model = new GRBModel(env);

		int n = getNoOfElements();

		variable = new ArrayList<>();
        for (int t = 2; t <= getMaxValue(); t++)
        {
        	variable.add(new SymmetricDistanceFunction<GRBVar>(n));
            for (int i = 0; i < n; i++)
                for (int j = i+1; j < n; j++)
                {
                	String name = new StringBuilder().append( "x_t").append( t ).append("_i").append(i).append("_j").append(j).toString();
                	// Coefficient -1 for levels up to the input distance and +1 above it; the
                	// matching constant is added in solve.
                	int optCoeff = (t <= get(i, j)) ? (-1) : 1;
                	
                	if (modStatistic != null && (get(i, j) >= t) && !modStatistic.isDecreasePossible(i, j))
                    	variable.get(t-2).set(i, j, model.addVar( 1.0, 1.0, optCoeff, solveILP?GRB.INTEGER:GRB.CONTINUOUS, name));
                	else if (modStatistic != null && (t > get(i, j)) && !modStatistic.isIncreasePossible(i, j))
                    	variable.get(t-2).set(i, j, model.addVar( 0.0, 0.0, optCoeff, solveILP?GRB.INTEGER:GRB.CONTINUOUS, name));
                	else
                    	variable.get(t-2).set(i, j, model.addVar( 0.0, 1.0, optCoeff, solveILP?GRB.INTEGER:GRB.CONTINUOUS, name));
                }
        }
        // Flushes the pending variables into the model before constraints reference them.
        model.update();
        // We add the following kind of constraints: 
        // x_ijt >= x_ij(t+1)
        for (int t = 2; t < getMaxValue(); t++)
			for (int i = 0; i < n; i++)
				for (int j = i+1; j < n; j++)
				{
					GRBLinExpr expr = new GRBLinExpr();
					expr.addTerm(1.0,variable.get(t-2).get(i, j)); expr.addTerm(-1.0,variable.get(t-1).get(i, j));
				
					// The '>' sense is Gurobi's greater-or-equal, so the levels of a pair are
					// non-increasing.
					model.addConstr(expr, '>', 0.0, null);
				}

        // We add the following kind of constraints for all combinations of i,j,l with i<j<l:
        // x_ijt + x_ilt - x_jlt >= 0         (1)
        // x_ijt - x_ilt + x_jlt >= 0         (2)
        // -x_ijt + x_ilt + x_jlt >= 0        (3)
        // They enforce that at each fixed level t the ultrametric condition is satisfied
        for (int t = 2; t <= getMaxValue(); t++)
			for (int i = 0; i < n; i++)
				for (int j = i+1; j < n; j++)
					for (int l = j+1; l < n; l++)
					{
						GRBVar x_i_j_t = variable.get(t-2).get(i, j);
						GRBVar x_i_l_t = variable.get(t-2).get(i, l);
						GRBVar x_j_l_t = variable.get(t-2).get(j, l);
						
						// constraint (1) above
						GRBLinExpr exp1 = new GRBLinExpr();
						exp1.addTerm(1.0,x_i_j_t); exp1.addTerm(1.0,x_i_l_t); exp1.addTerm(-1.0,x_j_l_t);
						model.addConstr(exp1, '>', 0.0, null);

						// constraint (2) above
						GRBLinExpr exp2 = new GRBLinExpr();
						exp2.addTerm(1.0,x_i_j_t); exp2.addTerm(-1.0,x_i_l_t); exp2.addTerm(1.0,x_j_l_t);
						model.addConstr(exp2, '>', 0.0, null);
						
						// constraint (3) above
						GRBLinExpr exp3 = new GRBLinExpr();
						exp3.addTerm(-1.0,x_i_j_t); exp3.addTerm(1.0,x_i_l_t); exp3.addTerm(1.0,x_j_l_t);
						model.addConstr(exp3, '>', 0.0, null);
					}
		
		return model;
	}
	
	/**
	 * Decodes each pair as 1 plus the number of leading levels above 0.5 and reports integrality,
	 * checking only the levels read before the scan stops.
	 */
	private boolean iniDistanceFunction(ArrayList<SymmetricDistanceFunction<GRBVar>> variable, int n) throws GRBException
	{
		boolean isIlpSolution = true;
		distFunc = new SymmetricDiscreteDistanceFunction(n);
		for (int i = 0; i < n; i++)
			for (int j = i+1; j < n; j++)
			{
				int d_i_j = 1;
				for (int t = 2; t <= getMaxValue(); t++)
				{
					double value = variable.get(t-2).get(i, j).get(GRB.DoubleAttr.X);
				
					if (!(Math.abs(value) <= 0.001 || Math.abs(value-1.) <= 0.001))
						isIlpSolution = false;
					
					if (value > 0.5)
						d_i_j++;
					else
						break;
				}
				distFunc.set(i, j, d_i_j);
			}
		return isIlpSolution;
	}
	
	@Override
	public void setILP(boolean b)
	{
		solveILP = b;
	}

	@Override
	public boolean solve() throws UnsolvableException 
	{
		try {
			GRBModel model = getModel();
			
			//optimize
			model.optimize();
			
			// parse output
	        int status = model.get(GRB.IntAttr.Status);

	        // Any status other than optimal, including reaching the time limit, is treated as
	        // unsolvable.
	        if (status != GRB.Status.OPTIMAL)
	        	throw new UnsolvableException("LP cannot be solved optimal.");
	        
			// Example: objective -3 with sumDist 5 gives a modification cost of 2.
			lpSolutionVal = (float) model.get(GRB.DoubleAttr.ObjVal) + GLPK_LpSolver.sumDist(this);
			isIlpSolution = iniDistanceFunction(variable, getNoOfElements());
			
		} catch (GRBException e)
		{	
			// Gurobi failures lose their message here and become a plain UnsolvableException.
			throw new UnsolvableException();
		}
		return isIlpSolution;
	}
}
