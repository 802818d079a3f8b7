/*
 * Solves the LP relaxation of eight fixed instances to get a starting k. It then raises k one step
 * at a time until the search tree solver succeeds and prints a line per instance. That line gives
 * time, element count, the k found, the LP value and the solver's LP success flag, and a total
 * runtime follows at the end.
 */
import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.IOException;

import solver.hierarchicalClustering.SearchTreeSolver;
import solver.lpBased.HierClusterLpSolver;

public class TestLP {
	public static void main(String[] args) throws IOException, UnsolvableException {
		String instanceType = "c_50_M_2";
		String filePath = "testInstances/realWorld/c_50_M_2/";
		String[] fileList = {"nr_0023_n_31_c_0.5_M_2.dat", 
				"nr_0041_n_12_c_0.5_M_2.dat", 
				"nr_0045_n_30_c_0.5_M_2.dat",
				"nr_0058_n_25_c_0.5_M_2.dat",
				"nr_0336_n_27_c_0.5_M_2.dat",
				"nr_0389_n_29_c_0.5_M_2.dat",
				"nr_1099_n_29_c_0.5_M_2.dat",
				"nr_1902_n_26_c_0.5_M_2.dat"};
		
		long totalBegin = System.currentTimeMillis();
		for(String file : fileList){
			System.out.print(file);
			SymmetricDiscreteDistanceFunction dist = SymmetricDiscreteDistanceFunction.createInstanceFromFile("testInstances/realWorld/c_50_M_2/"+file);
			long begin = System.currentTimeMillis();
			HierClusterLpSolver lpSolver = HierClusterLpSolver.getStandardLpSolver(dist, -1);
			// An unsolvable LP is caught here so that the instance still reaches the search tree
			// with lpSolution left at 0.
			boolean exception = false;
			try{
				lpSolver.solve();
			} catch (UnsolvableException ex){
				exception = true;
			}
			double lpSolution = 0;
			if(!exception)
				lpSolution = lpSolver.getOptLpSolution();
			
			long iter = -1;
			// The 0.001 tolerance absorbs floating error before rounding up, e.g. an LP value of
			// 12.0004 gives ceil(11.9994) = 12 rather than 13. An LP value of 0 gives ceil(-0.001)
			// = 0.
			int optK = (int) Math.ceil(lpSolution - 0.001);
			// increase k starting from the rounded LP bound until the search tree finds a solution
			while (true){
				long end =System.currentTimeMillis();
				SearchTreeSolver solver = new SearchTreeSolver(dist,optK,false);
				// The loop only ends when this returns true, so an instance with no solution at
				// any tried k keeps the program running.
				if(solver.solve(true, true)){
					iter = solver.getNumberOfRecursiveSteps();
					// The printed time is measured from before the LP solve, so it covers the LP
					// and every failed search tree attempt.
					System.out.println(" zeit:"+((System.currentTimeMillis()-begin)/1000.0)+" n:"+dist.getNoOfElements()+" optK:"+optK+" lp:"+(float)lpSolution+" lpSuccess:"+solver.getLpSuccess());
					break;
				}
				optK++;
			}
		}
		
		System.out.println("total Time: "+((System.currentTimeMillis()-totalBegin)/1000.0)+"s");
	}
}
