package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.fen;
import static stubserver.StubServer.map;
import static stubserver.StubServer.yuan;

/**
 * Part of the backend stand-in (stubs/server): the D0 purse (instant settlement).
 * D0 is offered to personal settlement accounts ("58"); d0/open turns it on (the settlement model
 * AMOUNT or SECOND) once the merchant passed the face check (a face file uploaded). The balance is
 * the merchant's paid trades less refunds less withdrawals. A withdrawal goes to the merchant's
 * settlement account, at least 10.00 yuan, within the drawing limits of the quota (per withdrawal
 * and per day), at most five a day and never above the balance; the fee is 0.3% (at least 1.00),
 * taken from the amount. transferQuery lists the withdrawals, newest first.
 */
final class Purse {
    static final long MIN_DRAW = 1000;
    static final int MAX_DRAW_COUNT = 5;

    static final class Transfer {
        String id, shopNo, accountNo, accountName, bankCode;
        long amount, fee;
        Date time;
    }

    private final StubServer server;
    final List<Transfer> transfers = new ArrayList<>();

    Purse(StubServer s) {
        server = s;
        s.route("qcode/api/qr/d0/authority", c -> {
            Merchants.Merchant m = server.merchants.find(c.user(), c.param("id"), c.param("shopNo"));
            return map("shopNo", m.shopNo, "isOpen", m.accountKind.equals("58"), "openStatus", m.openStatus,
                    "isFaceAuth", m.faceAuth);
        });
        s.route("qcode/api/qr/d0/open", this::open);
        s.route("qcode/api/qr/d0/queryBalance", this::balance);
        s.route("qcode/api/qr/d0/queryFee", c -> {
            purse(c);
            long amount = positive(c.need("transAmount"));
            long fee = fee(amount);
            if (fee >= amount) throw new Fail("060003", "提现金额不足以支付手续费");
            return map("fee", yuan(fee), "debitAmt", decimal(amount - fee));
        });
        s.route("qcode/api/qr/d0/withdrawal", this::withdraw);
        s.route("qcode/api/qr/transfer/transferQuery", this::transferQuery);
    }

    private Object open(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
        String type = c.need("limitType");
        if (!m.accountKind.equals("58")) throw new Fail("060004", "该商户不支持实时提现");
        if (!m.faceAuth) throw new Fail("060005", "请先完成人脸识别");
        if (!type.equals("AMOUNT") && !type.equals("SECOND")) throw new Fail("060006", "结算方式不正确");
        m.openStatus = "OPEN";
        m.settleMode = type;
        return null;
    }

    /** The audited merchant whose D0 is open and whose settlement account the request names. */
    private Merchants.Merchant purse(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("shopNo"));
        if (!m.openStatus.equals("OPEN")) throw new Fail("060001", "尚未开通实时提现");
        if (!m.accountNo.equals(c.param("accountNo"))) throw new Fail("060002", "结算账户不符");
        return m;
    }

    private static long positive(String yuanText) {
        long amount = fen(yuanText);
        if (amount <= 0) throw new Fail("060007", "提现金额不正确");
        return amount;
    }

    static long fee(long amount) {
        return Math.max(100, (amount * 3 + 999) / 1000);
    }

    private static BigDecimal decimal(long fen) {
        return BigDecimal.valueOf(fen, 2);
    }

    long balance(String shopNo) {
        long sum = server.trades.net(shopNo);
        for (Transfer t : transfers) if (t.shopNo.equals(shopNo)) sum -= t.amount;
        return sum;
    }

    private List<Transfer> today(String shopNo) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Transfer> list = new ArrayList<>();
        for (Transfer t : transfers) {
            if (t.shopNo.equals(shopNo) && new SimpleDateFormat("yyyyMMdd").format(t.time).equals(day)) list.add(t);
        }
        return list;
    }

    private Object balance(StubServer.Call c) {
        Merchants.Merchant m = purse(c);
        long[] limits = server.settings.drawingLimits(m);
        long balance = Math.max(0, balance(m.shopNo));
        return map("shopNo", m.shopNo, "accountNo", m.accountNo, "balance", decimal(balance),
                "alWithDrawAmt", decimal(balance), "fee", "", "minDrawAmt", yuan(MIN_DRAW),
                "maxDrawAmt", yuan(limits[0]), "maxDrawAmtDaily", yuan(limits[1]),
                "maxDrawCntDaily", String.valueOf(MAX_DRAW_COUNT), "debitAmt", 0);
    }

    private Object withdraw(StubServer.Call c) {
        Merchants.Merchant m = purse(c);
        long amount = positive(c.need("transAmount"));
        long[] limits = server.settings.drawingLimits(m);
        List<Transfer> today = today(m.shopNo);
        long drawnToday = 0;
        for (Transfer t : today) drawnToday += t.amount;
        if (amount > balance(m.shopNo)) throw new Fail("060008", "可提现余额不足");
        if (amount < MIN_DRAW) throw new Fail("060009", "单笔提现金额不能低于" + yuan(MIN_DRAW) + "元");
        if (amount > limits[0]) throw new Fail("060010", "单笔提现金额不能超过" + yuan(limits[0]) + "元");
        if (drawnToday + amount > limits[1]) throw new Fail("060011", "超过当日提现限额" + yuan(limits[1]) + "元");
        if (today.size() >= MAX_DRAW_COUNT) throw new Fail("060012", "今日提现次数已用完");
        Transfer t = new Transfer();
        t.id = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", transfers.size() + 1);
        t.shopNo = m.shopNo;
        t.accountNo = m.accountNo;
        t.accountName = m.accountName;
        t.bankCode = m.bankCode;
        t.amount = amount;
        t.fee = fee(amount);
        t.time = new Date();
        transfers.add(t);
        return map("shopNo", m.shopNo, "accountNo", m.accountNo, "fee", yuan(t.fee), "debitAmt", decimal(amount - t.fee),
                "balance", decimal(balance(m.shopNo)));
    }

    private Object transferQuery(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("shopNo"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (!t.shopNo.equals(m.shopNo)) continue;
            String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(t.time);
            if (c.param("startTime") != null && !c.param("startTime").isEmpty() && stamp.compareTo(c.param("startTime")) < 0) continue;
            if (c.param("endTime") != null && !c.param("endTime").isEmpty() && stamp.compareTo(c.param("endTime")) > 0) continue;
            rows.add(map("payRecordId", t.id, "payBatchId", t.id.substring(1, 9),
                    "transferMoneyDate", new SimpleDateFormat("yyyy-MM-dd").format(t.time),
                    "transferMoneyTime", new SimpleDateFormat("HH:mm:ss").format(t.time),
                    "accountBranchBankCode", t.bankCode, "accountBranchBank", Merchants.bankName(t.bankCode), "bankUrl", "",
                    "accountName", t.accountName, "accountNo", t.accountNo, "transferMoneyStatus", "02",
                    "transferMoneyStatusName", "到账成功", "chnlRespCode", "00", "chnlRespMsg", "成功",
                    "transferMoneyAmount", yuan(t.amount), "feeAmt", yuan(t.fee), "tradeActualAmt", yuan(t.amount - t.fee)));
        }
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return map("page", page, "pageSize", size, "dealDetails", rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
