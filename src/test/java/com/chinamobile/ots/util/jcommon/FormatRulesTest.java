/*
 * Pins the exact output of the shared formatting helpers: DateFormater's four stamp patterns, CSV
 * cell quoting, MD5 hex and the digits-only check.
 */
package com.chinamobile.ots.util.jcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The stamps, hashes and CSV cells report files and ids are made of. */
public class FormatRulesTest {

    @Test
    public void stampsForFileNamesFoldersAndReports() {
        Calendar c = Calendar.getInstance();
        // The local calendar is set to a fixed moment, so each pattern's expected text can be
        // written out in full.
        c.set(2026, Calendar.MARCH, 4, 9, 5, 7);
        // A 12 ms part shows that format11 pads milliseconds to three digits, as ":012".
        c.set(Calendar.MILLISECOND, 12);
        long t = c.getTimeInMillis();
        assertEquals("20260304090507", DateFormater.format4(t));
        assertEquals("20260304", DateFormater.format5(t));
        assertEquals("2026-03-04 09:05:07", DateFormater.format7(t));
        assertEquals("2026-03-04 09:05:07:012", DateFormater.format11(t));
    }

    @Test
    public void csvCellsAreQuotedOnlyWhenNeeded() {
        assertEquals("plain", CSVFormatUtil.formatCommaAndQuoToken("plain"));
        assertEquals("\"a,b\"", CSVFormatUtil.formatCommaAndQuoToken("a,b"));
        // Inner quotes are doubled and the whole cell is wrapped in quotes.
        assertEquals("\"say \"\"hi\"\"\"", CSVFormatUtil.formatCommaAndQuoToken("say \"hi\""));
        // A line break also forces quoting, just as a comma does.
        assertEquals("\"x\ny\"", CSVFormatUtil.formatCommaAndQuoToken("x\ny"));
        // A null cell becomes empty text rather than an error.
        assertEquals("", CSVFormatUtil.formatCommaAndQuoToken(null));
    }

    @Test
    public void md5IsLowerHexAndProbeKeysAreDigitsOnly() throws Exception {
        // This is the standard MD5 test value for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Builder.getMD5("abc"));
        assertTrue(TextUtils.isNumeric("1048"));
        assertFalse(TextUtils.isNumeric("10a8"));
        // An empty string does not count as numeric.
        assertFalse(TextUtils.isNumeric(""));
    }
}
