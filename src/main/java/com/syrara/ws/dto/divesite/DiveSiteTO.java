/*
 * Transfer form of one dive site. It holds the identity (id, atlas id and uuid), sync fields
 * (modify time and deleted), descriptive text, coordinates, depths, ids for country, waterbody
 * type and parent waterbody, and the uuid of a parent site. Every field is boxed or a String, so
 * each can be null, and the accessors store and return values with no checks.
 */
package com.syrara.ws.dto.divesite;

public class DiveSiteTO {
	private Integer id;
	/**
	 * atlasId sits beside id and uuid, and the class does not relate the three.
	 */
	private Integer atlasId;
	private String uuid;
	private Long modifyTime;
	/**
	 * A boxed Boolean, so null is a third state beside true and false, and unboxing null throws.
	 */
	private Boolean deleted;
	private String name;
	private String description;
	private String locality;
	/**
	 * Latitude and longitude are nullable Doubles set independently, so one can be null while the
	 * other is set.
	 */
	private Double lat;
	private Double lng;
	/**
	 * The depths are independent, and nothing checks avgDepth against maxDepth.
	 */
	private Double maxDepth;
	private Double avgDepth;
	private Integer countryId;
	private Integer waterbodyTypeId;
	private Integer parentWaterbodyId;
	/**
	 * The parent link is a uuid string, unlike the numeric parentWaterbodyId, and is null when no
	 * parent is set.
	 */
	private String parentDiveSiteUuid;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAtlasId() {
		return atlasId;
	}

	public void setAtlasId(Integer atlasId) {
		this.atlasId = atlasId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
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

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public Integer getWaterbodyTypeId() {
		return waterbodyTypeId;
	}

	public void setWaterbodyTypeId(Integer waterbodyTypeId) {
		this.waterbodyTypeId = waterbodyTypeId;
	}

	public Integer getParentWaterbodyId() {
		return parentWaterbodyId;
	}

	public void setParentWaterbodyId(Integer parentWaterbodyId) {
		this.parentWaterbodyId = parentWaterbodyId;
	}

	public String getParentDiveSiteUuid() {
		return parentDiveSiteUuid;
	}

	public void setParentDiveSiteUuid(String parentDiveSiteUuid) {
		this.parentDiveSiteUuid = parentDiveSiteUuid;
	}
}
