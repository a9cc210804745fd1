package com.syrara.android.logbook.ui.chart;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;

class TempAxisValueFormatter extends SimpleAxisValueFormatter {

	private final double offset;
	private final double scale;
	
    public TempAxisValueFormatter(int decimalPlaces, char[] prependedText, char[] appendedText, double offset, double scale) {
		this.offset = offset;
		this.scale = scale;
	}


    /**
     * Inverts the chart mapping y = (t + offset) * scale, so labels show t = y / scale - offset.
     */
    @Override
    public int a(char[] formattedValue, float value, int autoDecimalDigits) {
        return super.a(formattedValue, (float)((value / scale) - offset), autoDecimalDigits);
    }
	
}
