/*
 * Edit-text preference stored as an int instead of a string; the text it shows is rebuilt from
 * that int.
 */
package com.syrara.android.util;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class IntegerPreference extends EditTextPreference {
    public IntegerPreference(Context context) {
        super(context);
    }

    public IntegerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Ignores the framework default and shows the stored int, or 1 when nothing is stored.
        return String.valueOf(getPersistedInt(1));
    }

    @Override
    protected boolean persistString(String value) {
        int intValue;
        try {
            // Non-numeric or out-of-range input such as "abc" saves 1 and resets the field text to
            // match.
            intValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            intValue = 1;
            this.setText("1");
        }
        return persistInt(intValue);
    }
}
