package com.syrara.android.logbook.db;

import com.syrara.android.util.EntityWithId;

public abstract class AbstractEntity implements EntityWithId {
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractEntity that = (AbstractEntity) o;
        // Objects are equal only if they have the same concrete class and equal ids. A subclass
        // instance never equals its parent type, and an unsaved entity (no id) equals only itself.
        return getId() != null && getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit id into 32 bits, in the same way as Long.hashCode. For example, id
        // 5 gives 5, and id 4294967297 (2^32 + 1) gives 1 ^ 1 = 0. An unsaved entity keeps its
        // identity hash.
        return getId() == null ? super.hashCode() : (int) (getId() ^ (getId() >>> 32));
    }
}
