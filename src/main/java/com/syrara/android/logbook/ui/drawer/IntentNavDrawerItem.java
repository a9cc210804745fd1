/*
 * A drawer entry holding a ready-made Intent for another screen; NavigationDrawerFragment does not
 * keep it as the current position.
 */
package com.syrara.android.logbook.ui.drawer;

import android.content.Intent;

/**
 * Opens another screen.
 */
public class IntentNavDrawerItem implements INavDrawerItem {
    private final int titleId;
    private final Intent intent;

    public IntentNavDrawerItem(int titleId, Intent intent) {
        this.titleId = titleId;
        this.intent = intent;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    public Intent getIntent() {
        return intent;
    }
}
