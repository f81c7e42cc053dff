package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Part of the backend stand-in (stubs/server): the offline-bundle upgrade server. A release is a
 * version key (MKey) and bundle files by their path ("config/main.upgrade.zip"); each file is
 * signed when published: the MD5 of its bytes, encrypted with this stand-in's own RSA private key
 * (a key pair made for the stub only; the app's bundles in src/main/assets are signed with it
 * too). bundle/upgrade (MKey, UpgradeFile) answers {"_ReturnData":{"UpgradeInfoList":{path: url,
 * path + ".sign": signature}}}, empty when the client already has the release's MKey;
 * bundle/file?key=path serves a file.
 */
public final class BundleApi {
    /** The public half, which a client passes as its bundle public key. */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDmwSJXWWCd1wdLVBKuRbXQ+Gs8mNA54HWH8ihNw+lsSpUoDIbzw+BDcYPqALdnkV3NvO/H0LJfg4iRtUSrLk1FpdGNEtmuWidJrYmExySiJttSpiQei2sYOwC694BzDR1Kp+RImGVw/bqnIwqFmlmQ9wV0LQzvDtQEBeszq0ZMUwIDAQAB";
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAObBIldZYJ3XB0tUEq5FtdD4azyY0DngdYfyKE3D6WxKlSgMhvPD4ENxg+oAt2eRXc2878fQsl+DiJG1RKsuTUWl0Y0S2a5aJ0mtiYTHJKIm21KmJB6Laxg7ALr3gHMNHUqn5EiYZXD9uqcjCoWaWZD3BXQtDO8O1AQF6zOrRkxTAgMBAAECgYAajTybWnBwmQ6Az3K61NCf9AW62kaTck1z0BxtHk7cpBRXoGFi6TYD7KrmISD5bNOjWcspbc0oimULhxUYsWI4mnK/ftikKbVRYrwc/AorccqugX0vROzSkON5z7cJQIfXXWpqpaIUBuXJeNzVZt/gQb8lHNTz/Y0XsPxkQpkrMQJBAPgvDviOjUvXifd362CxFT9guAAzLXZAR1TfKqDgVrBkYI09PQSLQtscgukusOWwZLwp032GWWtFdj0XPXLqdwsCQQDuBY3VlB3Rqh1WWmSJ0ddASC58IMhGFTVk4/4nI0CIAKZNPfmMstin1cTyUgcpdzJ9Nk6RGza84QnlEdcXJKzZAkEAiVU4+o+fXm1p2feQ1xOGh2iUyP+I05ukHTHUm+sn7TnON7nATwhkuWyggDonByLBy2F1t0slpfdtA0cd6L4XmwJBALCCPeQcquBInujir5vkmRN6c75pMRuHrsjaqiar5bb1hF3Tj7PfDPupcxuf6N+/HRnto+XHoJgA6i2NRUxMTkECQQCQjVcjzZJZrWqbiHPiBb81pG4/750CrnL9dLvcsot3XiZYMezLo48Ig8Yo8ilaeBFs1gWPXi38LSu/yQwdX+e2";

    private String mKey;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> signs = new HashMap<>();

    BundleApi(StubServer s) {
        s.route("bundle/upgrade", this::upgradeInfo);
        s.route("bundle/file", c -> {
            byte[] bytes = files.get(c.need("key"));
            if (bytes == null) throw new StubServer.HttpFail(404, "no such bundle");
            return new StubServer.Raw("application/zip", bytes);
        });
    }

    public static BundleApi of(StubServer s) {
        return s.bundles;
    }

    /** Publishes a release: its MKey and its files, each signed now. */
    public synchronized void publish(String mKey, Map<String, byte[]> release) throws Exception {
        this.mKey = mKey;
        files.clear();
        signs.clear();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        cipher.init(Cipher.ENCRYPT_MODE, key);
        for (Map.Entry<String, byte[]> e : release.entrySet()) {
            files.put(e.getKey(), e.getValue());
            signs.put(e.getKey(), Base64.getEncoder().encodeToString(
                    cipher.doFinal(StubServer.hex("MD5", e.getValue()).getBytes(StandardCharsets.UTF_8))));
        }
    }

    /** Changes a published file after it was signed, as a tampered download would be. */
    public synchronized void tamper(String path) {
        files.get(path)[files.get(path).length - 1] ^= 1;
    }

    private Object upgradeInfo(StubServer.Call c) {
        c.need("UpgradeFile");
        Map<String, Object> list = new LinkedHashMap<>();
        if (mKey != null && !mKey.equals(c.param("MKey"))) {
            for (String path : files.keySet()) {
                list.put(path, c.base() + "/bundle/file?key=" + path);
                list.put(path + ".sign", signs.get(path));
            }
        }
        return StubServer.json(StubServer.map("_ReturnData", StubServer.map("UpgradeInfoList", list)));
    }
}
