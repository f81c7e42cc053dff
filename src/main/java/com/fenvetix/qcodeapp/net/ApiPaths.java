/*
 * Relative server paths, each starting with "api/qr/" and without a leading slash, so joining one
 * to a host by plain concatenation (as RequestBuilder does with host().concat(path)) needs a host
 * ending in "/". The fields are instance fields that are neither static nor final, so reading them
 * needs an instance of a concrete subclass, and that instance can reassign any of them. Each field
 * holds only a path; the HTTP method, parameters and tag for a call come from the request that
 * uses it.
 */
package com.fenvetix.qcodeapp.net;

/**
 * 请求path定义
 */
public abstract class ApiPaths {
    /**
     * 用户登录
     */
    public String userLogin = "api/qr/user/login";
    /**
     * 用户登出
     */
    public String userLogout = "api/qr/user/logout";
    /**
     * 用户注册
     */
    public String userRegist = "api/qr/user/regist";
    /**
     * 忘记密码
     */
    public String userPasswordForget = "api/qr/user/password/forget";
    /**
     * Same "api/qr/user/" prefix as the login, logout and registration paths above.
     */
    public String userRefresh = "api/qr/user/refresh";
    /**
     * 获取短信验证码
     */
    public String checkcodeGet = "api/qr/checkcode/getCheckcode";
    /**
     * 校验短信验证码
     */
    public String checkcodeCheck = "api/qr/checkcode/check";
    /**
     * 申请邀请码
     */
    public String merchantInvitation = "api/qr/merchant/invitation";
    /**
     * 商户敏感词提示
     */
    public String merchantSensitive = "api/qr/merchant/sensitive";
    /**
     * 行业性质信息
     */
    public String merchantMcc = "api/qr/merchant/mcc";
    /**
     * 商户基本信息
     */
    public String merchantBaseInfo = "api/qr/merchant/baseInfo";
    /**
     * 商户结算信息
     */
    public String merchantSettlementInfo = "api/qr/merchant/settlementInfo";
    /**
     * 营业执照号查询
     */
    public String merchantBusLicenseNoQuery = "api/qr/merchant/busLicenseNo/query";
    /**
     * 营业执照号
     */
    public String merchantBusLicenseNo = "api/qr/merchant/busLicenseNo";
    /**
     * 获取客户端地址信息
     */
    public String locationClientInfo = "api/qr/location/getClientLocationInfo";
    /**
     * 获取结算卡信息
     */
    public String merchantCardBinInfo = "api/qr/merchant/cardBinInfo";
    /**
     * 结算银行列表
     */
    public String merchantBankList = "api/qr/merchant/bankList";
    /**
     * 商户绑定信息查询
     */
    public String merchantBindQuery = "api/qr/merchant/bindQuery";
    /**
     * 商户绑定
     */
    public String merchantBind = "api/qr/merchant/bind";
    /**
     * 商户解绑
     */
    public String merchantUnbind = "api/qr/merchant/unbind";
    /**
     * 结算卡信息查询
     */
    public String merchantSettlementsCardList = "api/qr/merchant/settlementsCardList";
    /**
     * 二维码绑定
     */
    public String qrcodeBind = "api/qr/qrcode/bind";
    /**
     * 二维码信息删除
     */
    public String qrcodeDelete = "api/qr/qrcode/delete";
    /**
     * 查询二维码可编辑剩余次数
     */
    public String qrcodeEditTimesQuery = "api/qr/qrcode/editTimes/query";
    /**
     * 二维码信息修改
     */
    public String qrcodeEdit = "api/qr/qrcode/edit";
    /**
     * 获取额度信息
     */
    public String quotaAcquiresQuery = "api/qr/quota/acquires/query";
    /**
     * 获取已申请额度信息
     */
    public String quotaDrawingQuery = "api/qr/quota/drawing/query";
    /**
     * 验证信用卡
     */
    public String quotaVerifyCreditCard = "api/qr/quota/verify/creditCard";
    /**
     * 申请提升额度
     */
    public String quotaUpgrade = "api/qr/quota/upgrade";
    /**
     * 判断首页权限
     */
    public String merchantFirst = "api/qr/merchant/first";
    /**
     * 商户列表
     */
    public String merchantMerList = "api/qr/merchant/merList";
    /**
     * 商户信息
     */
    public String merchantDetails = "api/qr/merchant/details";
    /**
     * 影像信息上传
     */
    public String commonsFileUpload = "api/qr/commons/fileUpload";
    /**
     * 人脸识别照片上传
     */
    public String commonsFaceFileUpload = "api/qr/commons/faceFileUpload";
    /**
     * 商户交易退款开关
     */
    public String settingsStoreSwitch = "api/qr/settings/store/switch";
    /**
     * 交易消息推送开关
     */
    public String settingsNoticeSwitch = "api/qr/settings/notice/switch";
    /**
     * 查询交易消息推送和交易退款开关状态
     */
    public String settingsSwitchQuery = "api/qr/settings/switch/query";
    /**
     * 修改退款密码
     */
    public String settingsRefundPasswdModify = "api/qr/settings/refundPasswd/modify";
    /**
     * 退款密码查询
     */
    public String settingsRefundPasswdQuery = "api/qr/settings/refundPasswd/query";
    /**
     * 转账申请查询
     */
    public String transferQuery = "api/qr/transfer/transferQuery";
    /**
     * 交易查询
     */
    public String tradeQuery = "api/qr/trade/tradeQuery";
    /**
     * 交易汇总
     */
    public String tradeSummaryQuery = "api/qr/trade/tradeSummaryQuery";
    /**
     * D0转账权限开启查询
     */
    public String d0Authority = "api/qr/d0/authority";
    /**
     * D0账户余额查询
     */
    public String d0QueryBalance = "api/qr/d0/queryBalance";
    /**
     * D0转账手续费查询
     */
    public String d0QueryFee = "api/qr/d0/queryFee";
    /**
     * D0转账申请
     */
    public String d0Withdrawal = "api/qr/d0/withdrawal";
    /**
     * D0转账权限开通
     */
    public String d0Open = "api/qr/d0/open";
    /**
     * APP升级
     */
    public String appUpgrade = "api/qr/appupgrade";
    /**
     * 广告
     */
    public String commonsAdvertisement = "api/qr/commons/advertisement";
    /**
     * 交易订单创建
     */
    public String transactionCreate = "api/qr/transaction/create";
    /**
     * 交易订单查询
     */
    public String transactionQuery = "api/qr/transaction/query";
    /**
     * 交易刷新
     */
    public String transactionRefresh = "api/qr/transaction/refresh";
    /**
     * 交易退货
     */
    public String transactionRefund = "api/qr/transaction/refund";
    /**
     * Last of the "api/qr/transaction/" paths, next to create, query, refresh and refund.
     */
    public String transactionMicropay = "api/qr/transaction/micropay";
}
