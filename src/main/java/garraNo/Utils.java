/*
 * Turns experiment logs and distance files into statistics and SymmetricDiscreteDistanceFunction
 * objects, and writes graphs to disk. parse reads "RESULT" lines into item records, keeps those
 * whose n lies in a range, groups finished runs by running-time thresholds, and prints summary
 * lines plus a LaTeX table row. read_cos and readrd each read a file of named element pairs with a
 * value into a TreeSet of StrDouble and a name-to-index map, then pass both to rd. rd gives each
 * pair an integer distance from its position in the set's iteration order. write_dimacs writes a
 * graph as text, and show writes one and starts an external viewer on it.
 */
package garraNo;

import dataReductionRules.rule3HelpClasses.Node;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

public class Utils {

    /**
     * One parsed RESULT line: name, instance size n, solution size k (Integer.MAX_VALUE when the
     * run was STOPPED), approximation value, seconds, and the M and fact settings.
     */
    public static class item {
        int approx, k, M, n;
        double sec, fact;
        String name;
        boolean stopped;
    }

    static final DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Each average divides as double, so an empty vector gives NaN rather than throwing.
     */
    static double avg_approx(Vector<item> V) {
        int sum = 0;
        for (int i = 0; i < V.size(); i++)
            sum += V.get(i).approx;

        return ((double) sum) / V.size();
    }

    static double avg_k(Vector<item> V) {
        int sum = 0;
        for (int i = 0; i < V.size(); i++)
            sum += V.get(i).k;

        return ((double) sum) / V.size();
    }

    static double avg_n(Vector<item> V) {
        int sum = 0;
        for (int i = 0; i < V.size(); i++)
            sum += V.get(i).n;

        return ((double) sum) / V.size();
    }

    static double avg_sec(Vector<item> V) {
        double sum = 0;
        for (int i = 0; i < V.size(); i++)
            sum += V.get(i).sec;

        return sum / V.size();
    }

    /**
     * Sums |D1(i,j) - D2(i,j)| over each unordered pair i < j, counted by D1's element count, so
     * D2 must hold at least as many elements; with 3 elements the pairs are (0,1), (0,2) and
     * (1,2).
     */
    public static int distance(SymmetricDiscreteDistanceFunction D1, SymmetricDiscreteDistanceFunction D2) {
        int d = 0;
        for (int i = 0; i < D1.getNoOfElements(); i++)
            for (int j = i + 1; j < D1.getNoOfElements(); j++) {

                d += Math.abs(D1.get(i, j) - D2.get(i, j));
            }
        return d;
    }


