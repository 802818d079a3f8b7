/*
 * Runs the pivot approximation with data reduction `trials` times, each time on a new copy of the
 * input, and returns the lowest summed difference between a result and the input. The input is
 * never passed to the solver. With zero trials the result is Integer.MAX_VALUE, and an empty line
 * is printed before returning.
 */
package solver.approximationHClustPivot;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

public class HcPivotAndDR {

	
	public static int run_hclustpivot_and_dd( SymmetricDiscreteDistanceFunction distanceFunction, int trials)
	{
		boolean verbose=false;
		int min = Integer.MAX_VALUE;
		SymmetricDiscreteDistanceFunction copy = null;
		for( int i=0; i<trials; i++)
		{
			copy = new SymmetricDiscreteDistanceFunction( distanceFunction );
			
			HClustPivotAndDataReduction approx = new HClustPivotAndDataReduction( copy );
			approx.solve();
			
			int dist = Utils.distance( copy, distanceFunction );
			min = dist<min?dist:min;
			
		}
		System.out.println();
		return min;
	}
	
}
