/*
 * Tracks the last accepted time for one key. check accepts only after more than 2000 ms: accepted
 * at 10,000, then 11,500 is rejected and 12,001 is accepted. Rejected calls leave the time
 * unchanged, and the first call always passes.
 */
package com.fenvetix.qcodeapp.util.oneclick;

/**
 * 单一的事件或功能，安全判断, 验证事件是否重复触发
 * 功能：
 * 防止只支持单选的序列或时间因频繁点击造成的本该执行的任务未执行
 */

class OneClick {
    private static final int CLICK_DELAY_TIME = 2000;// 可以点击的间隔
    private final String methodName;
    private long lastClickTime = 0;//上一次点击的时间

    OneClick(String methodName) {
        this.methodName = methodName;
    }

    String getMethodName() {
        return methodName;
    }

    public boolean check() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
