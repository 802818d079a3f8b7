/*
 * Turns a graph of element nodes into a graph whose vertices are its connected components, each
 * kept as a set of nodes. The result gets no edges, and Rule3 only walks its vertex set.
 */
package dataReductionRules.rule3HelpClasses;

import java.util.Set;
import java.util.TreeSet;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

public class findCCGraph {

    /**
     * @return a graph whose vertices are the connected components of the given graph.
     */
    public static SimpleGraph<TreeSet<Node>, DefaultEdge> ccgraph(final SimpleGraph<Node, DefaultEdge> graph) {
        SimpleGraph<TreeSet<Node>, DefaultEdge> components = new SimpleGraph<TreeSet<Node>, DefaultEdge>(
                DefaultEdge.class);
        // JGraphT's ConnectivityInspector yields each component once, and an isolated vertex forms
        // a component of its own.
        for (Set<Node> component : new ConnectivityInspector<Node, DefaultEdge>(graph).connectedSets()) {
            // The TreeSet orders a component's nodes by element index through Node.compareTo.
            components.addVertex(new TreeSet<Node>(component));
        }
        return components;
    }
}
