/*
 * Applies the same per-file benchmark to a second data folder and writes to its own log. The .dat
 * files are processed in sorted name order. Each is solved by FindOptimalSolutionWithinTime with a
 * 600 second limit and k of 10000. The log gets the file name, then status "c" with the parameter
 * when the result time is -1. Otherwise it gets status "s" with the parameter and the time.
 */
import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.LogFileWriter;
import benchmark.helpClasses.timeBoundedApplications.FindOptimalSolutionWithinTime;
import benchmark.realWorldData.WriteInstances;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class RealWorldDataBenchHPiori {
	public static void main(String[] args) throws IOException {
		String instanceType = "HPYLORI";
		String logFilePath = "/mnt/local/jdoe/HPYLORI.log";
		LogFileWriter logWriter = new LogFileWriter(new File(logFilePath));
		
		String filePath = "/mnt/local/jdoe/data/";
		File folder = new File(filePath);
		
		int maxNumberSeconds = 600;
		int k=10000;
		
		String[] fileList = folder.list();
		Arrays.sort(fileList);
		for(String file : fileList){
			// Any name whose last three letters are "dat" passes, whether or not a dot precedes
			// them.
			if (file.endsWith("dat")){
				// Writing and flushing the name first leaves a trace of the instance in progress
				// if the run is cut off.
				logWriter.write(file);
				logWriter.flush();
				SymmetricDiscreteDistanceFunction dist = SymmetricDiscreteDistanceFunction.createInstanceFromFile("/mnt/local/jdoe/data/"+file);
				
				FindOptimalSolutionWithinTime optimalSolver = new FindOptimalSolutionWithinTime(maxNumberSeconds, dist, k);

				optimalSolver.runAlgorithm();
				BenchResult result = optimalSolver.getBenchResult();
				// A time of -1 selects the shorter "c" line, which carries no time column.
				if(result.getTime() == -1){
					logWriter.write("\tc\t" + WriteInstances.getN(file, "n_") + "\t" + result.getParameter());
				} else{
					logWriter.write("\ts\t" + WriteInstances.getN(file, "n_") + "\t" + result.getParameter()+"\t"+result.getTime());
				}
				logWriter.write("\n");
				logWriter.flush();
			}
		}
		
	}
}
