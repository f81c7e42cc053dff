/*
 * Declares the shop requests for limit queries, upgrade, credit info, invoke flags and file
 * upload; each returns a RequestBuilder for the caller to send rather than sending anything
 * itself.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

import java.io.InputStream;

public interface ShopApi {

    /**
     * ShopApiImpl sends pastId under the key id.
     */
    RequestBuilder uploadFile(String fileType,String fileName,InputStream uploadFileContent,String fileAddition,String fileDesc,
                              String pastId,String shopNo);

    RequestBuilder uploadCreditInfo(String accountName,String accountNo,String mobile,String shopNo,String btoken,String creditUploadName);

    RequestBuilder queryAuthorityStatus(String shopNo);

    RequestBuilder queryUpgradeStatus(String shopNo);

    RequestBuilder queryD0Authority(String shopNo);

    RequestBuilder submitInvokeFlag(String shopNo,String invokeFlag);

    RequestBuilder submitUpgrade(String shopNo,String upGradeWay,String updateType);

    RequestBuilder submitLoginInvokeFlag(String loginName,String invokeFlag);
}
