/*
 * Builds a rooted directed tree over element indices from a SymmetricDiscreteDistanceFunction.
 * buildTree starts from the largest pairwise distance. buildTreeRec links elements closer than the
 * current bound and groups them with findCCGraph.ccgraph, adding one child per group and recursing
 * with the bound lowered by one. Once the bound is 1 or below, each element becomes a leaf. The
 * index field numbers TNodes across all calls and is never reset.
 */
package garraNo;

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
	
	public int index=0;
	
	public SimpleDirectedGraph<TNode,DefaultEdge> buildTree(SymmetricDiscreteDistanceFunction distanceFunction1) {
		Vector<Integer> ind=new Vector<Integer>();
		for(int i=0; i<distanceFunction1.getNoOfElements(); i++)
			ind.add(i);
		return buildTree(distanceFunction1,ind);
	}
	
	public SimpleDirectedGraph<TNode,DefaultEdge> buildTree(SymmetricDiscreteDistanceFunction distanceFunction1,Vector<Integer> indices) {
	
	SimpleDirectedGraph<TNode,DefaultEdge> T=new SimpleDirectedGraph<TNode,DefaultEdge>(DefaultEdge.class);
	
	TNode root=new TNode(index); index++;
	T.addVertex(root);
	int Max=0;
	// A single index leaves Max at 0, so the recursion attaches it directly as a leaf.
	for(int j=0; j<indices.size(); j++)
		for(int t=j+1; t<indices.size(); t++)
			Max=(distanceFunction1.get(indices.get(j), indices.get(t))>Max)?distanceFunction1.get(indices.get(j), indices.get(t)):Max;
	buildTreeRec(distanceFunction1,indices,root,Max,T);

	return T;
	}
	
	/**
	 * Every group recurses even when it holds one element, so the depth follows the bound. For
	 * elements at mutual distance 1 with Max 3, the root gets one inner node for bound 3, then one
	 * for bound 2, then the leaves.
	 */
	public void buildTreeRec(SymmetricDiscreteDistanceFunction distanceFunction1,
			Vector<Integer> indices,TNode pap,int Max,
			SimpleDirectedGraph<TNode,DefaultEdge> T) {
		TNode c;
		Vector<Integer> indc;
		if(Max<=1) {
		for(int i=0; i<indices.size(); i++){
			c=new TNode(index,indices.get(i)); 
				T.addVertex(c);
				index++;
				T.addEdge(pap, c);
				}
		return;
		}
		SimpleGraph<Node,DefaultEdge> G = new SimpleGraph<Node,DefaultEdge>(DefaultEdge.class);
		for(int j=0; j<indices.size(); j++)
			G.addVertex(new Node(indices.get(j),G));
		Iterator<Node> I=G.vertexSet().iterator();
		while(I.hasNext()) {
		Node v= I.next();
		Iterator<Node> J=G.vertexSet().iterator();
		while(J.hasNext()) {
			Node w=J.next();
			if(v!=w && distanceFunction1.get(v.i, w.i)<Max) G.addEdge(v, w);
		}
		}
		SimpleGraph<TreeSet<Node>,DefaultEdge> CC=findCCGraph.ccgraph(G);
		Iterator<TreeSet<Node>> VCC=CC.vertexSet().iterator();
		while(VCC.hasNext()) {
			TreeSet<Node> v=VCC.next();
			c=new TNode(index); 
			T.addVertex(c);
			index++;
			T.addEdge(pap, c);
			indc=new Vector<Integer>();
			Iterator<Node> vi=v.iterator();
			while(vi.hasNext())
				indc.add(vi.next().i);
			buildTreeRec(distanceFunction1,indc,c,Max-1,T);
		}
		return;
		}
}
