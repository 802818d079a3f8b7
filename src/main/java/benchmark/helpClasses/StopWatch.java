/*
 * Measures wall-clock milliseconds from start to stopp and prints them in ms, s or min+s,
 * depending on length. Before stopp the distance runs to the current time.
 */
package benchmark.helpClasses;

/**
 * Provides a stopp watch component. Start, stops and prints the time distance.
 *
 */
public class StopWatch {
	
	private long beginDate;
	private long endDate;
	
	private long getTimeDistance(){
		// An endDate of 0 means the watch is not stopped. start does not reset it, so after one
		// stopp the end time stays fixed.
		long date = endDate == 0L ? System.currentTimeMillis() : endDate;
		return date-beginDate;
	}
	
	public void printTime(String label){
		long dif = getTimeDistance();
		if(dif>70000){									// over 70s
			// For example, 125000 ms prints as "2min5s".
			long min = dif/ 60000;
			System.out.println(label+"Time: "+ min+"min"+String.valueOf((dif%60000)/1000)+"s");
		}else if(dif>20000)								// over 20s
			System.out.println(label+"Time: "+String.valueOf(dif/1000)+"s");
		else											// up to 20s
			System.out.println(label+"Time: "+String.valueOf(dif)+"ms");
	}
	
	public void start(){
		beginDate = System.currentTimeMillis();
	}
	
	public void start(String label){
		System.out.println(label);
		start();
	}
	
	public void stopp(){
		endDate = System.currentTimeMillis();
	}
	
	public void stopp_Print(){
		stopp_Print("");
	}
	
	public void stopp_Print(String label){
		stopp();
		printTime(label);
	}

}
