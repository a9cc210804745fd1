/*
 * Immutable holder of a dive id; the no-argument constructor sets it to 0.
 */
package com.syrara.android.logbook.ui.event;

public class DiveChangedEvent {

    private final long diveId;

    public DiveChangedEvent() {
        diveId = 0;
    }

    public DiveChangedEvent(long diveId) {
        this.diveId = diveId;
    }

    public long getDiveId() {
        return diveId;
    }

}
