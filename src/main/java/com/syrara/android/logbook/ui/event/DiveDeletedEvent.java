/*
 * Subtype of DiveChangedEvent whose only constructor requires a dive id.
 */
package com.syrara.android.logbook.ui.event;

public class DiveDeletedEvent extends DiveChangedEvent {

    public DiveDeletedEvent(long diveId) {
        super(diveId);
    }
}
