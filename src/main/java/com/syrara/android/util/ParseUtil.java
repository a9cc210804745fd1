package com.syrara.android.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the numbers that users type, and the texts that FormatUtil writes. Blank or invalid input
 * gives null.
 */
public class ParseUtil {
    private static final Pattern COORDINATE = Pattern.compile(
            "\\s*(-?\\d+(?:[.,]\\d+)?)\\s*°?\\s*(?:(\\d+(?:[.,]\\d+)?)\\s*'\\s*)?(?:(\\d+(?:[.,]\\d+)?)\\s*\"\\s*)?([NSEWnsew])?\\s*");
    private static final Pattern TANKS = Pattern.compile("\\s*(?:(\\d+)\\s*[xX*]\\s*)?(\\d+(?:[.,]\\d+)?)\\s*(?:l)?\\s*");

    public static class TanksQtyAndSize {
        public Integer tanksQty;
        public Double tanksSize;
    }

    public static Integer parseInteger(String s) {
        try {
            return TextUtils.isEmpty(s) ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Accepts '.' and ',' as the decimal separator, as FormatUtil writes in the default locale. */
    public static Double parseDouble(String s) {
        try {
            return TextUtils.isEmpty(s) ? null : Double.valueOf(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double parseLatitude(String s) {
        return parseCoordinate(s, 'N', 'S');
    }

    public static Double parseLongitude(String s) {
        return parseCoordinate(s, 'E', 'W');
    }

    /** Decimal degrees, or degrees, minutes and seconds with a direction: 12° 30' 45" S. */
    private static Double parseCoordinate(String s, char positive, char negative) {
        if (TextUtils.isEmpty(s)) return null;
        Matcher m = COORDINATE.matcher(s);
        if (!m.matches()) return null;
        String dir = m.group(4);
        if (dir != null && Character.toUpperCase(dir.charAt(0)) != positive
                && Character.toUpperCase(dir.charAt(0)) != negative) {
            return null;
        }
        double deg = parseDouble(m.group(1));
        double value = Math.abs(deg);
        if (m.group(2) != null) value += parseDouble(m.group(2)) / 60.0;
        if (m.group(3) != null) value += parseDouble(m.group(3)) / 3600.0;
        boolean south = deg < 0 || (dir != null && Character.toUpperCase(dir.charAt(0)) == negative);
        return south ? -value : value;
    }

    /** "12" is one tank of 12 l; "2x12" (as formatTankSize writes) and "2*12" are two. */
    public static TanksQtyAndSize parseTanksQtyAndSize(String s) {
        TanksQtyAndSize result = new TanksQtyAndSize();
        Matcher m = TANKS.matcher(s == null ? "" : s);
        if (m.matches()) {
            result.tanksQty = m.group(1) != null ? Integer.valueOf(m.group(1)) : 1;
            result.tanksSize = parseDouble(m.group(2));
        }
        return result;
    }
}
