package com.syrara.android.logbook.ui.drawer;

import android.app.Activity;

import com.syrara.android.logbook.ui.MainActivity;

public class NavDrawerUtil {
    /** True when the activity is the main screen and its drawer is open. */
    public static boolean isDrawerOpen(Activity activity) {
        return activity instanceof MainActivity && ((MainActivity) activity).isDrawerOpen();
    }
}
