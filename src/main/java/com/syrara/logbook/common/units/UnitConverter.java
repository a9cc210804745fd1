package com.syrara.logbook.common.units;

/**
 * Converts between the stored units (depth in metres, temperature in degrees Celsius, pressure in
 * millibar since schema 28) and the user's units: 60001 m / 60002 ft, 80001 °C / 80002 °F,
 * 70001 bar / 70002 psi. A null value stays null.
 */
public class UnitConverter {
    private static final double FEET_PER_METER = 3.28084;
    private static final double PSI_PER_BAR = 14.5038;

    public static Double convertFromMeters(Double meters, int depthUnit) {
        if (meters == null) return null;
        return depthUnit == 60002 ? meters * FEET_PER_METER : meters;
    }

    public static Double depthToBase(Double value, int depthUnit) {
        if (value == null) return null;
        return depthUnit == 60002 ? value / FEET_PER_METER : value;
    }

    public static Double convertToFahrenheit(Double celsius, int temperatureUnit) {
        if (celsius == null) return null;
        return temperatureUnit == 80002 ? celsius * 9 / 5 + 32 : celsius;
    }

    public static Double temperatureToBase(Double value, int temperatureUnit) {
        if (value == null) return null;
        return temperatureUnit == 80002 ? (value - 32) * 5 / 9 : value;
    }

    /** Stored millibar to the user's pressure unit. */
    public static Integer convertToBar(Integer millibar, int pressureUnit) {
        if (millibar == null) return null;
        double bar = millibar / 1000.0;
        return (int) Math.round(pressureUnit == 70002 ? bar * PSI_PER_BAR : bar);
    }

    /** A pressure in the user's unit to stored millibar. */
    public static Integer convertFromBar(Integer value, int pressureUnit) {
        if (value == null) return null;
        return (int) Math.round((pressureUnit == 70002 ? value / PSI_PER_BAR : value) * 1000);
    }
}
