/*
 * One imported dive as a serializable transfer object. It holds summary values (time stamp,
 * depths, temperatures, total time) plus the list of profile samples, and is carried in groups by
 * DiveListTO. It does no validation or computation: each accessor stores or returns exactly the
 * reference given.
 */
package com.syrara.android.dcimport.common.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DiveTO implements Serializable {
	/**
	 * Each boxed field may be null when the source gave no value for it.
	 */
	private String displayId;
	private Date diveTmstp;
	private Double maxDepth;
	private Double avgDepth;
	private Double waterTemperatureMin;
	private Double waterTemperatureMax;
	private Double airTemperature;
	private Integer totalTime;
	/**
	 * Profile points of this dive as DiveSampleTO objects. The setter keeps the caller's list
	 * reference rather than a copy, so later changes to that list show here.
	 */
	private List<DiveSampleTO> samples;

	public String getDisplayId() {
		return displayId;
	}

	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public Date getDiveTmstp() {
		return diveTmstp;
	}

	public void setDiveTmstp(Date diveTmstp) {
		this.diveTmstp = diveTmstp;
	}

	public Double getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(Double maxDepth) {
		this.maxDepth = maxDepth;
	}

	public Double getAvgDepth() {
		return avgDepth;
	}

	public void setAvgDepth(Double avgDepth) {
		this.avgDepth = avgDepth;
	}

	public Double getWaterTemperatureMin() {
		return waterTemperatureMin;
	}

	public void setWaterTemperatureMin(Double waterTemperatureMin) {
		this.waterTemperatureMin = waterTemperatureMin;
	}

	public Double getWaterTemperatureMax() {
		return waterTemperatureMax;
	}

	public void setWaterTemperatureMax(Double waterTemperatureMax) {
		this.waterTemperatureMax = waterTemperatureMax;
	}

	public Double getAirTemperature() {
		return airTemperature;
	}

	public void setAirTemperature(Double airTemperature) {
		this.airTemperature = airTemperature;
	}

	public Integer getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}

	public List<DiveSampleTO> getSamples() {
		return samples;
	}

	public void setSamples(List<DiveSampleTO> samples) {
		this.samples = samples;
	}
}
