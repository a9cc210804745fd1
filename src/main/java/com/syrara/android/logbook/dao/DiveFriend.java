package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import java.io.Serializable;

/**
 * Link between a dive and a friend. Both keys are boxed, so either may be null, and no relation
 * object is resolved here.
 */
public class DiveFriend extends AbstractEntity implements Serializable {

    private Long id;
    private Long diveId;
    private Long friendId;

    private transient DaoSession session;

    private transient DiveFriendDao dao;


    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DiveFriend() {
    }

    public DiveFriend(Long id, Long diveId, Long friendId) {
        this.id = id;
        this.diveId = diveId;
        this.friendId = friendId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        this.session = session;
        // A null session leaves dao null as well, which marks the entity as detached.
        dao = session != null ? session.getDiveFriendDao() : null;
    }

	@Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDiveId() {
        return diveId;
    }

    public void setDiveId(Long diveId) {
        this.diveId = diveId;
    }

    public Long getFriendId() {
        return friendId;
    }

    public void setFriendId(Long friendId) {
        this.friendId = friendId;
    }
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
