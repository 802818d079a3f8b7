/*
 * Builds a linear program over 0/1 level variables x_{i,j,t}, read as "the distance of pair i<j is
 * at least t" for t from 2 to the maximum value, solves it with GLPK and turns the result into a
 * distance function. solveModel creates the columns, the monotonicity rows between consecutive
 * levels and three triangle rows per triple and level. It sets an objective equal to the total
 * change from the input distances and runs the dual simplex, then branch and cut when setILP(true)
 * was called. Column numbers come from getIndex, so the creation order and getIndex must agree.
 * The outcome is left in the inherited fields distFunc, lpSolutionVal and isIlpSolution.
 */
package solver.lpBased;

import benchmark.Main;

import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import org.gnu.glpk.GLPK;
import org.gnu.glpk.GlpkException;
import org.gnu.glpk.SWIGTYPE_p_double;
import org.gnu.glpk.SWIGTYPE_p_int;
import org.gnu.glpk.glp_iocp;
import org.gnu.glpk.glp_prob;
import org.gnu.glpk.glp_smcp;

import solver.hierarchicalClustering.ModificationStatistic;

class GLPK_LpSolver extends HierClusterLpSolver {
	
	static {
		// The native binding has to be loaded when the class is initialised, before any GLPK call.
		System.loadLibrary("glpk_java");
	}

	/**
	 * Compile-time switch that makes solveModel print every column value after a successful solve.
	 */
	static final boolean log = false;
	
	/**
	 * Decodes a distance for each pair as 1 plus the number of leading levels whose value exceeds
	 * 0.5, reading MIP values when ilp is set and simplex values otherwise; lp must not be deleted
	 * yet.
	 */
	private static SymmetricDiscreteDistanceFunction getDistanceFunctionFromLpSolution(SymmetricDiscreteDistanceFunction dist, glp_prob lp, int n, boolean ilp)
	{
		SymmetricDiscreteDistanceFunction distControl = new SymmetricDiscreteDistanceFunction(n);
		
		for (int i = 0; i < n; i++)
			for (int j = i+1; j < n; j++)
			{
				int d_i_j = 1;
				// Example: level values 0.9, 0.7, 0.2, 0.8 for t = 2..5 give d = 3, because the
				// scan stops at the first value not above 0.5.
				for (int t = 2; t <= dist.getMaxValue(); t++)
					if ((ilp ? GLPK.glp_mip_col_val(lp, getIndex(i, j, t, n)) : GLPK.glp_get_col_prim(lp, getIndex(i, j, t, n))) > 0.5)
						d_i_j++;
					else
						break;
				distControl.set(i, j, d_i_j);
			}
		return distControl;
	}
	
	/**
	 * Returns the 1-based GLPK column of x_{i,j,t} for i<j: the pair's position in row-major
	 * upper-triangle order, plus one block per level. With n = 3 the pairs (0,1), (0,2), (1,2) map
	 * to 1, 2, 3, and level 3 adds 3, so (1,2,3) is column 6.
	 */
	private static int getIndex(int i, int j, int t, int n)
	{
		int index = 0;
		for (int i1 = 0; i1 <= i; i1++)
		{
			if (i1 == i)
			{
				for (int j1 = i1+1; j1 <= j; j1++)
					index++;
			}
			else
				index += n-i1-1;
		}
							
		// Levels start at 2, so level 2 uses the first block of C(n,2) columns.
		index += (t-2)*Main.binomialCoefficient(n, 2);
		return index;
	}
	
	/**
	 * Sum of (d - 1) over all pairs; it is the constant that makes the objective equal to the
	 * total absolute change of the distances.
	 */
	public static int sumDist(SymmetricDiscreteDistanceFunction dist)
	{
		int sum = 0;
		for (int i=0; i<dist.getNoOfElements(); i++)
			for (int j=i+1; j<dist.getNoOfElements(); j++)
				sum += dist.get(i, j)-1;
		
		return sum;
	}
	
	private static void write_lp_solution(glp_prob lp)
	{
        String name;
        double val;
        /* retrieve solution from LP structure */
        name = GLPK.glp_get_obj_name(lp);
        val = GLPK.glp_get_obj_val(lp);
        System.out.print(name);
        System.out.print(" = ");
        System.out.println(val);
        int n = GLPK.glp_get_num_cols(lp);
        for (int i = 1; i <= n; i++)
        {
                name = GLPK.glp_get_col_name(lp, i);
                val = GLPK.glp_get_col_prim(lp, i);
                System.out.print(name);
                System.out.print(" = ");
                System.out.println(val);
        }
	}
	
	/**
	 * Chooses binary columns and a branch-and-cut pass after the simplex; set through setILP
	 * before solve.
	 */
	boolean ilp = false;

