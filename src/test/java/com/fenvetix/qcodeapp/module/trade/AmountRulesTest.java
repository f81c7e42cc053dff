/*
 * Checks NumberUtil's yuan and fen string conversions on values where arithmetic or the locale
 * could change the digits.
 */
package com.fenvetix.qcodeapp.module.trade;

import static org.junit.Assert.assertEquals;

import com.fenvetix.qcodeapp.util.NumberUtil;

import org.junit.Test;

import java.util.Locale;

/** The rules every collection, refund and withdrawal amount passes through. */
public class AmountRulesTest {

    @Test
    public void yuanToFenLosesNoFen() {
        // As a double, 0.29 × 100 is 28.999…, so truncating would give 28; the expected result is
        // 29 fen padded to 12 digits.
        assertEquals("000000000029", NumberUtil.translAmountStr212Str("0.29"));
        assertEquals("000000000113", NumberUtil.translAmountStr212Str("1.13"));
        assertEquals("000099999999", NumberUtil.translAmountStr212Str("999999.99"));
    }

    @Test
    public void fenToYuanUnderAGermanLocale() {
        // The German locale writes a comma as the decimal mark; the default is restored in finally
        // so later tests are unaffected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12.34", NumberUtil.transl2Str2Amount("1234"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
