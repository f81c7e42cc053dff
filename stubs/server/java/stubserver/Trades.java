package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.yuan;

/**
 * Part of the backend stand-in (stubs/server): trades of an audited merchant.
 * transaction/create makes an unpaid order with a QR text for the customer's wallet (a URL of
 * this server, /stub/pay?code=..); it stays unpaid until a customer pays it there (or through
 * {@link StubServer#payQr}), and runs out ten minutes after it was made or refreshed (query then
 * answers PT1006); refresh gives a new QR text for an unpaid order. micropay takes a customer's
 * payment code (18 digits from 10-15: WeChat; 16-24 digits from 25-30: Alipay; 19 digits from 62:
 * UnionPay bank card) and pays at once; any other code is a failed trade. Amounts come as
 * 12-digit fen and must stay within the merchant's collection limits (quota). Every request
 * carries the app's sign: the MD5 hex of its fields, encrypted with the login key, checked here
 * (PT1008 when it does not match). A refund needs the trade's date (MMdd) and may not exceed what
 * is left of it; it is recorded as a trade record of its own. Paid, failed and refunded trades
 * are listed by tradeQuery and counted for today by tradeSummaryQuery.
 */
final class Trades {
    static final long ORDER_MILLIS = 10 * 60 * 1000;

    static final class Trade {
        String tradeNo, lklOrderNo, sRefNo, shopNo, termNo, merName, remark = "", channel = "", weOrderNo = "", qrToken;
        String state;
        long amount, refunded, expires;
        Date created, paid;
        Trade original;
    }

    private final StubServer server;
    final List<Trade> records = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence;

    Trades(StubServer s) {
        server = s;
        s.route("qcode/api/qr/transaction/create", this::create);
        s.route("qcode/api/qr/transaction/refresh", this::refresh);
        s.route("qcode/api/qr/transaction/query", this::query);
        s.route("qcode/api/qr/transaction/micropay", this::micropay);
        s.route("qcode/api/qr/transaction/refund", this::refund);
        s.route("qcode/api/qr/trade/tradeQuery", this::tradeQuery);
        s.route("qcode/api/qr/trade/tradeSummaryQuery", this::summary);
        s.route("stub/pay", c -> {
            Trade t = payQr(c.need("code"), c.param("channel") == null ? "WECHAT" : c.param("channel"));
            return new StubServer.Reply("支付成功", map("tradeNo", t.tradeNo, "amount", yuan(t.amount)));
        });
    }

