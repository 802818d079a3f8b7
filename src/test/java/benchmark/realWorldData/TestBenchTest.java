/*
 * Runs TestBench on a folder holding one random seven element similarity matrix. It checks the log
 * against the optimum that the search tree test helper finds on the same file, read by
 * Utils.read_cos with the same 2 and 0.66. Finally it checks the summary that ParseLogfile prints
 * for sizes 1 to 10.
 */
package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.hierarchicalClustering.SearchTreeSolverTest;

public class TestBenchTest extends TestCase {

    public void testTestBenchThenParseLogfile() throws Exception {
        File folder = Files.createTempDirectory("testBench").toFile();
        StringBuilder cm = new StringBuilder("7\n");
        for (int i = 0; i < 7; i++) {
            cm.append("p").append(i).append('\n');
        }
        // A fixed seed keeps the matrix, and so the expected optimum, the same on every run.
        Random random = new Random(11);
        for (int i = 0; i < 6; i++) {
            for (int j = i + 1; j < 7; j++) {
                // Values are separated by single spaces, and each row ends after column 6, giving
                // the triangular layout of a .cm matrix.
                cm.append(random.nextDouble()).append(j < 6 ? " " : "\n");
            }
        }
        File in = ConversionJobsTest.write(new File(folder, "sample.cm"), cm.toString());
        final File log = new File(folder, "bench.log");
        TestBench.main(new String[] { folder.getPath(), log.getPath(), "2", "0.66", "1" });

        // The file is read with the same 2 and 0.66 given to TestBench, so both see the same
        // instance.
        SymmetricDiscreteDistanceFunction dist = Utils.read_cos(in.getPath(), 2, 0.66);
        int optimum = SearchTreeSolverTest.leastK(dist, false, false);
        String text = new String(Files.readAllBytes(log.toPath()));
        Assert.assertTrue(text, text.contains("RESULT sample.cm 7 " + optimum + " "));

        String summary = ConversionJobsTest.output(() -> ParseLogfile.main(new String[] { "1", "10", log.getPath() }));
        Assert.assertTrue(summary, summary.contains("instances that coulb be solved: 1"));
        Assert.assertTrue(summary, summary.contains("max solution size: " + optimum));
        Assert.assertTrue(summary, summary.contains("1$\\le n \\le 10$ & 1 & 0 & " + optimum));
    }
}
