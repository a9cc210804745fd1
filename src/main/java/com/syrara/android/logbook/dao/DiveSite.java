package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Dive site with three lazily loaded relations: parent site, type and water type. Primitive
 * boolean flags default to false.
 */
public class DiveSite extends AbstractEntity implements Serializable {

    private Long id;
    private String name;
    private boolean shore;
    private Integer minDepth;
    private Integer maxDepth;
    private boolean boat;
    private Long countryId;
    private String region;
    private String notes;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Double visibility;
    private String comment;
    /**
     * Refers to another DiveSite row, so sites can nest. Null means no parent.
     */
    private Long parentSiteId;
    private Long typeId;
    private Long waterTypeId;
    private boolean hidden;

    /** Used to resolve relations */
    private transient DaoSession session;

    private transient DiveSiteDao dao;

    /**
     * Each relation keeps its cached object next to the key it was loaded for. A mismatch triggers
     * a reload.
     */
    private DiveSite parentSite;
    private Long parentSiteIdRef;

    private DictItem type;
    private Long typeIdRef;

    private DictItem waterType;
    private Long waterTypeIdRef;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveSite() {
    }

    /**
     * Sets every column field. The cached relation objects stay null until first access.
     */
    public DiveSite(Long id, String name, boolean shore, Integer minDepth, Integer maxDepth, boolean boat, Long countryId, String region, String notes, Double latitude, Double longitude, Double altitude, Double visibility, String comment, Long parentSiteId, Long typeId, Long waterTypeId, boolean hidden) {
        this.id = id;
        this.name = name;
        this.shore = shore;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.boat = boat;
        this.countryId = countryId;
        this.region = region;
        this.notes = notes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.visibility = visibility;
        this.comment = comment;
        this.parentSiteId = parentSiteId;
        this.typeId = typeId;
        this.waterTypeId = waterTypeId;
        this.hidden = hidden;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // A null session clears dao, and the relation getters then throw when they need to load.
        dao = session != null ? session.getDiveSiteDao() : null;
    }

	@Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShore() {
        return shore;
    }

    public void setShore(boolean shore) {
        this.shore = shore;
    }

    public Integer getMinDepth() {
        return minDepth;
    }

    public void setMinDepth(Integer minDepth) {
        this.minDepth = minDepth;
    }

    public Integer getMaxDepth() {
        return maxDepth;
    }

    public void setMaxDepth(Integer maxDepth) {
        this.maxDepth = maxDepth;
    }

    public boolean isBoat() {
        return boat;
    }

    public void setBoat(boolean boat) {
        this.boat = boat;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getVisibility() {
        return visibility;
    }

    public void setVisibility(Double visibility) {
        this.visibility = visibility;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getParentSiteId() {
        return parentSiteId;
    }

    public void setParentSiteId(Long parentSiteId) {
        this.parentSiteId = parentSiteId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public Long getWaterTypeId() {
        return waterTypeId;
    }

    public void setWaterTypeId(Long waterTypeId) {
        this.waterTypeId = waterTypeId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** To-one relationship, resolved on first access. */
    public DiveSite getParentSite() {
        // The key is copied once, so the check, the load and the cache use one value.
        Long __key = this.parentSiteId;
        // Reloads when the ref differs from parentSiteId. For example, with ref 7 and
        // setParentSiteId(9L), the next call loads site 9. A null id with a null ref loads on
        // every call.
        if (parentSiteIdRef == null || !parentSiteIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The parent is loaded through the same DAO type as this site, since both rows live in
            // one table.
            DiveSiteDao targetDao = session.getDiveSiteDao();
            DiveSite parentSiteNew = targetDao.load(__key);
            // Only the cache update is locked. The load itself runs outside the lock.
            synchronized (this) {
                parentSite = parentSiteNew;
            	parentSiteIdRef = __key;
            }
        }
        return parentSite;
    }

    public void setParentSite(DiveSite parentSite) {
        synchronized (this) {
            this.parentSite = parentSite;
            // Null removes the parent id as well. Matching the ref stops the next get from
            // reloading.
            parentSiteId = parentSite == null ? null : parentSite.getId();
            parentSiteIdRef = parentSiteId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getType() {
        // Same reload rule as getParentSite, but the item is looked up through DictItemDao.
        Long __key = this.typeId;
        if (typeIdRef == null || !typeIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DictItemDao targetDao = session.getDictItemDao();
            DictItem typeNew = targetDao.load(__key);
            synchronized (this) {
                type = typeNew;
            	typeIdRef = __key;
            }
        }
        return type;
    }

    public void setType(DictItem type) {
        synchronized (this) {
            this.type = type;
            // A null type clears typeId. The ref is kept equal so the cached value is reused.
            typeId = type == null ? null : type.getId();
            typeIdRef = typeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getWaterType() {
        // Same reload rule as getType, keyed on waterTypeId.
        Long __key = this.waterTypeId;
        if (waterTypeIdRef == null || !waterTypeIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DictItemDao targetDao = session.getDictItemDao();
            DictItem waterTypeNew = targetDao.load(__key);
            synchronized (this) {
                waterType = waterTypeNew;
            	waterTypeIdRef = __key;
            }
        }
        return waterType;
    }

    public void setWaterType(DictItem waterType) {
        synchronized (this) {
            this.waterType = waterType;
            // A null water type clears waterTypeId, and the ref follows it.
            waterTypeId = waterType == null ? null : waterType.getId();
            waterTypeIdRef = waterTypeId;
        }
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
