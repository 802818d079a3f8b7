package benchmark.helpClasses;

/**
 * This class is a wrapper for some functionality. It starts the given
 * application in a separate thread and stops it after a maximum of a 
 * given time. Not an optimal solution, but it works out!
 * After the benchmark's stop, the given application remains in its 
 * current state.
 */
public class TimeBoundedApplication extends Thread {
	public static final double STOP_TIME_VALUE = -1.0;
	public long beginTime;
	
	// external access within the runtime
	public double endTime;
	protected final int maxNumberMillis;
	public TimeBoundedApplication(final int sec) {
		maxNumberMillis = sec* 1000;
	}
	
	public double getTime(){
		return endTime;
	}

	public boolean isStopped() {
		if (endTime == STOP_TIME_VALUE)
			return true;
		else
			return false;
	}

	public void runAlgorithm() {
		beginTime = System.currentTimeMillis();
		start();
		// sleeping time, doubles every fifth step as long as it is at most 2 sec
		int sleep = 10;
		int step = 0;
		while (getState().equals(State.RUNNABLE)) {
			try {
				Thread.sleep(sleep);
				if (sleep <= 2000) {
					if (step == 4) {
						step = 0;
						sleep *= 2;
					}
					else
						step++;
				}
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (System.currentTimeMillis() - beginTime > maxNumberMillis) {
				stop();
				endTime = STOP_TIME_VALUE;
				break;
			}
		}
	}

}
