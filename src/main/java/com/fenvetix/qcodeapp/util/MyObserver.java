/*
 * Callback that receives the data map sent to the tag it was registered under.
 */
package com.fenvetix.qcodeapp.util;

import java.util.HashMap;

public interface MyObserver {

    void update(HashMap data);

}
