/*
 * Builds a layered approximation of a discrete distance function by random pivoting, writing the
 * new distances into the shared distance function in place. solve() starts on all element indices.
 * Each recursive call first applies Rule3 repeatedly to its subset, then picks a random pivot and
 * groups the other elements by their distance t to the pivot. Every distance between two groups is
 * set to the higher group level, distances inside group t are capped at t, and the method recurses
 * on groups 2 and up.
 */
package solver.approximationHClustPivot;

import dataReductionRules.Rule3;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Random;
import java.util.Vector;

public class HClustPivotAndDataReduction {

	/**
	 * Equals getMaxValue() minus one, so the loops over t = 1..maxDist+1 cover levels 1 up to
	 * getMaxValue(); a maximum of 3 gives three groups.
	 */
	int maxDist;
	Random random;
	SymmetricDiscreteDistanceFunction distanceFunction;
	
	public HClustPivotAndDataReduction(  SymmetricDiscreteDistanceFunction distanceFunction )
	{
		this.distanceFunction = distanceFunction;
		random = new Random();
		maxDist = distanceFunction.getMaxValue()-1;
	}


	public void solve()
	{
		Vector<Integer> elements = new Vector<Integer>();
		for( int i=0; i<distanceFunction.getNoOfElements(); i++ )
		{
			elements.add( i );
		}

		solve( elements );
	}


	public void solve( Vector<Integer> elements )
	{

		if( elements.size()==0 )
		{
			return;
		}

		Rule3 rule = new Rule3();
		// The rule is applied until performRuleSubinst returns false; an exception only prints a
		// message, and the pivot step still runs on the current list.
		try {
			while( rule.performRuleSubinst(distanceFunction, elements));
		} catch( Exception e ) {
			System.out.println("Error in function HClustPivotAndDataReduction.solve(X)");
		}
		
		if( elements.size()==0 )
		{
			return;
		}
		
		// choose pivot point at random
		int pivot = elements.get( random.nextInt( elements.size() ) );

		// construct split subsets
		Vector<Vector<Integer>> clusters = new Vector<Vector<Integer>>();
		for( int t=1; t<=maxDist + 1; t++ )
		{
			clusters.add( new Vector<Integer>() );
		}

		// Each non-pivot element joins the group at index (distance to pivot − 1); an element
		// whose distance lies outside 1..maxDist+1, such as 0, joins no group and takes no part in
		// the following steps.
		for( int e=0; e<elements.size(); e++ )
		{
			for( int t=1; t<=maxDist + 1; t++ )
			{
				int i = elements.get( e );
				if( i == pivot ) continue;
				if( distanceFunction.get( pivot, i )==t )
				{
					clusters.get( t-1 ).add(i);
				}
			}
		}
		// The pivot joins group 1, so the next step gives it distance t2 to every member of each
		// group t2.
		clusters.get( 0 ).add( pivot );

		// For groups 1, 2 and 3, each pair across groups 1 and 2 gets distance 2, and each pair
		// across groups 1 and 3 or 2 and 3 gets 3.
		for( int t1=1; t1<=maxDist+1; t1++ )
		{
			for( int t2=t1+1; t2<=maxDist+1; t2++ )
			{
				// elements of clusters t1 and t2 get distance t2
				Vector<Integer> cluster1 = clusters.get( t1 - 1 );
				Vector<Integer> cluster2 = clusters.get( t2 - 1 );
				for( int i=0; i<cluster1.size(); i++ )
				{
					for( int j=0; j<cluster2.size(); j++ )
					{
						distanceFunction.set( cluster1.get(i), cluster2.get(j), t2 );
					}
				}
			}
		}

		// in all cluster enforce triangle inequality
		for( int t=1; t<=maxDist+1; t++ )
		{
			// Inside group t, a distance above t is lowered to t and a smaller one is kept; in
			// group 2, a pair at 3 becomes 2 and a pair at 1 stays 1.
			Vector<Integer> clusterT = clusters.get( t-1 );
			for( int i=0; i<clusterT.size(); i++ )
			{
				for( int j=i+1; j<clusterT.size(); j++ )
				{
					int d = distanceFunction.get( clusterT.get(i), clusterT.get(j) );
					distanceFunction.set( clusterT.get(i), clusterT.get(j), d<t?d:t );
				}
			}
		}

		// recursively solve subproblems
		for( int t=2; t<=maxDist + 1; t++ )
		{
			// Group 1 is never split further, so its inner distances are only capped at 1; each
			// recursive call draws a new pivot over its own group.
			solve( clusters.get(t-1) );
		}

	}
}
