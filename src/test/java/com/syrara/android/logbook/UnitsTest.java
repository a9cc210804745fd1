/*
 * Checks the text that FormatUtil shows and the values that ParseUtil with UnitConverter reads
 * back. It does this first with the metric units the preferences start with, then after switching
 * depth, temperature and pressure to their imperial codes. Finally it round-trips coordinates and
 * tank sizes through format and parse.
 */
package com.syrara.android.logbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ParseUtil;
import com.syrara.logbook.common.units.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values shown in the user's units, and the texts read back. */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

    @Test
    public void showsMetricValuesAndReadsThemBack() {
        FormatUtil format = new FormatUtil();
        assertEquals("18.5m", format.formatDistance(18.5));
        assertEquals("21.0\u2103", format.formatTemperatureValue(21.0));
        // Pressure is held in thousandths of a bar: 200000 shows as 200 bar, and convertFromBar
        // turns 200 back into 200000.
        assertEquals("200-50 bar", format.formatPressureRange(200000, 50000));
        assertEquals(Integer.valueOf(200000), UnitConverter.convertFromBar(ParseUtil.parseInteger("200"), 70001));
        // "18,5" parses to 18.5, so a decimal comma is accepted.
        assertEquals(18.5, UnitConverter.depthToBase(ParseUtil.parseDouble("18,5"), 60001), 1e-9);
    }

    @Test
    public void showsImperialValuesAndReadsThemBack() {
        LogBookApp.getPreferences().setDepthUnits(60002);
        LogBookApp.getPreferences().setTemperatureUnits(80002);
        LogBookApp.getPreferences().setPressureUnits(70002);
        FormatUtil format = new FormatUtil();
        // 10 m × 3.28084 = 32.8084 ft, shown with one decimal as 32.8. The unrounded figure is
        // read back to 10 m.
        assertEquals("32.8ft", format.formatDistance(10.0));
        // 20 °C × 9/5 + 32 = 68 °F.
        assertEquals("68.0\u2109", format.formatTemperatureValue(20.0));
        // 200000 thousandths is 200 bar, and 200 × 14.5038 ≈ 2900.76, shown rounded as 2901. The
        // last assertion converts 2901 back and expects the same text.
        assertEquals("2901", format.formatPressureValue(200000));
        assertEquals(10.0, UnitConverter.depthToBase(ParseUtil.parseDouble("32.8084"), 60002), 1e-4);
        assertEquals(20.0, UnitConverter.temperatureToBase(ParseUtil.parseDouble("68"), 80002), 1e-9);
        assertEquals("2901", format.formatPressureValue(UnitConverter.convertFromBar(2901, 70002)));
    }

    @Test
    public void readsCoordinatesAndTankSizesAsFormatUtilWritesThem() {
        FormatUtil format = new FormatUtil();
        assertEquals(-12.5125, ParseUtil.parseLatitude(format.formatLatitude(-12.5125)), 1e-6);
        assertEquals(45.25, ParseUtil.parseLongitude(format.formatLongitude(45.25)), 1e-6);
        // A latitude written with an E hemisphere gives null rather than a value.
        assertNull(ParseUtil.parseLatitude("12° 30' 45\" E"));
        assertNull(ParseUtil.parseDouble("abc"));

        // A twin set of 12 parses back as quantity 2 and size 12. A bare "15" is read as one tank,
        // and "2*7" as two.
        ParseUtil.TanksQtyAndSize twin = ParseUtil.parseTanksQtyAndSize(format.formatTankSize(2, 12.0, false));
        assertEquals(Integer.valueOf(2), twin.tanksQty);
        assertEquals(12.0, twin.tanksSize, 0);
        assertEquals(Integer.valueOf(1), ParseUtil.parseTanksQtyAndSize("15").tanksQty);
        assertEquals(Integer.valueOf(2), ParseUtil.parseTanksQtyAndSize("2*7").tanksQty);
    }
}
