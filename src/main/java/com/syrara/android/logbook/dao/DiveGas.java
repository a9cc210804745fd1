/*
 * Holds one gas record of a dive as an entity that DiveGasDao writes to and reads from the
 * DIVE_GAS table, and looks up its gas type lazily in the dictionary through the attached
 * DaoSession. DiveGasDao calls attachSession when it attaches an entity. Before that, or after
 * Java deserialization leaves the transient session and dao null, getGasType throws on any load
 * and refresh throws. Plain setters change only the stored key columns, while setDive and
 * setGasType set the related object and its key together. Every column field except diveId is a
 * boxed type and may be null, matching the nullable columns.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/** Entity mapped to table DIVE_GAS. */
public class DiveGas extends AbstractEntity implements Serializable {

    /**
     * Null until the row is inserted; DiveGasDao.updateKeyAfterInsert then stores the SQLite row
     * id here.
     */
    private Long id;
    /**
     * Primitive because DIVE_ID is NOT NULL; it stays 0 until set.
     */
    private long diveId;
    private Integer tanksQty;
    private Double tanksSize;
    private Integer startPressure;
    private Integer endPressure;
    private Long gasTypeId;
    private Double oxygenFraction;
    private Double heliumFraction;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient DiveGasDao dao;

    private Dive dive;
    private Long diveIdRef;

    private DictItem gasType;
    /**
     * Key that gasType was last loaded or set for; getGasType reloads whenever it differs from
     * gasTypeId.
     */
    private Long gasTypeIdRef;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveGas() {
    }

    public DiveGas(Long id, long diveId, Integer tanksQty, Double tanksSize, Integer startPressure, Integer endPressure, Long gasTypeId, Double oxygenFraction, Double heliumFraction) {
        this.id = id;
        this.diveId = diveId;
        this.tanksQty = tanksQty;
        this.tanksSize = tanksSize;
        this.startPressure = startPressure;
        this.endPressure = endPressure;
        this.gasTypeId = gasTypeId;
        this.oxygenFraction = oxygenFraction;
        this.heliumFraction = heliumFraction;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        dao = session != null ? session.getDiveGasDao() : null;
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

    public Long getGasTypeId() {
        return gasTypeId;
    }

    public void setGasTypeId(Long gasTypeId) {
        this.gasTypeId = gasTypeId;
    }

    public Double getOxygenFraction() {
        return oxygenFraction;
    }

    public void setOxygenFraction(Double oxygenFraction) {
        this.oxygenFraction = oxygenFraction;
    }

    public Double getHeliumFraction() {
        return heliumFraction;
    }

    public void setHeliumFraction(Double heliumFraction) {
        this.heliumFraction = heliumFraction;
    }

    public void setDive(Dive dive) {
        if (dive == null) {
            throw new DaoException("To-one property 'diveId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.dive = dive;
            // Only this key is persisted; the dive object itself has no column.
            diveId = dive.getId();
            diveIdRef = diveId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DictItem getGasType() {
        // The key is read once so the comparison, the load and the stored ref all use the same
        // value.
        Long __key = this.gasTypeId;
        // Example: after a load for key 3, setGasTypeId(4) leaves the ref at 3, so the next call
        // loads key 4. A null gasTypeId stores a null ref, so every later call takes this branch
        // again.
        if (gasTypeIdRef == null || !gasTypeIdRef.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DictItemDao targetDao = session.getDictItemDao();
            DictItem gasTypeNew = targetDao.load(__key);
            // Only the two assignments are locked, which keeps the cached object and its key in
            // step; the load itself runs outside the lock.
            synchronized (this) {
                gasType = gasTypeNew;
            	gasTypeIdRef = __key;
            }
        }
        return gasType;
    }

    public void setGasType(DictItem gasType) {
        synchronized (this) {
            this.gasType = gasType;
            // A null gasType clears gasTypeId, so the next bind leaves GAS_TYPE_ID as NULL.
            gasTypeId = gasType == null ? null : gasType.getId();
            gasTypeIdRef = gasTypeId;
        }
    }

    /** Entity must be attached to a DAO context. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites this object's fields from the stored row with the same id.
        dao.refresh(this);
    }
    
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
