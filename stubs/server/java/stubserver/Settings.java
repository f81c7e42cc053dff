package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.map;

/**
 * Part of the backend stand-in (stubs/server): settings and the rest.
 * The notice switch of a login; the default merchant (store/switch); the refund password of a
 * merchant (six characters, set after an MER_PASSWD_MANAGE SMS check of the merchant's mobile; the
 * query gives its MD5 hex, which the app compares); the limits of collection (acquires) and of
 * D0 withdrawal (drawing), raised once per way: a credit card of the account holder checked
 * (verify/creditCard) or the face check passed (a face file uploaded), each way raising them a
 * step; uploaded files (a later call may only name a file its login uploaded); the home page's
 * banners; and the release that appupgrade offers: none until a tester publishes one
 * (/stub/upgrade?version=2.0.0&must=1, or publishUpgrade), then its title, notes and the URL of
 * its APK, served here (a zip that fails the app's package and signature checks).
 */
final class Settings {
    /** Per way count (none, one, both): single and daily limits in fen. */
    static final long[][] ACQUIRE_LIMITS = {{100000, 500000}, {500000, 2000000}, {1000000, 5000000}};
    static final long[][] DRAWING_LIMITS = {{500000, 2000000}, {2000000, 5000000}, {5000000, 10000000}};

    private final StubServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private String release;
    private boolean releaseMust;

