/*
 * Operations a trade page exposes to set up its title, show or hide its error view, and redraw
 * itself.
 */
package com.fenvetix.qcodeapp.module.trade.ui;

public interface TradePageView {

    /**
     * 点击左侧的关闭事件
     */
    void initTitle();

    /**
     * 显示异常页面
     */
    void showError();

    /**
     * 隐藏异常页面
     */
    void hideError();

    /**
     * 刷新界面
     */
    void refreshView();


}
