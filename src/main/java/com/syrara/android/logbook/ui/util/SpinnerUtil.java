/*
 * Selects the spinner row matching a DictItem via the DictAdapter's getPosition, falling back to
 * the first row when the item is null.
 */
package com.syrara.android.logbook.ui.util;

import android.widget.Spinner;

import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.util.DictAdapter;

public class SpinnerUtil {
	public static void selectDictItem(Spinner spinner, DictItem item) {
		if (item != null) {
			DictAdapter adapter = (DictAdapter)spinner.getAdapter();
			spinner.setSelection(adapter.getPosition(item));
		} else {
			spinner.setSelection(0);
		}
	}
}
