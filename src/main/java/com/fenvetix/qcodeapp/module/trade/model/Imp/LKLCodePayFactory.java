/*
 * Gives callers the shared trade implementation and passes on the creation-failure exception from
 * its singleton getter.
 */
package com.fenvetix.qcodeapp.module.trade.model.Imp;

import com.fenvetix.qcodeapp.module.trade.exception.TradeException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLCodePayTrade;

public class LKLCodePayFactory {
    public static ILKLCodePayTrade GetCodePayTradeInstance() throws TradeException {
        return LKLCodePayTrade.getInstance();
    }
}
