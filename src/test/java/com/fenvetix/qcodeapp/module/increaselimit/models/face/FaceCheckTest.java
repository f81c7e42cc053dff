/*
 * Robolectric tests of face checks, from the liveness screen through the comparison with an ID
 * photo registered at the stub server. setUp resets the app, makes MediaPlayer report media for
 * any source, grants camera and storage, and registers the partner key and the photo png(3) for
 * ID_NUMBER. It then signs in and adds a merchant. faceCheck passes the face image and the
 * performed actions through system properties, runs the liveness screen, confirms its notice and
 * runs the comparison screen until it finishes or shows an alert. Results reach callers under an
 * observer key; tearDown clears both properties.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.face;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.face.view.MessageDialog;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.IncreaseLimitActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementModelActivity;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.face.DatabaseImageUploadTest;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.nativecode.facial_action.NativeActionBridge;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.fenvetix.qcodeapp.module.MerchTestSupport;
import com.fenvetix.qcodeapp.module.login.AppTestSupport;

import stubserver.StubServer;

/**
 * Face checks end to end: liveness with the camera and engine stand-ins (the tester's face image,
 * the actions performed), then the comparison with the ID photo registered at the stub server,
 * the result handed back under the observer key and the caller's next step.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    /** The ID number of every merchant the stub server adds. */
    private static final String ID_NUMBER = "11010519491231002X";
    /**
     * Sent as the performed actions when liveness should pass; an empty string is sent when it
     * should fail.
     */
    private static final String ALL_ACTIONS = "1,3,51,52,53,54";
    /**
     * Used only in setup, for the plain request that registers the partner key with the stub
     * server.
     */
    private final OkHttpClient http = new OkHttpClient();
    private final Application app = RuntimeEnvironment.getApplication();
    private String mobile;
    private String shopNo;

    @Before
    public void setUp() throws Exception {
        StubServer server = AppTestSupport.freshApp();
        // The stub server listens on the local host at the port it reports.
        String base = "http://127.0.0.1:" + server.port() + "/";
        // Every MediaPlayer source reports a 10 ms duration with no preparation delay, so sound
        // playback can prepare and complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The operator's partner key as the app is set up, and the person's ID photo registered.
        http.newCall(new Request.Builder().url(base + "stub/face/partner?ptyacct=" + app.getString(R.string.face_partner_id)
                + "&signKey=" + app.getString(R.string.face_sign_key)).build()).execute().close();
        // Points the database-image upload at the configured service address plus the upload path.
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE,
                app.getString(R.string.yitu_service_address) + "/face/v1/application/identity_verification/user/upload_database_image");
        // png(3) becomes the registered ID photo, so a check passes with png(3) and fails as
        // another person with png(5).
        new DatabaseImageSDK(Robolectric.buildActivity(Activity.class).get()).uploadDatabaseImage(
                new UserInfo(ID_NUMBER, new AccessInfo("YOUR_APP_ID", "YOUR_ACCESS_KEY")), 1, DatabaseImageUploadTest.png(3));
        // Signed in, with a merchant.
        mobile = MerchTestSupport.signIn();
        // The merchant's shop number is used by the authority query and the callers of the check.
        shopNo = server.addMerchant(mobile, "人脸测试店");
    }

    @After
    public void tearDown() {
        // Cleared so no image or action list carries over into another test.
        System.clearProperty(PhotoModule.IMAGE_PROPERTY);
        System.clearProperty(NativeActionBridge.PERFORMED_PROPERTY);
    }

    private boolean faceAuthenticated() throws Exception {
        // Reads the server's face-authenticated flag for the merchant from d0/authority.
        return MerchTestSupport.api("d0/authority", "shopNo", shopNo).getJSONObject("retData").getBooleanValue("isFaceAuth");
    }

    /**
     * From the liveness screen the caller started: the person shows this face, does the actions
     * listed, and the comparison screen runs; returns it once it has finished.
     */
    private Activity faceCheck(Activity caller, byte[] face, String performed) throws Exception {
        // The face bytes go to a temp file, and its path is read through
        // PhotoModule.IMAGE_PROPERTY.
        File image = File.createTempFile("face", ".png");
        Files.write(image.toPath(), face);
        System.setProperty(PhotoModule.IMAGE_PROPERTY, image.getPath());
        System.setProperty(NativeActionBridge.PERFORMED_PROPERTY, performed);
        // The caller must already have started the liveness screen; this takes that queued intent.
        Intent liveness = MerchTestSupport.nextStarted(caller);
        final ActivityController<YTHTActivity208> ytht = Robolectric.buildActivity(YTHTActivity208.class, liveness).setup();
        // Waits until the latest dialog is the liveness notice.
        MessageDialog notice = waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                ? (MessageDialog) ShadowDialog.getLatestDialog() : null);
        // Waits briefly in real time, then runs the main looper, so work posted meanwhile is done
        // before the button is pressed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        notice.getRightButton().performClick();
        // Confirming the notice leads the liveness screen to start the comparison screen.
        Intent compare = MerchTestSupport.nextStarted(ytht.get());
        ytht.pause().stop().destroy();
        // Kept so that a new alert can be told apart from an earlier dialog by identity.
        final Dialog before = ShadowDialog.getLatestDialog();
        final Activity mpssim = Robolectric.buildActivity(MpssimActivity208_HT.class, compare).setup().get();
        // Done when it goes on (finishes) or tells of a refusal (a new alert).
        return waitFor(() -> mpssim.isFinishing() || ShadowDialog.getLatestDialog() != before ? mpssim : null);
    }

    @Test
    public void refusesAnotherFaceAndActionsNotDone() throws Exception {
        final List<HashMap> results = new ArrayList<>();
        // The same key is passed to startAuthenticate, so each result map is added here; the
        // finally removes the observer whatever happens.
        MyObserverManager.getInstance().regObserver("test_face", data -> results.add(data));
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            new FaceAuthenticate(caller).startAuthenticate("张三", ID_NUMBER, "test_face", shopNo, "");
            // A different face with every action done fails the comparison as another person.
            faceCheck(caller, DatabaseImageUploadTest.png(5), ALL_ACTIONS);
            new FaceAuthenticate(caller).startAuthenticate("张三", ID_NUMBER, "test_face", shopNo, "");
            // The registered face with no actions done fails liveness.
            faceCheck(caller, DatabaseImageUploadTest.png(3), "");
        } finally {
            MyObserverManager.getInstance().removeMyObserver("test_face");
        }
        assertEquals(2, results.size());
        assertEquals(false, results.get(0).get("faceResult"));
        assertEquals(app.getString(R.string.face_not_same_person), results.get(0).get("faceMessage"));
        assertEquals(false, results.get(1).get("faceResult"));
        assertEquals(app.getString(R.string.face_liveness_failed), results.get(1).get("faceMessage"));
        // Neither failed check changes the server's face-auth flag.
        assertEquals(false, faceAuthenticated());
    }

    @Test
    public void increaseLimitFaceCheckLetsTheMerchantUpgrade() throws Exception {
        DefaultStoreInfo store = new DefaultStoreInfo();
        store.loginName = mobile;
        store.shopNo = shopNo;
        store.accountKind = "58";
        store.name = "人脸测试店";
        // The saved store record gives IncreaseLimitActivity the merchant to load.
        DaoManager.getDefaultStoreDao(app).saveStoreInfo(app, store);
        IncreaseLimitActivity limits = Robolectric.buildActivity(IncreaseLimitActivity.class).setup().get();
        final TextView face = limits.findViewById(R.id.viewpager_increase_limit_acquires_face_text);
        // The face entry offers to authenticate before the check, and offers the upgrade after it.
        waitFor(() -> app.getString(R.string.increase_limit_to_authenticate).contentEquals(face.getText()) ? face : null);

        limits.findViewById(R.id.viewpager_increase_limit_acquires_face).performClick();
        faceCheck(limits, DatabaseImageUploadTest.png(3), ALL_ACTIONS);
        waitFor(() -> app.getString(R.string.increase_limit_to_upgrade).contentEquals(face.getText()) ? face : null);
    }

    @Test
    public void fundPackFaceCheckGoesOnToTheSettlementModel() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts the face check from the fund pack for the merchant, with the registered ID
        // number.
        ModelProvider.getInstance().getFundPackModel().checkAuthority(home, "", shopNo, 1, "张三", ID_NUMBER, "");
        Activity mpssim = faceCheck(home, DatabaseImageUploadTest.png(3), ALL_ACTIONS);

        // After a passed check the comparison screen itself starts the settlement-model screen.
        Intent next = shadowOf(mpssim).getNextStartedActivity();
        assertEquals(SettlementModelActivity.class.getName(), next.getComponent().getClassName());
        // The settlement screen gets the fund pack's own observer key and the shop number.
        assertEquals("funk_pack_d0_face", next.getStringExtra("face_observer_key"));
        assertEquals(shopNo, next.getStringExtra("shopNo"));
        // The passed check sets the server's face-auth flag.
        assertEquals(true, faceAuthenticated());
    }
}
