package com.zaltevio.face.yitufaceverificationsdk.datatype;

/**
 * How many captured images are compared with the registered photo (0: none). The level (1 normal,
 * 2 strict) and the extra settings are for services that grade strictness; the clients here
 * compare at the service's own level.
 */
public class PairVerificationConfig {
    private final int pairVerificationNum;

    public PairVerificationConfig(int pairVerificationNum, int level, String extra) {
        this.pairVerificationNum = pairVerificationNum;
    }

    public int getPairVerificationNum() {
        return pairVerificationNum;
    }
}
