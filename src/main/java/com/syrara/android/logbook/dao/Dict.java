/*
 * A dictionary entity that holds only its id. Its items are the DictItem rows pointing to it,
 * fetched through the attached session on the first getItems call and then cached on the object.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * A dictionary (country, waterbody type, gas type, weather ...) whose items come from the server.
 */
public class Dict extends AbstractEntity implements Serializable {

    private Long id;

    private transient DaoSession daoSession;

    private List<DictItem> items;

    public Dict() {
    }

    public Dict(Long id) {
        this.id = id;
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

    /** To-many relationship, resolved on first access. */
    public List<DictItem> getItems() {
        // Once filled, the list is kept for the object's lifetime, so items later added or removed
        // in the database are not seen through this instance.
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried outside the lock; the second null check keeps the first list stored if two
            // threads race on first access.
            List<DictItem> itemsNew = daoSession.getDictItemDao().findByDictId(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }
}
