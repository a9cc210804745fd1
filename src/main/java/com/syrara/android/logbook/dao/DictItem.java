/*
 * An item of a dictionary, with name, code, order number and the owning dictionary's id. getDict
 * resolves the owner lazily through the attached session and caches it against the dictId it was
 * loaded for. setDict keeps the cached object and dictId in step.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * An item of a dictionary (a country, a gas type ...).
 */
public class DictItem extends AbstractEntity implements Serializable {

    private Long id;
    /**
     * Primitive, so an item always refers to some dictionary id; it cannot be null.
     */
    private long dictId;
    private String name;
    private String code;
    private Integer orderNumber;

    private transient DaoSession daoSession;

    /**
     * Cache for getDict; dictKey records which dictId the cached dict belongs to.
     */
    private Dict dict;
    private Long dictKey;

    public DictItem() {
    }

    public DictItem(Long id, long dictId, String name, String code, Integer orderNumber) {
        this.id = id;
        this.dictId = dictId;
        this.name = name;
        this.code = code;
        this.orderNumber = orderNumber;
    }

    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDictId() {
        return dictId;
    }

    public void setDictId(long dictId) {
        this.dictId = dictId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    /** To-one relationship, resolved on first access. */
    public Dict getDict() {
        long __key = this.dictId;
        // Reloads whenever dictId no longer matches the cached key. Example: dict 3 is cached,
        // setDictId(5) is called, and the next getDict loads dictionary 5.
        if (dictKey == null || !dictKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // If no DICT row has this id, the loaded value is null and that null is cached for
            // this key.
            Dict dictNew = daoSession.getDictDao().load(__key);
            synchronized (this) {
                dict = dictNew;
                dictKey = __key;
            }
        }
        return dict;
    }

    public void setDict(Dict dict) {
        // Null is refused because dictId is a primitive that cannot express "no dictionary".
        if (dict == null) {
            throw new DaoException("To-one property 'dictId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.dict = dict;
            // The given dict must already have an id; its null id would fail on unboxing here.
            dictId = dict.getId();
            dictKey = dictId;
        }
    }
}
