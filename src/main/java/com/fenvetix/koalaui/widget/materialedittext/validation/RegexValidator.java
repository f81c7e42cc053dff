/*
 * Validator passing text that fully matches a regex compiled once at construction.
 */
package com.fenvetix.koalaui.widget.materialedittext.validation;

import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class RegexValidator extends Validator {

    private Pattern pattern;

    public RegexValidator(@NonNull String errorMessage, @NonNull String pattern) {
        super(errorMessage);
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // isEmpty is ignored; empty text passes only if the pattern matches the empty string.
        return pattern.matcher(text).matches();
    }
}
