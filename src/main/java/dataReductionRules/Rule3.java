package dataReductionRules;

import dataReductionRules.rule3HelpClasses.Node;
import dataReductionRules.rule3HelpClasses.findCCGraph;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.TreeSet;
import java.util.Vector;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

/**
 * Isolated ultrametric parts, for the pivot approximation. Two elements are joined where their distance is below Max,
 * the largest distance among the elements. A component without a conflict inside is already an ultrametric at
 * distance Max to every other element, which the pivot algorithm keeps, so its elements are left out.
 */
public class Rule3 {

    private static boolean hasConflict(final SymmetricDiscreteDistanceFunction dist, final TreeSet<Node> component) {
        int[] nodes = new int[component.size()];
        int a = 0;
        for (Node node : component) {
            nodes[a++] = node.i;
        }
        return !new SymmetricDiscreteDistanceFunction(nodes, dist).isUltrametric();
    }

    /**
     * Removes the elements of every component without a conflict from elements.
     * 
     * @return true if any element was removed.
     */
    public boolean performRuleSubinst(final SymmetricDiscreteDistanceFunction dist, final Vector<Integer> elements) {
        int max = 0;
        for (int a = 0; a < elements.size(); a++) {
            for (int b = a + 1; b < elements.size(); b++) {
                max = Math.max(max, dist.get(elements.get(a), elements.get(b)));
            }
        }
        SimpleGraph<Node, DefaultEdge> graph = new SimpleGraph<Node, DefaultEdge>(DefaultEdge.class);
        Node[] nodes = new Node[elements.size()];
        for (int a = 0; a < nodes.length; a++) {
            nodes[a] = new Node(elements.get(a), graph);
            graph.addVertex(nodes[a]);
        }
        for (int a = 0; a < nodes.length; a++) {
            for (int b = a + 1; b < nodes.length; b++) {
                if (dist.get(nodes[a].i, nodes[b].i) < max) {
                    graph.addEdge(nodes[a], nodes[b]);
                }
            }
        }
        boolean removed = false;
        for (TreeSet<Node> component : findCCGraph.ccgraph(graph).vertexSet()) {
            if (!hasConflict(dist, component)) {
                for (Node node : component) {
                    elements.remove(Integer.valueOf(node.i));
                }
                removed = true;
            }
        }
        return removed;
    }
}
