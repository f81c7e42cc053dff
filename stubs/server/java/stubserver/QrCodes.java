package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.map;

/**
 * Part of the backend stand-in (stubs/server): an audited merchant's collection QR codes.
 * qrcode/bind binds a printed table card's code (one that no merchant holds yet) or, with an
 * empty code, issues a new one; each code gets a terminal number of its own and a name that passes
 * the sensitive-word check, to the merchant's settlement card; a promo code must be one of the
 * invitation codes. A code's name may be changed three times (editTimes/query tells how many are
 * left, 030021 when none). The back office may still fail a bind: /stub/qrcodeStatus?qcode=..&
 * status=BIND_FAIL (or BINDING, BIND_SUCCESS). The code's text is a URL a customer's wallet opens
 * to pay the shop an amount of its choosing: /stub/payCode?qcode=..&amount=12.50[&channel=ALIPAY].
 */
final class QrCodes {
    static final int EDIT_TIMES = 3;

    static final class QrCode {
        String codeId, qcode, termNo, name, status;
        int editTimes = EDIT_TIMES;
    }

    private final StubServer server;
    private int sequence;

    QrCodes(StubServer s) {
        server = s;
        s.route("qcode/api/qr/qrcode/qCodeList", this::list);
        s.route("qcode/api/qr/qrcode/bind", this::bind);
        s.route("qcode/api/qr/qrcode/delete", c -> {
            Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
            for (Iterator<QrCode> it = m.qrCodes.iterator(); it.hasNext(); ) {
                if (it.next().codeId.equals(c.need("codeId"))) {
                    it.remove();
                    return null;
                }
            }
            throw new Fail("030020", "收款码不存在");
        });
        s.route("qcode/api/qr/qrcode/editTimes/query", c -> {
            QrCode code = code(server.merchants.find(c.user(), null, c.need("shopNo")), c.need("termNo"), null);
            if (code.editTimes <= 0) throw new Fail("030021", "修改次数已用完，请联系客服");
            return map("shopNo", c.param("shopNo"), "termNo", code.termNo, "loginName", c.param("loginName"), "times", code.editTimes);
        });
        s.route("qcode/api/qr/qrcode/edit", c -> {
            QrCode code = code(server.merchants.find(c.user(), null, c.need("shopNo")), c.param("termNo"), c.param("qrCode"));
            if (code.editTimes <= 0) throw new Fail("030021", "修改次数已用完，请联系客服");
            String name = c.need("qrCodeName");
            Merchants.sensitive(name);
            code.name = name;
            code.editTimes--;
            return new StubServer.Reply("修改成功", null);
        });
        s.route("stub/qrcodeStatus", c -> {
            code(ownerOf(c.need("qcode")), null, c.need("qcode")).status = c.need("status");
            return null;
        });
        s.route("stub/payCode", c -> {
            Merchants.Merchant m = ownerOf(c.need("qcode"));
            Trades.Trade t = server.trades.payStatic(m, code(m, null, c.need("qcode")).termNo,
                    StubServer.fen(c.need("amount")), c.param("channel") == null ? "WECHAT" : c.param("channel"));
            return new StubServer.Reply("支付成功", map("tradeNo", t.tradeNo));
        });
    }

    /** The merchant holding the code of this QR text, or null. */
    private Merchants.Merchant ownerOf(String qcode) {
        for (Merchants.Merchant m : server.merchants.all()) {
            for (QrCode code : m.qrCodes) {
                if (code.qcode.equals(qcode)) return m;
            }
        }
        return null;
    }

    /** A code of the merchant by terminal or QR text (none, or no merchant: refused as 030020). */
    private static QrCode code(Merchants.Merchant m, String termNo, String qcode) {
        for (QrCode code : m == null ? new ArrayList<QrCode>() : m.qrCodes) {
            if (code.termNo.equals(termNo) || code.qcode.equals(qcode)) return code;
        }
        throw new Fail("030020", "收款码不存在");
    }

    private Object list(StubServer.Call c) {
        Users.User user = c.user();
        Merchants.Merchant m = server.merchants.find(user, null, c.need("shopNo"));
        List<Map<String, Object>> codes = new ArrayList<>();
        for (QrCode code : m.qrCodes) {
            codes.add(map("codeId", code.codeId, "qcode", code.qcode, "termNo", code.termNo, "qcodeName", code.name,
                    "status", code.status, "qcodeUrl", c.base() + "/stub/payCode?qcode=" + code.qcode));
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        if (!m.accountNo.isEmpty()) cards.add(map("cardNo", m.accountNo));
        return map("shopNo", m.shopNo, "termNo", m.termNo, "loginName", user.loginName, "times", EDIT_TIMES,
                "qCodes", codes, "cards", cards);
    }

    private Object bind(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.storaged(c.user(), c.need("shopNo"));
        if (!m.accountNo.equals(c.need("accountNo").replace(" ", ""))) throw new Fail("030022", "结算卡不属于该商户");
        String name = c.need("termName");
        Merchants.sensitive(name);
        String promo = c.param("promoCode");
        if (promo != null && !promo.isEmpty()) Merchants.invitation(promo);
        String qcode = c.param("qcode");
        boolean printed = qcode != null && !qcode.isEmpty();
        if (printed && ownerOf(qcode) != null) throw new Fail("030023", "该收款码已被绑定");
        sequence++;
        QrCode code = new QrCode();
        code.codeId = String.valueOf(sequence);
        code.qcode = printed ? qcode : String.format("9%011d", sequence);
        code.termNo = String.format("6%07d", sequence);
        code.name = name;
        code.status = "BIND_SUCCESS";
        m.qrCodes.add(code);
        return new StubServer.Reply(printed ? "桌牌收款码绑定成功" : "收款码申请成功，可在收款码列表中查看", null);
    }
}
