/*
 * Holds an unordered pair of strings with s1 the lexicographically smaller one, so (b, a) and (a,
 * b) compare equal. Pairs are ordered by s1 and then by s2.
 */
package solver.approximationHClustPivot.garraNo;

public  class StrPair implements Comparable
{
	public StrPair( String s, String t)
	{
		// When s equals t, the else branch stores the same string in both fields.
		if( s.compareTo(t) < 0)
		{
			s1 = s;
			s2 = t;
		} else {
			s2 = s;
			s1 = t;
		}
	}

	public int compareTo(Object other)
	{
		try{
			// An argument that is not a StrPair prints a message and yields −1.
			return compareTo( (StrPair)other );
		}
		catch( Exception e)
		{
			System.err.println("Exception: "+e.getMessage()  );
		}
		return -1;
	}

	public  int compareTo(StrPair v)
	{
		if( s1.compareTo( v.s1 )<0) return -1;
		else if( s1.compareTo( v.s1 )>0) return 1;
		else if( s2.compareTo( v.s2 )>0) return 1;
		else if( s2.compareTo( v.s2 )<0) return -1;
		return 0;
	}


	public String s1, s2;
}
