/*
 * Benchmarks real-world instances and can resume an interrupted run. It reads the existing log and
 * removes a trailing name-only entry. It then skips files already listed and processes the
 * remaining .dat files in ascending order of the size encoded in their names. runTests runs four
 * solvers in a fixed order (pivot approximation, LP, a conditional time-bounded search tree, then
 * ILP). writeResults turns the four results into one row. SyntheticBenchmarks reuses runTests,
 * writeHeadline, writeResults and the time limit.
 */
package benchmark;

import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.LogFileWriter;
import benchmark.helpClasses.timeBoundedApplications.FindOptimalSolutionWithinTime;

import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import io.ExtensionFilter;

import java.io.File;
import java.io.IOException;
import java.rmi.UnexpectedException;
import java.util.Arrays;
import java.util.Comparator;

import solver.approximationHClustPivot.HcPivot;
import solver.lpBased.HierClusterLpSolver;

/**
 * runs a test on real world data sets. This test collects the following information:
 *  - performance of approximation 
 *  - performance of lp based algorithm 
 *  - performance of time bounded exact solver 
 *  - performance of ilp based algorithm 
 */
public class RealWorldDataBenchTestLP {
    /**
     * Parameter key on the approximation result: 1 when the rounded LP value equals the
     * approximation value, 0 otherwise.
     */
    public static String     Aprox_Equal_LP          = "ApELp";
    /**
     * Seconds given to the search tree solver; SyntheticBenchmarks also counts runs slower than
     * half of it.
     */
    final static int         maxNumberSeconds        = 300;
    /**
     * Parameter key on the LP result: 1 when the LP solver reports an integral solution, 0
     * otherwise.
     */
    public static String     OPTIMAL_SOLVED_BY_LP    = "optLP";
    /**
     * Parameter key on the search tree result: "-1" when it was skipped, "0" when it was stopped,
     * "1" when it finished.
     */
    public static String     STATUS                     = "stStatus";

    /**
     * Reads the digits after "_n_" up to the next underscore, e.g. "nr_0023_n_31_c_0.5_M_2.dat"
     * gives begin 10, end 12 and returns 31. An empty match returns 0, and a name with no later
     * underscore makes substring throw.
     */
    private static int extractNumber(String fileName){
        int beginIndex = fileName.indexOf("_n_") + 3;
        int endIndex = fileName.indexOf("_", beginIndex);
        String numberSTR = fileName.substring(beginIndex, endIndex);
        int i = Integer.parseInt(numberSTR.equalsIgnoreCase("") ? "0" : numberSTR);
        return i;
    }
    
    public static void main(String[] args) throws IOException{
    	String instanceType = "c_66_M_2";
		String logFilePath = "/home/asmith/c_66_M_2_withoutDR.log";
        LogFileWriter logWriter = new LogFileWriter(new File(logFilePath));
        
        String lastEntry = logWriter.getLastEntry();
        if(lastEntry!=null && lastEntry.endsWith("dat")) logWriter.delLastLine(); //if the last entry doesnt contain results
        String[] alreadyTreatedFiles = logWriter.getAlreadyTreatedFiles();
        // Sorted with the same case-insensitive order that binarySearch uses below, which a binary
        // search requires to give correct answers.
        Arrays.sort(alreadyTreatedFiles, String.CASE_INSENSITIVE_ORDER);
        
        String filePath = "testInstances/realWorld/c_66_M_2/";
        File folder = new File(filePath);
        String[] fileList = folder.list(new ExtensionFilter(null, "dat"));
        
        class StringComparator implements Comparator<String>{
			@Override
			public int compare(String o1, String o2) {
				// Subtracting the extracted sizes orders files by ascending n, so smaller
				// instances are benchmarked first.
				return extractNumber(o1) - extractNumber(o2);
			}
        }
        Arrays.sort(fileList, new StringComparator());
        
        if (lastEntry == null) writeHeadline(logWriter);//write headline into a new log
        for(String file : fileList){
        	// Files already present in the log are skipped, which lets a restarted run pick up
        	// where it left off.
        	if(!file.endsWith("dat") || Arrays.binarySearch(alreadyTreatedFiles, file, String.CASE_INSENSITIVE_ORDER)>=0 ) continue;
        	SymmetricDiscreteDistanceFunction dist = SymmetricDiscreteDistanceFunction.createInstanceFromFile("testInstances/realWorld/c_66_M_2/"+file);
        	// Instances with more than 70 elements are neither solved nor logged, so every restart
        	// examines them again.
        	if(dist.getNoOfElements() <= 70) writeResults(runTests(dist),file+"\t"+dist.getNoOfElements(), logWriter);
        }
    }
    
