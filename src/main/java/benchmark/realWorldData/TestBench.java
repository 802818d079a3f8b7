package benchmark.realWorldData;

import benchmark.helpClasses.timeBoundedApplications.TimeBoundedSearchTreeAlgorithm;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.TreeSet;

import solver.approximationHClustPivot.HcPivot;

public class TestBench {
	static class LogFileWriter extends OutputStreamWriter {
		public LogFileWriter() {	super(System.out);  	}

		public LogFileWriter(File file) throws FileNotFoundException {
			super(new FileOutputStream(file));
		}
	}

	/* args[0] = path to the folder with the instances
	 * args[1] = log file name
	 * args[2] = M
	 * args[3] = c
	 * args[4] = number of the instance that will start with
	 */
	public static void main(String[] args) throws Exception {
		int Time = 30;	      
		if (args.length != 5) {
			System.err.println("wrong number of arguments");
			return;
		}
		String filePath = args[0];
		String logFileName = args[1];
		final int M = Integer.valueOf(args[2]).intValue();
		final double fact = Double.valueOf(args[3]).doubleValue();
		int instnumber = Integer.valueOf(args[4]).intValue();
		
		// debug information
		final boolean deb = false;

		// gives access on file system 
		File folder = new File(filePath);
		
		// opens the logfile
		LogFileWriter logWriter = new LogFileWriter(new File(logFileName));

		// loads the .cm filenames
		final TreeSet<String> S = new TreeSet<String>();
		class containsSuffix implements FilenameFilter{
			public String sfx;
			public containsSuffix(String s){
				this.sfx = s;
			}
			public boolean accept(File dir, String name){
				if(name.endsWith(sfx)){
					return true;
				}
				return false;
			}
		}
		for (String fileName : folder.list(new containsSuffix(".cm"))) {
			S.add(fileName);
		}
		System.out.println("Number of Instances: " + S.size());

		// loop over instances
		Iterator<String> I = S.iterator();
		int c = 0;
		int maxCorrect;
		double secs;
		SymmetricDiscreteDistanceFunction dist;
		TimeBoundedSearchTreeAlgorithm solver1;
		int d_approx;		

		while (I.hasNext()) {
			String fileName;
			++c;
			if(c < instnumber){
				I.next();
				continue;
			}
			fileName = I.next();
			logWriter.write("\nc " + c + " -----------------\n" + fileName + "\n");
			maxCorrect = 0;		
			/* get parameters of the instance being solved now */

			// read distance matrix from folder using Utils read method (cos function)
			dist =	Utils.read_cos(filePath + "/" + fileName,M,fact);
			int n = dist.getNoOfElements();

			logWriter.write("n:=" + n + "\n");
						
			// run approx algorithm first
			d_approx = HcPivot.run_hclustpivot(dist, 1000);
			
			logWriter.write("approx: " + d_approx + " \n");
			logWriter.flush();
			
			double sum = 0;

			// increase k until a solution is found or the solver is stopped
			while (maxCorrect <= d_approx) {
				logWriter.write("\nk:" + maxCorrect);
				logWriter.flush();
				solver1 = new TimeBoundedSearchTreeAlgorithm(dist, maxCorrect,true,true, Time);
				solver1.runAlgorithm();					
				logWriter.flush();
				secs= solver1.getTime();
				sum = sum + secs;
				logWriter.write(" \t Time:" +secs + "s");
				logWriter.flush();
				if(solver1.isStopped()){
					logWriter.write("STOP solver stopped\n");		
					logWriter.write("RESULT " + fileName + " " + n + " STOPPED " + d_approx + " " + sum + " " + M + " " + fact);
					break;
				}
				if(!solver1.solveFlag){
					maxCorrect++;
					continue;
				}

				int ddd = solver1.getSolver().getDistance(dist);
				
				logWriter.write("\t ultra:" +  solver1.getSolver().isUltrametric() );
				logWriter.write("\t dist:" +  ddd + "\n");
				logWriter.write("RESULT " + fileName + " " + n + " " + ddd + " " + d_approx + " " + sum + " " + M + " " + fact);
				logWriter.flush();
				break;
			} // end while

			logWriter.write("\nec " + c +  "   ---------------------------------\n");
			logWriter.flush();

		} // end while
		logWriter.close();
	}
}
