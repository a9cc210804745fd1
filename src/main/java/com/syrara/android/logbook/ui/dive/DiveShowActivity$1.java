package com.syrara.android.logbook.ui.dive;

import android.content.DialogInterface;

import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;

class DiveShowActivity$1 implements DialogInterface.OnClickListener {

    final DiveShowActivity activity;

    DiveShowActivity$1(DiveShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DiveManager.getInstance().deleteDive(activity.getDiveId());
        AccountHelper.requestSync(activity);
        activity.finish();
    }
}
