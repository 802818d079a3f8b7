/*
 * Builds a rooted directed tree over element indices from a distance function. The root's level is
 * the largest distance among the given indices. At each level Max, indices are joined in an
 * undirected graph when their distance is below Max, each resulting set becomes an inner child,
 * and the recursion continues on it with Max−1. At level 1 or below, each index becomes a leaf
 * carrying that index. The shared counter gives every created node its own id.
 */
package solver.approximationHClustPivot.garraNo;

import dataReductionRules.rule3HelpClasses.Node;
import dataReductionRules.rule3HelpClasses.findCCGraph;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import org.jgrapht.graph.SimpleGraph;

public class BuildTree {
	
	/**
	 * Id handed to the next TNode; it is never reset, so a second tree built by the same instance
	 * continues the numbering.
	 */
	public int index = 0;
	public SimpleDirectedGraph<TNode, DefaultEdge>  buildTree( SymmetricDiscreteDistanceFunction distanceFunction)
	{
		Vector<Integer> allIndices = new Vector<Integer>();
		for( int i=0 ; i<distanceFunction.getNoOfElements(); i++)
			allIndices.add( i );
		return buildTree( distanceFunction, allIndices);
	}
	
	
	public SimpleDirectedGraph<TNode, DefaultEdge>  buildTree( SymmetricDiscreteDistanceFunction distanceFunction, Vector<Integer> indices)
	{
		SimpleDirectedGraph<TNode, DefaultEdge> tree = new SimpleDirectedGraph<TNode, DefaultEdge>( DefaultEdge.class);
		TNode root = new TNode( index );
		index++;
		tree.addVertex(root);
		// find maximum distance
		 int Max = 0;
		 // The maximum is taken over pairs j<t only; with zero or one index it stays 0, and the
		 // root gets leaves directly.
		 for( int j = 0; j < indices.size();j++)
			 for( int t = j+1; t< indices.size(); t++)
				 Max = distanceFunction.get(indices.get(j), indices.get(t) ) > Max? distanceFunction.get(indices.get(j), indices.get(t) ) : Max;
		
        buildTreeRec( distanceFunction, indices, root, Max, tree);
        return tree;
	}
	
	public void buildTreeRec(  SymmetricDiscreteDistanceFunction distanceFunction, Vector<Integer> indices,TNode parent, int Max,  SimpleDirectedGraph<TNode, DefaultEdge> tree)
			{
		
      
        // Base case: each index becomes a leaf whose item is the element index, attached directly
        // to the parent.
        if (Max <=1)
        { 
        	for( int i = 0; i<indices.size(); i++)
        	{
        		TNode child = new TNode( index, indices.get(i) );
        		tree.addVertex(child);
        		index++;
        		tree.addEdge( parent, child);
        		
        	}
        	return;
        	}
        else 
        {
        	 // create components
    		SimpleGraph<Node, DefaultEdge> graph = new SimpleGraph<Node, DefaultEdge>( DefaultEdge.class);
    		for( int j=0; j<indices.size(); j++)
    			graph.addVertex( new Node(indices.get(j), graph) );

    		
    		// Each unordered pair is visited twice, but a JGraphT SimpleGraph adds no second edge
    		// between the same two vertices, so the graph stays simple.
    		Iterator<Node> outer = graph.vertexSet().iterator();
    		while( outer.hasNext() )
    		{
    			Node v = outer.next();
    			Iterator<Node> inner = graph.vertexSet().iterator();
    			while( inner.hasNext() )
    			{
    				Node w = inner.next();
    				if( v==w ) continue;
    					
    				// The comparison is strict: with Max 3, two indices at distance 3 and no chain
    				// of smaller distances between them end up in different children.
    				if( distanceFunction.get( v.i, w.i ) < Max )
    				{
    					graph.addEdge( v , w );
    					
    				}
    			}
    		}
    		
    		// Each vertex of the returned graph is read as a TreeSet of Nodes, and each such set
    		// becomes one inner child of parent.
    		SimpleGraph<TreeSet<Node>, DefaultEdge> components = findCCGraph.ccgraph( graph );
    		Iterator<TreeSet<Node>> componentIt = components.vertexSet().iterator();
    		
    		while( componentIt.hasNext()){
    			TreeSet<Node> v = componentIt.next();
    			TNode child = new TNode( index );
    			
    			tree.addVertex(child);
    			index++;
    			tree.addEdge( parent, child);
    			Vector<Integer> childIndices = new Vector<Integer>();
    			Iterator<Node> nodeIt = v.iterator();
    			while( nodeIt.hasNext())
    			{
    				Node e = nodeIt.next();
    				childIndices.add( e.i );
    			}
    			// An inner node is added even when one set holds every index, so the tree gets one
    			// inner level for each step down from Max.
    			buildTreeRec( distanceFunction, childIndices, child, Max-1, tree );
    		}	
    		
        }					
	}

}
