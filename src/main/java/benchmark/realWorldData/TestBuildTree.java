/*
 * Small demo that makes a random 5-element ultrametric distance matrix, prints it, builds a tree
 * from it with BuildTree and shows the resulting directed graph with VisTools.
 */
package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;
import distanceFunction.random.RandomDistanceFunctions;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;

import solver.approximationHClustPivot.garraNo.BuildTree;
import solver.approximationHClustPivot.garraNo.TNode;
import solver.approximationHClustPivot.garraNo.VisTools;

public class TestBuildTree {
	public static void main(String[] args) {
		int n = 5;
		int maxDist = 2;
		int[][] D = RandomDistanceFunctions.getUltrametric(n, maxDist, 5);

		SymmetricDiscreteDistanceFunction distance = new SymmetricDiscreteDistanceFunction(
				D);

		System.out.println(distance.toString());

		BuildTree BT = new BuildTree();
		// The returned graph has TNode vertices joined by directed DefaultEdge edges, which is the
		// form VisTools.show takes below.
		SimpleDirectedGraph<TNode, DefaultEdge> T = BT.buildTree(distance);

		VisTools.show(T);

	}
}
