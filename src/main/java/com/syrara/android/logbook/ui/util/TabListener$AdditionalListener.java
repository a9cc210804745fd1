package com.syrara.android.logbook.ui.util;

public interface TabListener$AdditionalListener{
	/**
	 * Called each time the tab is selected, including the first time.
	 */
	void onSelected();
}
