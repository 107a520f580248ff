/*
 * Measures wall-clock time in milliseconds against a limit, with pause and resume. start() records
 * a start instant and stop() freezes the elapsed span. A later start() backdates the start by that
 * span, so counting continues from where it paused. The query methods read the live span while
 * running and the frozen span otherwise.
 */
package com.drarato.divorcee.screens;

import java.io.Serializable;
import java.util.Calendar;

public class Timer implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * elapsed holds the elapsed milliseconds, frozen by stop() and used to resume.
	 */
	private long elapsed, timelimit, initialtime;
	private boolean isStarted;
	public boolean isStopped;
	public static final long SECOND = 1000;
	public static final long MINUTE = 60*SECOND;
	public static long HALF_HOUR = 30*MINUTE;
	public static long ONE_DAY = 24*60*MINUTE;
	/**
	 * When isSeconds is true the value is multiplied by 1000, so Timer(5, true) gives a 5000 ms
	 * limit; when false the value is taken as milliseconds.
	 */
	public Timer(int noOfSeconds, boolean isSeconds){
		if(isSeconds)
			this.timelimit = noOfSeconds*1000;
		else
			this.timelimit = noOfSeconds;
	}
	
	public static long getCurrentTime(){
		return Calendar.getInstance().getTimeInMillis();
	}
	
	public void changeTimeLimit(int noOfSeconds, boolean isSeconds){
		if(isSeconds)
			this.timelimit = noOfSeconds*1000;
		else
			this.timelimit = noOfSeconds;
	}
	
	public void start(){
		if(!isStarted){
			isStarted = true;
			// Zero elapsed means a first start or a start after reset().
			if(this.elapsed == 0)
				initialtime = Calendar.getInstance().getTimeInMillis();
			else
				// resume: shift the start back by the time already elapsed
				initialtime = Calendar.getInstance().getTimeInMillis() - elapsed;
		}
	}
	
	public void stop(){
		if(isStarted){
			isStopped = true;
			isStarted = false;
			elapsed = Calendar.getInstance().getTimeInMillis() - initialtime;
		}
	}
	
	public long getStopTime(){
		return elapsed;
	}
	
	/**
	 * The comparison is strict, so reaching exactly the limit is not over; while stopped, the
	 * frozen elapsed value is compared instead.
	 */
	public boolean isTimeOver(){
		boolean isOver = false;
		if(isStarted)
			isOver = (Calendar.getInstance().getTimeInMillis() - initialtime) > timelimit;
		else
			isOver = elapsed > timelimit;
		return isOver;
	}
	
	public long getTime(){
		// Integer division truncates, so 2999 ms reports 2 seconds.
		return isStarted ? (Calendar.getInstance().getTimeInMillis() - initialtime)/SECOND : elapsed/SECOND;
	}
	
	public long getTimeInMillis(){
		return isStarted ?  Calendar.getInstance().getTimeInMillis() - initialtime : elapsed;
	}
	
	/**
	 * Clearing elapsed makes the next start() begin fresh instead of resuming.
	 */
	public void reset(){
		elapsed = 0;
		initialtime = 0;
		isStarted = false;
	}

	public boolean isTimerStarted(){
		return isStarted;
	}

	public long getTimelimit() {
		return timelimit;
	}
	
	public long getTimelimitInSeconds() {
		return timelimit/SECOND;
	}

	public long getInitialTime(){
		return initialtime;
	}
}
