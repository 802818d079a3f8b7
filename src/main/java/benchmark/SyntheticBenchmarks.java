/*
 * Runs runTests on synthetic instances built by perturbing random ultrametrics. For each n from 15
 * to 999 and each maximum distance of 3, 5 or 7, it makes NO_ITERATIONS base ultrametrics. It then
 * raises the modification count k in steps of 100. Every base is deranged NO_ITERATIONS times per
 * k, and results are summed with BenchResult.add. Sums per base go to one log and sums over all
 * bases per k go to a second log, both with the column layout of RealWorldDataBenchTestLP.
 */
package benchmark;

import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.LogFileWriter;

import distanceFunction.SymmetricDiscreteDistanceFunction;
import distanceFunction.random.RandomDistanceFunctions;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import solver.approximationHClustPivot.hclustpivot;

public class SyntheticBenchmarks {
    /**
     * Used both as the number of base ultrametrics per (n, maxDistValue) and as the number of
     * deranged instances per base.
     */
    public final static int NO_ITERATIONS = 5;
    /**
     * Shared with RealWorldDataBenchTestLP for all logged numbers: at least one and at most three
     * decimals.
     */
    public final static DecimalFormat timeFormatter = new DecimalFormat("0.0##");
    
    /**
     * Runs the pivot algorithm noRuns times, each on a new distance function built from dist. It
     * keeps the smallest distance to dist among results that are ultrametric. With no ultrametric
     * result, or noRuns of 0, the value stays Integer.MAX_VALUE. The time covers all runs
     * together.
     */
    public static BenchResult getBestApproxResult(SymmetricDiscreteDistanceFunction dist, int noRuns){
        int minDist = Integer.MAX_VALUE;
        long begin = System.currentTimeMillis();
        for (int i = 0; i < noRuns; i++){
            SymmetricDiscreteDistanceFunction d = new SymmetricDiscreteDistanceFunction(dist);
            hclustpivot alg = new hclustpivot(d);
            alg.solve();
            if (d.isUltrametric()){
                minDist = Math.min(minDist, dist.getDistance(d));
            }
        }
        return new BenchResult(minDist, (System.currentTimeMillis() - begin) / (double) 1000, -1L);
    }
    
    /**
     * -1 marks a missing time and is printed as "infin".
     */
    private static String getMeanLogEntry(double meanTime){
        if (meanTime == -1)
            return "infin";
        else
            return timeFormatter.format(meanTime);
    }
    
    private static int[][][] getUltrametrics(int n, int maxDistValue) throws IOException{
        int[][][] ultrametricArr = new int[NO_ITERATIONS][][];
        for (int i = 0; i < NO_ITERATIONS; i++ ){
            // Natural logarithm, floored and at least 1, e.g. n = 15 gives 2 and n = 999 gives 6.
            int maxSplit = Math.max(1, (int)Math.log(n));
            ultrametricArr[i] = RandomDistanceFunctions.getUltrametric(n, maxDistValue, maxSplit);
        }
        return ultrametricArr;
    }
    
    public static void main(String[] args) throws IOException{
        LogFileWriter logWriter = new LogFileWriter(new File("syn_iterN.csv"));
        RealWorldDataBenchTestLP.writeHeadline(logWriter);
        LogFileWriter logWriterTotal = new LogFileWriter(new File("syn_iterN_total.csv"));
        RealWorldDataBenchTestLP.writeHeadline(logWriterTotal);
        int noSuccessSteps;
        int[] maxDistValues = new int[]{3,5,7};
        for (int n = 15; n < 1000; n++){
        	for(int maxDistValue : maxDistValues){
	            int[][][] ultrametricArr = getUltrametrics(n, maxDistValue);
	            // Reset for each maxDistValue so slow runs from a previous setting do not end this
	            // k loop early.
	            noSuccessSteps = 0;
	            //Results with increasing m
	            int maxVariation = (maxDistValue/2)*((n*(n-1))/2);
	            // maxVariation uses integer division, e.g. maxDistValue 5 and n = 15 give 2 * 105
	            // = 210, so k takes 50 and 150. The loop also stops once the previous k had 6 or
	            // more slow runs.
	            for (int k = 50; k < n*n && k <= maxVariation && noSuccessSteps < 6; k+=100){
	                BenchResult totalSearchResult = new BenchResult();
	                BenchResult totalApproxResult = new BenchResult();
	                BenchResult totalLPResult = new BenchResult();
	                BenchResult totalIlpResult = new BenchResult();
	                
	                //Results for one specific number of modifications
	                noSuccessSteps = 0;
	                // noSuccessSteps counts slow runs across all NO_ITERATIONS * NO_ITERATIONS
	                // instances of this k.
	                for (int i = 0; i < NO_ITERATIONS; i++){
	                    BenchResult totalPerInstanceSearchResult = new BenchResult();
	                    BenchResult totalPerInstanceApproxResult = new BenchResult();
	                    BenchResult totalPerInstanceLPResult = new BenchResult();
	                    BenchResult totalPerInstanceIlpResult = new BenchResult();
	                    //get instance
	                    for (int t = 0; t < NO_ITERATIONS; t++){  
	                        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(RandomDistanceFunctions.
	                                derangedUltrametric(SymmetricDiscreteDistanceFunction.copyArray(ultrametricArr[i]), maxDistValue, k));
	                        long begin = System.currentTimeMillis();
	                        BenchResult[] results = RealWorldDataBenchTestLP.runTests(dist);
	                        // The threshold is 300 / 2 = 150 seconds in integer arithmetic.
	                        if ((double)(System.currentTimeMillis()-begin)/1000 > RealWorldDataBenchTestLP.maxNumberSeconds/2) 
	                        	noSuccessSteps++;
	                        //getResults
	                        totalPerInstanceApproxResult.add(results[0]);
	                        totalPerInstanceLPResult.add(results[1]);
	                        totalPerInstanceSearchResult.add(results[2]);
	                        totalPerInstanceIlpResult.add(results[3]);
	                    }
	                    
	                    // Per-base sums are folded into the totals for this k before the per-base
	                    // row is written.
	                    totalApproxResult.add(totalPerInstanceApproxResult);
	                    totalLPResult.add(totalPerInstanceLPResult);
	                    totalSearchResult.add(totalPerInstanceSearchResult);
	                    totalIlpResult.add(totalPerInstanceIlpResult);
	                    //write results per instance
	                    RealWorldDataBenchTestLP.writeResults(totalPerInstanceApproxResult, totalPerInstanceLPResult, totalPerInstanceSearchResult, totalPerInstanceIlpResult,String.valueOf(n)+"\t"+String.valueOf(k)+"\t"+maxDistValue, logWriter);
	                }
	                //write total results
	                RealWorldDataBenchTestLP.writeResults(totalApproxResult, totalLPResult, totalSearchResult, totalIlpResult,String.valueOf(n)+"\t"+String.valueOf(k), logWriterTotal);
	            }
        	}
        }
    }
    
    // StringBuilder to print time array WITH infin values
    public static String toString(double[] values) {
        
        // Formats like Arrays.toString but prints -1 entries as "infin", e.g. {1.5, -1} becomes
        // "[1.5, infin]". A null array gives "null" and an empty one "[]".
        if (values == null)
            return "null";

        int iMax = values.length - 1;

        if (iMax == -1)
            return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');

        // The loop has no end condition; it returns after appending the element at iMax.
        for (int i = 0; ; i++) {
        	if(values[i] != -1)
        		sb.append(timeFormatter.format(values[i]));
        	else
        		sb.append("infin");
            if (i == iMax)
                return sb.append(']').toString();
            sb.append(", ");
        }
    }
}
