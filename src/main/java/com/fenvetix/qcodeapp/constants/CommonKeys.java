/*
 * Shared string constants: keys for intent extras, cache entries and observer callback maps, along
 * with a few code strings and a character set. Keys are matched exactly, so the reader and writer
 * of a value must both use the same constant.
 */
package com.fenvetix.qcodeapp.constants;

/**
 * 常用的key
 */
public class CommonKeys {
    /**
     * 推送消息
     */
    public static final String MESSAGE = "message";
    /**
     * 数量
     */
    public static final String COUNT = "count";
    /**
     * id
     */
    public static final String ID = "id";
    /**
     * 资金包人脸识别
     */
    public static final String FUNK_PACK_FACE_AUTHENTICATE = "funk_pack_face_authenticate";
    /**
     * 资金包D0实名认证
     */
    public static final String FUNK_PACK_D0_FACE = "funk_pack_d0_face";
    /**
     * 商户入件人脸识别
     */
    public static final String MERCHANT_ENTRY_DO_FACE = "merchant_entry_do_face";
    public static final String FIRST_MERCHANT_ENTRY_DO_FACE = "first_merchant_entry_do_face";

    public static final String FIRST_MERCHANT_ENTRY = "first_merchant_entry";

    public static final String REVISE = "revise";

    public static final String ACCOUNT_KIND = "accountKind";
    public static final String ACCOUNT_NAME = "accountName";
    public static final String ACCOUNT_NO = "accountNo";
    /**
     * 身份证号码
     */
    public static final String ID_CARD = "idcard";
    public static final String LICENSE_NO = "licenseNo";
    public static final String MER_TYPE = "merType";
    /**
     * 身份证正面照片
     */
    public static final String ID_CARD_FRONT_UP_NAME = "idCardFrontUpName";
    /**
     * 身份证反面照片
     */
    public static final String ID_CARD_BACK_UP_NAME = "idCardBackUpName";
    /**
     * 身份证过期时间
     */
    public static final String ID_CARD_EXPIRE = "idcardExpire";
    public static final String BANK_LIST = "bank_list";
    /**
     * 重新上传
     */
    public static final String RE_UPLOAD = "re_upload";
    /**
     * 刷新token
     */
    public static final String TAG_REFRESH_TOKEN = "tag_refresh_token";

    /**
     * MessageReceiver uses this as both the extra key and its value, marking a detail intent that
     * came from the push receiver.
     */
    public static final String RECEIVER = "receiver";

    /**
     * 字符集（按顺序）
     * 字母A-Z a-z   数字1234567890
     * 以及常用的中英文标点符号
     */
    public static final String CHARSET_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-/：:；;()（）¥@“”。，,、?？!！.[]【】{}｛｝#%*+=_—\\|~～<>《》$&•·…‘’\"";
    /**
     * The codes are kept as six-digit strings with leading zeros, so they are compared as text,
     * not as numbers.
     */
    public static final String CODE_000000 = "000000";
    public static final String CODE_000101 = "000101";
    public static final String CODE_050401 = "050401";
    /**
     * 切换商户
     */
    public static final String SWITCH_MERCHANT = "switch_merchant";
    /**
     * 资金包
     */
    public static final String FUND_PACK = "fundpack";
    /**
     * 余额
     */
    public static final String BALANCE = "balance";
    //商户号
    public static final String SHOP_NO = "shopNo";
    public static final String INVOKE_FLAG = "invokeFlag";
    public static final String LOGIN_NAME = "loginName";
    /**
     * MessageReceiver puts this key in the observer map with itself as the value, marking the
     * callback as a push.
     */
    public static final String PUSH_KEY = "pushkey";
    /**
     * Maps to the pushed Message object in the same observer map.
     */
    public static final String PUSH_CONTENT = "pushContent";
    public static final String PERMISSIONS_RESULT = "permissionsResult";
    public static final String PERMISSIONS_NOTICE_VOICE = "permissions_notice_voice";
    /**
     * A key name for a Bundle value, alongside the other extra keys here.
     */
    public static final String BUNDLE = "bundle";
    public static final String FACE_OBSERVER_KEY = "face_observer_key";
    public static final String INCREASE_LIMIT_FACE_AUTHENTICATE = "increase_limit_face_authenticate";
}
