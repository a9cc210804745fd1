/*
 * One profile sample: a time (a primitive long, 0 until set) and optional depth, temperature and
 * heading as nullable Doubles.
 */
package com.syrara.ws.dto.dive;

public class DiveSampleTO {
	private long diveTime;
	/**
	 * Boxed, so a sample may carry its time alone, with these left null.
	 */
	private Double depth;
	private Double temperature;
	private Double heading;

	public long getDiveTime() {
		return diveTime;
	}

	public void setDiveTime(long diveTime) {
		this.diveTime = diveTime;
	}

	public Double getDepth() {
		return depth;
	}

	public void setDepth(Double depth) {
		this.depth = depth;
	}

	public Double getTemperature() {
		return temperature;
	}

	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	public Double getHeading() {
		return heading;
	}

	public void setHeading(Double heading) {
		this.heading = heading;
	}
}
