/*
 * Sends the module's five code-pay trade requests to the server and reports each outcome through
 * an ILKLTradeListener. Every method follows the same path: put the arguments into a RequestParams
 * map, add a "sign" entry computed by SignHashUtil from some of them, build the request for a
 * fixed TransactionEndpoints address, attach a new LKLGSONCallbackHandler that carries the
 * listener, and execute. The handler parses the JSON body into LKLCodePaySvrResponse. It passes
 * retData to onSuccess when the return code is "000000", and otherwise calls onFail with a
 * TradeException message and errType bErr. Transport and parsing failures go to NetErrorHandler. A
 * single shared instance is created lazily by getInstance().
 */
package com.fenvetix.qcodeapp.module.trade.model.Imp;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.qcodeapp.module.trade.SignHashUtil;
import com.fenvetix.qcodeapp.module.trade.exception.TradeException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLCodePayTrade;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.net.endpoints.TransactionEndpoints;
import com.fenvetix.qcodeapp.net.NetErrorHandler;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.NetResponse;

public class LKLCodePayTrade implements ILKLCodePayTrade {

    /**
     * Lazily created shared instance; the class keeps no other mutable state, since each call
     * builds its own params, request and handler.
     */
    private static LKLCodePayTrade codePayTrade;

    /**
     * Synchronized so that two threads calling it first at the same time still get one instance.
     * Any exception during construction is rethrown as TradeException with INTERFACE_CREATE_FAIL,
     * which the factory passes on to its callers.
     */
    public static synchronized LKLCodePayTrade getInstance() throws TradeException {
        try {
            if (codePayTrade == null)
                codePayTrade = new LKLCodePayTrade();
        } catch (Exception ex) {
            throw new TradeException(TradeException.INTERFACE_CREATE_FAIL);
        }
        return codePayTrade;
    }

    /**
     * errType codes for ILKLTradeListener.onFail; this class passes bErr (2) whenever the server
     * answers with a return code other than "000000".
     */
    public final static int NetErr = 1;
    public final static int bErr = 2;


    @Override
    public void QRCreateOrder(String shopNo
            , String termId
            , String shopName
            , String shopType
            , String amount
            , String orderId
            , String subject
            , String description
            , String location
            , ILKLTradeListener listener) {


        // The keys of this map are the request field names; every argument, the amount string
        // included, goes in as given without checks.
        RequestParams param = new RequestParams();
        param.put("shopNo", shopNo);
        param.put("termId", termId);
        param.put("shopName", shopName);
        param.put("shopType", shopType);
        param.put("amount", amount);
        param.put("orderId", orderId);
        param.put("subject", subject);
        param.put("description", description);
        param.put("location", location);
        // The signature covers only shopNo, termId and amount, in that order; shopName, shopType,
        // orderId, subject, description and location are sent without being part of it.
        param.put("sign", SignHashUtil.md5Concat3(shopNo, termId, amount));
        // Request for the create-order endpoint with the map as its body; the callback is attached
        // to it before execute() at the end of the method.
        RequestBuilder reqBuilder = RequestBuilder.createFromUrl(TransactionEndpoints.TRANSACTION_CREATE)
                .setBody(param)
                .setRelativeUrl("POST");
        // A new handler for each call, holding this call's listener. The base class hands it the
        // JSON text, parser() maps that text to the response type, and the overrides below turn
        // the server response into listener calls.
        LKLGSONCallbackHandler<LKLCodePaySvrResponse> cb = new LKLGSONCallbackHandler<LKLCodePaySvrResponse>() {
            @Override
            protected LKLCodePaySvrResponse parser(String json) {
                return JSONObject.parseObject(json, LKLCodePaySvrResponse.class);

            }

            @Override
            public void onSuccess(LKLCodePaySvrResponse object) {
                // Runs the base onSuccess, which does nothing. Any exception thrown in this
                // method, for example from a null return code, is caught by the base handler and
                // routed to onFailure below instead of escaping.
                super.onSuccess(object);
                LKLCodePaySvrResponse res = object;
                // Only the exact code "000000" counts as success and forwards getRetData(). Any
                // other code, say "100001", reaches onFail with that code, a message built by
                // TradeException.getErrorMessage from the code, QRCREATEORDER and the server's
                // retMsg, and errType bErr.
                if (res.getRetCode().equals("000000"))
                    getListener().onSuccess(res.getRetData());
                else
                    getListener().onFail(
                            res.getRetCode()
                            , TradeException.getErrorMessage(res.getRetCode()
                                    , TradeException.OperationType.QRCREATEORDER
                                    , res.getRetMsg()
                            )
                            , LKLCodePayTrade.bErr
                    );
            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                // Receives EmptyResponseException when the body has neither a JSON object nor an
                // array, exceptions from parsing or from onSuccess, and whatever
                // JsonResponseHandler itself reports. NetErrorHandler turns these into calls on
                // this call's listener.
                super.onFailure(response, error);
                NetErrorHandler.onTradeError(response, getListener());
            }
        };
        // Must be set before execute() so that getListener() returns this call's listener when the
        // response arrives.
        cb.setListener(listener);
        reqBuilder.setCallback(cb).setCacheEnabled().execute();

    }

