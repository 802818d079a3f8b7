/*
 * Orders string pairs by the double d and breaks ties with the StrPair order.
 */
package garraNo;

public class StrDouble implements Comparable {

	double d;
	StrPair p;
	
	public StrDouble(String s1, String s2, double d) { p=new StrPair(s1,s2); this.d=d;}

	/**
	 * Raw Comparable entry point; a failed cast is printed and answered with -1.
	 */
	public int compareTo(Object oo) {
		try {
			return this.compareTo((StrDouble) oo);
		} catch (Exception e) {
			System.err.println("Exception: " + e.getMessage());
		}
		return -1;
	}
	
	public int compareTo(StrDouble d){
		if(this.d<d.d)
			return -1;
		if(this.d>d.d)
			return 1;
		else
			return this.p.compareTo(d.p);
	}
	
}
