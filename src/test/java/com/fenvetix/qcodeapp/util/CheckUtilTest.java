/*
 * Exercises CheckUtil's validators under Robolectric, where a Context is needed to look up
 * messages. The mobile and password checks return null on valid input and a non-null message on
 * invalid input. The ID card check instead returns an empty string on valid input and the
 * check_id_card text on invalid input.
 */
package com.fenvetix.qcodeapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenvetix.cloudpos.qcodeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The input checks of registration and merchant entry: mobile number, password, ID card number.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CheckUtil check = CheckUtil.getInstance();

    @Test
    public void mobilePasswordAndIdCardRules() {
        assertNull(check.checkMobile(context, "13812345678"));
        // Same length as the valid number and differs only in the second digit, so it isolates the
        // rule on that digit.
        assertNotNull(check.checkMobile(context, "12812345678"));
        // Ten digits, one short of the valid number.
        assertNotNull(check.checkMobile(context, "1381234567"));

        assertNull(check.checkPassword(context, "abc12345"));
        // Letters only here and digits only on the next line; both are refused, so a valid
        // password needs letters and digits together.
        assertNotNull(check.checkPassword(context, "abcdefgh"));
        assertNotNull(check.checkPassword(context, "12345678"));

        String idError = context.getString(R.string.check_id_card);
        // The check digit X is accepted in both upper and lower case.
        assertEquals("", check.checkIDCard(context, "11010519491231002X"));
        assertEquals("", check.checkIDCard(context, "11010519491231002x"));
        // Differs from the valid number only in the last character, so the check digit is
        // verified.
        assertEquals(idError, check.checkIDCard(context, "110105194912310021"));
        // Valid check digit position but the month field reads 13, so the birth date is validated
        // too.
        assertEquals(idError, check.checkIDCard(context, "110105194913310028"));
        // Sixteen characters, too short for an 18-character number.
        assertEquals(idError, check.checkIDCard(context, "1101051949123100"));
    }
}
