/*
 * One gas used on a dive: start and end pressure, oxygen and helium fractions, a gas type id, and
 * tank count and size. Every field is boxed, so each can be null to mean "not recorded", and
 * callers must check for null before unboxing.
 */
package com.syrara.ws.dto.dive;

public class DiveGasTO {
	private Integer startPressure;
	private Integer endPressure;
	/**
	 * No range check: the fractions pass through unchanged, and nothing relates oxygen to helium.
	 */
	private Double gasOxygenFraction;
	private Double gasHeliumFraction;
	private Integer gasTypeId;
	private Integer tanksQty;
	private Double tanksSize;

	public Integer getStartPressure() {
		return startPressure;
	}

	public void setStartPressure(Integer startPressure) {
		this.startPressure = startPressure;
	}

	public Integer getEndPressure() {
		return endPressure;
	}

	public void setEndPressure(Integer endPressure) {
		this.endPressure = endPressure;
	}

	public Double getGasOxygenFraction() {
		return gasOxygenFraction;
	}

	public void setGasOxygenFraction(Double gasOxygenFraction) {
		this.gasOxygenFraction = gasOxygenFraction;
	}

	public Double getGasHeliumFraction() {
		return gasHeliumFraction;
	}

	public void setGasHeliumFraction(Double gasHeliumFraction) {
		this.gasHeliumFraction = gasHeliumFraction;
	}

	public Integer getGasTypeId() {
		return gasTypeId;
	}

	public void setGasTypeId(Integer gasTypeId) {
		this.gasTypeId = gasTypeId;
	}

	public Integer getTanksQty() {
		return tanksQty;
	}

	public void setTanksQty(Integer tanksQty) {
		this.tanksQty = tanksQty;
	}

	public Double getTanksSize() {
		return tanksSize;
	}

	public void setTanksSize(Double tanksSize) {
		this.tanksSize = tanksSize;
	}
}
