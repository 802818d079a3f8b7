/*
 * Helpers that read pairwise scores from text files, turn their rank order into a discrete
 * distance function, compare two distance functions and write graphs as text. read_cos and readrd
 * both parse scores into a value-sorted TreeSet of StrDouble plus a name-to-index map, then pass
 * both to rd, which sets each listed pair's distance from its rank.
 */
package solver.approximationHClustPivot.garraNo;

import dataReductionRules.rule3HelpClasses.Node;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

public class Utils {
	
	  
		
		/**
		 * Sums |d1(i,j) − d2(i,j)| over pairs i<j, using d1's element count; differences of 1 and
		 * 2 on two pairs give 3.
		 */
		public static int distance( SymmetricDiscreteDistanceFunction d1, SymmetricDiscreteDistanceFunction  d2)
		{
			int d=0;
			for( int i=0; i<d1.getNoOfElements(); i++ )
				for( int j=i+1; j<d1.getNoOfElements(); j++ ) d += Math.abs(  d1.get(i,j) - d2.get(i,j) );
			return d;		
		}
		
		public  static SymmetricDiscreteDistanceFunction rd( TreeSet<StrDouble> pairs, int maxLevel, double factor, int dimension, TreeMap<String, Integer> elementIndex)
		{		
	        
			// The set iterates in value order, so a pair's position i in pairList is its rank.
			Iterator<StrDouble> it = pairs.iterator();
			Vector<StrPair> pairList = new Vector<StrPair>();
			while( it.hasNext()){
				StrDouble p = it.next();
				pairList.add(p.pair);
			}
			int n = pairList.size();
			int levels = maxLevel;
			
			SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(dimension);
			
			TreeMap<Integer, Integer> counts = new TreeMap<Integer, Integer>();
			
			for (int i=0;i<n; i++)
			{
				String s1 = pairList.get(i).s1;
				String s2 = pairList.get(i).s2;
				// A name missing from elementIndex makes the unboxing throw a
				// NullPointerException.
				int index1 = elementIndex.get(s1);
				int index2 = elementIndex.get(s2);
				int d=0 ;
				d=1;
				// The distance starts at 1 and grows by one for each level j whose threshold
				// floor(n·factor^j) is at most the rank. With n=100, factor 0.5 and two levels,
				// the thresholds are 50 and 25, so rank 10 gets 1, rank 30 gets 2 and rank 60 gets
				// 3.
				for( int j=1;j<=levels;j++)
				{
					int threshold = (int)(n * Math.pow( factor, j) );
					if( i>= threshold) d++;
					
				}
				
				dist.set(index1, index2, d);
				if( counts.get(d)==null) counts.put(d, 1  );
				else counts.put(d,  counts.get(d)+1);
			}
			
			// A failed write is swallowed, so rd still returns the distance function.
			try{
				dist.writeToFile("/scratch/someuser/ddata.m");
			}
			catch( Exception e  )
			{
			}

			for( int i=0;i<2*(levels+10);i++ )
			{
				Integer count = counts.get(i);
			}
			
			return dist;
		}
		
		
/**
 * Expects a count n on the first line, then n names (indexed 0..n−1 in file order), then matrix
 * rows. Row r holds the scores for pairs (r, r+1), (r, r+2) and so on. Any read or parse failure
 * is rethrown as IllegalArgumentException.
 */
public static SymmetricDiscreteDistanceFunction read_cos( String file, int maxLevel, double factor)
{
		
		
        String strLine;
        TreeSet<String> names = new  	TreeSet<String>();
        TreeSet<StrDouble> distances = new TreeSet<StrDouble>();
        TreeMap<String, Integer>  stringToIndex   = new TreeMap<String, 	 Integer>();
        TreeMap<Integer, String>  indexToString   = new TreeMap<Integer, 	 String>();
        Vector<Vector<Double>> rows = new Vector<Vector<Double>>();
        int n=0;
        double maxd=Double.MIN_VALUE;
        int lineNo=0;
		try (FileInputStream fstream = new FileInputStream(file)) {
		  
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            int row=0;
            while ((strLine = br.readLine()) != null)   {
            	// first line: number of elements, then one name per line
            	if(++lineNo==1 )
            	{
            		n = Integer.valueOf(strLine);
            		continue;
            	}
            	else if( lineNo <= n+1 )
            	{
                	names.add(strLine);
                	stringToIndex.put( strLine, lineNo-2 );
                	indexToString.put( lineNo-2, strLine );
            		continue;
            	}

            	StringTokenizer st = new StringTokenizer( strLine);
            	// Row 0's first token is the pair of names 0 and 1, and row 1's first token is
            	// names 1 and 2.
            	int col=row+1;
            	Vector<Double> rowValues = new Vector<Double>();
            	while (st.hasMoreTokens())
                {
            		String token = st.nextToken();
            		double dij  =  Double.valueOf(token);
                	rowValues.add( dij);
                	maxd= dij>maxd?dij:maxd;
            		try{
            			String s1 = indexToString.get(row);
            			String s2 = indexToString.get(col);
            			// The score is negated, so higher scores sort first, get lower ranks and
            			// end up with smaller distances in rd.
            			distances.add(new StrDouble( indexToString.get(row),indexToString.get(col), -dij ));
            			
            		}
            		catch(Exception e)
            		{
            			System.err.println("i="+row+"  j="+col+"     M.add() throws exceptio: "+e.getMessage() );
            		}
            		col++;
                }
            	rows.add(rowValues);
            	row++;
            }
        }
        catch( Exception e)
        {
        	throw new IllegalArgumentException(e.getMessage(), e);
        }

        return rd( distances, maxLevel, factor, n, stringToIndex);
}
		/**
		 * Reads tab-separated lines of name, name and value. A line without exactly three tokens
		 * prints a message but is still parsed. Smaller values rank first and get smaller
		 * distances.
		 */
		public static SymmetricDiscreteDistanceFunction readrd( String file, int maxLevel, double factor)
		{
			
	        TreeSet<String> names = new  	TreeSet<String>();
	        TreeSet<StrDouble> pairs = new TreeSet<StrDouble>();
	        
			try (FileInputStream fstream = new FileInputStream(file)) {
				   
	            // Get the object of DataInputStream
	            DataInputStream in = new DataInputStream(fstream);
	            BufferedReader br = new BufferedReader(new InputStreamReader(in));
	            String strLine;
	            String s1=null, s2=null, token=null;
	            //Read File Line By Line
	            while ((strLine = br.readLine()) != null)   {
	            	char x = '\t';
	            	String separator = new String("\t");
	            	StringTokenizer st = new StringTokenizer(strLine, separator);
	            	
	            	if(st.countTokens()!=3 )
	            	{
	            		System.out.println(file+" wrong format");
	            	}
	            	
	            	int column=1;
	            	while (st.hasMoreTokens())
	                {
	            		token = st.nextToken();
	            		if(column==1 )
	            		{names.add(token);
	            		s1=token;}
	            		if( column==2 ){
	            		names.add(token);
	            		s2 = token;}
	            		if(column==3 ) 
	            		{
	            			double d = Double.valueOf(token);
	            			pairs.add(new StrDouble(s1,s2, d));
	            		}
	            		column++;
	                }
	            }
	            in.close();
			  
	        } catch( Exception e)
	        {
	        	throw new IllegalArgumentException(e.getMessage(), e);
	        }
	        
	        // Indices follow the alphabetical order of the names, because the names come from a
	        // TreeSet, not from file order.
	        TreeMap<String, Integer> elementIndex = new TreeMap<String, 						 Integer>();
	        Iterator<String> it = names.iterator();
	        int index=0;
	        while( it.hasNext() ){
				 elementIndex.put( it.next(), index++);
	        }

			return   rd( pairs, maxLevel, factor, names.size(), elementIndex);
		}
		
