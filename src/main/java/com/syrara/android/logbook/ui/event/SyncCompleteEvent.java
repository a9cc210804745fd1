/*
 * Marker class with no state; instances differ only by their type.
 */
package com.syrara.android.logbook.ui.event;

public class SyncCompleteEvent {

    public SyncCompleteEvent() {
    }
}
