/*
 * Checks the printed report of TestLP. It writes eight random instances under fixed real world
 * file names and finds each one's optimal k with the search tree test helper. It then runs
 * TestLP's main while capturing standard output. It expects one line per file, in the listed
 * order, with that file's size and optimum, followed by a total time line.
 */
import benchmark.realWorldData.ConversionJobsTest;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.hierarchicalClustering.SearchTreeSolverTest;

public class TestLPTest extends TestCase {

    public void testTestLP() throws Exception {
        String[] files = { "nr_0023_n_31_c_0.5_M_2.dat", "nr_0041_n_12_c_0.5_M_2.dat", "nr_0045_n_30_c_0.5_M_2.dat",
                "nr_0058_n_25_c_0.5_M_2.dat", "nr_0336_n_27_c_0.5_M_2.dat", "nr_0389_n_29_c_0.5_M_2.dat",
                "nr_1099_n_29_c_0.5_M_2.dat", "nr_1902_n_26_c_0.5_M_2.dat" };
        File folder = new File("testInstances/realWorld/c_50_M_2/");
        // FileWriter does not create missing directories, so the folder must exist before the
        // instances are written.
        folder.mkdirs();
        int[] optimum = new int[files.length];
        for (int f = 0; f < files.length; f++) {
            // Instance f has 6 + f elements, so the n checked below is the real size, not the n in
            // the file name.
            SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(6 + f, 3, 5);
            dist.writeToFile(new File(folder, files[f]).getPath());
            optimum[f] = SearchTreeSolverTest.leastK(dist, false, false);
        }
        String[] lines = ConversionJobsTest.output(() -> TestLP.main(new String[0])).split("\n");
        Assert.assertEquals(files.length + 1, lines.length);
        for (int f = 0; f < files.length; f++) {
            Assert.assertTrue(lines[f], lines[f].startsWith(files[f] + " zeit:"));
            Assert.assertTrue(lines[f], lines[f].contains(" n:" + (6 + f) + " optK:" + optimum[f] + " lp:"));
        }
        Assert.assertTrue(lines[files.length].startsWith("total Time: "));
    }
}