    /**
     * Prints statistics for runs with lb <= n <= maxn; times holds running-time thresholds in
     * seconds, and header also prints the LaTeX column-title row.
     */
    public static void parse(String file, int lb, int maxn, Vector<Double> times, boolean header) {
        Vector<item> Vec = new Vector<item>();
        try (FileInputStream fstream = new FileInputStream(file)) {
            String strLine = "";

            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            //Read File Line By Line
            String s = "";
            while ((strLine = br.readLine()) != null) {

                // Expected tokens are RESULT, name, n, k or STOPPED, approx, sec, M, fact; a
                // different count only prints a warning and parsing goes on with whatever tokens
                // exist.
                if (strLine.startsWith("RESULT")) {
                    StringTokenizer st = new StringTokenizer(strLine);
                    if (st.countTokens() != 8)
                        System.out.println(file + " wrong format");


                    item dp = new item();
                    int c = 1;
                    while (st.hasMoreTokens()) {
                        s = st.nextToken();
                        if (c == 2) {
                            dp.name = s;
                        }
                        if (c == 3) {
                            dp.n = Integer.valueOf(s);
                        }
                        if (c == 4) {
                            if (s.compareTo("STOPPED") == 0) {
                                dp.stopped = true;
                                // Stopped runs get no real k; they are counted as instances but
                                // left out of Vsel below, so MAX_VALUE never reaches the averages.
                                dp.k = Integer.MAX_VALUE;
                            } else {
                                dp.stopped = false;
                                dp.k = Integer.valueOf(s);
                            }
                        }
                        if (c == 5) dp.approx = Integer.valueOf(s);
                        if (c == 6) dp.sec = Double.valueOf(s);
                        if (c == 7) dp.M = Integer.valueOf(s);
                        if (c == 8) dp.fact = Double.valueOf(s);
                        c++;
                    }
                    Vec.add(dp);
                }
            }

        } catch (Exception e) {
            // Any read or number-format error, including a bad token in a RESULT line, aborts the
            // whole parse as IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }


        Vector<item> Vsel = new Vector<item>();
        int numberofinstances = 0;
        for (int i = 0; i < Vec.size(); i++) {

            item c = Vec.get(i);
            // numberofinstances counts every run in the size range, stopped or not, while Vsel
            // keeps only finished ones; their difference is the Stop column.
            if (c.n >= lb && c.n <= maxn) {
                numberofinstances++;
                if (!c.stopped)
                    Vsel.add(c);
            }
        }

        // VI[t] counts finished runs with sec <= times[t] (cumulative), while Vtimes[t] is a
        // bucket; with times [1,10,100] and sec=5 the run joins bucket 1 and adds to VI[1] and
        // VI[2].
        Vector<Integer> VI = new Vector<Integer>();
        Vector<Vector<item>> Vtimes = new Vector<Vector<item>>();
        for (int i = 0; i < times.size(); i++) {
            VI.add(0);
            Vtimes.add(new Vector<item>());
        }
        for (int i = 0; i < Vsel.size(); i++) {
            item dp = Vsel.get(i);
            double prev = 0;
            for (int t = 0; t < times.size(); t++) {
                // prev moves up only when a run is placed, which stops a run from also joining
                // later buckets whose lower bound is above its time.
                if (prev <= dp.sec && dp.sec <= times.get(t)) {
                    Vtimes.get(t).add(dp);
                    prev = times.get(t);
                }
                if (dp.sec <= times.get(t))
                    VI.set(t, VI.get(t) + 1);

            }
        }
        System.out.println("number of instances with " + lb + " <= n <= " + maxn + " : " + numberofinstances);
        System.out.println("instances that coulb be solved: " + Vsel.size());
        System.out.println("avg size: " + avg_n(Vsel));

        System.out.println("avg solution size: " + avg_k(Vsel));
        System.out.println("avg runnuing time: " + avg_sec(Vsel));


        // Prints each bucket's range from the previous threshold (0 for the first) up to its own.
        double prev = 0;
        for (int t = 0; t < Vtimes.size(); t++) {
            System.out.println("number of instances with running time between " + prev + " and " + times.get(t) + " seconds " + Vtimes.get(t).size() + "  avg time " + avg_sec(Vtimes.get(t)));
            prev = times.get(t);
        }

        int maxk = 0;

        {    int maxdiff = 0;

            // maxdiff is the largest approx - k over runs where they differ, starting at 0.
            int number_approx_exact = 0;
            for (int i = 0; i < Vsel.size(); i++) {
                int k = Vsel.get(i).k;
                maxk = (k > maxk) ? k : maxk;
                if (Vsel.get(i).k == Vsel.get(i).approx)
                    number_approx_exact++;
                else {
                    int diff = Vsel.get(i).approx - Vsel.get(i).k;
                    maxdiff = (maxdiff < diff) ? diff : maxdiff;

                }
            }
            System.out.println("number of instances where approximation algorithm finds exact solution: " + number_approx_exact);
            System.out.println("max difference between exact and approx: " + maxdiff);
            System.out.println("max solution size: " + maxk);
            // s1 builds the LaTeX header row and s2 the data row, columns joined by & and each
            // ended with a row break.
            String s1 = " ", s2 = lb + "$\\le n \\le " + maxn + "$";

            s1 += "                & anz ";
            s2 += " & " + numberofinstances;


            s1 += " & Stop ";
            s2 += " & " + (numberofinstances - Vsel.size());
            s1 += "& $k_{max}$  ";
            s2 += " & " + maxk;
            for (int t = 0; t < Vtimes.size(); t++) {
                s1 += "&  $\\le$" + times.get(t) + "sec ";
                // Percentage of finished runs (not of all instances) done within times[t]; 40
                // finished runs with VI[t]=30 give 75.00.
                double av = 100.0 / Vsel.size() * VI.get(t);

                s2 += " &  " + df.format(av);
            }

            s1 += " &  $k_{av}$  & $k_{appr}$";
            s2 += " & " + df.format(avg_k(Vsel)) + " & " + df.format(avg_approx(Vsel));

            s1 += " & $d_{max}$";
            s2 += " & " + maxdiff;

            s1 += " & $ex$ ";
            // Share of finished runs where the approximation equalled k, in percent.
            s2 += " & " + df.format((double) number_approx_exact / Vsel.size() * 100.0);
            System.out.println();

            if (header) System.out.println(s1 + "\\\\");
            System.out.println(s2 + "\\\\");

        }
    }


    /**
     * Builds a dim-sized distance from the pairs of S in the set's iteration order; EI maps each
     * name to its row index, and a name missing from EI makes unboxing the null from EI.get throw
     * NullPointerException.
     */
    public static SymmetricDiscreteDistanceFunction rd(TreeSet<StrDouble> S, int M, double fact, int dim, TreeMap<String, Integer> EI) {
        Iterator<StrDouble> I = S.iterator();
        Vector<StrPair> V = new Vector<StrPair>();
        while (I.hasNext()) {
            StrDouble p = I.next();
            V.add(p.p);
        }
        int n = V.size();
        int t = M;
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(dim);
        TreeMap<Integer, Integer> Count = new TreeMap<Integer, Integer>();
        for (int i = 0; i < n; i++) {
            String s1 = V.get(i).s1;
            String s2 = V.get(i).s2;
            int i1 = EI.get(s1);
            int i2 = EI.get(s2);
            int d = 0;
            {
                // the pair at sorted position i gets 1 plus the number of thresholds n*fact^j it reaches
                d = 1;
                for (int j = 1; j <= t; j++) {
                    // Example with n=100, M=2, fact=0.5: thresholds are 50 and 25, so position 10
                    // gets 1, position 30 gets 2 and position 60 gets 3; with fact < 1 later
                    // positions get larger distances.
                    int tr = (int) (n * Math.pow(fact, j));
                    if (i >= tr)
                        d++;

                }
            }

            dist.set(i1, i2, d);
            // Count tallies how many pairs received each distance value.
            if (Count.get(d) == null)
                Count.put(d, 1);
            else
                Count.put(d, Count.get(d) + 1);
        }
        // Write failures are ignored so the distance is still returned.
        try {
            dist.writeToFile("/scratch/user_a/ddata.m");
        } catch (Exception e) {
        }


        for (int i = 0; i < 2 * (t + 10); i++) {
            Integer cc = Count.get(i);
        }
        return dist;
    }


    /**
     * File format: first line n, then n names indexed 0..n-1 in file order, then upper-triangle
     * rows where row i lists values for columns i+1, i+2 and so on; e.g. names a,b,c then "0.9
     * 0.2" then "0.5" give (a,b), (a,c), (b,c).
     */
    public static SymmetricDiscreteDistanceFunction read_cos(String file, int Mvalue, double fact) {
        TreeSet<String> X = new TreeSet<String>();

        TreeSet<StrDouble> M = new TreeSet<StrDouble>();
        TreeMap<String, Integer> SI = new TreeMap<String, Integer>();
        TreeMap<Integer, String> IS = new TreeMap<Integer, String>();

        Vector<Vector<Double>> D = new Vector<Vector<Double>>();
        int n = 0;
        double maxd = Double.MIN_VALUE;

        int l = 0;

        try (FileInputStream fstream = new FileInputStream(file)) {
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            int i = 0;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                l++;
                // Line l=2..n+1 is a name stored under index l-2, so the first name gets 0.
                if (l == 1)
                    n = Integer.valueOf(strLine);
                else {
                    if (l <= n + 1) {
                        X.add(strLine);
                        SI.put(strLine, l - 2);
                        IS.put(l - 2, strLine);
                    } else {
                        StringTokenizer st = new StringTokenizer(strLine);
                        // j starts one past the row index, so only pairs above the diagonal are
                        // read.
                        int j = i;
                        j++;
                        Vector<Double> row = new Vector<Double>();
                        while (st.hasMoreTokens()) {
                            String s = st.nextToken();

                            double dij = Double.valueOf(s);
                            row.add(dij);
                            maxd = dij > maxd ? dij : maxd;

                            // A failure while adding one pair is reported on stderr and the
                            // remaining values of the row are still read.
                            try {
                                String s1 = IS.get(i);
                                String s2 = IS.get(j);
                                // The value is stored negated, which reverses its place in the
                                // StrDouble ordering compared with storing it as read.
                                M.add(new StrDouble(IS.get(i), IS.get(j), -dij));

                            } catch (Exception e) {
                                System.err.println("i=" + i + "  j=" + j + "     M.add() throws exceptio: " + e.getMessage());
                            }
                            j++;

                        }
                        D.add(row);
                        i++;
                    }
                }
            }
            br.close();
            in.close();
            fstream.close();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        return rd(M, Mvalue, fact, n, SI);
    }


    /**
     * Reads lines of "name1 TAB name2 TAB value" into S and the set of all names, then calls rd
     * with one index per distinct name.
     */
    public static SymmetricDiscreteDistanceFunction readrd(String file, int M, double fact) {
        {
            TreeSet<String> X = new TreeSet<String>();
            TreeSet<StrDouble> S = new TreeSet<StrDouble>();
            try (FileInputStream fstream = new FileInputStream(file)) {
                // Get the object of DataInputStream
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                //Read File Line By Line
                String s1 = null;
                String s2 = null;
                String s = null;
                while ((strLine = br.readLine()) != null) {


                    // Character 9 is the tab, used as the only delimiter so names may contain
                    // spaces.
                    char cc = (char) 9;
                    String sc = new String("" + cc);
                    StringTokenizer st = new StringTokenizer(strLine, sc);
                    if (st.countTokens() != 3)
                        System.out.println(file + " wrong format");


                    int c = 1;
                    while (st.hasMoreTokens()) {
                        s = st.nextToken();
                        if (c == 1) {
                            X.add(s);
                            s1 = s;
                        }
                        if (c == 2) {
                            X.add(s);
                            s2 = s;
                        }
                        // The pair uses s1 and s2 from the same line; a line with fewer than three
                        // tokens adds no pair.
                        if (c == 3) {
                            double d = Double.valueOf(s);
                            S.add(new StrDouble(s1, s2, d));
                        }

                        c++;
                    }
                }
                in.close();
            } catch (Exception e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }

            // Indices follow the TreeSet's sorted name order, e.g. names b, a, c map to a=0, b=1,
            // c=2.
            TreeMap<String, Integer> EI = new TreeMap<String, Integer>();
            {
                Iterator<String> EII = X.iterator();
                {
                    int c = 0;
                    while (EII.hasNext()) {
                        EI.put(EII.next(), c);
                        c++;
                    }
                }
            }


            return rd(S, M, fact, X.size(), EI);
        }
    }


    /**
     * Writes the graph to a fixed file and starts an external program on it without waiting for it
     * to finish.
     */
    public static void show(SimpleGraph<Node, DefaultEdge> G) throws Exception {
        write_dimacs(G, "/scratch/user_a/tmp_graph");
        Runtime.getRuntime().exec("/scratch/user_a/show  /scratch/user_a/tmp_graph");
    }


    /**
     * Writes a "p edge <vertices> <edges>" header, one "n <node> 1.0" line per vertex and one "e
     * <source> <target>" line per edge, each node printed by its toString so vertex and edge lines
     * use the same labels.
     */
    public static void write_dimacs(SimpleGraph<Node, DefaultEdge> G, String file) throws Exception {
        FileWriter fstream = new FileWriter(file);
        fstream.write("p edge " + G.vertexSet().size() + "  " + G.edgeSet().size() + "\n");
        Iterator<Node> V = G.vertexSet().iterator();
        while (V.hasNext()) {
            fstream.write("n " + V.next() + "  1.0\n");
        }
        Iterator<DefaultEdge> E = G.edgeSet().iterator();
        while (E.hasNext()) {
            DefaultEdge e = E.next();
            fstream.write("e " + G.getEdgeSource(e) + "  " + G.getEdgeTarget(e) + "\n");
        }
        fstream.close();

    }


}