    private Merchants.Merchant terminal(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("shopNo"));
        boolean known = m.termNo.equals(c.param("termId"));
        for (QrCodes.QrCode code : m.qrCodes) known |= code.termNo.equals(c.param("termId"));
        if (!known) throw new Fail("PT1008", "终端号不属于该商户");
        return m;
    }

    /** The sign is RSA(MD5 hex of the fields joined), as the app's SignHashUtil makes it. */
    private void checkSign(StubServer.Call c, String... fields) {
        StringBuilder joined = new StringBuilder();
        for (String field : fields) joined.append(c.param(field));
        String sign;
        try {
            sign = server.users.decrypt(c.need("sign"));
        } catch (Fail f) {
            throw new Fail("PT1008", "签名错误");
        }
        if (!sign.equalsIgnoreCase(md5(joined.toString()))) throw new Fail("PT1008", "签名错误");
    }

    static String md5(String text) {
        return StubServer.hex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    private static long amount(String twelveDigits) {
        if (twelveDigits == null || !twelveDigits.matches("\\d{12}") || Long.parseLong(twelveDigits) <= 0)
            throw new Fail("PT1008", "金额不正确");
        return Long.parseLong(twelveDigits);
    }

    private Trade newTrade(Merchants.Merchant m, String termNo, long amount) {
        sequence++;
        Trade t = new Trade();
        t.created = new Date();
        t.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(t.created) + String.format("%04d", sequence % 10000);
        t.sRefNo = String.format("%012d", 300000000000L + sequence);
        t.lklOrderNo = "88" + t.sRefNo;
        t.shopNo = m.shopNo;
        t.termNo = termNo;
        t.merName = m.merName;
        t.amount = amount;
        records.add(t);
        return t;
    }

    private void pay(Trade t, String channel) {
        t.state = "PAID";
        t.channel = channel;
        t.paid = new Date();
        t.weOrderNo = channel.substring(0, 1) + new SimpleDateFormat("yyyyMMddHHmmss").format(t.paid) + t.sRefNo;
        t.qrToken = null;
    }

    private Object create(StubServer.Call c) {
        Merchants.Merchant m = terminal(c);
        checkSign(c, "shopNo", "termId", "amount");
        long amount = amount(c.param("amount"));
        server.settings.checkAcquireLimit(m, amount, paidToday(m.shopNo));
        Trade t = newTrade(m, c.param("termId"), amount);
        t.state = "UNPAID";
        t.remark = c.param("description") == null ? "" : c.param("description");
        newQr(t);
        return result(t, c);
    }

    private void newQr(Trade t) {
        t.qrToken = new BigInteger(80, random).toString(16);
        t.expires = System.currentTimeMillis() + ORDER_MILLIS;
    }

    private Trade find(Merchants.Merchant m, String tradeNo, String lklOrderNo, String sRefNo) {
        for (Trade t : records) {
            if (!t.shopNo.equals(m.shopNo) || t.original != null) continue;
            if (notEmpty(tradeNo) ? t.tradeNo.equals(tradeNo)
                    : notEmpty(lklOrderNo) ? t.lklOrderNo.equals(lklOrderNo) : t.sRefNo.equals(sRefNo)) return t;
        }
        return null;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private Object refresh(StubServer.Call c) {
        Merchants.Merchant m = terminal(c);
        checkSign(c, "shopNo", "termId", "tradeNo");
        Trade t = find(m, c.need("tradeNo"), null, null);
        if (t == null) throw new Fail("PT1004", "订单不存在");
        if (!t.state.equals("UNPAID")) throw new Fail("PT1005", "订单已支付");
        newQr(t);
        return result(t, c);
    }

    private Object query(StubServer.Call c) {
        Merchants.Merchant m = terminal(c);
        checkSign(c, "shopNo", "termId", "tradeNo");
        Trade t = find(m, c.param("tradeNo"), c.param("lklOrderNo"), null);
        if (t == null) throw new Fail("PT1004", "订单不存在");
        if (t.state.equals("FAILED")) throw new Fail("PT10FF", "交易失败");
        if (t.state.equals("UNPAID")) {
            if (t.expires < System.currentTimeMillis()) throw new Fail("PT1006", "订单已超时");
            throw new Fail("PT00C0", "等待用户付款");
        }
        return result(t, c);
    }

    /** What a customer's wallet does after scanning the order's QR text (or its code alone). */
    Trade payQr(String qrText, String channel) {
        String code = qrText.replaceFirst(".*[?&]code=", "");
        if (!Arrays.asList("WECHAT", "ALIPAY", "BANKCARD").contains(channel)) throw new Fail("PT1008", "不支持的支付渠道");
        for (Trade t : records) {
            if (code.equals(t.qrToken)) {
                if (t.expires < System.currentTimeMillis()) throw new Fail("PT1006", "订单已超时");
                pay(t, channel);
                return t;
            }
        }
        throw new Fail("PT1004", "二维码已失效");
    }

    Trade seedPaid(Merchants.Merchant m, long amount, String channel) {
        Trade t = newTrade(m, m.termNo, amount);
        pay(t, channel);
        return t;
    }

    /** A customer pays an amount of its choosing to a merchant's static QR code. */
    Trade payStatic(Merchants.Merchant m, String termNo, long amount, String channel) {
        if (!Arrays.asList("WECHAT", "ALIPAY", "BANKCARD").contains(channel)) throw new Fail("PT1008", "不支持的支付渠道");
        if (amount <= 0) throw new Fail("PT1008", "金额不正确");
        server.settings.checkAcquireLimit(m, amount, paidToday(m.shopNo));
        Trade t = newTrade(m, termNo, amount);
        pay(t, channel);
        return t;
    }

    private Object micropay(StubServer.Call c) {
        Merchants.Merchant m = terminal(c);
        checkSign(c, "shopNo", "termId", "authCode", "amount");
        long amount = amount(c.param("amount"));
        server.settings.checkAcquireLimit(m, amount, paidToday(m.shopNo));
        String code = c.need("authCode");
        Trade t = newTrade(m, c.param("termId"), amount);
        if (code.matches("1[0-5]\\d{16}")) pay(t, "WECHAT");
        else if (code.matches("(2[5-9]|30)\\d{14,22}")) pay(t, "ALIPAY");
        else if (code.matches("62\\d{17}")) pay(t, "BANKCARD");
        else {
            t.state = "FAILED";
            throw new Fail("PT10FF", "付款码无效，交易失败");
        }
        return result(t, c);
    }

    private Object refund(StubServer.Call c) {
        Merchants.Merchant m = terminal(c);
        checkSign(c, "shopNo", "termId", "srefno", "oriDate", "amount");
        Trade t = find(m, c.param("tradeNo"), c.param("lklOrderNo"), c.param("srefno"));
        if (t == null || !t.state.equals("PAID")) throw new Fail("PT1004", "原交易不存在或未成功");
        if (!new SimpleDateFormat("MMdd").format(t.paid).equals(c.param("oriDate")))
            throw new Fail("PT1002", "原交易日期不符");
        long amount = amount(c.param("amount"));
        if (amount > t.amount - t.refunded) throw new Fail("PT1003", "退款金额超过可退金额" + yuan(t.amount - t.refunded) + "元");
        t.refunded += amount;
        Trade r = newTrade(m, c.param("termId"), amount);
        r.state = "PAID";
        r.paid = r.created;
        r.channel = t.channel;
        r.original = t;
        return map("tradeNo", r.tradeNo, "srefno", r.sRefNo, "lklOrderNo", r.lklOrderNo,
                "amount", String.format("%012d", amount), "retAmt", String.format("%012d", amount),
                "retTime", new SimpleDateFormat("yyyyMMddHHmmss").format(r.created));
    }

    /** The order as ILKLTransCodeResult reads it; amounts in 12-digit fen. */
    private Map<String, Object> result(Trade t, StubServer.Call c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        boolean paid = t.state.equals("PAID");
        String amount = String.format("%012d", t.amount);
        return map("code", t.qrToken == null ? "" : c.base() + "/stub/pay?code=" + t.qrToken, "codeImage", "",
                "tradeNo", t.tradeNo, "lklOrderNo", t.lklOrderNo, "srefno", t.sRefNo, "orderId", t.tradeNo,
                "amount", amount, "expiresIn", String.valueOf(ORDER_MILLIS / 1000),
                "needQuery", paid ? "0" : "1", "payMode", t.channel, "weOrderNo", t.weOrderNo,
                "tradeTime", f.format(paid ? t.paid : t.created), "payTime", paid ? f.format(t.paid) : "",
                "payAmt", paid ? amount : "", "payNo", t.weOrderNo, "batchNo", "000001", "seqNo", t.sRefNo.substring(6),
                "retAmt", "", "retTime", "");
    }

    long paidToday(String shopNo) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        long sum = 0;
        for (Trade t : records) {
            if (t.shopNo.equals(shopNo) && t.original == null && "PAID".equals(t.state)
                    && new SimpleDateFormat("yyyyMMdd").format(t.paid).equals(today)) sum += t.amount;
        }
        return sum;
    }

    /** Paid trades less refunds, of all time: what the D0 purse holds before withdrawals. */
    long net(String shopNo) {
        long sum = 0;
        for (Trade t : records) {
            if (t.shopNo.equals(shopNo) && "PAID".equals(t.state)) sum += t.original == null ? t.amount : -t.amount;
        }
        return sum;
    }

    private static String status(Trade t) {
        if (t.original != null) return "4";
        if (t.state.equals("FAILED")) return "2";
        return t.refunded == t.amount ? "3" : "1";
    }

    private Object tradeQuery(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("shopNo"));
        List<String> types = set(c.param("tradeType"));
        List<String> states = set(c.param("status"));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String[] names = {"", "支付宝", "微信", "银联"};
        String[] statusNames = {"", "交易成功", "交易失败", "已全额退款", "退款成功"};
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Trade t = records.get(i);
            if (!t.shopNo.equals(m.shopNo) || t.state.equals("UNPAID")) continue;
            String type = t.channel.equals("ALIPAY") ? "1" : t.channel.equals("WECHAT") ? "2" : "3";
            String status = status(t);
            String time = f.format(t.paid != null ? t.paid : t.created);
            if (types != null && !types.contains(type)) continue;
            if (states != null && !states.contains(status.equals("2") ? "F" : "S")) continue;
            if (notEmpty(c.param("startTime")) && time.compareTo(c.param("startTime")) < 0) continue;
            if (notEmpty(c.param("endTime")) && time.compareTo(c.param("endTime")) > 0) continue;
            if (notEmpty(c.param("ordNum")) && !t.tradeNo.endsWith(c.param("ordNum")) && !t.sRefNo.endsWith(c.param("ordNum")))
                continue;
            rows.add(map("tradeNo", t.tradeNo, "lklOrderNo", t.lklOrderNo, "sRefNo", t.sRefNo, "logNo", t.sRefNo,
                    "batNo", "000001", "billNo", t.tradeNo, "termId", t.termNo, "shopNo", t.shopNo, "icon", "",
                    "merchantName", t.merName, "payType", t.channel, "payTypeName", names[Integer.parseInt(type)],
                    "tradeType", type, "tradeTypeName", t.original != null ? "退款" : "消费", "tradeStatus", status,
                    "tradeStatusMsg", statusNames[Integer.parseInt(status)], "tradeAmount", yuan(t.amount),
                    "tradeTime", time, "tradeDesc", t.remark));
        }
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return map("page", page, "pageSize", size, "totalCount", String.valueOf(rows.size()),
                "dealDetails", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A JSON set as the app sends it (["1","2"]); null or empty: no filter. */
    private static List<String> set(String value) {
        if (value == null || value.replaceAll("[\\[\\]\" ]", "").isEmpty()) return null;
        return Arrays.asList(value.replaceAll("[\\[\\]\" ]", "").split(","));
    }

    private Object summary(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("mercId"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int count = 0;
        for (Trade t : records) {
            if (t.shopNo.equals(m.shopNo) && t.original == null && "PAID".equals(t.state)
                    && new SimpleDateFormat("yyyyMMdd").format(t.paid).equals(today)) count++;
        }
        return map("count", String.valueOf(count), "tranAmount", yuan(paidToday(m.shopNo)));
    }
}
