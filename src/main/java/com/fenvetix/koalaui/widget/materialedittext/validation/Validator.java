/*
 * Base for text validators: keeps a replaceable error message for callers to show and leaves the
 * pass/fail rule to subclasses through isValid.
 */
package com.fenvetix.koalaui.widget.materialedittext.validation;

import android.support.annotation.NonNull;

public abstract class Validator {

    protected String errorMessage;

    public Validator(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorMessage(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(@NonNull CharSequence text, boolean isEmpty);

}
