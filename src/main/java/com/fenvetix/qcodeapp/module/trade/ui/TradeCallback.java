package com.fenvetix.qcodeapp.module.trade.ui;

/**
 * 统一的支付成功 和支付异常的处理方法
 */
public interface TradeCallback {

	/**
	 * 取消返回的回调
	 */
	void onCancel();
	
	/**
	 * 重试回调
	 */
	void onRetry();
	
}
