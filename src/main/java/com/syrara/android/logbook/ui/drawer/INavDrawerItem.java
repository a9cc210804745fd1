package com.syrara.android.logbook.ui.drawer;

/**
 * An entry of the navigation drawer.
 */
public interface INavDrawerItem {
    int getTitleId();
}