    /**
     * Reverses the array in place by swapping the outermost pair and moving inward. An odd-length
     * array keeps its middle element, and an empty or one-element array is unchanged.
     */
    public static void reverse(String[] arr) {
    	int left = 0;
        int right = arr.length - 1;

        while (left < right) {
            // Exchange the left and right elements
            String temp = arr[left]; 
            arr[left] = arr[right]; 
            arr[right] = temp;
            
            // Move the bounds toward the center
            left++;
            right--;
        }
    }
    
    /**
     * Returns results in the order approximation, LP, search tree, ILP;
     * writeResults(BenchResult[], ...) depends on that order.
     */
    public static BenchResult[] runTests(SymmetricDiscreteDistanceFunction dist) throws IOException, UnexpectedException{
    	int d_approx = -2;
        long begin = System.currentTimeMillis();
        // The second argument is max(100, n*n), e.g. 100 for n = 8 and 400 for n = 20.
        d_approx = HcPivot.run_hclustpivot(dist, Math.max(100, dist.getNoOfElements() * dist.getNoOfElements()));
        BenchResult approxResult = new BenchResult(d_approx, (System.currentTimeMillis() - begin) / (double) 1000);
        
        // Stays -1 if the LP is unsolvable, and that -1 is what the LP columns then report.
        double optLpSolution = -1;
        begin = System.currentTimeMillis();
        HierClusterLpSolver lpSolver = HierClusterLpSolver.getStandardLpSolver(dist, -1, null);
        try{
            lpSolver.solve();
            optLpSolution = lpSolver.getOptLpSolution();  
        } catch (UnsolvableException ex){
        }
        BenchResult lpResult = new BenchResult(optLpSolution, (System.currentTimeMillis() - begin) / (double) 1000);
        if (lpSolver.isIlpSolution()) lpResult.setParameter(OPTIMAL_SOLVED_BY_LP, 1);
        else lpResult.setParameter(OPTIMAL_SOLVED_BY_LP, 0);
        
        // This placeholder is logged whenever the search tree is skipped. That happens when the
        // approximation already meets the rounded LP bound or when the LP solution is integral.
        BenchResult stBenchResult = new BenchResult(-1.0, -1.0);
        stBenchResult.setParameter(STATUS, "-1");
        
        // Uses the same 0.001 tolerance as elsewhere, e.g. LP 7.0005 rounds to 7 and matches an
        // approximation of 7. An LP value of -1 rounds to ceil(-1.001) = -1.
        if (Math.ceil(optLpSolution - 0.001)!= d_approx){
        	approxResult.setParameter(Aprox_Equal_LP, 0);
        	if (!lpSolver.isIlpSolution()){
        		// The search starts at the rounded LP bound, clamped to 0 so an unsolved LP (-1)
        		// still gives a valid start.
        		FindOptimalSolutionWithinTime optimalSolver = new FindOptimalSolutionWithinTime(maxNumberSeconds, dist, Math.max(0,(int)Math.ceil(optLpSolution - 0.001)));
        		optimalSolver.runAlgorithm();
        		stBenchResult = optimalSolver.getBenchResult();
        		if (optimalSolver.isStopped()) stBenchResult.setParameter(STATUS,"0");
        		else stBenchResult.setParameter(STATUS,"1");
        	}
        }
        else{
        	approxResult.setParameter(Aprox_Equal_LP, 1);
        }
        
        //test ILP
        begin = System.currentTimeMillis();
        HierClusterLpSolver ilpSolver = HierClusterLpSolver.getStandardLpSolver(dist, -1, null);
        // A fresh solver with the ILP flag set, so its timing is independent of the LP run above.
        ilpSolver.setILP(true);
        int ilpSol = -1; 
        boolean solvable = true;
        try{
        	ilpSolver.solve();
        } catch(UnsolvableException ex){
        	solvable = false;
        }
        if (solvable){
	        // Rounding removes floating error from an integral objective, e.g. 14.9999999 becomes
	        // 15.
	        ilpSol = (int)Math.round(ilpSolver.getOptLpSolution());
	        // A solved ILP must report an integral solution; otherwise the whole benchmark aborts
	        // with an exception.
	        if (!ilpSolver.isIlpSolution()) throw new UnexpectedException("wrong ilp solution");
        }
        else ilpSol = -1;
        BenchResult ilpResult = new BenchResult(ilpSol, (System.currentTimeMillis() - begin) / (double) 1000);
        return new BenchResult[]{approxResult, lpResult, stBenchResult, ilpResult};
    }
    
