/*
 * Holds one dive row and lazily loads its related dive site, weather-conditions dictionary item,
 * and lists of gases, deco stops and samples. DiveDao creates instances from cursor rows, writes
 * them back through the getters and calls attachDao with its session. Each relation getter needs
 * that session and throws DaoException on a detached instance unless its value is already cached.
 * To-one relations are cached together with the foreign key they were loaded for and reload when
 * that key field changes. To-many lists are loaded once and kept until the matching reset method
 * sets them back to null.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class Dive extends AbstractEntity implements Serializable {

    private Long id;

	private String uuid;

	/**
	 * DiveDao stores this as 1 or 0 in a NOT NULL column, and any non-zero value reads back as
	 * true; dirty and diveTimeSet are stored the same way.
	 */
	private boolean deleted;
	
	/**
	 * Written to the UNIQUE SERVER_ID column, so two saved dives cannot share a non-null value,
	 * while null may repeat.
	 */
	private Integer serverId;
	
	private boolean dirty;
	
	private Long modifyTime;
	
	private int orderNumber;
	
    /**
     * Must be set before the dive is saved: DiveDao.bindValues calls getTime on it without a null
     * check, and the column is NOT NULL. It is stored as milliseconds since the epoch.
     */
    private java.util.Date diveTmstp;
    private boolean diveTimeSet;
    /**
     * Primitive and bound without a check, so a dive whose site was never set is saved with site
     * id 0.
     */
    private long diveSiteId;
    private Double avgDepth;
    private Double maxDepth;
    private Integer totalTime;
    private Integer bottomTime;
    private Integer decompressionTime;
    private Double waterTemperatureMin;
    private Double waterTemperatureMax;
    private Double airTemperature;
    private String description;
    private String privateNote;
    private Double visibilityMax;
    private Double visibilityMin;
    private String importIdentifier;
    
    private int samplesStatusId;

    /**
     * Nullable foreign key into DICT_ITEM, unlike diveSiteId, which is primitive and NOT NULL.
     */
    private Long weatherConditionsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Taken from the session in attachDao and cleared along with it.
     */
    private transient DiveDao diveDao;

    private DiveSite diveSite;
    /**
     * Holds the diveSiteId that diveSite was loaded for; null means nothing has been loaded yet.
     * getDiveSite compares it with the current diveSiteId to decide whether the cached site is
     * stale.
     */
    private Long diveSiteKey;
    private DictItem weatherConditions;
    /**
     * Plays the same role for weatherConditions and weatherConditionsId.
     */
    private Long weatherConditionsKey;
    /**
     * Null means not yet loaded; getGases, getDecoStops and getSamples fill these lists, and the
     * reset methods clear them.
     */
    private List<DiveGas> gases;
    private List<DiveDecoStop> decoStops;
    private List<DiveSample> samples;

    public Dive() {
    }

    /**
     * The argument order must follow DiveDao.readEntity(Cursor, int), which passes cursor offsets 0
     * to 24 in this order.
     */
    public Dive(Long id, String uuid, boolean deleted, Integer serverId, boolean dirty, Long modifyTime, int orderNumber, java.util.Date diveTmstp, boolean diveTimeSet, long diveSiteId, Double avgDepth, Double maxDepth, Integer totalTime, Integer bottomTime, Integer decompressionTime, Double waterTemperatureMin, Double waterTemperatureMax, Double airTemperature, String description, String privateNote, Double visibilityMax, Double visibilityMin, String importIdentifier, int samplesStatusId, Long weatherConditionsId) {
        this.id = id;
        this.uuid = uuid;
        this.deleted = deleted;
        this.serverId = serverId;
        this.dirty = dirty;
        this.modifyTime = modifyTime;
        this.orderNumber = orderNumber;
        this.diveTmstp = diveTmstp;
        this.diveTimeSet = diveTimeSet;
        this.diveSiteId = diveSiteId;
        this.avgDepth = avgDepth;
        this.maxDepth = maxDepth;
        this.totalTime = totalTime;
        this.bottomTime = bottomTime;
        this.decompressionTime = decompressionTime;
        this.waterTemperatureMin = waterTemperatureMin;
        this.waterTemperatureMax = waterTemperatureMax;
        this.airTemperature = airTemperature;
        this.description = description;
        this.privateNote = privateNote;
        this.visibilityMax = visibilityMax;
        this.visibilityMin = visibilityMin;
        this.importIdentifier = importIdentifier;
        this.samplesStatusId = samplesStatusId;
        this.weatherConditionsId = weatherConditionsId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDao(DaoSession daoSession) {
        // A null session detaches the entity and clears diveDao too.
        this.daoSession = daoSession;
        diveDao = daoSession != null ? daoSession.getDiveDao() : null;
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

    public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public java.util.Date getDiveTmstp() {
        return diveTmstp;
    }

    public void setDiveTmstp(java.util.Date diveTmstp) {
        this.diveTmstp = diveTmstp;
    }

    public boolean getDiveTimeSet() {
        return diveTimeSet;
    }

    public void setDiveTimeSet(boolean diveTimeSet) {
        this.diveTimeSet = diveTimeSet;
    }

    public long getDiveSiteId() {
        return diveSiteId;
    }

    /**
     * Changing the id does not clear diveSite; the next getDiveSite sees the key mismatch and
     * reloads.
     */
    public void setDiveSiteId(long diveSiteId) {
        this.diveSiteId = diveSiteId;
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

    public String getImportIdentifier() {
        return importIdentifier;
    }

    public void setImportIdentifier(String importIdentifier) {
        this.importIdentifier = importIdentifier;
    }

    public int getSamplesStatusId() {
        return samplesStatusId;
    }

    public void setSamplesStatusId(int samplesStatusId) {
        this.samplesStatusId = samplesStatusId;
    }

    public Long getWeatherConditionsId() {
        return weatherConditionsId;
    }

    /**
     * As with setDiveSiteId, a new value makes the next getWeatherConditions reload.
     */
    public void setWeatherConditionsId(Long weatherConditionsId) {
        this.weatherConditionsId = weatherConditionsId;
    }

    /** To-one relationship, resolved on first access. */
    public DiveSite getDiveSite() {
        // Example: a site loaded for id 7 stays cached while diveSiteId is 7; after
        // setDiveSiteId(9) the keys differ and site 9 is loaded. The primitive is boxed for the
        // equals call.
        long __key = this.diveSiteId;
        if (diveSiteKey == null || !diveSiteKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
        	DiveSiteDao targetDao = daoSession.getDiveSiteDao();
            // The load runs outside the lock and yields null if no DIVE_SITE row has this id; the
            // cached site and its key are then assigned together under the lock.
            DiveSite diveSiteNew = targetDao.load(__key);
            synchronized (this) {
                diveSite = diveSiteNew;
            	diveSiteKey = __key;
            }
        }
        return diveSite;
    }

    public void setDiveSite(DiveSite diveSite) {
        // Null is refused because DIVE_SITE_ID is NOT NULL and diveSiteId is a primitive.
        if (diveSite == null) {
            throw new DaoException("To-one property 'diveSiteId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.diveSite = diveSite;
            // The site must already have an id, since unboxing a null getId() into the primitive
            // diveSiteId throws NullPointerException.
            diveSiteId = diveSite.getId();
            diveSiteKey = diveSiteId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getWeatherConditions() {
        Long __key = this.weatherConditionsId;
        // When weatherConditionsId is null the key stays null, so this condition holds and the lookup
        // runs on every call.
        if (weatherConditionsKey == null || !weatherConditionsKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
        	DictItemDao targetDao = daoSession.getDictItemDao();
            DictItem weatherConditionsNew = targetDao.load(__key);
            synchronized (this) {
                weatherConditions = weatherConditionsNew;
            	weatherConditionsKey = __key;
            }
        }
        return weatherConditions;
    }

    public void setWeatherConditions(DictItem weatherConditions) {
        // Unlike setDiveSite, null is allowed here; it clears weatherConditionsId and the cached
        // item.
        synchronized (this) {
            this.weatherConditions = weatherConditions;
            weatherConditionsId = weatherConditions == null ? null : weatherConditions.getId();
            // Setting the key to the new id lets the next getWeatherConditions return this object
            // without a lookup, as long as the id is not null.
            weatherConditionsKey = weatherConditionsId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DiveGas> getGases() {
        if (gases == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
        	DiveGasDao targetDao = daoSession.getDiveGasDao();
            // The list is fetched by this dive's id at first access, so gases inserted or deleted
            // afterwards are not seen until resetGases is called.
            List<DiveGas> gasesNew = targetDao.listByDiveId(id);
            synchronized (this) {
                // Checked again under the lock, so a list stored by a concurrent caller is kept
                // and the one just loaded is discarded.
                if(gases == null) {
                    gases = gasesNew;
                }
            }
        }
        return gases;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGases() {
        // Only clears the cache; the database is not touched.
        gases = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DiveDecoStop> getDecoStops() {
        if (decoStops == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
        	DiveDecoStopDao targetDao = daoSession.getDiveDecoStopDao();
            // Loaded and cached exactly like getGases; resetDecoStops forces a fresh query.
            List<DiveDecoStop> decoStopsNew = targetDao.listByDiveId(id);
            synchronized (this) {
                if(decoStops == null) {
                    decoStops = decoStopsNew;
                }
            }
        }
        return decoStops;
    }    
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDecoStops() {
        decoStops = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DiveSample> getSamples() {
        if (samples == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
        	DiveSampleDao targetDao = daoSession.getDiveSampleDao();
            // Follows the same pattern as getGases and is cleared by resetSamples.
            List<DiveSample> samplesNew = targetDao.listByDiveId(id);
            synchronized (this) {
                if(samples == null) {
                    samples = samplesNew;
                }
            }
        }
        return samples;
    }    
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSamples() {
        samples = null;
    }
}
