/*
 * Runs a time-bounded exact solver over every instance file in one folder and logs one
 * tab-separated line per file. Names are sorted and each name ending in "dat" is loaded as a
 * symmetric distance function. Each instance then goes to FindOptimalSolutionWithinTime with a 600
 * second limit and a k of 10000. A result time of -1 is logged with status "c" and the returned
 * parameter. Any other time is logged with status "s", the parameter and the time.
 */
import benchmark.helpClasses.BenchResult;
import benchmark.helpClasses.LogFileWriter;
import benchmark.helpClasses.timeBoundedApplications.FindOptimalSolutionWithinTime;
import benchmark.realWorldData.WriteInstances;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class RealWorldDataBench2 {
	public static void main(String[] args) throws IOException {
		String instanceType = "ERDOS";
		String logFilePath = "/scratch/jdoe/graphs/ERDOS.log";
		LogFileWriter logWriter = new LogFileWriter(new File(logFilePath));
		
		String filePath = "/scratch/HCerdos/";
		File folder = new File(filePath);
		
		int maxNumberSeconds = 600;
		int k=10000;
		
		// File.list returns null when the path is not a readable directory, so the folder must
		// exist before the sort and loop run.
		String[] fileList = folder.list();
		Arrays.sort(fileList);
		for(String file : fileList){
			if (file.endsWith("dat")){
				// The name is flushed before the solver starts, so a log that stops during an
				// instance ends with that bare file name.
				logWriter.write(file);
				logWriter.flush();
				SymmetricDiscreteDistanceFunction dist = SymmetricDiscreteDistanceFunction.createInstanceFromFile(filePath + file);
				
				FindOptimalSolutionWithinTime optimalSolver = new FindOptimalSolutionWithinTime(maxNumberSeconds, dist, k);

				optimalSolver.runAlgorithm();
				BenchResult result = optimalSolver.getBenchResult();
				if(result.getTime() == -1){
					// The middle column is the value WriteInstances.getN reads from the file name
					// using the "n_" marker.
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
