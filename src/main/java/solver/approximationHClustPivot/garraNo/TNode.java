/*
 * Tree node with an id and an element index. An item of −1 marks an inner node, which prints as
 * "*"; leaves print their item. equals compares both fields.
 */
package solver.approximationHClustPivot.garraNo;

public class TNode
{
	public TNode(  int index)
	{
		this( index, -1 );
	}

	public TNode(  int index, int item)
	{
		this.index = index;
		this.item = item;
	}

	public boolean equals(Object obj) {
	    TNode other = (TNode) obj;
	    if(this.item == other.item && this.index== other.index)
	        return true;
	    else
	        return false;
	  }

	public String toString()
	{
		if(item==-1)
			return new String( "*");
		return Integer.toString(item);
	}
	public int index,  item;
}
