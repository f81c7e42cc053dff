/*
 * Adapts the JSON response handler to typed results. Subclasses supply parser() and override
 * onSuccess(T), and the handler also carries the ILKLTradeListener that those overrides report to.
 */
package com.fenvetix.qcodeapp.module.trade.model.Imp;

import com.fenvetix.foundation.network.http.exception.EmptyResponseException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.net.callback.JsonResponseHandler;
import com.fenvetix.qcodeapp.net.NetResponse;

/**
 * 标准的 处理Callback的基类
 */
public abstract class LKLGSONCallbackHandler<T> extends JsonResponseHandler {

    private ILKLTradeListener listener;

    @Override
    protected final void onSuccess(JsonResponseHandler.ParsedBody body, NetResponse response) {
        try {
            // A JSON array is checked before an object, and a body with neither is reported as
            // EmptyResponseException. Any exception from parsing or from the subclass's onSuccess
            // goes to onFailure instead of propagating.
            if (body.jsonArray != null) {
                onSuccess(parser(body.jsonArray.toString()));
            } else if (body.jsonObject != null) {
                onSuccess(parser(body.jsonObject.toString()));
            } else {
                onFailure(response, new EmptyResponseException());
            }
        } catch (Exception ex) {
            onFailure(response, ex);
        }
    }

    public void onSuccess(T object) {

    }

    protected abstract T parser(String json);

    public void setListener(ILKLTradeListener listener) {
        this.listener = listener;
    }

    public ILKLTradeListener getListener() {
        return this.listener;
    }

}
