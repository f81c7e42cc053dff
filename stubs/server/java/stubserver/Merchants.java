package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.map;

/**
 * Part of the backend stand-in (stubs/server): merchants and their entry.
 * baseInfo (after an MER_REGIST SMS check of the merchant's mobile) creates a merchant with its
 * shop and terminal numbers, audit status ENTER and entry step BASE_INFO_SAVE; settlementInfo moves
 * it to step ACCOUNT, and for a personal account ("58") to audit status AUDIT; a corporate account
 * ("57") reaches AUDIT when its business licence is submitted (busLicenseNo, after a query that
 * checks the number's check digit, refusing a wrong one with verifyResult false and its reason as
 * retMsg, and that no other merchant holds it). The audit itself is done
 * by a tester: /stub/audit?shopNo=&status=STORAGED|REBUT[&reason=] (or setAuditStatus).
 * A login's merchants are those it entered and those it related (bindQuery finds audited
 * merchants of any login whose settlement account, holder and ID card or licence match; bind adds
 * one after the same check; unbind drops a related one). merchant/first gives the login's default
 * merchant: the one chosen with settings/store/switch, else the last one entered or related.
 * Names are checked against the sensitive words and promo codes against the invitation codes the
 * server holds; MCCs, banks, card BINs and regions (getClientLocationInfo maps the position the
 * location service reports to the region around it) come from the tables below.
 */
final class Merchants {
    static final String[] SENSITIVE_WORDS = {"赌博", "博彩", "色情", "毒品", "枪支", "假币", "传销", "发票"};
    static final String[] INVITATION_CODES = {"100001", "100002", "100003", "QC8888", "QC9999"};
    static final String[][] MCCS = {{"5812", "餐饮"}, {"5411", "超市"}, {"5499", "便利店"}, {"5311", "百货商店"},
            {"5691", "服装"}, {"5977", "美容美发"}, {"7011", "酒店住宿"}, {"4121", "出租车"}};
    static final String[][] BANKS = {{"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"},
            {"105", "中国建设银行"}, {"301", "交通银行"}, {"308", "招商银行"}, {"403", "中国邮政储蓄银行"}};
    /** Card BIN (first six digits) and bank code. */
    static final String[][] CARD_BINS = {{"622202", "102"}, {"622848", "103"}, {"621661", "104"},
            {"621700", "105"}, {"622260", "301"}, {"622588", "308"}, {"621799", "403"}};
    /** Province, city and district: name and code; then the district's latitude and longitude. */
    static final String[][] REGIONS = {
            {"北京市", "110000", "北京市", "110100", "东城区", "110101", "39.93", "116.42"},
            {"上海市", "310000", "上海市", "310100", "黄浦区", "310101", "31.23", "121.49"},
            {"广东省", "440000", "广州市", "440100", "越秀区", "440104", "23.13", "113.27"},
            {"广东省", "440000", "深圳市", "440300", "福田区", "440304", "22.54", "114.06"},
            {"浙江省", "330000", "杭州市", "330100", "上城区", "330102", "30.24", "120.17"},
            {"四川省", "510000", "成都市", "510100", "锦江区", "510104", "30.66", "104.08"},
            {"福建省", "350000", "福州市", "350100", "鼓楼区", "350102", "26.08", "119.30"}};

    static final class Merchant {
        String id, shopNo, termNo, owner, merName, mcc, mobile, province, city, county, address, promoCode, doorPhoto;
        String accountKind = "", accountName = "", accountNo = "", idCard = "", idcardExpire = "", bankCode = "";
        String licenseNo, queriedLicense;
        String auditStatus = "ENTER", status = "BASE_INFO_SAVE", rejectReason = "";
        String openStatus = "UN_OPEN", settleMode = "";
        boolean faceAuth, cardAuth, busAuth;
        String acquiresWay = "", drawingWay = "";
        String refundPassword;
        final List<QrCodes.QrCode> qrCodes = new ArrayList<>();
    }

    private final StubServer server;
    private final Map<String, Merchant> byId = new LinkedHashMap<>();
    private int sequence;

