/*
 * Collects one or more benchmark results into sums and counts, so that the parameter and time
 * getters return averages, or -1 when nothing was counted. Results are merged with add, which
 * averages time and parameter, keeps the last step count, and joins named extra values.
 * Integer.MAX_VALUE marks "no parameter" and -1 marks "no time" for both the constructors and add.
 */
package benchmark.helpClasses;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Represents a single benchmark result. It can handle AVERAGES of 
 * parameters and running times. Therefore it might be assigned with
 * several results. Additional named parameters of the current instance
 * can be stored as well.
 *
 */
public class BenchResult {
	/**
	 * Step count used when none is given.
	 */
	private static final int ITER_DEFAULT = -1;
	private double parSum;
	private int parCount;
	private double timeSum;
	private int timeCount;
	private long iter;
	private float lpTimeSec = -1;
	private float lpVal;
	
	private final TreeMap<String,Object> addParameters = new TreeMap<>();

	public BenchResult() {
	}

	/**
	 * Merges each non-null entry in array order, so iter ends up as the last merged result's
	 * value.
	 */
	public BenchResult(BenchResult[] results) {

		for (BenchResult r : results) {
			if (r != null)
				add(r);
		}

	}

	public BenchResult(double param, double timeInSec) {
		this(param, timeInSec, ITER_DEFAULT);
	}

	public BenchResult(double parameter, double timeInSeconds, long iter) {
		this(parameter, timeInSeconds, iter, -1, -1);
	}

	public BenchResult(double parameter, double timeInSeconds, long iter, float lpVal, float lpTime) {
		if (parameter != Integer.MAX_VALUE) {
			this.parSum = parameter;
			this.parCount = 1;
		}
		
		if (timeInSeconds != -1) {
			this.timeCount = 1;
			this.timeSum = timeInSeconds;
		}
		this.iter = iter;
		this.lpVal = lpVal;
		this.lpTimeSec = lpTime;
	}



	public void add(BenchResult r) {
		if (r.getTime() != -1) {
			timeCount++;
			timeSum += r.getTime();
		}
		// Skips results with no counted parameter, since getParameter reports those as -1. Merging
		// results with parameters 4 and 6 gives parSum 10, parCount 2 and an average of 5.
		if ( r.getParameter() != Integer.MAX_VALUE && r.getParameter()!= -1) {
			parSum += r.getParameter();
			parCount++;
		}
		// The step count is replaced, not summed.
		iter = r.iter;

		Iterator<String> iterator = r.addParameters.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			if (addParameters.containsKey(key)){
                // A key present on both sides has its Strings concatenated or its Integers added;
                // any other pairing of types keeps the existing value.
                if(addParameters.get(key)instanceof String&&r.addParameters.get(key)instanceof String){
                	addParameters.put(key, (String)addParameters.get(key)+(String)r.addParameters.get(key));
                }
                if(addParameters.get(key)instanceof Integer &&r.addParameters.get(key) instanceof Integer){
                	addParameters.put(key, (int)addParameters.get(key)+(int)r.addParameters.get(key));
                }
            }else{
            	addParameters.put(key,r.addParameters.get(key));
            }
		}
	}

	public float getLpTimeInSec() {
		return lpTimeSec;
	}
	
	public float getLPVal(){
		return lpVal;
	}
	
	public long getNumberRecursiveSteps() {
		return iter;
	}

	public double getParameter() {
		return (parCount > 0) ? parSum / parCount : -1;
	}
	public String getParameter(String key) {
		if(addParameters.containsKey(key))
			return addParameters.get(key).toString();
		else
			return null;		
	}

	public double getTime() {
		return (timeCount > 0) ? timeSum / timeCount : -1;
	}


	public void setLPTime(long millis) {
		// Converts milliseconds to seconds, e.g. 1500 becomes 1.5.
		lpTimeSec = (float) (millis / 1000.);
	}
	public void setLPVal(float lp) {
		lpVal = lp;
	}

	/**
	 * Replaces any averaged parameter with this single value.
	 */
	public void setParameter(int optK) {
		parSum = optK;
		parCount = 1;
	}
	public void setParameter(String key, Object value){
		addParameters.put(key, value);
	}

	@Override
	public String toString() {
		return String.valueOf(getTime());
	}

}
