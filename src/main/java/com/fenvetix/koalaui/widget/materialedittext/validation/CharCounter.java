package com.fenvetix.koalaui.widget.materialedittext.validation;

/**
 * This is the rule for how many characters an input counts as. Subclasses decide what is counted.
 */
public abstract class CharCounter {

    /**
     * @param c : input to count chars
     * @return an int according to the rule
     */
    public abstract int count(CharSequence c);

}
