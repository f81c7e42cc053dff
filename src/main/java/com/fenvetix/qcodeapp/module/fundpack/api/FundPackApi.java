package com.fenvetix.qcodeapp.module.fundpack.api;

import android.content.Context;

import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;

/**
 * D0 transfer calls. Each request method takes its parameters and a callback. Only queryFee
 * returns its built RequestBuilder to the caller. checkAuthority takes a Context that must be a
 * FragmentActivity.
 */
public interface FundPackApi {

    /**
     * @Des {D0转账记录查询接口}
     */
    void queryTransferRecords(String tag, String startTime, String endTime,
                              String loginName, String shopNo, int page, int pageSize,
                              TaggedJsonCallback callback);

    /**
     * @Des {检查是否有权限}
     */
    void checkAuthority(Context context, String id, String shopNo, int invokeFlag,String faceAuthTag,String faceAuthExtra,String status);

    /**
     * @Des {余额查询}
     */
    void queryBalance(String shopNo, String accountNo, JsonCallback jsonCallback);


    /**
     * @Des {手续费查询}
     */
    RequestBuilder queryFee(String shopNo, String accountNo,
                                 String transAmount,TaggedJsonCallback callback);


    /**
     * @Des {D0转账}
     */
    void transferMoney(String shopNo, String accountNo,
                  String transAmount,JsonCallback callback);

}
