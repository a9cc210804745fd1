/*
 * Declares one no-argument callback, onDecoStopsSaved.
 */
package com.syrara.android.logbook.ui.dive.decostop;

public interface OnDecoStopsSavedListener {
	void onDecoStopsSaved();
}
