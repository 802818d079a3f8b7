/*
 * Exercises three benchmark helpers: RealWorldDataBenchTestLP.runTests on a fixed instance taken
 * from the LP solver tests, the time bounded exact search on a four element instance, and a
 * LogFileWriter that resumes an existing log, including deleting its last line both before and
 * after further writes.
 */
package benchmark;

import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.LogFileWriter;
import benchmark.helpClasses.timeBoundedApplications.FindOptimalSolutionWithinTime;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.lpBased.HierClusterLpSolverTest;

public class BenchmarkJobsTest extends TestCase {

    public void testRunTestsGivesFourResults() throws Exception {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(HierClusterLpSolverTest.FRACTIONAL);
        // The expected values belong to the fixed FRACTIONAL instance; a different instance
        // changes the parameters at indices 0, 1 and 3.
        BenchResult[] results = RealWorldDataBenchTestLP.runTests(dist);
        Assert.assertEquals(4, results.length);
        Assert.assertTrue(results[0].getParameter() >= 2);
        Assert.assertEquals(1.5, results[1].getParameter(), 1e-6);
        Assert.assertEquals("0", results[1].getParameter(RealWorldDataBenchTestLP.OPTIMAL_SOLVED_BY_LP));
        Assert.assertEquals(2.0, results[3].getParameter(), 1e-6);
    }

    public void testFindOptimalSolutionWithinTime() {
        // Triangular layout: d(0,1)=7, d(0,2)=1, d(0,3)=5, d(1,2)=7, d(1,3)=2, d(2,3)=1.
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 7, 1, 5 },
                { 7, 2 }, { 1 } });
        FindOptimalSolutionWithinTime solver = new FindOptimalSolutionWithinTime(60, dist);
        solver.runAlgorithm();
        // The parameter 8 is only compared after the run reports it was not stopped within the
        // limit of 60.
        Assert.assertFalse(solver.isStopped());
        Assert.assertEquals(8.0, solver.getBenchResult().getParameter(), 1e-6);
    }

    public void testLogFileWriterResumes() throws Exception {
        File file = File.createTempFile("bench", ".log");
        file.deleteOnExit();
        LogFileWriter first = new LogFileWriter(file);
        first.write("name\tappK\n");
        first.write("nr_0001_n_5_c_0.66_M_2.dat\t3\n");
        // This last write has no newline, so the file ends inside an unterminated line.
        first.write("nr_0002_n_6_c_0.66_M_2.dat");
        first.close();

        LogFileWriter second = new LogFileWriter(file);
        // A second writer on the same file reads back what the first left: the unterminated line
        // is the last entry, and only two lines count as treated files.
        Assert.assertEquals("nr_0002_n_6_c_0.66_M_2.dat", second.getLastEntry());
        Assert.assertEquals(2, second.getAlreadyTreatedFiles().length);
        second.delLastLine();
        Assert.assertEquals("nr_0001_n_5_c_0.66_M_2.dat\t3", second.getLastEntry());
        // After delLastLine the previous line is the last entry, and the treated file list gives
        // only the part before the tab.
        Assert.assertEquals("nr_0001_n_5_c_0.66_M_2.dat", second.getAlreadyTreatedFiles()[0]);
        // lines still in the writer's buffer, and writing on after the deletion
        second.writeln("nr_0003_n_7_c_0.66_M_2.dat");
        second.delLastLine();
        second.writeln("nr_0004_n_8_c_0.66_M_2.dat\t4");
        second.close();
        // Only the header, the first result and the final writeln survive; both deleted entries
        // are gone from the file.
        Assert.assertEquals("name\tappK\nnr_0001_n_5_c_0.66_M_2.dat\t3\nnr_0004_n_8_c_0.66_M_2.dat\t4\n",
                new String(java.nio.file.Files.readAllBytes(file.toPath())));
    }
}
