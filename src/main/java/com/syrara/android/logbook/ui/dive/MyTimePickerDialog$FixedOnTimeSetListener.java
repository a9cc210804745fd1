package com.syrara.android.logbook.ui.dive;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Forwards onTimeSet only after setEnabled(true). Once enabled, it stays enabled for the life of
 * the dialog.
 */
class MyTimePickerDialog$FixedOnTimeSetListener
    implements TimePickerDialog.OnTimeSetListener
{

    private final TimePickerDialog.OnTimeSetListener delegate;
    private boolean enabled;

    MyTimePickerDialog$FixedOnTimeSetListener(TimePickerDialog.OnTimeSetListener delegate)
    {
        super();
        enabled = false;
        this.delegate = delegate;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        if (enabled)
            delegate.onTimeSet(view, hourOfDay, minute);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

}