    @Override
    public void Consume(String shopNo
            , String termId
            , String authCode
            , String shopName
            , String amount
            , String orderId
            , ILKLTradeListener listener) {

        // Same flow as QRCreateOrder, with authCode added and without shop type, subject,
        // description or location.
        RequestParams param = new RequestParams();
        param.put("shopNo", shopNo);
        param.put("termId", termId);
        param.put("authCode", authCode);
        param.put("shopName", shopName);
        param.put("amount", amount);
        param.put("orderId", orderId);
        // The signed fields are shopNo, termId, authCode and amount; shopName and orderId are sent
        // unsigned.
        param.put("sign", SignHashUtil.md5Concat4(shopNo, termId, authCode, amount));
        RequestBuilder reqBuilder = RequestBuilder.createFromUrl(TransactionEndpoints.TRANSACTION_MICROPAY)
                .setBody(param)
                .setRelativeUrl("POST");
        LKLGSONCallbackHandler<LKLCodePaySvrResponse> cb = new LKLGSONCallbackHandler<LKLCodePaySvrResponse>() {
            @Override
            protected LKLCodePaySvrResponse parser(String json) {
                // Logs the raw response JSON at info level under the tag "tradeTest" before
                // parsing it.
                Log.i("tradeTest", "parser=" + json);
                return JSONObject.parseObject(json, LKLCodePaySvrResponse.class);
            }

            @Override
            public void onSuccess(LKLCodePaySvrResponse object) {
                super.onSuccess(object);
                LKLCodePaySvrResponse res = object;
                // Uses the same success rule as order creation; failure messages are looked up
                // with OperationType.CONSUME.
                if (res.getRetCode().equals("000000"))
                    getListener().onSuccess(res.getRetData());
                else
                    getListener().onFail(res.getRetCode()
                            , TradeException.getErrorMessage(res.getRetCode()
                                    , TradeException.OperationType.CONSUME
                                    , res.getRetMsg()
                            )
                            , LKLCodePayTrade.bErr
                    );

            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                super.onFailure(response, error);
                NetErrorHandler.onTradeError(response, getListener());
            }
        };
        cb.setListener(listener);
        reqBuilder.setCallback(cb).setCacheEnabled().execute();


    }

    @Override
    public void QueryOrder(String shopNo
            , String termId
            , String tradeNo
            , String lklOrderNo
            , ILKLTradeListener listener) {

        // Looks up a trade by tradeNo and also sends lklOrderNo.
        RequestParams param = new RequestParams();
        param.put("shopNo", shopNo);
        param.put("termId", termId);
        param.put("tradeNo", tradeNo);
        param.put("lklOrderNo", lklOrderNo);
        // Signs shopNo, termId and tradeNo through md5Concat3Sum, a different helper from
        // creation's md5Concat3; lklOrderNo is not part of the signature.
        param.put("sign", SignHashUtil.md5Concat3Sum(shopNo, termId, tradeNo));
        RequestBuilder reqBuilder = RequestBuilder.createFromUrl(TransactionEndpoints.TRANSACTION_QUERY)
                .setBody(param)
                .setRelativeUrl("POST");
        LKLGSONCallbackHandler<LKLCodePaySvrResponse> cb = new LKLGSONCallbackHandler<LKLCodePaySvrResponse>() {
            @Override
            protected LKLCodePaySvrResponse parser(String json) {
                Log.i("tradeTest", "parser=" + json);
                return JSONObject.parseObject(json, LKLCodePaySvrResponse.class);
            }

            @Override
            public void onSuccess(LKLCodePaySvrResponse object) {
                super.onSuccess(object);
                LKLCodePaySvrResponse res = object;
                // A "000000" answer hands the queried trade's data to the listener; other codes
                // are described with OperationType.QUERYORDER.
                if (res.getRetCode().equals("000000"))
                    getListener().onSuccess(res.getRetData());
                else
                    getListener().onFail(
                            res.getRetCode()
                            , TradeException.getErrorMessage(res.getRetCode()
                                    , TradeException.OperationType.QUERYORDER
                                    , res.getRetMsg()
                            )
                            , LKLCodePayTrade.bErr
                    );
            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                super.onFailure(response, error);
                NetErrorHandler.onTradeError(response, getListener());
            }
        };
        cb.setListener(listener);
        reqBuilder.setCallback(cb).setCacheEnabled().execute();

    }

