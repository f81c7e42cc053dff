/*
 * Holds the database name and version and the table and column names of the three tables. The
 * column strings repeat the names written literally in the SqlStatements statements, so the two
 * must be kept alike. Most are package-private; only the public ones can be read from outside
 * com.fenvetix.qcodeapp.dao.db.
 */
package com.fenvetix.qcodeapp.dao.db;

public class DbConstants {
    public static final String  DATABASE_NAME   = "db_qcode";
    /**
     * Equals the number of statements SqlStatements.buildBeans makes and the literal 5 used in
     * DatabaseHelper.onUpgrade.
     */
    public static final int     DATABASE_VERSION    = 5;

    public static final String  CREATOR="CREATOR";
    /**
     * The id column, distinct from the autoincrement primary key sid.
     */
    public static final String  STORE_ID="id";

    /**
     *  商户最新状态 本地化
     */
    public static final String  TABLE_STORE_INFO="TAB_STORE_INFO";
    /**
     * Autoincrement integer primary key in the version 1 create statement.
     */
    static final String  STORE_SID="sid";
    static final String STORE_MOBILE_NUM="mobileNum";
    static final String STORE_MER_NAME="merName";
    static final String STORE_AUDIT_STATUS="auditStatus";
    static final String STORE_SHOP_NO="shopNo";
    static final String STORE_TERM_NO="termNo";
    static final String STORE_ACCOUNT_NO="accountNo";
    static final String STORE_ACCOUNT_BANK_ICON="accountBankIcon";
    static final String STORE_CLEAR_BANK_NAME="clearBankName";
    static final String STORE_ACCOUNT_NAME="accountName";
    static final String STORE_ID_CARD="idCard";
    static final String STORE_MER_STATUS="merStatus";
    static final String STORE_TERM_STATUS="termStatus";
    static final String STORE_ACCOUNT_KIND="accountKind";
    static final String STORE_OPEN_STATUS="openStatus";
    static final String STORE_IS_OPEN="isOpen";
    static final String STORE_ACTIVE_NO="activeNo";
    static final String STORE_ACTIVE_STATUS="activeStatus";
    static final String STORE_REGISTER_STATUS="registerStatus";
    static final String STORE_REGISTER_TIME="registerTime";
    static final String STORE_TOKEN="token";
    static final String STORE_REFRESH_TOKEN="refreshToken";
    static final String STORE_EXPIRE_TIME="expireTime";
    static final String STORE_CURRENT_TIME="currentTime";
    /**
     * DefaultStoreDao selects a store row by this value, one row per login.
     */
    static final String STORE_LOGIN_NAME="loginName";
    static final String STORE_PHONE="phone";
    static final String STORE_NAME="name";
    /**
     * Not in the version 1 create statement; the version 3 ALTER adds it.
     */
    static final String STORE_REJECT_REASON="rejectReason";
    /**
     * DefaultStoreDao.updateAudioOpen writes this value for a given login.
     */
    public static final String STORE_IS_AUDIO_OPEN="isAudioOpen";

    //消息表table name
    static final String TABLE_MESSAGE = "TAB_MESSAGE";
    static final String MESSAGE_SID = "sid";
    static final String MESSAGE_ID = "id";
    static final String MESSAGE_TRADE_DESC = "tradeDesc";
    /**
     * MessageDao.getMessages sorts messages on this value in reverse natural order, newest first.
     */
    static final String MESSAGE_TRADE_TIME = "tradeTime";
    //	0：未读，1：已读
    public static final String MESSAGE_READED = "readed";
    static final String MESSAGE_TRADE_STATUS = "tradeStatus";
    static final String MESSAGE_TRADE_AMOUNT = "tradeAmount";
    static final String MESSAGE_TRADE_NO = "tradeNo";
    static final String MESSAGE_PAY_TYPE = "payType";
    static final String MESSAGE_RECE_TYPE = "receType";
    static final String MESSAGE_TRADE_TYPE = "tradeType";

    static final String MESSAGE_MERCHANT_NAME = "merchantName";
    /**
     * Spelled tradefee, all lower case, as in the TAB_MESSAGE create statement.
     */
    static final String MESSAGE_TRADE_FEE = "tradefee";
    /**
     * MessageDao.saveMessage sets this from the current login, and getMessages selects by it.
     */
    static final String MESSAGE_LOGIN_NAME = "loginName";
    static final String MESSAGE_TRADE_TYPE_NAME = "tradeTypeName";
    static final String MESSAGE_ICON = "icon";
    static final String MESSAGE_PAY_TYPE_NAME = "payTypeName";
    static final String MESSAGE_TRADE_STATUS_MSG = "tradeStatusMsg";
    static final String MESSAGE_ACTION = "action";
    static final String MESSAGE_ALERT = "alert";
    static final String MESSAGE_BADGE = "badge";
    static final String MESSAGE_SOUND = "sound";

    /**
     * This and the next four columns come from the version 4 ALTER statements, not the version 2
     * create.
     */
    static final String MESSAGE_S_REF_NO = "sRefNo";
    static final String MESSAGE_LOG_NO = "logNo";
    static final String MESSAGE_BAT_NO = "batNo";
    static final String MESSAGE_TERM_ID = "termId";
    static final String MESSAGE_BILL_NO = "billNo";

    /**
     * Created by the version 5 statement with the columns sid, loginName and versionCode.
     */
    public static final String TABLE_CONFIG = "TAB_CONFIG";
    static final String CONFIG_SID = "sid";
    public static final String CONFIG_LOGIN_NAME = "loginName";
    public static final String CONFIG_VERSION_CODE = "versionCode";
}
