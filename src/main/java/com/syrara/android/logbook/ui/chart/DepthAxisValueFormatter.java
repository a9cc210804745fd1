package com.syrara.android.logbook.ui.chart;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;

class DepthAxisValueFormatter extends SimpleAxisValueFormatter {

    public DepthAxisValueFormatter(int decimalPlaces, char[] prependedText, char[] appendedText) {
	}

    /**
     * Depth is plotted as negative values, so the sign is flipped back before formatting.
     */
    @Override
    public int a(char[] formattedValue, float value, int autoDecimalDigits) {
        return super.a(formattedValue, -value, autoDecimalDigits);
    }
	
}