    @Override
    public void QRRefreshOrder(String shopNo
            , String termId
            , String tradeNo
            , ILKLTradeListener listener) {

        // Asks for a refresh of the QR order identified by tradeNo; only the merchant, terminal
        // and tradeNo are sent.
        RequestParams param = new RequestParams();
        param.put("shopNo", shopNo);
        param.put("termId", termId);
        param.put("tradeNo", tradeNo);
        // Uses the same signature helper and inputs as QueryOrder.
        param.put("sign", SignHashUtil.md5Concat3Sum(shopNo, termId, tradeNo));
        RequestBuilder reqBuilder = RequestBuilder.createFromUrl(TransactionEndpoints.TRANSACTION_REFRESH)
                .setBody(param)
                .setRelativeUrl("POST");
        LKLGSONCallbackHandler<LKLCodePaySvrResponse> cb = new LKLGSONCallbackHandler<LKLCodePaySvrResponse>() {
            @Override
            protected LKLCodePaySvrResponse parser(String json) {
                Log.i("tradeTest", "parser=" + json);
                return JSONObject.parseObject(json, LKLCodePaySvrResponse.class);
            }

            @Override
            public void onSuccess(LKLCodePaySvrResponse object) {
                super.onSuccess(object);
                LKLCodePaySvrResponse res = object;
                // Failure messages here are looked up with OperationType.QRREFRESHORDER.
                if (res.getRetCode().equals("000000"))
                    getListener().onSuccess(res.getRetData());
                else
                    getListener().onFail(
                            res.getRetCode()
                            , TradeException.getErrorMessage(res.getRetCode()
                                    , TradeException.OperationType.QRREFRESHORDER
                                    , res.getRetMsg()
                            )
                            , LKLCodePayTrade.bErr
                    );
            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                super.onFailure(response, error);
                NetErrorHandler.onTradeError(response, getListener());
            }
        };
        cb.setListener(listener);
        reqBuilder.setCallback(cb).setCacheEnabled().execute();

    }

    @Override
    public void Refund(String shopNo
            , String termId
            , String srefno
            , String tradeNo
            , String lklOrderNo
            , String oriDate
            , String amount
            , ILKLTradeListener listener) {

        // Refund request carrying the original trade's references (srefno, tradeNo, lklOrderNo),
        // oriDate and the amount.
        RequestParams param = new RequestParams();
        param.put("shopNo", shopNo);
        param.put("termId", termId);
        param.put("srefno", srefno);
        param.put("tradeNo", tradeNo);
        param.put("lklOrderNo", lklOrderNo);
        param.put("oriDate", oriDate);
        param.put("amount", amount);
        // The signature covers shopNo, termId, srefno, oriDate and amount; tradeNo and lklOrderNo
        // are sent unsigned.
        param.put("sign", SignHashUtil.md5Concat5(shopNo, termId, srefno, oriDate, amount));
        RequestBuilder reqBuilder = RequestBuilder.createFromUrl(TransactionEndpoints.TRANSACTION_REFUND)
                .setBody(param)
                .setRelativeUrl("POST");
        LKLGSONCallbackHandler<LKLCodePaySvrResponse> cb = new LKLGSONCallbackHandler<LKLCodePaySvrResponse>() {
            @Override
            protected LKLCodePaySvrResponse parser(String json) {
                return JSONObject.parseObject(json, LKLCodePaySvrResponse.class);
            }

            @Override
            public void onSuccess(LKLCodePaySvrResponse object) {
                super.onSuccess(object);
                LKLCodePaySvrResponse res = object;
                // Success and failure are routed as in the other operations, with
                // OperationType.REFUND used for the failure message.
                if (res.getRetCode().equals("000000")) {
                    getListener().onSuccess(res.getRetData());
                } else
                    getListener().onFail(res.getRetCode()
                            , TradeException.getErrorMessage(res.getRetCode()
                                    , TradeException.OperationType.REFUND
                                    , res.getRetMsg()
                            )
                            , LKLCodePayTrade.bErr
                    );

            }

            @Override
            protected void onFailure(NetResponse response, Throwable error) {
                super.onFailure(response, error);
                NetErrorHandler.onTradeError(response, getListener());
            }
        };
        cb.setListener(listener);
        reqBuilder.setCallback(cb).setCacheEnabled().execute();


    }

}
