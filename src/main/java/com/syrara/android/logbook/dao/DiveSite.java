/*
 * Holds a dive site row as an entity with name, description, depths, coordinates and locality,
 * stored next to several ids and flags. Its relations to a parent site in the same table and to
 * type and country dictionary items follow one pattern. The stored key column decides which row is
 * meant, a cached object is paired with the key it was loaded for, and a getter reloads through
 * the attached DaoSession whenever the two differ. Setters for the key columns change only the
 * key, so the cached object is replaced on the next get. The transient session is null until
 * attachSession runs, including after Java deserialization, and any reload then throws.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Dive site with three lazily loaded relations: parent site, type and country. Primitive
 * boolean flags default to false.
 */
public class DiveSite extends AbstractEntity implements Serializable {

    /**
     * Null until the site is stored and given a row id.
     */
    private Long id;
    private String uuid;
    private boolean deleted;
    private Integer serverId;
    private Integer serverAtlasId;
    private boolean dirty;
    private Long modifyTime;
    private String name;
    private String description;
    private Double maxDepth;
    private Double avgDepth;
    private Double lat;
    private Double lng;
    private String locality;
    /**
     * Key of another DiveSite row; getParentSite resolves it through DiveSiteDao.
     */
    private Long parentSiteId;
    private Long typeId;
    private Long countryId;
    private boolean mySite;

    /** Used to resolve relations */
    private transient DaoSession session;

    private transient DiveSiteDao dao;

    private DiveSite parentSite;
    /**
     * Key the cached parentSite belongs to; when it differs from parentSiteId, getParentSite
     * reloads.
     */
    private Long parentSiteIdRef;

    private DictItem type;
    private Long typeIdRef;

    private DictItem country;
    private Long countryIdRef;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveSite() {
    }

    /**
     * Takes every column in order; the primitive flags here cannot be null.
     */
    public DiveSite(Long id, String uuid, boolean deleted, Integer serverId, Integer serverAtlasId, boolean dirty, Long modifyTime, String name, String description, Double maxDepth, Double avgDepth, Double lat, Double lng, String locality, Long parentSiteId, Long typeId, Long countryId, boolean mySite) {
        this.id = id;
        this.uuid = uuid;
        this.deleted = deleted;
        this.serverId = serverId;
        this.serverAtlasId = serverAtlasId;
        this.dirty = dirty;
        this.modifyTime = modifyTime;
        this.name = name;
        this.description = description;
        this.maxDepth = maxDepth;
        this.avgDepth = avgDepth;
        this.lat = lat;
        this.lng = lng;
        this.locality = locality;
        this.parentSiteId = parentSiteId;
        this.typeId = typeId;
        this.countryId = countryId;
        this.mySite = mySite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // A null session also clears dao, which detaches the entity again.
        dao = session != null ? session.getDiveSiteDao() : null;
    }

	@Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public Integer getServerAtlasId() {
        return serverAtlasId;
    }

    public void setServerAtlasId(Integer serverAtlasId) {
        this.serverAtlasId = serverAtlasId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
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

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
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

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public boolean isMySite() {
        return mySite;
    }

    public void setMySite(boolean mySite) {
        this.mySite = mySite;
    }

    /** To-one relationship, resolved on first access. */
    public DiveSite getParentSite() {
        // Example: parent 5 was loaded, then setParentSiteId(7) runs. The ref is still 5, so this
        // call loads site 7 and stores ref 7, and a later call with key 7 returns the cached
        // object.
        Long __key = this.parentSiteId;
        if (parentSiteIdRef == null || !parentSiteIdRef.equals(__key)) {
            // Throws even when the key is null, since a null ref always reaches this branch.
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DiveSiteDao targetDao = session.getDiveSiteDao();
            // The load runs outside the lock; only the object and its ref are updated together
            // under it.
            DiveSite parentSiteNew = targetDao.load(__key);
            synchronized (this) {
                parentSite = parentSiteNew;
            	parentSiteIdRef = __key;
            }
        }
        // May return null, for instance when no site row has that key.
        return parentSite;
    }

    public void setParentSite(DiveSite parentSite) {
        synchronized (this) {
            this.parentSite = parentSite;
            // Setting a site whose own id is still null also stores a null parentSiteId.
            parentSiteId = parentSite == null ? null : parentSite.getId();
            parentSiteIdRef = parentSiteId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getType() {
        Long __key = this.typeId;
        // A null typeId leaves typeIdRef null, so every call without a type goes back through the
        // session check and the load.
        if (typeIdRef == null || !typeIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // type and country both resolve through DictItemDao, while parentSite uses
            // DiveSiteDao.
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
            // Keeps typeId and typeIdRef equal, so the next getType returns this object without a
            // load.
            typeId = type == null ? null : type.getId();
            typeIdRef = typeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getCountry() {
        // Same reload rule as getType, keyed on countryId.
        Long __key = this.countryId;
        if (countryIdRef == null || !countryIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DictItemDao targetDao = session.getDictItemDao();
            // Runs only when the cached country was loaded for another key or none has been loaded
            // yet.
            DictItem countryNew = targetDao.load(__key);
            synchronized (this) {
                country = countryNew;
            	countryIdRef = __key;
            }
        }
        return country;
    }

    public void setCountry(DictItem country) {
        synchronized (this) {
            this.country = country;
            // A null country clears countryId, and the ref follows it.
            countryId = country == null ? null : country.getId();
            // With the ref equal to the key, getCountry returns the object just set even while
            // detached, provided the id is not null.
            countryIdRef = countryId;
        }
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
