/*
 * Debounces repeated actions. The key is origin.toString(), or, when origin is null, the method
 * name at stack index 2, the caller of check on common runtimes. Each key maps to one OneClick
 * kept in a LimitQueue built with 10, and check returns that OneClick's verdict.
 */
package com.fenvetix.qcodeapp.util.oneclick;

/**
 * 防抖搞任务错配代码工具类
 *<p>
 * 功能：
 * 防止频繁点击造成的任务代码错配
 * 用来防止按钮短时间快速连续点击,例如Like点赞,快速多次点赞和一次点赞
 */

public class AntiShake{

    private static final LimitQueue<OneClick> queue = new LimitQueue<>(10);
    /**
     * 判断是否重复点击
     */
    public static boolean check(Object origin){
        String methodName ;
        if(origin==null){
            methodName=Thread.currentThread().getStackTrace()[2].getMethodName();
        }else {
            methodName =origin.toString();
        }
        for (OneClick oneClick:queue.getArrayList()){
            if(oneClick.getMethodName().equals(methodName)) {
               return oneClick.check();
            }
        }
        //队列中不存在，入队
        OneClick oneClick =new OneClick(methodName);
        queue.offer(oneClick);
        return oneClick.check();
    }
}
