/*
 * Runs a face liveness check and passes the outcome on to MpssimActivity208_HT. Each onResume
 * points the liveness SDK's service types at paths under one configured address and then
 * initializes the SDK, which reports back through onFinish or onFail. onFinish attaches the SDK's
 * fragment and shows a non-cancelable prompt whose button starts detection. The verification
 * callbacks open the next screen with the result and finish this activity. onStop recycles the
 * fragment and hides its container, and onDestroy shuts the SDK down.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.face;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.fenvetix.platform.R;
import com.fenvetix.platform.face.codec.Logger;
import com.fenvetix.platform.face.view.MessageDialog;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientIf;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.LivenessDetectionSDK;
import com.zaltevio.face.yitulivenessdetectionsdk.sdk.OnInitializeFinishEventListener;

import java.util.List;

public class YTHTActivity208 extends Activity implements VerificationResultListener, OnInitializeFinishEventListener {
    /**
     * Passed to setDebugMode on every startLiveness call; false keeps the SDK's debug mode off.
     */
    private static final boolean DEBUG = false;

    /**
     * Singleton from LivenessDetectionSDK.getInstance(), assigned in startLiveness; onFinish,
     * onStop and onDestroy all use it, which relies on onResume having called startLiveness first.
     */
    private LivenessDetectionSDK livenessSdk;
    /**
     * Created by the SDK in onFinish and handed back to it in onStop through recycleFragment.
     */
    private LivenessDetectionFragment livenessFragment;

    private final AccessInfo accessInfo = new AccessInfo("YOUR_APP_ID","YOUR_ACCESS_KEY");
    /**
     * Default user and access data, used when startLiveness gets a null userInfo, which is how
     * onResume calls it.
     */
    private final UserInfo mUserInfo = new UserInfo("test_uid_sample",accessInfo);
    /**
     * Read from the launching intent on each resume, 208 when the extra is absent, and forwarded
     * only on verification success.
     */
    private int flag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ytht_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        flag=getIntent().getIntExtra("flag",208);

        // These URLs are set before startLiveness so they are in place when init runs. They are
        // set again on each resume because liveness restarts there too. The service address is
        // the setting yitu_service_address.
        String serviceAddress = getString(R.string.yitu_service_address);
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_START_PAIR_VERIFICATION,
                serviceAddress +
                        "/face/v1/application/identity_verification/session_start");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_PAIR_VERIFICATION,
                serviceAddress +
                        "/face/v1/application/identity_verification/verify_with_session");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_END_PAIR_VERIFICATION,
                serviceAddress +
                        "/face/v1/application/identity_verification/session_finish");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE,
                serviceAddress +
                        "/face/v1/application/identity_verification/user/upload_database_image");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_CHECK_DATABASE_IMAGE,
                serviceAddress + "/face/v1/application/identity_verification/user");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK
                .ServiceType.YITU_USER_MARK_UPLOAD_SERVICE, serviceAddress
                + "/face/v1/service/user_usage_mark");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_USER_STATUS_UPLOAD,
                serviceAddress + "/face/v1/application/upload_user_status");
        // Both nulls select verify type 0 with mUserInfo and skip setting a verification client
        // here.
        startLiveness(null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Shows the fragment container that onStop hides, registers this activity as the result
     * listener, then calls init with the activity as context and as init listener, so the outcome
     * arrives through onFinish or onFail. A non-null userInfo selects verify type 3, otherwise
     * type 0 with mUserInfo.
     */
    private void startLiveness(UserInfo userInfo, FaceImageVerificationClientIf clientif ) {
        findViewById(R.id.livenessDetectionFragment).setVisibility(View.VISIBLE);
        livenessSdk = LivenessDetectionSDK.getInstance();
        livenessSdk.setVerificationResultListener(this);
        livenessSdk.setDebugMode(DEBUG);
        if(clientif != null){
            livenessSdk.setFaceImageVerificationClient(clientif);
        }
        if (userInfo != null) {
            livenessSdk.setVerifyType(3);
            try {
                livenessSdk.init(this, userInfo, this,false);
            } catch (Exception e) {
            }
        } else {
            livenessSdk.setVerifyType(0);
            try {
                livenessSdk.init(this, mUserInfo, this,false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Puts the first captured image under YTHT, ISFAKEBODY true and flag, copies the caller's
     * face_observer_key, shopNo and id extras, opens MpssimActivity208_HT and finishes, so back
     * navigation skips the liveness screen.
     */
    @Override
    public void onVerificationSuccess(float v, String transactionId, List<byte[]> images, String clientReferenceId,
                                      String faceImageId) {
        Intent intent=new Intent();
        intent.putExtra("YTHT",images.get(0));
        intent.putExtra("ISFAKEBODY",true);
        intent.putExtra("flag",flag);
        intent.putExtra("face_observer_key",getIntent().getStringExtra("face_observer_key"));
        intent.putExtra("shopNo",getIntent().getStringExtra("shopNo"));
        intent.putExtra("id",getIntent().getStringExtra("id"));
        intent.setClass(YTHTActivity208.this, MpssimActivity208_HT.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onVerificationFail(VerificationFailReason verificationFailReason, float v, String transactionId,
                                   List<byte[]> images, String clientReferenceId) {
        // Logs the failure reason's name under the tag "---".
        Logger.debug("---", verificationFailReason.name());
        // Opens the same next screen with ISFAKEBODY false; neither YTHT nor flag is put, so the
        // receiver gets no image or flag extra from this path.
        Intent intent=new Intent();
        intent.putExtra("ISFAKEBODY",false);
        intent.putExtra("face_observer_key",getIntent().getStringExtra("face_observer_key"));
        intent.putExtra("shopNo",getIntent().getStringExtra("shopNo"));
        intent.putExtra("id",getIntent().getStringExtra("id"));
        intent.setClass(YTHTActivity208.this, MpssimActivity208_HT.class);
        startActivity(intent);
        finish();
    }

    /**
     * Init failure callback, also called by onFinish's start button when start throws.
     * runOnUiThread posts the work when called off the main thread and runs it at once on it, so
     * the dialog is built on the UI thread either way.
     */
    @Override
    public void onFail(Exception e) {
        // init sdk fail
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(YTHTActivity208.this)
                        .setTitle("抱歉，启动活体检测失败")
                        .setMessage("请检查网络，返回并重新尝试")
                        .setPositiveButton("知道了!", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the activity without opening the next screen.
                                YTHTActivity208.this.finish();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Init success callback: adds the SDK's fragment to the container, then shows the prompt whose
     * button starts detection, so detection never begins before the user confirms.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onFinish() {
        // init sdk success
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Stored so onStop can recycle this same fragment.
        livenessFragment = livenessSdk.getLivenessDetectionFragment(this);
        ft.add(R.id.livenessDetectionFragment, livenessFragment,
                LivenessDetectionFragment.TAG);
        // commitAllowingStateLoss lets the add go through even when the callback arrives after the
        // activity saved its state, where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle("活体检测");
        messageDialog.setMessage("请在光照良好的室内进行比对");
        // Not cancelable, so the right button is the only way to close it, and that button also
        // starts detection.
        messageDialog.setCancelable(false);
        messageDialog.getRightButton().setTextColor(Color.BLUE);
        messageDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed start is logged and reported, and the dialog is dismissed either way.
                try {
                    livenessSdk.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(e);
                }
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the fragment added in onFinish and hides the container; the next onResume
        // reinitializes and onFinish adds a new fragment, so each visible session gets its own.
        livenessSdk.recycleFragment(livenessFragment, this);
        findViewById(R.id.livenessDetectionFragment).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the SDK singleton once the activity is destroyed.
        livenessSdk.shutdown();
    }



}
