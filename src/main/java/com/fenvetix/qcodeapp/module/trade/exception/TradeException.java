/*
 * Maps server error codes to localized messages separately for each kind of trade operation, with
 * a caller-supplied fallback. Each operation type has its own lookup table, so the same code can
 * produce different text per operation. The tables and the INTERFACE_CREATE_FAIL constant are
 * filled from the application's resources when the class is initialized. The exception itself
 * carries only a message.
 */
package com.fenvetix.qcodeapp.module.trade.exception;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.AppApplication;

import java.util.HashMap;

public class TradeException extends Exception{
    /**
     * All tables are filled during class initialization through AppApplication.getInstance(), so
     * the application instance must already exist when TradeException is first loaded.
     */
    private static final HashMap<String, String> createOrderErrors = new HashMap<String, String>() {{
        put("PT10FF", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_generate_fail));
    }};

    private static final HashMap<String, String> consumeErrors = new HashMap<String, String>() {{
        put("PT10FF", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_trade_failure));
    }};

    private static final HashMap<String, String> queryOrderErrors = new HashMap<String, String>() {{
        // PT10FF appears in every operation table except NET, each time with a different message.
        put("PT00C0", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_waiting));
        put("PT1004", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_order_lose));
        put("PT1006", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_order_timeout));
        put("PT1007", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_order_closed));
        put("PT1008", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_param_err));
        put("PT10FF", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_notice_trade_failure));
    }};

    private static final HashMap<String, String> refreshOrderErrors = new HashMap<String, String>() {{
        put("PT1004", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_interface_order_not_exist));
        put("PT1005", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_interface_order_used));
        put("PT10FF", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_interface_refresh_fail));
    }};

    private static final HashMap<String, String> refundErrors = new HashMap<String, String>() {{
        put("PT00C0", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_interface_refunding));
        put("PT1001", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_record_refunding));
        put("PT1002", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_record_date_un));
        put("PT1003", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_record_refund_un));
        put("PT10FF", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_record_refund_failure));
    }};

    /**
     * NET uses a two-character key rather than the PT-prefixed codes of the other tables.
     */
    private static final HashMap<String, String> netErrors = new HashMap<String, String>() {{
        put("00", AppApplication.getInstance().getResources().getString(R.string.trade_err_code_net_timeout));
    }};

    public static final String INTERFACE_CREATE_FAIL = AppApplication.getInstance().getResources().getString(R.string.trade_err_code_interface_creator_fail);

    public TradeException(String message) {
        super(message);
    }

    /**
     * Looks up errCode in the table chosen by operationType. A code absent from that table, a null
     * errCode, or an empty mapped text falls back to defaultErrMessage. For example, PT1004 gives
     * the order-lost text for QUERYORDER, the order-not-exist text for QRREFRESHORDER, and
     * defaultErrMessage for REFUND. A null operationType makes the switch throw
     * NullPointerException.
     */
    public static String getErrorMessage(String errCode, OperationType operationType, String defaultErrMessage) {
        String errMessage;

        switch (operationType) {
            case QRCREATEORDER:
                errMessage = createOrderErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            case CONSUME:
                errMessage = consumeErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            case QUERYORDER:
                errMessage = queryOrderErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            case QRREFRESHORDER:
                errMessage = refreshOrderErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            case REFUND:
                errMessage = refundErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            case NET:
                errMessage = netErrors.get(errCode);
                errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : defaultErrMessage;
                break;
            default:
                // Each current OperationType constant has its own case above, so none of them
                // reaches this branch.
                errMessage = defaultErrMessage;
                break;
        }

        return errMessage;
    }

    /**
     * Selects which code table getErrorMessage consults.
     */
    public enum OperationType {
        QRCREATEORDER,//生成二维码
        CONSUME,//扫码交易
        QUERYORDER,//查单
        QRREFRESHORDER,//刷新二维码订单
        REFUND,//退款
        NET//网络相关
    }
}