    Settings(StubServer s) {
        server = s;
        s.route("qcode/api/qr/settings/notice/switch", c -> {
            c.user().switchFlag = Integer.parseInt(c.need("switchFlag"));
            return null;
        });
        s.route("qcode/api/qr/settings/switch/query", c -> map("switchFlag", c.user().switchFlag));
        s.route("qcode/api/qr/settings/store/switch", c -> {
            Users.User user = c.user();
            user.defaultShop = server.merchants.storaged(user, c.need("shopNo")).shopNo;
            return null;
        });
        s.route("qcode/api/qr/settings/refundPasswd/modify", this::modifyRefundPassword);
        s.route("qcode/api/qr/settings/refundPasswd/query", c -> {
            Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
            String hash = m.refundPassword == null ? "" : Trades.md5(m.refundPassword);
            return map("flag", m.refundPassword == null ? "0" : "1", "passwd", hash);
        });
        s.route("qcode/api/qr/quota/acquires/query", c -> quota(server.merchants.find(c.user(), null, c.need("shopNo")), true));
        s.route("qcode/api/qr/quota/drawing/query", c -> {
            Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
            if (!m.openStatus.equals("OPEN")) throw new Fail("060001", "尚未开通实时提现");
            return quota(m, false);
        });
        s.route("qcode/api/qr/quota/verify/creditCard", this::verifyCreditCard);
        s.route("qcode/api/qr/quota/upgrade", this::upgrade);
        s.route("qcode/api/qr/commons/fileUpload", c -> map("fileName", store(c, c.user())));
        s.route("qcode/api/qr/commons/faceFileUpload", c -> {
            Users.User user = c.user();
            Merchants.Merchant m = server.merchants.find(user, c.param("id"), c.param("shopNo"));
            String name = store(c, user);
            m.faceAuth = true;
            return map("fileName", name);
        });
        s.route("qcode/api/qr/commons/advertisement", c -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            if ("homePage".equals(c.param("layout"))) {
                ads.add(map("advIndex", "1", "advLayout", "homePage", "advType", "IMAGE", "advTitle", "扫码收款，资金秒到",
                        "advDesc", "开通实时提现", "advContent", "", "advSheet", "", "advUrl", c.base() + "/qcode/static/adv1.png"));
                ads.add(map("advIndex", "2", "advLayout", "homePage", "advType", "IMAGE", "advTitle", "申请收款码",
                        "advDesc", "桌牌收款码免费申请", "advContent", "", "advSheet", "", "advUrl", c.base() + "/qcode/static/adv2.png"));
            }
            return ads;
        });
        s.route("qcode/static/adv1.png", c -> new StubServer.Raw("image/png", banner(0xE8503A)));
        s.route("qcode/static/adv2.png", c -> new StubServer.Raw("image/png", banner(0x2F7CF6)));
        s.route("qcode/api/qr/appupgrade", c -> map("clientPlatform", "android", "clientPv", "", "clientVer", "",
                "upgradeVer", release == null ? "" : release, "upgradeMust", release == null ? "" : releaseMust ? "1" : "0",
                "upgradeTitle", release == null ? "" : "发现新版本" + release,
                "upgradeDesc", release == null ? "" : "版本" + release + "：\n1. 修复已知问题\n2. 提升收款稳定性",
                "upgradeUrl", release == null ? "" : c.base() + "/qcode/download/qcode-" + release + ".apk"));
        s.route("stub/upgrade", c -> {
            publish(c.need("version"), "1".equals(c.param("must")));
            return null;
        });
    }

    void publish(String version, boolean must) {
        release = version;
        releaseMust = must;
        byte[] apk = apk(version);
        server.route("qcode/download/qcode-" + version + ".apk", c -> new StubServer.Raw("application/vnd.android.package-archive", apk));
    }

    private static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("stub release " + version).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(("dex\n035\0" + version).getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] banner(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 720; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String store(StubServer.Call c, Users.User user) {
        byte[] content = c.file("uploadFileContent");
        if (content == null || content.length == 0) throw new Fail("050600", "文件内容为空");
        String name = c.need("fileType") + "_" + c.need("fileName");
        files.put(name, content);
        user.uploads.add(name);
        return name;
    }

    /** A file name a request gives must be one its login uploaded (an empty name passes). */
    void needUpload(Users.User user, String name) {
        if (name != null && !name.isEmpty() && !user.uploads.contains(name)) throw new Fail("050601", "文件未上传：" + name);
    }

    private Object modifyRefundPassword(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
        if (!c.need("mobile").equals(m.mobile)) throw new Fail("050602", "手机号与商户预留手机号不符");
        String password = server.users.decrypt(c.need("password"));
        if (password.length() != 6) throw new Fail("050603", "退款密码须为6位");
        server.users.useVerified(c.param("btoken"), m.mobile, "MER_PASSWD_MANAGE", null);
        m.refundPassword = password;
        return null;
    }

    private Object verifyCreditCard(StubServer.Call c) {
        Users.User user = c.user();
        Merchants.Merchant m = server.merchants.find(user, null, c.need("shopNo"));
        if (!c.need("accountName").equals(m.accountName)) throw new Fail("070001", "信用卡持卡人须与结算账户户名一致");
        if (!c.need("accountNo").replace(" ", "").matches("\\d{14,19}")) throw new Fail("070002", "信用卡号不正确");
        needUpload(user, c.param("creditUploadName"));
        server.users.useVerified(c.param("btoken"), c.need("mobile"), "CREDIT_CARD_VERIFY", null);
        m.cardAuth = true;
        return null;
    }

    private Object upgrade(StubServer.Call c) {
        Merchants.Merchant m = server.merchants.find(c.user(), null, c.need("shopNo"));
        String way = c.need("upgradeWay");
        boolean drawing = "2".equals(c.need("updateType"));
        if (way.equals("CARD") ? !m.cardAuth : way.equals("FACE") ? !m.faceAuth : true)
            throw new Fail("070003", way.equals("CARD") ? "请先完成信用卡认证" : way.equals("FACE") ? "请先完成人脸识别" : "提额方式不正确");
        if (drawing && !m.openStatus.equals("OPEN")) throw new Fail("060001", "尚未开通实时提现");
        String ways = drawing ? m.drawingWay : m.acquiresWay;
        if (ways.contains(way)) throw new Fail("070004", "已通过该方式提额");
        ways = ways.isEmpty() ? way : "FACE_PLUS_CARD";
        if (drawing) m.drawingWay = ways;
        else m.acquiresWay = ways;
        return null;
    }

    private static int steps(String ways) {
        return ways.isEmpty() ? 0 : ways.equals("FACE_PLUS_CARD") ? 2 : 1;
    }

    private Map<String, Object> quota(Merchants.Merchant m, boolean acquires) {
        String ways = acquires ? m.acquiresWay : m.drawingWay;
        long[] limits = (acquires ? ACQUIRE_LIMITS : DRAWING_LIMITS)[steps(ways)];
        Map<String, Object> q = map("upGradeWay", ways, "isCardAuth", m.cardAuth, "isFaceAuth", m.faceAuth,
                "isCardUpgrade", ways.contains("CARD"), "isFaceUpgrade", ways.contains("FACE"));
        String status = ways.isEmpty() ? "" : "UPGRADE_SUCCESS";
        if (acquires) {
            q.putAll(map("receivPerSingleLimit", String.valueOf(limits[0] / 100), "receivPerDayLimit", String.valueOf(limits[1] / 100),
                    "acquiresStatus", status, "isBusAuth", m.busAuth, "isBusUpgrade", false));
        } else {
            q.putAll(map("drawingPerSingleLimit", String.valueOf(limits[0] / 100), "drawingPerDayLimit", String.valueOf(limits[1] / 100),
                    "d0UpdateStatus", status));
        }
        return q;
    }

    /** A collection of this amount keeps within the merchant's single and daily limits. */
    void checkAcquireLimit(Merchants.Merchant m, long amount, long paidToday) {
        long[] limits = ACQUIRE_LIMITS[steps(m.acquiresWay)];
        if (amount > limits[0]) throw new Fail("PT10FF", "超过单笔收款限额" + limits[0] / 100 + "元");
        if (paidToday + amount > limits[1]) throw new Fail("PT10FF", "超过当日收款限额" + limits[1] / 100 + "元");
    }

    long[] drawingLimits(Merchants.Merchant m) {
        return DRAWING_LIMITS[steps(m.drawingWay)];
    }
}
