package com.chinamobile.ots.util.jcommon;

import java.text.DecimalFormat;

public class DecimalFormatUtil {

    /** Three decimal places, e.g. 1.5 gives "1.500". */
    public static String format3(float value) {
        // Uses the default locale's decimal separator and half-even rounding, so some locales give
        // "1,500".
        return new DecimalFormat("0.000").format(value);
    }

    /** Degrees as degrees, minutes and seconds, e.g. 39.5 gives 39°30′0.0″N. */
    public static String convertLatitudeToSexagesimal(double latitude) {
        // Zero counts as N.
        return toSexagesimal(latitude) + (latitude < 0 ? "S" : "N");
    }

    /** Degrees as degrees, minutes and seconds, e.g. -116.25 gives 116°15′0.0″W. */
    public static String convertLongitudeToSexagesimal(double longitude) {
        // Zero counts as E.
        return toSexagesimal(longitude) + (longitude < 0 ? "W" : "E");
    }

    private static String toSexagesimal(double value) {
        double abs = Math.abs(value);
        int degrees = (int) Math.floor(abs);
        double minutes = (abs - degrees) * 60;
        int wholeMinutes = (int) Math.floor(minutes);
        double seconds = (minutes - wholeMinutes) * 60;
        // Example: 39.5 gives degrees 39, minutes 30.0 and seconds 0.0. Seconds are shown to one
        // decimal place.
        return degrees + "°" + wholeMinutes + "′" + new DecimalFormat("##0.0").format(seconds) + "″";
    }
}
