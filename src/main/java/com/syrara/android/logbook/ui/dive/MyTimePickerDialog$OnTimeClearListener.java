package com.syrara.android.logbook.ui.dive;

/**
 * Called for the neutral Clear button. The time set listener is not called in that case.
 */
public interface MyTimePickerDialog$OnTimeClearListener
{

    void onTimeCleared();
}