	/**
	 * Constructs a LP relaxation to an ultrametric instance.
	 * @param dist
	 * @param parameter
	 */
	public GLPK_LpSolver(SymmetricDiscreteDistanceFunction dist, int parameter, ModificationStatistic modStatistic)
	{
		super(dist, parameter, modStatistic);
	}

	@Override
	public void setILP(boolean b)
	{
		ilp = b;
	}
	
	/**
	 * GLPK errors surface as GlpkException and are rethrown as UnsolvableException with the same
	 * message.
	 */
	@Override
	public boolean solve() throws UnsolvableException 
	{
		try {
			return solveModel();
		} catch (GlpkException e) {
			throw new UnsolvableException(e.getMessage());
		}
	}

	private boolean solveModel() throws UnsolvableException 
	{
        glp_prob lp;
        lp = GLPK.glp_create_prob();
        GLPK.glp_set_prob_name(lp, "myProblem");
        
        int n = getNoOfElements();
        int noDistValues = (int) Main.binomialCoefficient(n, 2);
        // Example: n = 4 and maximum value 3 give C(4,2) = 6 pairs and 2 * 6 = 12 columns.
        int noVariables = (getMaxValue()-1)*noDistValues;
        
        GLPK.glp_add_cols(lp, noVariables);
        
        // Numbering starts at 1 and runs over t, then i, then j, which is exactly the order
        // getIndex assumes.
        int index = 1;
        for (int t = 2; t <= getMaxValue(); t++)
            for (int i = 0; i < n; i++)
                for (int j = i+1; j < n; j++)
                {
					String name = new StringBuilder().append( "x_t").append( t ).append("_i").append(i).append("_j").append(j).toString();
					GLPK.glp_set_col_name(lp, index, name);
					
					if (ilp)
						GLPK.glp_set_col_kind(lp, index, GLPK.GLP_BV);
					else
						GLPK.glp_set_col_kind(lp, index, GLPK.GLP_CV);
					
					// A pair that may not be decreased keeps every level up to its current
					// distance fixed at 1; a pair that may not be increased keeps every higher
					// level fixed at 0; all other columns range over [0,1].
					if (modStatistic != null && (get(i, j) >= t) && !modStatistic.isDecreasePossible(i, j))
						GLPK.glp_set_col_bnds(lp, index, GLPK.GLP_FX, 1, 1);
					else if (modStatistic != null && (t > get(i, j)) && !modStatistic.isIncreasePossible(i, j))
						GLPK.glp_set_col_bnds(lp, index, GLPK.GLP_FX, 0, 0);
					else
						GLPK.glp_set_col_bnds(lp, index, GLPK.GLP_DB, 0, 1);
					
					
					index++;
                }

        index = 1;
        // Room is allocated for the level rows and for three triangle rows per triple and level;
        // rows are then filled in order through the running index.
        GLPK.glp_add_rows( lp, (getMaxValue()-1)*noDistValues + 3*(getMaxValue()-1)*(int)Main.binomialCoefficient(n, 3));
        
        // We add the following kind of constraints: 
        // x_ijt >= x_ij(t+1)
        for (int t = 2; t < getMaxValue(); t++)
			for (int i = 0; i < n; i++)
				for (int j = i+1; j < n; j++)
				{
					// A lower bound of 0 on x_t - x_{t+1} makes the levels of one pair
					// non-increasing, so the decoded distance never skips a level.
					GLPK.glp_set_row_bnds(lp, index, GLPK.GLP_LO, 0, 0);
					
					// GLPK arrays are 1-based, so two entries need size 3
					SWIGTYPE_p_int ind = GLPK.new_intArray(3);
					GLPK.intArray_setitem(ind, 1, getIndex(i, j, t, n));
					GLPK.intArray_setitem(ind, 2, getIndex(i, j, t+1, n));

					SWIGTYPE_p_double val = GLPK.new_doubleArray(3);
					GLPK.doubleArray_setitem(val, 1, 1);
					GLPK.doubleArray_setitem(val, 2, -1);

					GLPK.glp_set_mat_row(lp, index++, 2, ind, val);
					GLPK.delete_intArray(ind);
					GLPK.delete_doubleArray(val);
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
						// The same three columns serve all three rows of a triple; only the
						// coefficients change, and ind is freed after the last row.
						SWIGTYPE_p_int ind;
						SWIGTYPE_p_double val;
						
						// constraint (2) above
						ind = GLPK.new_intArray(4);
						GLPK.intArray_setitem(ind, 1, getIndex(i, j, t, n));
						GLPK.intArray_setitem(ind, 2, getIndex(i, l, t, n));
						GLPK.intArray_setitem(ind, 3, getIndex(j, l, t, n));

						// Example for this row: x_ij = 0 and x_jl = 0 force x_il = 0, so pairs
						// below level t close under transitivity.
						GLPK.glp_set_row_bnds(lp, index, GLPK.GLP_LO, 0, 0);
						val = GLPK.new_doubleArray(4);
						GLPK.doubleArray_setitem(val, 1, 1);
						GLPK.doubleArray_setitem(val, 2, -1);
						GLPK.doubleArray_setitem(val, 3, 1);
						GLPK.glp_set_mat_row(lp, index++, 3, ind, val);
						GLPK.delete_doubleArray(val);

						// constraint (3) above
						GLPK.glp_set_row_bnds(lp, index, GLPK.GLP_LO, 0, 0);
						val = GLPK.new_doubleArray(4);
						GLPK.doubleArray_setitem(val, 1, -1);
						GLPK.doubleArray_setitem(val, 2,  1);
						GLPK.doubleArray_setitem(val, 3,  1);
						GLPK.glp_set_mat_row(lp, index++, 3, ind, val);
						GLPK.delete_doubleArray(val);
						
						// constraint (1) above
						GLPK.glp_set_row_bnds(lp, index, GLPK.GLP_LO, 0, 0);
						val = GLPK.new_doubleArray(4);
						GLPK.doubleArray_setitem(val, 1, 1);
						GLPK.doubleArray_setitem(val, 2,  1);
						GLPK.doubleArray_setitem(val, 3, -1);
						GLPK.glp_set_mat_row(lp, index++, 3, ind, val);
						GLPK.delete_doubleArray(val);
						GLPK.delete_intArray(ind);
					}

        GLPK.glp_set_obj_name(lp, "z");
        GLPK.glp_set_obj_dir(lp, GLPK.GLP_MIN);

        // Column 0 is the objective constant. Example: input distance 3 and result 2 give 2 - 1 +
        // 0 = 1; result 5 gives 2 - 2 + 2 = 2, the absolute change.
        GLPK.glp_set_obj_coef(lp, 0, GLPK_LpSolver.sumDist(this));
        
        for (int i = 0; i < n; i++)
			for (int j = i+1; j < n; j++)
			{
				for (int t = 2; t <= get(i, j); t++)
					GLPK.glp_set_obj_coef(lp, getIndex(i, j, t, n), -1.);
				
				for (int t = get(i, j)+1; t <= getMaxValue(); t++)
					GLPK.glp_set_obj_coef(lp, getIndex(i, j, t, n), 1.);
			}

        // solve problem 
        glp_smcp parm = new glp_smcp();
        GLPK.glp_init_smcp(parm);
        parm.setMsg_lev(GLPK.GLP_MSG_OFF); // Setting the message level
        parm.setPresolve(GLPK.GLP_ON);
        // Presolve on and dual simplex; with presolve GLPK can report an infeasible model through
        // a non-zero return code.
        parm.setMeth(GLPK.GLP_DUALP);
        int ret = GLPK.glp_simplex(lp, parm);
        // Branch and cut starts from the optimal LP basis, so it is only run after a successful
        // simplex.
        if (ret == 0 && ilp)
        {
        	// branch and cut from the optimal LP basis
        	glp_iocp iocp = new glp_iocp();
        	GLPK.glp_init_iocp(iocp);
        	iocp.setMsg_lev(GLPK.GLP_MSG_OFF);
        	ret = GLPK.glp_intopt(lp, iocp);
        }

		// The problem is freed before throwing because it lives in native memory.
		if (ret != 0)
		{
			GLPK.glp_delete_prob(lp);
			throw new UnsolvableException("The problem could not be solved");
		}
		
        if (log)
    		write_lp_solution(lp);


        int u = GLPK.glp_get_num_cols(lp);
        isIlpSolution = true;
        // The solution counts as integral only when every column lies within 0.001 of 0 or 1.
        for (int t = 1; t <= u; t++)
        {
        	double val = ilp ? GLPK.glp_mip_col_val(lp, t) : GLPK.glp_get_col_prim(lp, t);
        	if (!(Math.abs(val) <= 0.001 || Math.abs(val-1.) <= 0.001))
        	{
        		isIlpSolution = false;
        		break;
        	}
        }
        
    	// The objective already contains the constant, so this is the cost of the modification
    	// itself.
    	lpSolutionVal = (float) (ilp ? GLPK.glp_mip_obj_val(lp) : GLPK.glp_get_obj_val(lp));
        distFunc = GLPK_LpSolver.getDistanceFunctionFromLpSolution(this, lp, n, ilp);
        GLPK.glp_delete_prob(lp);
        
        // An integral solution must decode to an ultrametric whose distance from the input does
        // not exceed the reported objective; otherwise it is rejected.
        if (isIlpSolution && (!distFunc.isUltrametric() || distFunc.getDistance(this)>lpSolutionVal))
        	throw new UnsolvableException("ILP solution does not induce a closest ultrametric");
        
        return isIlpSolution;
	}
}
