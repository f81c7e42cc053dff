/*
 * Receives BaseDao results; its two codes are the Handler message types.
 */
package com.fenvetix.qcodeapp.dao;

public interface DaoCallback<T> {
    public static final int STATE_ERR = 254;
    public static final int STATE_SUCCESS = 255;

    public void onError();

    public void onSuccess(T obj);
}
