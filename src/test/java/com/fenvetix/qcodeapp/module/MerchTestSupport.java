package com.fenvetix.qcodeapp.module;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.app;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.clearClickGuard;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.dialog;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.LoginEncryptor;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Sign-in and server calls for the merch tests (screens and waits: AppTestSupport): a user of the
 * stub server signed in as a login stores it, its default merchant stored as the home page stores it.
 */
public final class MerchTestSupport {
    private static final AtomicInteger USERS = new AtomicInteger();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public static String loginName;
    private static String token;

    private MerchTestSupport() {
    }

    public static StubServer server() {
        return StubServer.ensureStarted();
    }

    /** A new user of the server, signed in. */
    public static String signIn() throws Exception {
        loginName = "139" + String.format("%08d", (System.nanoTime() / 1000 + USERS.incrementAndGet()) % 100000000);
        server().addUser(loginName, "abc12345");
        return login(loginName);
    }

    /** Signs the app in as this user of the server. */
    public static String login(String name) throws Exception {
        loginName = name;
        JSONObject login = api("user/login", "loginName", loginName, "password", LoginEncryptor.encryptWithLoginKey("abc12345"));
        LoginBean bean = login.getJSONObject("retData").toJavaObject(LoginBean.class);
        token = bean.getToken();
        DataBaseOperateUtil.saveRefreshToken(app(), loginName, bean, "test");
        return loginName;
    }

    /** A new audited merchant of the signed-in user, stored as its default merchant; its shop number. */
    public static String addDefaultMerchant(String merName) throws Exception {
        String shopNo = server().addMerchant(loginName, merName);
        storeDefaultMerchant();
        return shopNo;
    }

    public static void storeDefaultMerchant() throws Exception {
        DefaultStoreInfo info = JSON.parseObject(api("merchant/first").getString("retData"), DefaultStoreInfo.class);
        info.setLoginName(loginName);
        DefaultStoreInfo selection = new DefaultStoreInfo();
        selection.setLoginName(loginName);
        DaoManager.getDefaultStoreDao(app()).updateStoreInfo((DefaultStoreInfo) FieldCipher.encryptFields(info),
                (DefaultStoreInfo) FieldCipher.encryptFields(selection));
    }

    /** A merchant whose base information the signed-in user entered (as the first entry step does); its id. */
    public static String enterBaseInfo(String merName) throws Exception {
        String btoken = api("checkcode/getCheckcode", "mobileNum", loginName, "checkCodeType", "MER_REGIST")
                .getJSONObject("retData").getString("btoken");
        btoken = api("checkcode/check", "btoken", btoken, "checkCode", server().lastSmsCode(loginName),
                "mobileNum", loginName, "checkCodeType", "MER_REGIST").getJSONObject("retData").getString("btoken");
        return api("merchant/baseInfo", "name", merName, "mcc", "5812", "mobile", loginName, "btoken", btoken,
                "province", "440000", "city", "440300", "county", "440304", "address", "福华路88号")
                .getJSONObject("retData").getString("id");
    }

    /** The merchant's personal settlement account, as the bank-card step submits it. */
    public static void submitPersonalAccount(String id) throws Exception {
        api("merchant/settlementInfo", "id", id, "accountKind", "58", "accountName", "张三",
                "accountNo", "6222020200112233445", "idCard", "11010519491231002X", "idcardExpire", "2040-01-01",
                "openningBank", "102", "bankCardUpName", upload("CARD_NO"));
    }

    /** A file of this type uploaded by the signed-in user (with the merchant's id or shopNo: its face photo); its name. */
    public static String upload(String fileType, String... params) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", fileType).addFormDataPart("fileName", String.valueOf(System.nanoTime()))
                .addFormDataPart("uploadFileContent", "photo.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        for (int i = 0; i < params.length; i += 2) body.addFormDataPart(params[i], params[i + 1]);
        String path = params.length == 0 ? "commons/fileUpload" : "commons/faceFileUpload";
        Request request = new Request.Builder().url("http://127.0.0.1:18090/qcode/api/qr/" + path)
                .header("token", token).post(body.build()).build();
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("retData").getString("fileName");
        }
    }

    /** A card held before the card reader: its fields and a photo (exocr stand-in input). */
    public static void supplyCard(String card, String fields) throws Exception {
        File dir = app().getExternalFilesDir("exocr");
        try (FileWriter out = new FileWriter(new File(dir, card + ".properties"))) {
            out.write(fields);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, card + ".png"))) {
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A call to the server as the signed-in user (to read what a screen did). */
    public static JSONObject api(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:18090/qcode/api/qr/" + path).post(form.build());
        if (token != null) request.header("token", token);
        try (okhttp3.Response response = CLIENT.newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent the activity started (the camera, a call, a screen), waited for. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        return waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Waits out BaseActivity's 5 s guard, which every screen (of any test) shares and which the
     * apply-for-a-code and rename steps consult.
     */
    public static void awaitClickInterval() throws InterruptedException {
        Thread.sleep(5100);
    }

    /** Clicks a view, past the app's 2 s guard against double taps (AntiShake). */
    public static void click(Activity activity, int id) throws Exception {
        clearClickGuard();
        activity.findViewById(id).performClick();
        idle();
    }

    public static String dialogMessage(FragmentActivity activity) throws Exception {
        return ((TextView) dialog(activity, CommDialog.class).getView().findViewById(R.id.alert_dialog_message_text_view)).getText().toString();
    }

    /** A view of the topmost window (popup or dialog) that holds the id. */
    public static View windowView(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no window shows the view");
    }

    /** Clicks a button (R.id.alert_dialog_left/middle/right_button) of the dialog shown. */
    public static void clickDialog(FragmentActivity activity, int button) throws Exception {
        View view = dialog(activity, CommDialog.class).getView().findViewById(button);
        view.performClick();
        idle();
    }
}
