package com.syrara.android.logbook.ui.dive;

import android.view.View;

/**
 * Swaps the placeholder for the note text captured when the listener was created.
 */
class DiveShowFragment$3 implements android.view.View.OnClickListener {

    final DiveShowFragment fragment;
    final String text;

    DiveShowFragment$3(DiveShowFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        fragment.privateNoteText.setText(text);
    }
}
