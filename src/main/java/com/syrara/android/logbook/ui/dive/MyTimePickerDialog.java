/*
 * Time picker dialog that adds a clear button and reports a chosen time only after a confirming
 * click. The caller's listener is wrapped in FixedOnTimeSetListener, which starts disabled and
 * drops every onTimeSet call. onClick enables the wrapper just before it passes a confirming click
 * on to TimePickerDialog.
 */
package com.syrara.android.logbook.ui.dive;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.syrara.logbook.R;

/**
 * TimePickerDialog with 'clear' option.
 *
 * The time set listener is only passed on once the dialog's own button has been pressed.
 */
public class MyTimePickerDialog extends TimePickerDialog
{

    private final FixedOnTimeSetListener listener;
    private final OnTimeClearListener clearListener;

    /**
     * Private so that construction goes through newInstance: a constructor cannot create the
     * wrapper before its super call, yet super needs the wrapper.
     */
    private MyTimePickerDialog(Activity hostActivity, FixedOnTimeSetListener fixedListener, OnTimeClearListener clearListener, int hour, int minute, boolean is24HourView)
    {
        super(hostActivity, fixedListener, hour, minute, is24HourView);
        listener = fixedListener;
        this.clearListener = clearListener;
        // Both buttons use this dialog as their listener, so their clicks reach the onClick
        // override below.
        setButton(BUTTON_NEUTRAL, hostActivity.getString(R.string.clear), this);
        setButton(BUTTON_NEGATIVE, hostActivity.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With no clear listener, the neutral button falls through to the confirming branch below.
        if (which == BUTTON_NEUTRAL && clearListener != null)
        {
            clearListener.onTimeCleared();
        }
        else if (which == BUTTON_NEGATIVE)
        {
            dialog.cancel();
        }
        else
        {
            // Enabled before super.onClick so the time that call reports reaches the delegate;
            // nothing disables the wrapper again afterwards.
            listener.setEnabled(true);
            super.onClick(dialog, which);
        }
    }

    public static MyTimePickerDialog newInstance(Activity hostActivity, android.app.TimePickerDialog.OnTimeSetListener onTimeSetListener, OnTimeClearListener clearListener, int hour, int minute, boolean is24HourView)
    {
        FixedOnTimeSetListener fixedListener = new FixedOnTimeSetListener(onTimeSetListener);
        return new MyTimePickerDialog(hostActivity, fixedListener, clearListener, hour, minute, is24HourView);
    }

    static class FixedOnTimeSetListener
        implements TimePickerDialog.OnTimeSetListener
    {

        private final TimePickerDialog.OnTimeSetListener delegate;
        private boolean enabled;

        FixedOnTimeSetListener(TimePickerDialog.OnTimeSetListener delegate)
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

    public interface OnTimeClearListener
    {

        void onTimeCleared();
    }
}
