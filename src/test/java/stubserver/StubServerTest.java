package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stub server's rules, driven over HTTP as the app sends its requests: form bodies, GET query
 * strings, passwords and signs encrypted with the public half that the native stand-in hands out.
 */
public class StubServerTest {
    private static final String MOBILE = "13800001111";
    private StubServer server;
    private final OkHttpClient client = new OkHttpClient();
    private String token;

    @Before
    public void start() {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersLogsInAndChecksAnUnknownDeviceBySms() throws Exception {
        String btoken = sendAndCheck("U_REGIST");
        assertEquals("000000", post("user/regist", "loginName", MOBILE, "btoken", btoken,
                "password", encrypt("abc12345"), "checkCode", server.lastSmsCode(MOBILE)).getString("retCode"));
        assertEquals("050401", post("checkcode/getCheckcode", "mobileNum", MOBILE, "checkCodeType", "U_REGIST").getString("retCode"));
        assertEquals("000100", post("user/login", "loginName", MOBILE, "password", encrypt("abc12346")).getString("retCode"));
        JSONObject login = post("user/login", "loginName", MOBILE, "password", encrypt("abc12345"));
        assertEquals("000000", login.getString("retCode"));
        token = login.getJSONObject("retData").getString("token");
        assertEquals(200, status("merchant/first"));

        server.expireTokens(MOBILE);
        assertEquals(403, status("merchant/first"));
        JSONObject refreshed = post("user/refresh", "refreshtoken", login.getJSONObject("retData").getString("refreshtoken"));
        token = refreshed.getJSONObject("retData").getString("token");
        assertEquals(200, status("merchant/first"));

        server.newDevice(MOBILE);
        assertEquals("000101", post("user/login", "loginName", MOBILE, "password", encrypt("abc12345")).getString("retCode"));
        String checked = sendAndCheck("OTHER_DEVICE_LOGIN");
        String wrong = "000000".equals(server.lastSmsCode(MOBILE)) ? "111111" : "000000";
        assertEquals("050406", post("user/login", "loginName", MOBILE, "password", encrypt("abc12345"),
                "btoken", checked, "checkCode", wrong).getString("retCode"));
        assertEquals("000000", post("user/login", "loginName", MOBILE, "password", encrypt("abc12345"),
                "btoken", checked, "checkCode", server.lastSmsCode(MOBILE)).getString("retCode"));
        assertEquals("000000", post("user/login", "loginName", MOBILE, "password", encrypt("abc12345")).getString("retCode"));
    }

    @Test
    public void paidTradeIsQueriedListedAndRefundedOnlyWithinWhatIsLeft() throws Exception {
        String shopNo = signIn();
        String termNo = merchant().getString("termNo");
        String amount = "000000001250";
        JSONObject order = post("transaction/create", "shopNo", shopNo, "termId", termNo, "shopName", "", "shopType", "",
                "amount", amount, "orderId", "", "subject", "", "description", "午餐", "location", "",
                "sign", sign(shopNo + termNo + amount)).getJSONObject("retData");
        String tradeNo = order.getString("tradeNo");
        String querySign = sign(shopNo + termNo + tradeNo);
        assertEquals("PT00C0", post("transaction/query", "shopNo", shopNo, "termId", termNo, "tradeNo", tradeNo,
                "lklOrderNo", "", "sign", querySign).getString("retCode"));

        JSONObject paid = JSON.parseObject(client.newCall(new Request.Builder().url(order.getString("code") + "&channel=ALIPAY")
                .build()).execute().body().string());
        assertEquals("000000", paid.getString("retCode"));
        JSONObject result = post("transaction/query", "shopNo", shopNo, "termId", termNo, "tradeNo", tradeNo,
                "lklOrderNo", "", "sign", querySign);
        assertEquals("ALIPAY", result.getJSONObject("retData").getString("payMode"));
        assertEquals(amount, result.getJSONObject("retData").getString("amount"));

        JSONObject row = post("trade/tradeQuery", "shopNo", shopNo, "loginName", MOBILE, "page", "1", "pageSize", "10",
                "status", "[\"S\"]", "tradeType", "[\"1\"]").getJSONObject("retData").getJSONArray("dealDetails").getJSONObject(0);
        assertEquals("12.50", row.getString("tradeAmount"));
        assertEquals("1", row.getString("tradeStatus"));
        assertEquals("1", post("trade/tradeSummaryQuery", "loginName", MOBILE, "mercId", shopNo).getJSONObject("retData").getString("count"));

        String oriDate = new SimpleDateFormat("MMdd").format(new Date());
        assertEquals("PT1003", refund(shopNo, termNo, row, oriDate, "000000001300"));
        assertEquals("PT1002", refund(shopNo, termNo, row, "1332", "000000000500"));
        assertEquals("000000", refund(shopNo, termNo, row, oriDate, "000000000500"));
        assertEquals("PT1003", refund(shopNo, termNo, row, oriDate, "000000000751"));
        assertEquals("000000", refund(shopNo, termNo, row, oriDate, "000000000750"));
        assertEquals("3", post("trade/tradeQuery", "shopNo", shopNo, "ordNum", tradeNo.substring(tradeNo.length() - 4))
                .getJSONObject("retData").getJSONArray("dealDetails").getJSONObject(0).getString("tradeStatus"));
    }

    @Test
    public void withdrawalIsRefusedAboveTheBalance() throws Exception {
        String shopNo = signIn();
        JSONObject merchant = merchant();
        RequestBody face = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "FACE").addFormDataPart("fileName", "f1").addFormDataPart("shopNo", shopNo)
                .addFormDataPart("uploadFileContent", "face.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        assertEquals("000000", call("commons/faceFileUpload", face).getString("retCode"));
        assertEquals("000000", post("d0/open", "shopNo", shopNo, "limitType", "SECOND").getString("retCode"));
        server.seedPaidTrade(shopNo, 10000, "WECHAT");
        String accountNo = merchant.getString("accountNo");
        assertEquals("100.00", post("d0/queryBalance", "shopNo", shopNo, "accountNo", accountNo)
                .getJSONObject("retData").getString("alWithDrawAmt"));
        assertEquals("060008", post("d0/withdrawal", "shopNo", shopNo, "accountNo", accountNo, "transAmount", "100.01").getString("retCode"));
        assertEquals("000000", post("d0/withdrawal", "shopNo", shopNo, "accountNo", accountNo, "transAmount", "60").getString("retCode"));
        assertEquals("060008", post("d0/withdrawal", "shopNo", shopNo, "accountNo", accountNo, "transAmount", "40.01").getString("retCode"));
        assertEquals("59.00", post("transfer/transferQuery", "shopNo", shopNo, "page", "1", "pageSize", "20")
                .getJSONObject("retData").getJSONArray("dealDetails").getJSONObject(0).getString("tradeActualAmt"));
    }

    private String sendAndCheck(String type) throws Exception {
        String btoken = post("checkcode/getCheckcode", "mobileNum", MOBILE, "checkCodeType", type).getJSONObject("retData").getString("btoken");
        Response check = client.newCall(new Request.Builder().url(url("checkcode/check") + "?btoken=" + btoken + "&checkCode="
                + server.lastSmsCode(MOBILE) + "&mobileNum=" + MOBILE + "&checkCodeType=" + type).build()).execute();
        return JSON.parseObject(check.body().string()).getJSONObject("retData").getString("btoken");
    }

    private String signIn() throws Exception {
        server.addUser(MOBILE, "abc12345");
        String shopNo = server.addMerchant(MOBILE, "福田湘菜馆一号店");
        token = post("user/login", "loginName", MOBILE, "password", encrypt("abc12345")).getJSONObject("retData").getString("token");
        return shopNo;
    }

    private JSONObject merchant() throws Exception {
        return post("merchant/first").getJSONObject("retData");
    }

    private String refund(String shopNo, String termNo, JSONObject row, String oriDate, String amount) throws Exception {
        String sRefNo = row.getString("sRefNo");
        return post("transaction/refund", "shopNo", shopNo, "termId", termNo, "srefno", sRefNo, "tradeNo", row.getString("tradeNo"),
                "lklOrderNo", "", "oriDate", oriDate, "amount", amount,
                "sign", sign(shopNo + termNo + sRefNo + oriDate + amount)).getString("retCode");
    }

    private String url(String api) {
        return "http://127.0.0.1:" + server.port() + "/qcode/api/qr/" + api;
    }

    private JSONObject post(String api, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        return call(api, form.build());
    }

    private JSONObject call(String api, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(url(api)).post(body);
        if (token != null) request.header("token", token);
        try (Response response = client.newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    private int status(String api) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url(api)).header("token", token)
                .post(new FormBody.Builder().build()).build()).execute()) {
            return response.code();
        }
    }

    /** As LoginEncryptor does: RSA/PKCS#1 with the key of the native stand-in, upper-case hex. */
    private static String encrypt(String text) throws Exception {
        String c = new String(Files.readAllBytes(Paths.get("stubs/native/FenvetixNative.c")), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("LOGIN_PUBLIC_KEY\\[\\] =\\s*\"([^\"]+)\"").matcher(c);
        assertTrue(key.find());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.group(1)))));
        return String.format("%0256X", new BigInteger(1, cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** As SignHashUtil does: the MD5 hex of the joined fields, encrypted with the login key. */
    private static String sign(String joined) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
        return encrypt(String.format("%032x", new BigInteger(1, md5)));
    }
}
