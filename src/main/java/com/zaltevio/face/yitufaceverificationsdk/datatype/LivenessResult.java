/*
 * The four outcomes a liveness check can report.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

public enum LivenessResult {
    IS_LIVENESS,
    NOT_LIVENESS,
    TIMEOUT,
    UNKNOWN
}
