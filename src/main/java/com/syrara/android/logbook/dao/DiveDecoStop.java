package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity holding a depth and a time for one dive. diveId is a primitive long, so it always holds a
 * value, while id is boxed and may be null.
 */
public class DiveDecoStop extends AbstractEntity implements Serializable {

    private Long id;
    private long diveId;
    private double depth;
    private int time;

    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient DiveDecoStopDao dao;

    private Dive dive;
    private Long diveIdRef;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveDecoStop() {
    }

    /**
     * Sets every column field in one call. dive and diveIdRef stay null until setDive is called.
     */
    public DiveDecoStop(Long id, long diveId, double depth, int time) {
        this.id = id;
        this.diveId = diveId;
        this.depth = depth;
        this.time = time;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // A null session also clears dao, so refresh then reports the entity as detached.
        dao = session != null ? session.getDiveDecoStopDao() : null;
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

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * A null dive is refused because the primitive diveId cannot represent a missing dive.
     */
    public void setDive(Dive dive) {
        if (dive == null) {
            throw new DaoException("To-one property 'diveId' has not-null constraint; cannot set to-one to null");
        }    
        // The lock keeps dive, diveId and diveIdRef changing together for any thread that locks on
        // this entity.
        synchronized (this) {
            this.dive = dive;
            diveId = dive.getId();
            diveIdRef = diveId;
        }
    }

    /** Entity must be attached to a DAO context. */
    public void refresh() {
        // Fails with a clear DaoException instead of a NullPointerException on a detached entity.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        dao.refresh(this);
    }
    
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