		/**
		 * Writes the graph to a fixed file and starts an external program on it through
		 * Runtime.exec, without waiting for that program.
		 */
		public static void show( SimpleGraph<Node,DefaultEdge> graph ) throws Exception
		{
			Utils.write_dimacs( graph, "/scratch/someuser/tmp_graph");
			Runtime.getRuntime().exec("/scratch/someuser/show  /scratch/someuser/tmp_graph");
		}
		
		/**
		 * Writes a header "p edge V E", then one "n" line per vertex with weight 1.0, then one "e"
		 * line per edge, printing vertices with their toString.
		 */
		public static void write_dimacs( SimpleGraph<Node,DefaultEdge> graph, String file ) throws Exception
		{
		    FileWriter writer = new FileWriter(file);
		    writer.write("p edge " + graph.vertexSet().size() + "  " + graph.edgeSet().size() + "\n" );
		    Iterator<Node> vertices = graph.vertexSet().iterator();
		    while( vertices.hasNext() )
		    	writer.write("n " + vertices.next() + "  1.0\n");
		    Iterator<DefaultEdge> edges = graph.edgeSet().iterator();
		 
		    while( edges.hasNext())
		    {
		    	DefaultEdge e = edges.next();
		    	writer.write("e " + graph.getEdgeSource(e) + "  " + graph.getEdgeTarget(e) +"\n");
		    }
		    writer.close();
		}
	
		
		
	}
