/*
 * Pairs two names with a number, ordered by the number ascending and then by the name pair. A
 * TreeSet of these iterates in value order and keeps distinct pairs that share a value.
 */
package solver.approximationHClustPivot.garraNo;

public  class StrDouble implements Comparable
{
	public StrDouble( String s1, String s2, double d)
	{
		pair =new StrPair( s1, s2 );
		this.d = d;
	}


	public int compareTo(Object other)
	{
		try{
			// An argument that is not a StrDouble prints a message and yields −1.
			return compareTo( (StrDouble)other );
		}
		catch( Exception e)
		{
			System.err.println("Exception: "+e.getMessage()  );
		}
		return -1;
	}

	public  int compareTo(StrDouble d)
	{
		if( this.d < d.d ) return -1;
		else if ( this.d > d.d) return 1;
		return pair.compareTo( d.pair );
	}


	double d;
	StrPair pair;
}