    Merchants(StubServer s) {
        server = s;
        s.route("qcode/api/qr/merchant/invitation", c -> {
            invitation(c.need("invitationCode"));
            return null;
        });
        s.route("qcode/api/qr/merchant/sensitive", c -> {
            sensitive(c.need("merchantName"));
            return null;
        });
        s.route("qcode/api/qr/merchant/mcc", c -> map("mccs", table(MCCS)));
        s.route("qcode/api/qr/merchant/bankList", c -> map("items", table(BANKS)));
        s.route("qcode/api/qr/merchant/cardBinInfo", this::cardBin);
        s.route("qcode/api/qr/location/getClientLocationInfo", this::location);
        s.route("qcode/api/qr/merchant/baseInfo", this::baseInfo);
        s.route("qcode/api/qr/merchant/settlementInfo", this::settlementInfo);
        s.route("qcode/api/qr/merchant/busLicenseNo/query", this::licenseQuery);
        s.route("qcode/api/qr/merchant/busLicenseNo", this::license);
        s.route("qcode/api/qr/merchant/bindQuery", this::bindQuery);
        s.route("qcode/api/qr/merchant/bind", this::bind);
        s.route("qcode/api/qr/merchant/unbind", this::unbind);
        s.route("qcode/api/qr/merchant/first", c -> {
            Merchant m = defaultOf(c.user());
            return m == null ? null : json(m);
        });
        s.route("qcode/api/qr/merchant/merList", this::merList);
        s.route("qcode/api/qr/merchant/details", c -> json(find(c.user(), c.param("id"), c.param("shopNo"))));
        s.route("stub/audit", c -> {
            Merchant m = byShop(c.need("shopNo"));
            m.auditStatus = c.need("status");
            m.rejectReason = c.param("reason") == null ? "" : c.param("reason");
            return null;
        });
    }

    static void sensitive(String name) {
        for (String word : SENSITIVE_WORDS) {
            if (name.contains(word)) throw new Fail("050301", "名称含有敏感词：" + word);
        }
    }

    static void invitation(String code) {
        if (!Arrays.asList(INVITATION_CODES).contains(code)) throw new Fail("050302", "邀请码不存在");
    }

