/*
 * Holds one sample point of a dive, a time with optional depth, temperature and heading, as an
 * entity that DiveSampleDao maps to the DIVE_SAMPLE table. DiveSampleDao calls attachSession when
 * it attaches the entity, which makes refresh usable. A detached or deserialized entity has a null
 * dao, so refresh throws. setDive keeps the related dive and the stored diveId in step, while
 * setDiveId changes only the column.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class DiveSample extends AbstractEntity implements Serializable {

    private Long id;
    private long diveId;
    /**
     * Primitive because DIVE_TIME is NOT NULL; DiveSampleDao sorts the samples of a dive by this
     * value.
     */
    private long diveTime;
    /**
     * Null when the sample carries no depth value; it is stored as SQL NULL.
     */
    private Double depth;
    private Double temperature;
    private Double heading;

    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient DiveSampleDao dao;

    private Dive dive;
    private Long diveIdRef;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveSample() {
    }

    public DiveSample(Long id, long diveId, long diveTime, Double depth, Double temperature, Double heading) {
        this.id = id;
        this.diveId = diveId;
        this.diveTime = diveTime;
        this.depth = depth;
        this.temperature = temperature;
        this.heading = heading;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // A null session also clears dao, which detaches the entity again.
        dao = session != null ? session.getDiveSampleDao() : null;
    }

	@Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDiveId() {
        return diveId;
    }

    public void setDiveId(long diveId) {
        this.diveId = diveId;
    }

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

    public void setDive(Dive dive) {
        if (dive == null) {
            throw new DaoException("To-one property 'diveId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.dive = dive;
            // Only the key is persisted; the dive object has no column of its own.
            diveId = dive.getId();
            diveIdRef = diveId;
        }
    }

    /** Entity must be attached to a DAO context. */
    public void refresh() {
        // dao is set only by attachSession with a non-null session, so an unattached sample fails
        // here.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        dao.refresh(this);
    }
    
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
