/*
 * Tree node with an id and an element. An item of -1 marks an inner node, shown as "*", and
 * equality needs both fields to match.
 */
package garraNo;

public class TNode {
	public int index;
	public int item;
	
	public TNode(int i){
	this(i,-1);
	}
	
	public TNode(int i,int j){
    index=i; 
		item=j;
	}

	public boolean equals(Object o){
	TNode v= (TNode) o;
	if(item==v.item &&
	   index==v.index)
		return true;
	else
		return false;
	}

	public String toString(){
	if(item==-1)
		return new String("*");
	else
		return Integer.toString(item);
	}
}