    private static List<Map<String, Object>> table(String[][] rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : rows) list.add(map("id", row[0], "value", row[1]));
        return list;
    }

    static String bankName(String code) {
        for (String[] bank : BANKS) if (bank[0].equals(code)) return bank[1];
        return null;
    }

    private Object cardBin(StubServer.Call c) {
        String card = c.need("cardno").replace(" ", "");
        for (String[] bin : CARD_BINS) {
            if (card.length() >= 16 && card.startsWith(bin[0]))
                return map("openningBank", bin[1], "bankName", bankName(bin[1]));
        }
        throw new Fail("050501", "暂不支持该银行卡");
    }

    /**
     * Parameter coordinate: "latitude,longitude" as the location service reports them; the region
     * is the one whose district lies within half a degree.
     */
    private Object location(StubServer.Call c) {
        String[] position = c.need("coordinate").split(",");
        for (String[] r : REGIONS) {
            try {
                if (position.length == 2 && Math.abs(Double.parseDouble(position[0]) - Double.parseDouble(r[6])) <= 0.5
                        && Math.abs(Double.parseDouble(position[1]) - Double.parseDouble(r[7])) <= 0.5)
                    return map("province", r[1], "provinceName", r[0], "city", r[3], "cityName", r[2],
                            "district", r[5], "districtName", r[4]);
            } catch (NumberFormatException e) {
                throw new Fail("050701", "位置信息不正确");
            }
        }
        throw new Fail("050700", "暂不支持该地区");
    }

    private Object baseInfo(StubServer.Call c) {
        Users.User user = c.user();
        String name = c.need("name");
        sensitive(name);
        if (c.param("promoCode") != null && !c.param("promoCode").isEmpty()) invitation(c.param("promoCode"));
        boolean knownMcc = false;
        for (String[] mcc : MCCS) knownMcc |= mcc[0].equals(c.need("mcc"));
        if (!knownMcc) throw new Fail("050303", "经营类目不存在");
        int open = 0;
        for (Merchant m : user.merchants) if (!m.auditStatus.equals("REBUT")) open++;
        if (open >= 10) throw new Fail("050010", "商户数量已达上限");
        server.settings.needUpload(user, c.param("merDoorPhotosName"));
        server.users.useVerified(c.param("btoken"), c.need("mobile"), "MER_REGIST", null);
        Merchant m = create(user, name);
        m.mcc = c.param("mcc");
        m.mobile = c.param("mobile");
        m.province = c.need("province");
        m.city = c.need("city");
        m.county = c.param("county");
        m.address = c.need("address");
        m.promoCode = c.param("promoCode");
        m.doorPhoto = c.param("merDoorPhotosName");
        return map("id", m.id);
    }

    Merchant create(Users.User user, String name) {
        sequence++;
        Merchant m = new Merchant();
        m.id = String.valueOf(1000 + sequence);
        m.shopNo = "822" + String.format("%012d", 310000000L + sequence);
        m.termNo = String.format("5%07d", sequence);
        m.owner = user.loginName;
        m.merName = name;
        byId.put(m.id, m);
        user.merchants.add(m);
        user.defaultShop = null;
        return m;
    }

    /** A merchant entered, with a personal settlement account, and audited. */
    Merchant addStoraged(Users.User user, String name) {
        Merchant m = create(user, name);
        m.mcc = "5812";
        m.mobile = user.loginName;
        m.province = "440000";
        m.city = "440300";
        m.county = "440304";
        m.address = "深圳市福田区福华路1号";
        m.accountKind = "58";
        m.accountName = "张三";
        m.accountNo = "6222020200112233445";
        m.idCard = "11010519491231002X";
        m.bankCode = "102";
        m.status = "ACCOUNT";
        m.auditStatus = "STORAGED";
        return m;
    }

    private Object settlementInfo(StubServer.Call c) {
        Users.User user = c.user();
        Merchant m = find(user, c.need("id"), null);
        if (!m.auditStatus.equals("ENTER")) throw new Fail("050007", "商户当前状态不能修改结算信息");
        String kind = c.need("accountKind");
        if (!kind.equals("57") && !kind.equals("58")) throw new Fail("050304", "结算账户类型不正确");
        if (!validIdCard(c.need("idCard"))) throw new Fail("050305", "身份证号码不正确");
        if (bankName(c.need("openningBank")) == null) throw new Fail("050306", "开户银行不存在");
        String accountNo = c.need("accountNo").replace(" ", "");
        if (!accountNo.matches("\\d{8,30}")) throw new Fail("050307", "结算账号不正确");
        for (String upload : new String[]{"idCardFrontUpName", "idCardBackUpName", "bankCardUpName", "openLicenseUpName"})
            server.settings.needUpload(user, c.param(upload));
        if (kind.equals("57")) server.settings.needUpload(user, c.need("openLicenseUpName"));
        m.accountKind = kind;
        m.accountName = c.need("accountName");
        m.accountNo = accountNo;
        m.idCard = c.param("idCard");
        m.idcardExpire = c.param("idcardExpire");
        m.bankCode = c.param("openningBank");
        m.status = "ACCOUNT";
        if (kind.equals("58")) m.auditStatus = "AUDIT";
        return map("id", m.id);
    }

    private Object licenseQuery(StubServer.Call c) {
        Merchant m = find(c.user(), c.need("id"), null);
        String no = c.need("licenseNo").toUpperCase();
        for (Merchant other : byId.values()) {
            if (other != m && no.equals(other.licenseNo)) throw new Fail("050005", "该营业执照已被其他商户使用", licenseInfo(true, other));
        }
        if (!validLicense(no)) return new StubServer.Reply("营业执照号码未通过核验", licenseInfo(false, m));
        m.queriedLicense = no;
        return licenseInfo(true, m);
    }

    /** What the licence registry tells of a licence (the app shows it also when another merchant holds it). */
    private static Map<String, Object> licenseInfo(boolean valid, Merchant m) {
        return map("verifyResult", valid, "licenseName", valid ? m.merName : "", "corporator", valid ? m.accountName : "",
                "address", valid ? m.address : "", "expire", valid ? "长期" : "");
    }

    private Object license(StubServer.Call c) {
        Users.User user = c.user();
        Merchant m = find(user, c.need("id"), null);
        if (!m.auditStatus.equals("ENTER") || !m.status.equals("ACCOUNT") || !m.accountKind.equals("57"))
            throw new Fail("050007", "请先完成企业结算账户信息");
        if (m.queriedLicense == null) throw new Fail("050006", "请先查询并核对营业执照");
        server.settings.needUpload(user, c.need("busLicenseNoUpName"));
        m.licenseNo = m.queriedLicense;
        m.busAuth = true;
        m.status = "BUS_LICENSE";
        m.auditStatus = "AUDIT";
        return null;
    }

    /** Audited merchants (of any login) whose settlement details the caller knows. */
    private List<Merchant> matching(StubServer.Call c) {
        List<Merchant> found = new ArrayList<>();
        boolean company = "1".equals(c.param("merType"));
        for (Merchant m : byId.values()) {
            if (m.auditStatus.equals("STORAGED") && m.accountNo.equals(c.need("accountNo").replace(" ", ""))
                    && m.accountName.equals(c.need("accountName")) && m.idCard.equalsIgnoreCase(c.need("idcard"))
                    && (!company || c.need("licenseNo").equalsIgnoreCase(m.licenseNo)))
                found.add(m);
        }
        return found;
    }

    private Object bindQuery(StubServer.Call c) {
        Users.User user = c.user();
        List<Map<String, Object>> mers = new ArrayList<>();
        for (Merchant m : matching(c)) {
            if (!user.merchants.contains(m)) mers.add(map("name", m.merName, "shopNo", m.shopNo));
        }
        return map("mers", mers);
    }

    private Object bind(StubServer.Call c) {
        Users.User user = c.user();
        for (Merchant m : matching(c)) {
            if (m.shopNo.equals(c.need("shopNo"))) {
                if (user.merchants.contains(m)) throw new Fail("050009", "该商户已关联");
                user.merchants.add(m);
                user.defaultShop = null;
                return null;
            }
        }
        throw new Fail("050008", "商户信息不符，无法关联");
    }

    private Object unbind(StubServer.Call c) {
        Users.User user = c.user();
        Merchant m = find(user, null, c.need("shopNo"));
        if (m.owner.equals(user.loginName)) throw new Fail("050011", "自行进件的商户不能解除关联");
        user.merchants.remove(m);
        if (m.shopNo.equals(user.defaultShop)) user.defaultShop = null;
        return null;
    }

    /** invokeFlag 1: all of the login's merchants; 2: the audited ones (to switch to); 3: the related ones. */
    private Object merList(StubServer.Call c) {
        Users.User user = c.user();
        String flag = c.param("invokeFlag") == null ? "1" : c.param("invokeFlag");
        List<Map<String, Object>> mers = new ArrayList<>();
        for (Merchant m : user.merchants) {
            if (flag.equals("2") && !m.auditStatus.equals("STORAGED")) continue;
            if (flag.equals("3") && m.owner.equals(user.loginName)) continue;
            mers.add(json(m));
        }
        return map("mers", mers);
    }

    Merchant defaultOf(Users.User user) {
        for (Merchant m : user.merchants) if (m.shopNo.equals(user.defaultShop)) return m;
        return user.merchants.isEmpty() ? null : user.merchants.get(user.merchants.size() - 1);
    }

    /** The login's merchant by id or, without one, by shop number. */
    Merchant find(Users.User user, String id, String shopNo) {
        for (Merchant m : user.merchants) {
            if (id != null && !id.isEmpty() ? m.id.equals(id) : m.shopNo.equals(shopNo)) return m;
        }
        throw new Fail("050013", "商户不存在");
    }

    /** The login's audited merchant of this shop number (trades and purse need one). */
    Merchant storaged(Users.User user, String shopNo) {
        Merchant m = find(user, null, shopNo);
        if (!m.auditStatus.equals("STORAGED")) throw new Fail("050012", "商户尚未审核通过");
        return m;
    }

    Iterable<Merchant> all() {
        return byId.values();
    }

    Merchant byShop(String shopNo) {
        for (Merchant m : byId.values()) if (m.shopNo.equals(shopNo)) return m;
        throw new Fail("050013", "商户不存在");
    }

    /** The merchant as the app's beans read it (merchant/first, details and merList). */
    Map<String, Object> json(Merchant m) {
        String mcc = m.mcc;
        for (String[] row : MCCS) if (row[0].equals(m.mcc)) mcc = row[1];
        return map("id", m.id, "contractId", "C" + m.id, "shopNo", m.shopNo, "termNo", m.termNo,
                "merName", m.merName, "name", m.merName, "mcc", mcc, "mobile", m.mobile, "mobileNum", m.mobile,
                "phone", m.mobile, "address", m.address, "auditStatus", m.auditStatus, "status", m.status,
                "rejectReason", m.rejectReason, "merStatus", "VALID", "termStatus", "VALID",
                "accountKind", m.accountKind, "accountName", m.accountName, "accountNo", m.accountNo,
                "idCard", m.idCard, "idCardNo", m.idCard, "clearBankName", bankName(m.bankCode), "accountBankIcon", "",
                "openStatus", m.openStatus.equals("OPEN") ? "1" : "0", "isOpen", m.accountKind.equals("58") ? "1" : "0",
                "wechatFee", "0.0038", "alipayFee", "0.0038");
    }

    /** 18 characters, the last a check digit (or X) over the first 17. */
    static boolean validIdCard(String no) {
        if (no == null || !no.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }

    /** A unified social credit code: 18 characters, the last a check character over the first 17. */
    static boolean validLicense(String no) {
        String chars = "0123456789ABCDEFGHJKLMNPQRTUWXY";
        int[] weights = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
        if (no.length() != 18) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = chars.indexOf(no.charAt(i));
            if (v < 0) return false;
            sum += v * weights[i];
        }
        return chars.charAt((31 - sum % 31) % 31) == no.charAt(17);
    }
}
