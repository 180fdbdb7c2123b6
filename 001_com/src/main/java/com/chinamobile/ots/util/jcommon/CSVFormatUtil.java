package com.chinamobile.ots.util.jcommon;

public class CSVFormatUtil {

    /**
     * Makes a value safe for one CSV cell: a value holding a comma, quote or line break is put in
     * quotes, with inner quotes doubled. Null becomes "".
     */
    public static String formatCommaAndQuoToken(String s) {
        if (s == null) {
            return "";
        }
        if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
            // Example: a"b,c becomes "a""b,c", which a CSV reader keeps as one cell.
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }
}
