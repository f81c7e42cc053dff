/*
 * Checks two input rules of the widget library under Robolectric. The regex validator accepts only
 * text that the pattern matches as a whole. The password box takes numbers and keeps at most six
 * characters.
 */
package com.fenvetix.koalaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetix.koalaui.module.PasswordEditText;
import com.fenvetix.koalaui.widget.materialedittext.validation.RegexValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.text.InputType;

@RunWith(RobolectricTestRunner.class)
public class KoalauiRulesTest {

    @Test
    public void regexValidatorMatchesTheWholeText() {
        RegexValidator mobile = new RegexValidator("手机号格式不正确", "1\\d{10}");
        assertTrue(mobile.isValid("13800138000", false));
        // Twelve digits contain an eleven-digit match, so rejecting them shows the pattern must
        // cover the whole text.
        assertFalse(mobile.isValid("138001380001", false));
        assertFalse(mobile.isValid("", true));
    }

    @Test
    public void passwordBoxTakesSixDigits() {
        PasswordEditText box = new PasswordEditText(RuntimeEnvironment.getApplication());
        assertEquals(InputType.TYPE_CLASS_NUMBER, box.getInputType());
        box.setText("12345678");
        assertEquals("123456", box.getText().toString());
    }
}
