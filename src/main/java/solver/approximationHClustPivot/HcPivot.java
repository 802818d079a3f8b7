/*
 * Runs the pivot approximation `trials` times, each time on a fresh copy of the input, and returns
 * the smallest total difference between a result and the input. The input is only read. With zero
 * trials the result is Integer.MAX_VALUE.
 */
package solver.approximationHClustPivot;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

public class HcPivot {
	
	
	public static int run_hclustpivot( SymmetricDiscreteDistanceFunction distanceFunction, int trials)
	{
		int min = Integer.MAX_VALUE;
		SymmetricDiscreteDistanceFunction copy = null;
		for( int i=0; i<trials; i++)
		{
			copy = new SymmetricDiscreteDistanceFunction( distanceFunction );
			
			hclustpivot approx = new hclustpivot( copy );
			approx.solve();
			int dist = Utils.distance( copy, distanceFunction );
			min = dist<min?dist:min;
		}
		return min;
	}
	

}
