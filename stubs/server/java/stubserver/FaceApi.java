package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static stubserver.StubServer.json;
import static stubserver.StubServer.map;

/**
 * Part of the backend stand-in (stubs/server): the two face services the app's face check uses,
 * which cannot be had.
 * - The liveness SDK's service (under "1.2.1/face/v1/", JSON in and out, {"rtn":0,...}): ID photos
 *   registered per user id (upload_database_image; refused, rtn 2, when the content is no image),
 *   the list of a user's registered photo types (identity_verification/user), and the status
 *   report of each finished liveness session (upload_user_status: taken, kept nowhere, as nothing
 *   reads it back). Request signatures are not checked.
 * - The ID-photo comparison service (mps/face/json, signed form requests, {"error_no":"0",...}):
 *   funcNo 2000208 or 2000101 takes a partner's encrypted ID number (certseq) and a live photo
 *   (videopic), compares the photo with the ID photo registered for that number and files the
 *   result under a serial number (sysseqnb); 2000102 answers that result: status "00", the
 *   similarity mpssim (0 to 100), respcd "01" (same person, at least 70) or "02", and the ID photo.
 *   A partner is known once a tester registers its sign key (/stub/face/partner?ptyacct=..&signKey=..);
 *   its first 16 characters are the AES key of certseq, and each request's sign is checked.
 * Similarity: both images in 32x32 grey, their correlation (or, for flat images, their mean
 * difference) as a percentage.
 */
final class FaceApi {
    static final double SAME_PERSON = 70;
    private final Map<String, String> partners = new HashMap<>();
    private final Map<String, Map<Integer, byte[]>> idPhotos = new HashMap<>();
    private final Map<String, Map<String, Object>> comparisons = new HashMap<>();
    private int serial;

    FaceApi(StubServer s) {
        String yitu = "1.2.1/face/v1/application/";
        s.route(yitu + "identity_verification/user/upload_database_image", c -> {
            String userId = c.param("user_id");
            byte[] image = decode(c.param("database_image_content"));
            if (userId == null || userId.isEmpty()) return rtn(1, "缺少user_id");
            if (image == null || read(image) == null) return rtn(2, "照片无法识别");
            int type = c.param("database_image_type") == null ? 0 : Integer.parseInt(c.param("database_image_type"));
            idPhotos.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(type, image);
            return rtn(0, "OK");
        });
        s.route(yitu + "identity_verification/user", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer type : idPhotos.getOrDefault(String.valueOf(c.param("user_id")), new HashMap<>()).keySet()) {
                list.add(map("database_image_type", type));
            }
            return json(map("rtn", 0, "message", "OK", "database_image_list", list));
        });
        s.route(yitu + "upload_user_status", c -> rtn(0, "OK"));
        s.route("mps/face/json", this::mps);
        s.route("stub/face/partner", c -> {
            partners.put(c.need("ptyacct"), c.need("signKey"));
            return null;
        });
    }

    private Object mps(StubServer.Call c) throws Exception {
        String funcNo = String.valueOf(c.param("funcNo"));
        String signKey = partners.get(c.param("ptyacct"));
        if (signKey == null) return mpsError("1003", "未登记的机构号");
        if (funcNo.equals("2000102")) {
            String seq = String.valueOf(c.param("sysseqnb"));
            String sign = sha512Hex("ptyacct" + c.param("ptyacct") + "sysseqnb" + seq + "timestamp" + c.param("timestamp") + signKey);
            if (!sign.equals(c.param("sign"))) return mpsError("1002", "签名错误");
            Map<String, Object> result = comparisons.get(seq);
            if (result == null) return mpsError("1004", "流水号不存在");
            return mpsOk(result);
        }
        if (!funcNo.equals("2000208") && !funcNo.equals("2000101")) return mpsError("1001", "不支持的功能号");
        String certSeq;
        String idNumber;
        try {
            certSeq = URLDecoder.decode(new String(decode(c.param("certseq")), StandardCharsets.UTF_8), "UTF-8");
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(signKey.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            idNumber = new String(aes.doFinal(Base64.getDecoder().decode(certSeq)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return mpsError("1005", "证件号密文无效");
        }
        String sign = sha512Hex("biztyp" + c.param("biztyp") + "biztypdesc" + c.param("biztypdesc") + "certseq" + certSeq
                + "placeid" + c.param("placeid") + "ptyacct" + c.param("ptyacct") + "ptycd" + c.param("ptycd")
                + "sourcechnl" + c.param("sourcechnl") + "timestamp" + c.param("timestamp") + signKey);
        if (!sign.equals(c.param("sign"))) return mpsError("1002", "签名错误");
        Map<Integer, byte[]> registered = idPhotos.get(idNumber);
        if (registered == null || registered.isEmpty()) return mpsError("1006", "该证件号码未登记证件照");
        byte[] idPhoto = registered.values().iterator().next();
        BufferedImage live = read(decode(c.param("videopic")));
        if (live == null) return mpsError("1007", "活体照片无法识别");
        double score = Math.round(similarity(read(idPhoto), live) * 100) / 100.0;
        String seq = "FS" + (++serial);
        boolean same = score >= SAME_PERSON;
        comparisons.put(seq, map("sysseqnb", seq, "status", "00", "respcd", same ? "01" : "02",
                "respinfo", same ? "认证一致" : "认证不一致", "mpssim", score, "localsim", score,
                "facePicMPS", Base64.getEncoder().encodeToString(idPhoto)));
        return mpsOk(map("sysseqnb", seq));
    }

    /** Base64 of a parameter; a form body turns its '+' into ' ', which base64 never holds. */
    private static byte[] decode(String base64) {
        if (base64 == null) return null;
        try {
            return Base64.getDecoder().decode(base64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BufferedImage read(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** 0 to 100: the correlation of the two images in 32x32 grey, or for a flat image 100 less the mean difference. */
    static double similarity(BufferedImage a, BufferedImage b) {
        double[] x = grey(a);
        double[] y = grey(b);
        double mx = 0, my = 0;
        for (int i = 0; i < x.length; i++) {
            mx += x[i] / x.length;
            my += y[i] / y.length;
        }
        double sxy = 0, sxx = 0, syy = 0, diff = 0;
        for (int i = 0; i < x.length; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
            diff += Math.abs(x[i] - y[i]) / x.length;
        }
        if (sxx < 1e-6 || syy < 1e-6) return 100 * (1 - diff / 255);
        return 100 * Math.max(0, sxy / Math.sqrt(sxx * syy));
    }

    private static double[] grey(BufferedImage image) {
        double[] grey = new double[32 * 32];
        int[] count = new int[32 * 32];
        int w = image.getWidth(), h = image.getHeight();
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                int rgb = image.getRGB(px, py);
                int cell = (py * 32 / h) * 32 + px * 32 / w;
                grey[cell] += 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                count[cell]++;
            }
        }
        for (int i = 0; i < grey.length; i++) {
            if (count[i] > 0) grey[i] /= count[i];
        }
        return grey;
    }

    static String sha512Hex(String text) {
        return StubServer.hex("SHA-512", text.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw rtn(int rtn, String message) {
        return json(map("rtn", rtn, "message", message));
    }

    private static StubServer.Raw mpsOk(Map<String, Object> result) {
        List<Map<String, Object>> results = new ArrayList<>();
        results.add(result);
        return json(map("error_no", "0", "error_info", "", "results", results));
    }

    private static StubServer.Raw mpsError(String errorNo, String errorInfo) {
        return json(map("error_no", errorNo, "error_info", errorInfo, "results", new ArrayList<>()));
    }
}
