/*
 * Opens a Swing window that draws any JGraphT graph, adapted through JGraphModelAdapter into a
 * JGraph component, with the frame sized by pack.
 */
package garraNo;

import javax.swing.JFrame;

import org.jgraph.JGraph;
import org.jgrapht.Graph;
import org.jgrapht.ext.JGraphModelAdapter;

public class VisTools {
    public static void show(Graph G) {
        JGraphModelAdapter m_jgAdapter = new JGraphModelAdapter(G);
        JGraph jgraph = new JGraph(m_jgAdapter);
        JFrame frame = new JFrame();
        frame.getContentPane().add(jgraph);
        frame.pack();
        frame.setVisible(true);

    }
}
