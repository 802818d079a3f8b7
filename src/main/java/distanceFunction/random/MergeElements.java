/*
 * Binary tree of element groups: leaves hold an index i, inner nodes join two subtrees. Both
 * setValue methods overwrite distances in a SymmetricDiscreteDistanceFunction and return the
 * summed absolute change, which is the edit cost of the assignment.
 */
package distanceFunction.random;

import distanceFunction.SymmetricDiscreteDistanceFunction;

public class MergeElements {
	private MergeElements e1;
	private MergeElements e2;
	int i;
	public MergeElements(int i) {
		this.i=i;
	}
	public MergeElements(MergeElements e1, MergeElements e2) {
		this.e1=e1;
		this.e2=e2;
	}
	
	public int getIndex() {
		return i;
	}
	// Dk
	public int setValue(SymmetricDiscreteDistanceFunction function, int j, int value) {
		if(e1 != null && e2 != null) {
			int r = e1.setValue(function,j,value);
			r += e2.setValue(function, j, value);
			return r;
		}
		int r = Math.abs(function.get(i, j) - value);
		function.set(i, j, value);
		return r;
	}
	//De,k
	public int setValue(SymmetricDiscreteDistanceFunction function, MergeElements j, int value) {
		if(e1 != null && e2!= null) {
			if(j.e1 != null && j.e2 != null) {
				int r = e1.setValue(function, j.e1, value);
				r += e1.setValue(function, j.e2, value);
				r += e2.setValue(function, j.e1, value);
				r += e2.setValue(function, j.e2, value);
				return r;
			}
			
			return setValue(function, j.i,value);
		} 
		return j.setValue(function, i,value);
	}
	
}
