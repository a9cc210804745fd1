/*
 * Turns stored numeric values into display strings in the user's chosen units, and also formats
 * dates, times, coordinates, tank sizes and gas mixes. Unit codes are read from preferences once
 * in the constructor, so an instance keeps its units until a new one is made. Most formatters
 * return an empty string for null input, while an unknown unit code makes the symbol lookups throw
 * IllegalArgumentException. Numbers go through String.format with the default locale, so the
 * decimal separator follows the device locale.
 */
package com.syrara.android.util;

import android.text.TextUtils;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.logbook.common.units.UnitConverter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtil {

    private final int distanceUnit;
    private final int temperatureUnit;
    private final int pressureUnit;

    /**
     * Snapshot of the three unit preferences; later preference changes do not reach this instance.
     */
    public FormatUtil() {
        distanceUnit = LogBookApp.getPreferences().getDepthUnits();
        temperatureUnit = LogBookApp.getPreferences().getTemperatureUnits();
        pressureUnit = LogBookApp.getPreferences().getPressureUnits();
    }

    public String formatDistance(Double metersValue) {
        return formatMeasure(metersValue, distanceUnit, true);
    }

    public String formatDistanceNoUnit(Double metersValue) {
        return formatMeasure(metersValue, distanceUnit, false);
    }

    /**
     * Null gives an empty string. Otherwise the value is converted to the given unit and printed
     * with one decimal, plus the unit symbol when requested, for example ft for unit 60002.
     */
    private String formatMeasure(Double metersValue, int distanceUnit, boolean showSymbol) {
        String s;
        if (metersValue != null) {
            String distanceSymbol = showSymbol ? toDistanceSymbol(distanceUnit) : "";

            Double distance = convertToUnit(metersValue, distanceUnit);
            s = String.format("%.1f%s", distance, distanceSymbol);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Integer division truncates: 125 seconds gives 2' and 59 seconds gives 0'.
     */
    public String formatMinutesSuffix(Integer seconds) {
        return seconds != null ? (seconds / 60) + "'" : "";
    }

    public String formatMinutes(Integer seconds) {
        return seconds != null ? String.valueOf(seconds / 60) : "";
    }

    public String getDistanceSymbol() {
        return toDistanceSymbol(distanceUnit);
    }

    public String getTemperatureSymbol() {
        return toTemperatureSymbol(temperatureUnit);
    }

    public String toTemperatureSymbol(int temperatureUnit) {
        // Only codes 80001 and 80002 have symbols, the Celsius and Fahrenheit signs; any other
        // code throws.
        if (temperatureUnit == 80001) {
            return "\u2103";
        } else if (temperatureUnit == 80002) {
            return "\u2109";
        }
        throw new IllegalArgumentException();
    }

    public String formatTemperature(Double celsiusValue, boolean includeSymbol, String emptyString) {
        // The caller chooses what null returns; the symbol is looked up only when a value is
        // present.
        String s = emptyString;
        if (celsiusValue != null) {
            String tempSymbol = includeSymbol ? toTemperatureSymbol(temperatureUnit) : "";

            int tempUnit = temperatureUnit;
            Double temp = convertFromUnit(celsiusValue, tempUnit);
            s = String.format("%.1f%s", temp, tempSymbol);
        }
        return s;
    }

    public String toDistanceSymbol(int distanceUnit) {
        // Only 60001 (m) and 60002 (ft) are known; any other code throws.
        if (60002 == distanceUnit) {
            return "ft";
        } else if (60001 == distanceUnit) {
            return "m";
        }
        throw new IllegalArgumentException();
    }

    public String formatTemperatureValue(Double celsiusValue) {
        return formatTemperature(celsiusValue, true, "");
    }

    public String formatDistanceValue(Double metersValue) {
        String s;
        if (metersValue != null) {
            int depthUnits = distanceUnit;
            Double depthVal = convertToUnit(metersValue, depthUnits);
            s = String.format("%.1f", depthVal);
        } else {
            s = "";
        }
        return s;
    }

    public String formatDistanceRange(Double metersValueFrom, Double metersValueTo) {
        String s;
        int depthUnits = distanceUnit;
        // The symbol is resolved before the null checks, so an unknown unit throws even when both
        // values are null. A pair prints as from-to followed by the symbol; a single value prints
        // alone with the symbol.
        String distanceSymbol = toDistanceSymbol(depthUnits);
        Double from = convertToUnit(metersValueFrom, depthUnits);
        Double to = convertToUnit(metersValueTo, depthUnits);

        if (from != null && to != null) {
            s = String.format("%.1f-%.1f%s", from, to, distanceSymbol);
        } else if (to != null) {
            s = String.format("%.1f%s", to, distanceSymbol);
        } else if (from != null) {
            s = String.format("%.1f%s", from, distanceSymbol);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Adds the separator only when both parts are non-empty: ("Reef", "Egypt") gives "Reef,
     * Egypt", ("", "Egypt") gives "Egypt", and two nulls give an empty string.
     */
    public String joinNonEmpty(String s1, String s2) {
        boolean p1NotEmpty = !TextUtils.isEmpty(s1);
        boolean p2NotEmpty = !TextUtils.isEmpty(s2);

        String s = "";
        s += (p1NotEmpty) ? s1 : "";
        s += (p1NotEmpty && p2NotEmpty) ? ", " : "";
        s += (p2NotEmpty) ? s2 : "";
        return s;
    }

    public String formatDate(Date date) {
        String s;
        if (date != null) {
            // Formatted in UTC, so the stored UTC calendar fields print without a shift into the
            // device time zone; the pattern follows the default locale.
            DateFormat dateFormat = DateFormat.getDateInstance();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = dateFormat.format(date);
        } else {
            s = "";
        }
        return s;
    }

    public String formatTime(Date date) {
        String s;
        if (date != null) {
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = timeFormat.format(date);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Same UTC rule as formatDate and formatTime; the time part is appended after a space only
     * when includeTime is set.
     */
    public String formatDateTime(Date date, boolean includeTime) {
        String s;
        if (date != null) {
            DateFormat dateFormat = DateFormat.getDateInstance();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            s = dateFormat.format(date);
            if (includeTime) {
                s += " " + timeFormat.format(date);
            }
        } else {
            s = "";
        }
        return s;
    }

    public String formatLatitude(Double degValue) {
        return formatCoordinate(degValue, 'N', 'S');
    }

    public String formatLongitude(Double degValue) {
        return formatCoordinate(degValue, 'E', 'W');
    }

    /**
     * Splits absolute degrees into whole degrees, whole minutes and seconds with at most one
     * decimal. For example, -33.8568 gives S, 33 degrees, 0.8568*60 = 51.408 so 51 minutes, and
     * 0.408*60 = 24.48 seconds shown as 24.5, yielding 33° 51' 24.5" S.
     */
    private String formatCoordinate(Double degValue, char ns, char sn) {
        String s;
        if (degValue == null) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            char dir;
            dir = degValue < 0 ? sn : ns;
            double val = Math.abs(degValue);
            int deg = (int) val;
            double mins = (val - deg) * 60.0;
            int min = (int) mins;
            double secs = (mins - min) * 60.0;
            DecimalFormat df = new DecimalFormat("#.#");
            String sec = df.format(secs);
            sb.append(deg).append((char) 176).append(' ');
            sb.append(min).append("'").append(' ');
            sb.append(sec).append('"').append(' ');
            sb.append(dir);
            s = sb.toString();
        }
        return s;
    }

    public String formatDictItem(DictItem item) {
        return item != null ? item.getName() : "";
    }

    public String formatTemperatureRange(Double celsiusFrom, Double celsiusTo) {
        String s;
        int tempUnits = temperatureUnit;
        String tempSymbol = toTemperatureSymbol(tempUnits);
        Double from = convertFromUnit(celsiusFrom, tempUnits);
        Double to = convertFromUnit(celsiusTo, tempUnits);

        if (from != null && to != null) {
            s = String.format("%.1f-%.1f%s", from, to, tempSymbol);
        } else if (to != null) {
            s = String.format("%.1f%s", to, tempSymbol);
        } else if (from != null) {
            s = String.format("%.1f%s", from, tempSymbol);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * A count above 1 is added as a prefix, so count 2 and size 12.0 with the suffix give 2x12 l.
     * A count of 1 or null shows only 12 l, and a null size gives an empty string even when a
     * count is set.
     */
    public String formatTankSize(Integer count, Double size, boolean suffix) {
        String s;
        String suffixText = suffix ? " l" : "";
        if (count != null && count > 1 && size != null) {
            s = String.format("%dx%.0f%s", count, size, suffixText);
        } else if (size != null) {
            s = String.format("%.0f%s", size, suffixText);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * A missing bound prints as ?, so a start alone reads N-? followed by the symbol. Pressure
     * uses its own unit code, 70001 for bar and 70002 for psi, and getPressureSymbol throws for
     * any other code.
     */
    public String formatPressureRange(Integer from, Integer to) {
        String s;
        Integer pressureFrom = UnitConverter.convertToBar(from, pressureUnit);
        Integer pressureTo = UnitConverter.convertToBar(to, pressureUnit);

        String pressureSymbol = getPressureSymbol();
        if (pressureFrom != null && pressureTo != null) {
            s = String.format("%d-%d %s", pressureFrom, pressureTo, pressureSymbol);
        } else if (pressureFrom != null) {
            s = String.format("%d-? %s", pressureFrom, pressureSymbol);
        } else if (pressureTo != null) {
            s = String.format("?-%d %s", pressureTo, pressureSymbol);
        } else {
            s = "";
        }
        return s;
    }

    public String getPressureSymbol() {
        if (pressureUnit == 70001) {
            return "bar";
        } else if (pressureUnit == 70002) {
            return "psi";
        }
        throw new IllegalArgumentException();
    }

    public String formatGasMixName(DictItem gasMixType, Double oxygenPercent, Double heliumPercent) {
        if (gasMixType == null) {
            return "";
        }
        // A mix label is built only for type id 40100 when at least one percentage is given;
        // otherwise the dictionary name is shown. In formatGasMix, oxygen 32 alone gives Nitrox
        // 32, oxygen 21 with helium 35 gives Trimix 21/35, and helium alone gives an empty string.
        return gasMixType.getId() == 40100 && (oxygenPercent != null || heliumPercent != null)
                ? formatGasMix(oxygenPercent, heliumPercent) : gasMixType.getName();
    }

    private String formatGasMix(Double oxygenPercent, Double heliumPercent) {
        String s;
        if (oxygenPercent != null && oxygenPercent > 0 && heliumPercent != null && heliumPercent > 0) {
            s = String.format("Trimix %.0f/%.0f", oxygenPercent, heliumPercent);
        } else if (oxygenPercent != null && oxygenPercent > 0) {
            s = String.format("Nitrox %.0f", oxygenPercent);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * %.0f rounds half up, so a converted 18.5 prints as 19 before the symbol.
     */
    public String formatDistanceRounded(Double metersValue) {
        String s;
        int depthUnits = distanceUnit;
        String distanceSymbol = toDistanceSymbol(depthUnits);
        Double depth = convertToUnit(metersValue, depthUnits);
        s = String.format("%.0f%s", depth, distanceSymbol);
        return s;
    }

    public String formatMinutesValue(Integer seconds) {
        return formatMinutes(seconds);
    }

    public String formatDistanceRoundedNoUnit(Double metersValue) {
        return String.format("%.0f", convertToUnit(metersValue, distanceUnit));
    }

    private Double convertToUnit(Double distance, int depthUnit) {
        return UnitConverter.convertFromMeters(distance, depthUnit);
    }

    private Double convertFromUnit(Double celsiusValue, int temperatureUnit) {
        return UnitConverter.convertToFahrenheit(celsiusValue, temperatureUnit);
    }

    /**
     * Null gives an empty string; otherwise the converted value is printed as a whole number.
     */
    public String formatPressureValue(Integer barValue) {
        return barValue == null ? "" : String.valueOf(UnitConverter.convertToBar(barValue, pressureUnit));
    }

}
