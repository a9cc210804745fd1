/*
 * A drawer entry describing a fragment to show: its class, its argument bundle and an optional
 * menu resource, together with the title. The item is immutable and only hands these values to the
 * code that builds the fragment.
 */
package com.syrara.android.logbook.ui.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Shows a fragment in the main screen; its options menu is menuId, or the main menu when null.
 */
public class FragmentNavDrawerItem implements INavDrawerItem {
    private final int titleId;
    private final Class<? extends Fragment> fragmentClass;
    /**
     * May be null; NavDrawerBuilder passes null for the dive list and the import list.
     */
    private final Bundle arguments;
    private final Integer menuId;

    public FragmentNavDrawerItem(int titleId, Class<? extends Fragment> fragmentClass, Bundle arguments, Integer menuId) {
        this.titleId = titleId;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.menuId = menuId;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Integer getMenuId() {
        return menuId;
    }
}
