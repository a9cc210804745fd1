/*
 * GONE removes a hidden view from the layout; removing focus as well keeps a read-only field from
 * taking focus or input.
 */
package com.syrara.android.util;

import android.view.View;
import android.widget.EditText;

public class ViewUtil {
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEditable(EditText editText, boolean editable) {
        editText.setEnabled(editable);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
    }
}
