package dataReductionRules.rule3HelpClasses;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

/**
 * A vertex for element i in a graph over elements; ordered by i.
 */
public class Node implements Comparable<Node> {

    public final int i;

    /**
     * @param graph
     *            the graph the node is made for.
     */
    public Node(final int i, final SimpleGraph<Node, DefaultEdge> graph) {
        this.i = i;
    }

    @Override
    public int compareTo(final Node other) {
        return Integer.compare(i, other.i);
    }

    @Override
    public String toString() {
        return String.valueOf(i);
    }
}
