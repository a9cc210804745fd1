/*
 * Plain entity holding an id, a label and a code, each of which may be null; as an AbstractEntity
 * it equals another Friend only when both carry the same non-null id.
 */
package com.syrara.android.logbook.dao;

import com.syrara.android.logbook.db.AbstractEntity;

import java.io.Serializable;

public class Friend extends AbstractEntity implements Serializable {

    private Long id;
    private String label;
    private Integer code;

    public Friend() {
    }

    public Friend(Long id, String label, Integer code) {
        this.id = id;
        this.label = label;
        this.code = code;
    }

    /**
     * AbstractEntity's equals and hashCode read the id through this method.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

}
