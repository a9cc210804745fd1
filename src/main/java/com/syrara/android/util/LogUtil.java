package com.syrara.android.util;

import android.util.Log;

public class LogUtil {
    /** Writes the exception and its stack trace to the log. */
    public static void reportException(Throwable e) {
        Log.e("LogBook", e.getMessage(), e);
    }
}
