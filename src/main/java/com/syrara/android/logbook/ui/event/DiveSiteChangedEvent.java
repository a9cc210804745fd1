/*
 * Immutable holder of a dive site id, set to 0 when constructed without one.
 */
package com.syrara.android.logbook.ui.event;

public class DiveSiteChangedEvent {

    private final long diveSiteId;

    public DiveSiteChangedEvent() {
        diveSiteId = 0;
    }

    public DiveSiteChangedEvent(long diveSiteId) {
        this.diveSiteId = diveSiteId;
    }

}
