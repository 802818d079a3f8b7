/*
 * Opens a Swing frame that shows a JGraphT graph through the JGraph model adapter, sized with
 * pack().
 */
package solver.approximationHClustPivot.garraNo;

import javax.swing.JFrame;

import org.jgraph.JGraph;
import org.jgrapht.Graph;
import org.jgrapht.ext.JGraphModelAdapter;

public class VisTools {
		public static void show(  Graph g ) 
		{
			JGraphModelAdapter  m_jgAdapter = new JGraphModelAdapter( g);
			JGraph jgraph = new JGraph(m_jgAdapter);
			JFrame frame = new JFrame();
			frame.getContentPane().add(jgraph);
			frame.pack();
			frame.setVisible(true);
		}
}
