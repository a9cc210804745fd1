/*
 * Both values are read from string resources at class load, so the LogBookApp instance must exist
 * before first use.
 */
package com.syrara.android.logbook.ws.sync.account;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.logbook.R;

public class AccountConstants {
    public static final String accountType = LogBookApp.getInstance().getString(R.string.account_type);
    public static final String contentAuthority = LogBookApp.getInstance().getString(R.string.content_authority);
}
