/*
 * Subtype of DiveSiteChangedEvent whose only constructor requires a dive site id.
 */
package com.syrara.android.logbook.ui.event;

public class DiveSiteDeletedEvent extends DiveSiteChangedEvent {

    public DiveSiteDeletedEvent(long diveSiteId) {
        super(diveSiteId);
    }

}
