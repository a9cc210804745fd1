/*
 * Holds user settings as four boxed Integer fields, each with a plain getter and setter.
 */
package com.syrara.ws.dto.user;

public class UserSettingsTO {
	/**
	 * Boxed types let each setting be null, so a value can be absent instead of 0. Readers must
	 * check for null before unboxing, or they get a NullPointerException.
	 */
	private Integer firstDiveNo;
	private Integer depthUnits;
	private Integer temperatureUnits;
	private Integer pressureUnits;

	public Integer getFirstDiveNo() {
		return firstDiveNo;
	}

	public void setFirstDiveNo(Integer firstDiveNo) {
		this.firstDiveNo = firstDiveNo;
	}

	public Integer getDepthUnits() {
		return depthUnits;
	}

	public void setDepthUnits(Integer depthUnits) {
		this.depthUnits = depthUnits;
	}

	public Integer getTemperatureUnits() {
		return temperatureUnits;
	}

	public void setTemperatureUnits(Integer temperatureUnits) {
		this.temperatureUnits = temperatureUnits;
	}

	public Integer getPressureUnits() {
		return pressureUnits;
	}

	public void setPressureUnits(Integer pressureUnits) {
		this.pressureUnits = pressureUnits;
	}
}
