/*
 * Transfer form of one dive. It holds the identity (id and uuid), sync bookkeeping (modify time
 * and deleted flag), measured values, notes, links to a dive site, and lists of gases and deco
 * stops. Most fields are boxed, so null can mean absent; diveTimeSet is the only primitive boolean
 * and reads false until set. The lists and the Date are held by reference: setters store and
 * getters return the same objects, without copying. No accessor checks ranges or consistency
 * between fields.
 */
package com.syrara.ws.dto.dive;

import java.util.Date;
import java.util.List;

public class DiveTO {
	/**
	 * Boxed id, which can be null, beside a separate string uuid; the class does not keep the two
	 * in step.
	 */
	private Integer id;
	private String uuid;
	private Long modifyTime;
	/**
	 * A boxed Boolean has three states (null, true and false), so unboxing a null value throws;
	 * Boolean.TRUE.equals reads it without that risk.
	 */
	private Boolean deleted;
	private Double avgDepth;
	private Double maxDepth;
	/**
	 * Date is mutable and stored by reference, so changing the Date after passing it to
	 * setDiveTmstp also changes the value held here.
	 */
	private Date diveTmstp;
	/**
	 * A separate flag next to diveTmstp; the class does not tie it to whether diveTmstp is null.
	 */
	private boolean diveTimeSet;
	private Integer totalTime;
	private Integer bottomTime;
	private Integer decompressionTime;
	/**
	 * The min and max fields here and for visibility are independent; nothing checks that min is
	 * no greater than max.
	 */
	private Double waterTemperatureMax;
	private Double waterTemperatureMin;
	private Double airTemperature;
	private Integer weatherConditionsId;
	private Double visibilityMax;
	private Double visibilityMin;
	private String description;
	private String privateNote;
	private Boolean profileAvailable;
	/**
	 * Three site references: a numeric id, an atlas id and a site uuid. Any mix of them can be set
	 * or null, and the class does not choose between them.
	 */
	private Integer diveSiteId;
	private Integer atlasDiveSiteId;
	private String diveSiteUuid;
	/**
	 * The setters store whatever list they receive, so null and an empty list stay distinct.
	 */
	private List<DiveGasTO> gases;
	private List<DiveDecoStopTO> decoStops;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Double getAvgDepth() {
		return avgDepth;
	}

	public void setAvgDepth(Double avgDepth) {
		this.avgDepth = avgDepth;
	}

	public Double getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(Double maxDepth) {
		this.maxDepth = maxDepth;
	}

	public Date getDiveTmstp() {
		return diveTmstp;
	}

	public void setDiveTmstp(Date diveTmstp) {
		this.diveTmstp = diveTmstp;
	}

	public boolean getDiveTimeSet() {
		return diveTimeSet;
	}

	public void setDiveTimeSet(boolean diveTimeSet) {
		this.diveTimeSet = diveTimeSet;
	}

	public Integer getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}

	public Integer getBottomTime() {
		return bottomTime;
	}

	public void setBottomTime(Integer bottomTime) {
		this.bottomTime = bottomTime;
	}

	public Integer getDecompressionTime() {
		return decompressionTime;
	}

	public void setDecompressionTime(Integer decompressionTime) {
		this.decompressionTime = decompressionTime;
	}

	public Double getWaterTemperatureMax() {
		return waterTemperatureMax;
	}

	public void setWaterTemperatureMax(Double waterTemperatureMax) {
		this.waterTemperatureMax = waterTemperatureMax;
	}

	public Double getWaterTemperatureMin() {
		return waterTemperatureMin;
	}

	public void setWaterTemperatureMin(Double waterTemperatureMin) {
		this.waterTemperatureMin = waterTemperatureMin;
	}

	public Double getAirTemperature() {
		return airTemperature;
	}

	public void setAirTemperature(Double airTemperature) {
		this.airTemperature = airTemperature;
	}

	public Integer getWeatherConditionsId() {
		return weatherConditionsId;
	}

	public void setWeatherConditionsId(Integer weatherConditionsId) {
		this.weatherConditionsId = weatherConditionsId;
	}

	public Double getVisibilityMax() {
		return visibilityMax;
	}

	public void setVisibilityMax(Double visibilityMax) {
		this.visibilityMax = visibilityMax;
	}

	public Double getVisibilityMin() {
		return visibilityMin;
	}

	public void setVisibilityMin(Double visibilityMin) {
		this.visibilityMin = visibilityMin;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrivateNote() {
		return privateNote;
	}

	public void setPrivateNote(String privateNote) {
		this.privateNote = privateNote;
	}

	public Boolean getProfileAvailable() {
		return profileAvailable;
	}

	public void setProfileAvailable(Boolean profileAvailable) {
		this.profileAvailable = profileAvailable;
	}

	public Integer getDiveSiteId() {
		return diveSiteId;
	}

	public void setDiveSiteId(Integer diveSiteId) {
		this.diveSiteId = diveSiteId;
	}

	public Integer getAtlasDiveSiteId() {
		return atlasDiveSiteId;
	}

	public void setAtlasDiveSiteId(Integer atlasDiveSiteId) {
		this.atlasDiveSiteId = atlasDiveSiteId;
	}

	public String getDiveSiteUuid() {
		return diveSiteUuid;
	}

	public void setDiveSiteUuid(String diveSiteUuid) {
		this.diveSiteUuid = diveSiteUuid;
	}

	public List<DiveGasTO> getGases() {
		return gases;
	}

	public void setGases(List<DiveGasTO> gases) {
		this.gases = gases;
	}

	public List<DiveDecoStopTO> getDecoStops() {
		return decoStops;
	}

	public void setDecoStops(List<DiveDecoStopTO> decoStops) {
		this.decoStops = decoStops;
	}
}
