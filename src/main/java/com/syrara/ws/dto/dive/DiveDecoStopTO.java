/*
 * One decompression stop: a depth (double) and a duration (int), both 0 until set.
 */
package com.syrara.ws.dto.dive;

public class DiveDecoStopTO {
	private double depth;
	private int duration;

	public double getDepth() {
		return depth;
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
