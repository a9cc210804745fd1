/*
 * Callbacks fired by the gas edit dialog's save, remove and cancel buttons.
 */
package com.syrara.android.logbook.ui.dive.gas;

public interface DiveGasEditListener {
	void onGasSaved();
	void onGasRemoved();
	void onCancelled();
}
