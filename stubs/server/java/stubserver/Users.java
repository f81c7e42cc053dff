package stubserver;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.HttpFail;
import static stubserver.StubServer.map;

/**
 * Part of the backend stand-in (stubs/server): users, SMS check codes and tokens.
 * A user registers with a mobile number, an SMS check code and a password. The server sends no
 * SMS: it logs each code it issues (and {@link StubServer#lastSmsCode} reads it). getCheckcode
 * gives a btoken for the code; checkcode/check takes that btoken with the code and gives a new,
 * verified btoken for the one call that follows (regist, password/forget, login from a new device,
 * merchant base info, credit card check, refund password), which must be of the same mobile and
 * type. Passwords come RSA-encrypted (PKCS#1) with the public half of the login key pair that the
 * native stand-in hands out, as upper-case hex; the private half below decrypts them.
 * The app sends nothing that identifies a device, so a login name has one known device: the one
 * that registered it (regist passed an SMS check). A login from an unknown device (after
 * {@link StubServer#newDevice}) answers 000101 until a login carries the verified btoken and code
 * of an OTHER_DEVICE_LOGIN check; that device is then known. Access tokens live two hours
 * (HTTP 403 once run out, 401 when unknown); the refresh token gives a new pair.
 */
final class Users {
    static final long TOKEN_SECONDS = 7200;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;
    static final long CODE_MILLIS = 5 * 60 * 1000;
    /** 8 to 20 characters with at least one letter and one digit, as the app checks it. */
    static final String PASSWORD_RULE = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}$";

    /** The private half of the login key pair (PKCS#8, base64). */
    private static final String LOGIN_PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKEiqKvDjBnyFucpAH0nUguucUa5ZrZmHO24gQ+pCqto"
            + "VDMZGoQ4+/HdQZXeMxkV5eZsr8BWufOw+jKvFl6jhdQgGqYoywNp1rXqHg1KLdw1Z9dIqbjjwGqXgvWQzvyTOdKlnOir"
            + "93AjPbjqTRRdIWQNplp6JjSbRCMqltFMG33JAgMBAAECgYBN74eJXFFdEzyEnc5Auk3ynHLpdC77tbP0PrMdsfMZKKLg"
            + "/BlZLn6dYxifthMc5PyHULZI3ymddlHtRcYaDBlj1UqABAsNhMq4A3hbzLeq9FBFzDGC1L4AHNanL3vdAZ1ILl3MVSPx"
            + "d/81AvR9jGVf/JxZkNSV2YmX15yGBJO2SQJBANZK/2zdV0iFDLftaMUUskb7+12GEZ+tjaA8t2zFsrVPeTSjNvtWaG6c"
            + "JVu3MuCOVE4acCov6ljFFf8FzgsMRnMCQQDAfx7vp/Ii1dy0ZE3WVU1OKb8IwJULPiDtuNw5PGg0kiihqLM7pp0qInsZ"
            + "0tHkcX5gW4VqKPyx2w+ND0Ne1J/TAkEAkEsFvOc5m5JDYyHQN0xdUuDffDUHbu6s+6WGmQ5x7BYsdh4kqo6fWUN5AE3W"
            + "S1BrQgAZYL7M3KMw0Xy2JchJMwJBAIWj+5tQksdiiG5osK1b3Walju4JnbAHex7vV10ZNhNBYZoSIBUKsFQ/Sg18kqGx"
            + "tZY6E97HA+CKgDpjXVdp8GcCQGTK2tIV/NQwQHR+/PlAk9x9jdY50yloC2jtTxWyIP+mNmP9pzRl/5wEVUIYx0zGkh3z"
            + "AhqzKf4LR5PpzmQuXl4=";

    static final String[] CODE_TYPES = {"U_REGIST", "U_PASSWD_FORGET", "OTHER_DEVICE_LOGIN",
            "MER_REGIST", "CREDIT_CARD_VERIFY", "MER_PASSWD_MANAGE"};

    static final class User {
        final String loginName;
        String password;
        boolean deviceKnown = true;
        int switchFlag;
        String defaultShop;
        final List<Merchants.Merchant> merchants = new ArrayList<>();
        final List<String> uploads = new ArrayList<>();

        User(String loginName, String password) {
            this.loginName = loginName;
            this.password = password;
        }
    }

    private static final class Code {
        String mobile, type, code;
        long expires;
        int tries;
        boolean verified;
    }

    private static final class Session {
        User user;
        long expires;
        String refresh;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey loginKey;

    Users(StubServer s) {
        try {
            loginKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(LOGIN_PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.route("qcode/api/qr/checkcode/getCheckcode", this::sendCode);
        s.route("qcode/api/qr/checkcode/check", this::checkCode);
        s.route("qcode/api/qr/user/regist", this::regist);
        s.route("qcode/api/qr/user/password/forget", this::forget);
        s.route("qcode/api/qr/user/login", this::login);
        s.route("qcode/api/qr/user/refresh", this::refresh);
        s.route("qcode/api/qr/user/logout", this::logout);
        s.route("stub/sms", c -> map("mobile", c.need("mobile"), "code", lastCodes.get(c.need("mobile"))));
        s.route("stub/newDevice", c -> {
            user(c.need("loginName")).deviceKnown = false;
            return null;
        });
    }

    User user(String loginName) {
        User user = users.get(loginName);
        if (user == null) throw new Fail("000100", "用户不存在");
        return user;
    }

    void addUser(String loginName, String password) {
        if (users.containsKey(loginName)) throw new Fail("000103", "该手机号已注册");
        if (password == null || !password.matches(PASSWORD_RULE))
            throw new Fail("000104", "密码须为8-20位字母和数字的组合");
        users.put(loginName, new User(loginName, password));
    }

    private Object sendCode(StubServer.Call c) {
        String mobile = c.need("mobileNum");
        String type = c.need("checkCodeType");
        if (!mobile.matches("1\\d{10}")) throw new Fail("050404", "手机号格式不正确");
        if (!java.util.Arrays.asList(CODE_TYPES).contains(type)) throw new Fail("050400", "不支持的验证码类型");
        boolean registered = users.containsKey(mobile);
        if (type.equals("U_REGIST") && registered) throw new Fail("050401", "该手机号已注册，请直接登录");
        if ((type.equals("U_PASSWD_FORGET") || type.equals("OTHER_DEVICE_LOGIN")) && !registered)
            throw new Fail("050405", "该手机号未注册");
        Code code = new Code();
        code.mobile = mobile;
        code.type = type;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expires = System.currentTimeMillis() + CODE_MILLIS;
        String btoken = newToken();
        codes.put(btoken, code);
        lastCodes.put(mobile, code.code);
        StubServer.log("SMS check code " + code.code + " for " + mobile + " (" + type + ")");
        return map("btoken", btoken);
    }

    private Object checkCode(StubServer.Call c) {
        Code code = codes.get(c.need("btoken"));
        if (code == null || code.verified || code.expires < System.currentTimeMillis()
                || !code.mobile.equals(c.param("mobileNum")) || !code.type.equals(c.param("checkCodeType")))
            throw new Fail("050403", "验证码已失效，请重新获取");
        if (!code.code.equals(c.param("checkCode"))) {
            if (++code.tries >= 5) codes.remove(c.param("btoken"));
            throw new Fail("050402", "验证码错误");
        }
        codes.remove(c.param("btoken"));
        code.verified = true;
        code.expires = System.currentTimeMillis() + CODE_MILLIS;
        String btoken = newToken();
        codes.put(btoken, code);
        return map("btoken", btoken);
    }

    /**
     * Takes a verified btoken of this mobile and type (and its code where the app sends one); it is
     * good for one call.
     */
    void useVerified(String btoken, String mobile, String type, String checkCode) {
        Code code = btoken == null ? null : codes.get(btoken);
        if (code == null || !code.verified || code.expires < System.currentTimeMillis()
                || !code.mobile.equals(mobile) || !code.type.equals(type)
                || (checkCode != null && !code.code.equals(checkCode)))
            throw new Fail("050406", "短信验证未通过，请重新获取验证码");
        codes.remove(btoken);
    }

    private Object regist(StubServer.Call c) {
        String loginName = c.need("loginName");
        if (users.containsKey(loginName)) throw new Fail("000103", "该手机号已注册");
        String password = decrypt(c.need("password"));
        if (!password.matches(PASSWORD_RULE)) throw new Fail("000104", "密码须为8-20位字母和数字的组合");
        useVerified(c.param("btoken"), loginName, "U_REGIST", c.need("checkCode"));
        addUser(loginName, password);
        return null;
    }

    private Object forget(StubServer.Call c) {
        String mobile = c.need("mobileNum");
        User user = user(mobile);
        String password = decrypt(c.need("password"));
        useVerified(c.param("btoken"), mobile, "U_PASSWD_FORGET", null);
        if (!password.matches(PASSWORD_RULE))
            throw new Fail("000104", "密码须为8-20位字母和数字的组合");
        user.password = password;
        dropSessions(user);
        return null;
    }

    private Object login(StubServer.Call c) {
        User user = users.get(c.need("loginName"));
        if (user == null || !user.password.equals(decrypt(c.need("password"))))
            throw new Fail("000100", "用户名或密码错误");
        if (!user.deviceKnown) {
            if (c.param("btoken") == null || c.param("checkCode") == null)
                throw new Fail("000101", "您正在新设备上登录，请进行短信验证");
            useVerified(c.param("btoken"), user.loginName, "OTHER_DEVICE_LOGIN", c.param("checkCode"));
            user.deviceKnown = true;
        }
        return newSession(user);
    }

    private Object refresh(StubServer.Call c) {
        Session old = refreshTokens.remove(c.need("refreshtoken"));
        if (old == null || old.expires < System.currentTimeMillis())
            throw new Fail("000102", "登录已过期，请重新登录");
        removeTokens(old.user, old.refresh);
        return newSession(old.user);
    }

    private Object logout(StubServer.Call c) {
        User user = c.user();
        tokens.remove(c.header("token") != null ? c.header("token") : c.header("Authorization").replaceFirst("^Bearer\\s+", ""));
        StubServer.log("logout " + user.loginName);
        return null;
    }

    private Map<String, Object> newSession(User user) {
        Session session = new Session();
        session.user = user;
        session.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        session.refresh = newToken();
        String token = newToken();
        tokens.put(token, session);
        Session refresh = new Session();
        refresh.user = user;
        refresh.refresh = session.refresh;
        refresh.expires = System.currentTimeMillis() + REFRESH_SECONDS * 1000;
        refreshTokens.put(session.refresh, refresh);
        return map("token", token, "expirein", String.valueOf(TOKEN_SECONDS), "refreshtoken", session.refresh);
    }

    User userOfToken(String token) {
        Session session = token == null ? null : tokens.get(token);
        if (session == null) throw new HttpFail(401, "unauthorized");
        if (session.expires < System.currentTimeMillis()) throw new HttpFail(403, "token expired");
        return session.user;
    }

    void expireTokens(String loginName) {
        for (Session s : tokens.values()) if (s.user.loginName.equals(loginName)) s.expires = 0;
    }

    private void removeTokens(User user, String refresh) {
        for (Iterator<Session> it = tokens.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.user == user && s.refresh.equals(refresh)) it.remove();
        }
    }

    private void dropSessions(User user) {
        tokens.values().removeIf(s -> s.user == user);
        refreshTokens.values().removeIf(s -> s.user == user);
    }

    /** The text of a password the app encrypted with the login key (hex of the RSA block). */
    String decrypt(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loginKey);
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            throw new Fail("000105", "密文无法解密");
        }
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }
}
