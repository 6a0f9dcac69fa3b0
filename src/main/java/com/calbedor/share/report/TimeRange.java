/*
 * Holds start and end times as strings, with "0" marking an unset value. reset restores both to
 * "0", and isComplete is true only when neither is "0".
 */
package com.calbedor.share.report;

public class TimeRange {
	private String startTime;
	private String endTime;

	public TimeRange() {
		startTime = "0";
		endTime = "0";
	}

	public void reset() {
		startTime = "0";
		endTime = "0";
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStartTime(double startTime) {
		// String.valueOf(double) gives e.g. "12.5"; 0.0 becomes "0.0", which isComplete counts as
		// set.
		this.startTime = String.valueOf(startTime);
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = String.valueOf(endTime);
	}

	public boolean isComplete() {
		return (!startTime.equals("0")) && (!endTime.equals("0"));
	}
}