    /**
     * Column names follow exactly the field order written by writeResults, four groups after the
     * name.
     */
    public static void writeHeadline(LogFileWriter logWriter) throws IOException{
        logWriter.write("name\t"+
        		"appK\tappTime\t"+Aprox_Equal_LP+"\t"+
        		"lpK\tlpTime\tLpOpt\t"+
        		"stK\tstTime\tstIter\tstStatus\t"+
        		"ilpK\tilpTime\n");
    }
    
    /**
     * Writes one tab-separated row and flushes it, so completed rows stay in the file if the
     * program stops later. Numbers go through timeFormatter, e.g. 12 prints as "12.0" and 0.12345
     * as "0.123".
     */
    public static void writeResults(BenchResult approxResult, BenchResult lpResult, BenchResult stResult, BenchResult ilpResult, String name, LogFileWriter logWriter) throws IOException{
    	logWriter.write(name);
        // Approx
        logWriter.write("\t"+SyntheticBenchmarks.timeFormatter.format(approxResult.getParameter())+
    		"\t"+SyntheticBenchmarks.timeFormatter.format(approxResult.getTime())+
    		"\t"+approxResult.getParameter(Aprox_Equal_LP));
        //Lp
        logWriter.write("\t"+SyntheticBenchmarks.timeFormatter.format(lpResult.getParameter())+
            "\t"+SyntheticBenchmarks.timeFormatter.format(lpResult.getTime())+
            "\t"+lpResult.getParameter(OPTIMAL_SOLVED_BY_LP));
        // Search Tree
        logWriter.write("\t"+SyntheticBenchmarks.timeFormatter.format(stResult.getParameter())+
        	"\t"+SyntheticBenchmarks.timeFormatter.format(stResult.getTime())+
        	"\t"+stResult.getNumberRecursiveSteps()+
        	"\t"+stResult.getParameter(STATUS));
        logWriter.write("\t"+SyntheticBenchmarks.timeFormatter.format(ilpResult.getParameter())+"\t"+SyntheticBenchmarks.timeFormatter.format(ilpResult.getTime()));
        logWriter.write("\n");
        logWriter.flush();
    }
    
    /**
     * Unpacks the array in runTests order before delegating to the five-argument overload.
     */
    public static void writeResults(BenchResult[] results, String name, LogFileWriter logWriter) throws IOException{
        BenchResult approxResult = results[0];
        BenchResult lpResult = results[1];
        BenchResult stResult = results[2];
        BenchResult ilpResult = results[3];
        writeResults(approxResult, lpResult, stResult, ilpResult, name, logWriter);
    }
}
