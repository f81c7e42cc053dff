package com.fenvetix.koalaui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetix.koalaui.widget.materialedittext.validation.RegexValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KoalauiRulesTest {

    @Test
    public void regexValidatorMatchesTheWholeText() {
        RegexValidator mobile = new RegexValidator("手机号格式不正确", "1\\d{10}");
        assertTrue(mobile.isValid("13800138000", false));
        assertFalse(mobile.isValid("138001380001", false));
        assertFalse(mobile.isValid("", true));
    }
}
