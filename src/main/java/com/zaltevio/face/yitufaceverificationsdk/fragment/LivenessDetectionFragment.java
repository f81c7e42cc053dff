/*
 * Runs a camera-based facial-action liveness check inside a host Activity and reports the outcome
 * to a LivenessVerificationHandlerIf. newInstance validates the inputs, writes camera and preview
 * settings into the host Activity's Intent and maps the pair-verification mode to a type and
 * level; onAttach starts the camera handler thread; onCreateView inflates the layout and starts
 * the camera module. prepareResource must run before the first onResume, because it is the only
 * place verifierFactory is assigned. onResume then builds a FaceVerificationManager on a worker
 * thread and registers it for preview frames. The manager drives the UI through the callbacks
 * below and ends with onFacialVerificationFinish, which maps the result code, calls the handler
 * and uploads the result.
 */
package com.zaltevio.face.yitufaceverificationsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.face.nativecode.facial_action.FacialActionVerifierFactory;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;
import com.zaltevio.face.utilities.utils.ZipUtil;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessDetectionView;
import com.zaltevio.face.yitufaceverificationsdk.activities.VerificationUiCallback;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendActionCatalog;
import com.zaltevio.face.yitufaceverificationsdk.backend.BackendInitializer;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.backend.VerificationResultUploader;
import com.zaltevio.face.yitufaceverificationsdk.controller.FaceVerificationManager;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionVerifierFactory;
import com.zaltevio.face.yitufaceverificationsdk.views.InstructionView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both the view interface and the UI callback interface, so one object receives every
 * manager event. Every view, animation and handler it uses is set in onCreateView or onAttach and
 * cleared in onStop or destory.
 */
public class LivenessDetectionFragment extends Fragment implements LivenessDetectionView, VerificationUiCallback {
    public static final String TAG = LivenessDetectionFragment.class.getSimpleName();
    private PhotoModule photoModule;
    private FaceVerificationManager verificationManager;
    private TextView frameRateText;
    private Activity activity;
    private UserInfo userInfo;
    private AccessInfo accessInfo;
    private FacePairVerifierClientIf pairVerifierClient;
    private String androidId;
    private RelativeLayout faceSkeletonLayout;
    private ActionVerifierFactory verifierFactory;
    private LivenessVerificationHandlerIf resultHandler;
    private MediaPlayer mediaPlayer;
    private Handler uiHandler;
    private View rootView;
    /**
     * When true, the worker thread in startVerification starts the manager itself; when false, the
     * host must call start() after onResume.
     */
    private boolean autoStart = true;
    private boolean useBackCamera = false;
    private LivenessDetectionParameter livenessDetectionParameter;
    private PairVerificationConfig pairVerificationConfig;
    private String sessionId;
    private ViewFlipper instructionView;
    private ProgressDialog progressDialog;
    private ArrayList<InstructionView> instructionViews;
    private String packageName;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation flashBackAnimation;
    private Animation flashOutAnimation;
    private Handler cameraHandler;
    private HandlerThread cameraHandlerThread;
    /**
     * Guards startVerification against a second session; within this class it is only ever
     * assigned true.
     */
    private Boolean sessionRunning = false;
    /**
     * Derived from the pair-verification mode in newInstance and passed to both
     * PairVerificationConfig and FaceVerificationManager.
     */
    private int pairVerificationType = 0;

    static {
        // Loads the native facial_action library when the class is first initialised; if it cannot
        // be found, class initialisation fails with UnsatisfiedLinkError before any instance
        // exists.
        System.loadLibrary("facial_action");
    }

    /**
     * Accumulates frames delivered through onPairVerificationImg; onFacialVerificationFinish hands
     * them to the result handler and the uploader.
     */
    private List<DetectionFrame> detectionFrames;

    /**
     * Releases the instruction views and drops the references held by this fragment.
     */
    public void destory() {
        // Clearing activity first stops popWaitToast from showing new dialogs. A
        // NullPointerException (for example, instructionViews was never built because onCreateView
        // failed) is swallowed, and the finally block still drops every reference.
        try {
            activity = null;
            for (int i = 0; i < instructionViews.size(); i++)
                instructionViews.get(i).release();
            System.gc();
        } catch (NullPointerException e) {
        } finally {
            instructionViews = null;
            detectionFrames = null;
            resultHandler = null;
            verificationManager = null;
            uiHandler = null;
            instructionView = null;
            // The player is released before the reference is dropped, so its native resources do
            // not outlive the fragment.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = null;
            rootView = null;
        }
    }

    /**
     * All state goes into fields rather than a Fragment argument Bundle, so an instance the
     * framework recreates by itself has none of this configuration. pairVerifierClient is used at
     * once for initClient, while livenessVerificationHandler may be null;
     * onFacialVerificationFinish then logs and returns.
     */
    public static LivenessDetectionFragment newInstance(Activity hostActivity, UserInfo userInfo, LivenessDetectionParameter livenessDetectionParameter,
                                                        LivenessVerificationHandlerIf livenessVerificationHandler,
                                                        FacePairVerifierClientIf pairVerifierClient, boolean autoStart) {
        if (hostActivity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (userInfo == null) {
            throw new IllegalArgumentException("userInfo is null");
        }
        if (livenessDetectionParameter == null) {
            throw new IllegalArgumentException("livenessDetectionParameter is null");
        }
        LivenessDetectionFragment fragment = new LivenessDetectionFragment();
        fragment.accessInfo = userInfo.getAccessInfo();
        fragment.activity = hostActivity;
        fragment.userInfo = userInfo;
        fragment.resultHandler = livenessVerificationHandler;
        fragment.livenessDetectionParameter = livenessDetectionParameter;
        fragment.photoModule = new PhotoModule();
        fragment.packageName = hostActivity.getPackageName();
        fragment.androidId = Settings.Secure.getString(hostActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        fragment.autoStart = autoStart;
        Date date = new Date();
        fragment.mediaPlayer = new MediaPlayer();

        fragment.pairVerifierClient = pairVerifierClient;
        // Points the client at the start, verify and end session URLs and gives it the user's
        // access info, before any session is started.
        fragment.pairVerifierClient.initClient(ServiceURLs.getStartPairVerifySessionURL(),
                ServiceURLs.getPairVerifySesionURL(),
                ServiceURLs.getEndPairVerifySessionURL(),
                fragment.accessInfo);

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int num = Camera.getNumberOfCameras();
        fragment.useBackCamera = livenessDetectionParameter.useBackCamera();
        int cameraFacingType = fragment.useBackCamera ?
                Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Scans every camera for the requested facing; if several match, later writes overwrite
        // earlier ones, so the last matching index is what the camera module reads from the
        // Intent.
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacingType) {
                hostActivity.getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);  // camera index
                hostActivity.getIntent().putExtra("max-preview-width", livenessDetectionParameter.getMaxPreviewWidth());  // camera preview width
                hostActivity.getIntent().putExtra("target-preview-ratio", livenessDetectionParameter.getAspectRatio()); // camera preview ratio
            }
        }
        // Flip flags are written even if no camera matched the requested facing.
        hostActivity.getIntent().putExtra("preview-horizontal-flip", livenessDetectionParameter.isPreviewHorizontalFlip()); // 是否水平翻转
        hostActivity.getIntent().putExtra("preview-vertical-flip", livenessDetectionParameter.isPreviewVerticalFlip()); // 是否垂直翻转

        // Default is type 0, level 1; mode 0 and any unknown mode (logged) keep that. Modes 1 and
        // 3 give type 3, modes 2 and 4 give type 1, and modes 3 and 4 raise the level to 2; for
        // example, mode 4 yields type 1, level 2.
        fragment.pairVerificationType = 0;
        int pairVerificationLevel = 1;
        switch (fragment.livenessDetectionParameter.getPairVerificationMode()) {
            case 0:
                break;
            case 1:
                fragment.pairVerificationType = 3;
                pairVerificationLevel = 1;
                break;
            case 2:
                fragment.pairVerificationType = 1;
                pairVerificationLevel = 1;
                break;
            case 3:
                fragment.pairVerificationType = 3;
                pairVerificationLevel = 2;
                break;
            case 4:
                fragment.pairVerificationType = 1;
                pairVerificationLevel = 2;
                break;
            default:
                LogUtil.e(TAG, "invalid pair verification mode: " + fragment.livenessDetectionParameter.getPairVerificationMode());
        }
        fragment.pairVerificationConfig = new PairVerificationConfig(fragment.pairVerificationType, pairVerificationLevel, null);
        // Both backend catalogs are initialised on every newInstance call, before the manager that
        // uses them is built in startVerification.
        BackendActionCatalog.initialize();
        BackendInitializer.initialize();

        // A fresh list per fragment; onPairVerificationImg appends to it until
        // onFacialVerificationFinish or destory clears the field.
        fragment.detectionFrames = new ArrayList<>();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        try {
            // Each resource is looked up by name in the host's package, so the host app must ship
            // these layouts, ids, strings and anims under these exact names. If any lookup or cast
            // fails, the catch logs, and whatever rootView holds at that point is returned.
            rootView = layoutInflater.inflate(ResourceGetter.getResourceIdByName(packageName, "layout", "yitu_face_activity_verification"), viewGroup, false);
            // Bound to the main looper, so every runnable posted by updateUI, nextAction and
            // setDebugSpeedText runs on the UI thread.
            uiHandler = new Handler(rootView.getContext().getMainLooper());
            // The camera module needs the preview view from this layout, so it can only be
            // initialised after inflation; onStart here pairs with photoModule.onStop in onStop.
            photoModule.init(activity, rootView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "cameraPreviewView")));
            photoModule.setPlaneMode(false, false);
            photoModule.onStart();
            faceSkeletonLayout = (RelativeLayout) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "faceSkeletonImageLayout"));
            instructionView = (ViewFlipper) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "instructionView"));
            instructionViews = new ArrayList<>();
            // Order matters: nextAction treats index 0 as the visible instruction and index 1 as
            // the placeholder that the flipper shows while index 0 is updated.
            instructionViews.add(new InstructionView(activity, uiHandler, instructionView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "instroInstruct"))));
            instructionViews.add(new InstructionView(activity, uiHandler, instructionView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "dummyInstruct"))));
            // The local variable shadows the ViewFlipper field of the same name; inside this block
            // it refers to the first InstructionView.
            InstructionView instructionView = instructionViews.get(0);
            instructionView.setText(getString(ResourceGetter.getResourceIdByName(packageName, "string", "yitu_face_hint_focus_and_start")));
            instructionView.show();
            instructionView.activate();
            slideInAnimation = AnimationUtils.loadAnimation(activity, ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_slide_in"));
            slideOutAnimation = AnimationUtils.loadAnimation(activity, ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_slide_out"));
            flashBackAnimation = AnimationUtils.loadAnimation(activity, ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_flash_back"));
            flashOutAnimation = AnimationUtils.loadAnimation(activity, ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_flash_out"));
            frameRateText = (TextView) rootView.findViewById(ResourceGetter.getResourceIdByName(packageName, "id", "frameRateText"));
        } catch (Exception e) {
            LogUtil.e(TAG, "Activity被销毁, 无法重建活体检测Fragment. 请确认APP销毁前已经调用recycleFragment()。在Activity重建后重新初始化活体检测SDK。否则会导致界面Crash!!!", e);
        }
        return rootView;
    }

    private void startVerification() {
        synchronized (sessionRunning) {
            // A second start while a session is marked running does not build a new manager; it
            // reports result type 7, which onFacialVerificationFinish maps to failure code 32.
            if (sessionRunning) {
                LogUtil.w(TAG, "活体检测过程被中断，请用户重新进行验证");
                onFacialVerificationFinish(7, 0,
                        "活体检测过程被中断", null, null, null);
                return;
            }
            sessionRunning = true;
        }
        // The manager is constructed and started off the main thread; only the preview callback
        // registration is posted back to the UI thread.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The liveness mode is collapsed to a boolean (any non-zero mode counts as
                    // on); minPass and maxFail come straight from the parameters.
                    verificationManager = new FaceVerificationManager(LivenessDetectionFragment.this, verifierFactory, pairVerifierClient,
                            useBackCamera, pairVerificationType, (livenessDetectionParameter.getLivenessDetectionMode() != 0), livenessDetectionParameter.getMinPass(), livenessDetectionParameter.getMaxFail());
                    verificationManager.setUserInfo(userInfo);
                    verificationManager.setHintView(frameRateText);
                    verificationManager.setUiCallback(LivenessDetectionFragment.this);
                    LogUtil.e(TAG, "mVerificationManager" + String.valueOf(verificationManager));
                    if (autoStart) {
                        verificationManager.start3();
                    } else {
                        LogUtil.w(TAG, "[注意] 比对尚未开始，需要在Fragment的onResume被调用后，再调用SDK的start()方法启动比对");
                    }
                    // The callback is registered with cameraHandler, created in onAttach, so
                    // preview frames reach the manager on that handler's thread rather than the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                photoModule.setPreviewDataCallback(verificationManager, cameraHandler);
                            } catch (NullPointerException e) {
                                LogUtil.e(TAG, "Photo module set callback", e);
                            }

                        }
                    });
                } catch (NullPointerException e) {
                }
            }
        });
        initThread.setName("LivenessDetectionFragmentInit");
        initThread.start();
    }

    public void start() {
        // Only valid once the worker thread in startVerification has assigned verificationManager;
        // before that, or after onStop clears it, this throws NullPointerException.
        verificationManager.start3();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null photoModule means the fragment was not built by newInstance, so neither the
        // camera nor verification is started.
        if (photoModule != null) {
            photoModule.onResume();
            startVerification();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (photoModule != null) {
            photoModule.onPause();
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (NullPointerException e) {
        }
        try {
            // Reset returns the player to its idle state so playAudio can set a new data source on
            // the next resume.
            mediaPlayer.reset();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Quitting the looper stops frame delivery to the manager; the thread and cameraHandler
        // are recreated only in onAttach.
        if (cameraHandlerThread != null) {
            cameraHandlerThread.getLooper().quit();
            cameraHandlerThread = null;
            cameraHandler = null;
        }
        try {
            if (photoModule != null)
                photoModule.onStop();
        } catch (Exception e) {
            LogUtil.e(TAG, "停止摄像头模块出错(如果是用户切回应用后再出错，可以忽略)", e);
        }
        try {
            if (uiHandler != null) {
                // A null token removes every pending runnable, including the 500 ms updateUI posts
                // and the 700 ms second step of nextAction. Nulling uiHandler makes later posts
                // throw NullPointerException, which updateUI and setDebugSpeedText catch.
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }
            if (verificationManager != null) {
                verificationManager.stop();
                verificationManager = null;
            }
        } catch (Exception exp) {
            LogUtil.e(TAG, "停止处理线程失败", exp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the views, handler and media player after the framework's own teardown.
        destory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A dedicated looper thread for camera preview callbacks; startVerification passes its
        // handler to the camera module.
        cameraHandlerThread = new HandlerThread("CameraPreviewHandler");
        cameraHandlerThread.start();
        cameraHandler = new Handler(cameraHandlerThread.getLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void prepareResource() throws IOException {
        try {
            File sdcardPath = new File(ApplicationParameters.STORAGE_PATH);
            // Falls back to external storage when STORAGE_PATH is not a writable directory. These
            // are static fields, so the change applies to the whole process.
            if (!sdcardPath.isDirectory() || !sdcardPath.canWrite()) { // STORAGE_PATH不是可写目录时，改用外部存储目录
                ApplicationParameters.STORAGE_PATH = String.valueOf(Environment.getExternalStorageDirectory());
                // Only the storage prefix of MODEL_PATH is swapped; for example, with STORAGE_PATH
                // "/data/x" and MODEL_PATH "/data/x/model", MODEL_PATH becomes "<external
                // dir>/model".
                ApplicationParameters.MODEL_PATH = ApplicationParameters.MODEL_PATH.replace(String.valueOf(sdcardPath), ApplicationParameters.STORAGE_PATH); // 同时修改模型的存储路径
            }
            String zipDataPath = ApplicationParameters.STORAGE_PATH + "/yitu_face_model2.zip";
            String modelPath = ApplicationParameters.MODEL_PATH;
            String packageName = activity.getPackageName();
            // The packaged model archive is copied out of the raw resources, overwriting any
            // earlier copy (append is false), and then unpacked into MODEL_PATH.
            FileUtil.copy(activity.getResources().openRawResource(ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_face_model2")),
                    new FileOutputStream(new File(zipDataPath), false));
            ZipUtil.extractFolder(zipDataPath, modelPath);
        } catch (IOException e) {
            LogUtil.e(TAG, "无法加载资源文件，请检查sdcard是否有读写权限", e);
            // Logged and rethrown, so the caller sees the failure and verifierFactory stays
            // unassigned.
            throw e;
        }
        // Created only after the model files are in place, and passed to FaceVerificationManager
        // in startVerification.
        verifierFactory = new FacialActionVerifierFactory();

        verifierFactory.getVerifier();
    }

    /**
     * Makes a blocking call through the client, so it should not run on the main thread. The
     * session id it sets is later read by onFacialVerificationFinish and the uploader.
     */
    public void startPairVerificationSession() throws IOException {
        // Start pair verification session
        pairVerifierClient.startSession(userInfo.getUserId(), userInfo.getCitizenId(), userInfo.getUserName(), pairVerificationConfig);
        // A null or empty session id after startSession is treated as a failed connection and
        // raised as IOException.
        if (pairVerifierClient.getSessionId() == null || pairVerifierClient.getSessionId().isEmpty())
            throw new IOException("无法启动比对会话, 请检查手机是否可以连接到网络");
    }


    @Override
    public void updateUI(final int state, final String hint, final String actionHint) {
        try {
            // Each update is shown 500 ms late; null hints are skipped. If onStop already cleared
            // uiHandler, the NullPointerException is swallowed and the update is dropped.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != hint) {
                            updateHintText(hint);
                        }
                        if (null != actionHint) {
                            updateSubHintText(actionHint);
                        }
                    } catch (NullPointerException e1) {
                        LogUtil.e(TAG, "updateUI", e1);
                    } catch (IllegalStateException e2) {
                        LogUtil.e(TAG, "updateUI", e2);
                    }
                }
            }, 500);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void updateTimeOut(long timeRemainedMilliSec) {
    }

    @Override
    public void updateProgress(int percentile, ProgressState state) {
    }

    private void updateHintText(String text) {
    }

    private void updateSubHintText(String text) {
    }

    @Override
    public void onFacialVerificationFinish(final int type, final float score, final String message, final List<ActionResult> actionResults,
                                           final UserInfo userInfo, final FacePairVerifierClientIf pairVerifierClient) {
        // Without a handler there is nobody to report to, so neither the callback thread nor the
        // upload runs.
        if (resultHandler == null) {
            LogUtil.e(TAG, "未设置结果响应回调，返回");
            return;
        }
        // "invalid" is used only when no client is passed; a client with no session passes its
        // null id through.
        String sessionId = "invalid";
        if (pairVerifierClient != null)
            sessionId = pairVerifierClient.getSessionId();
        final String invalidHint = message;
        final String sessionIdFinal = sessionId;
        // The frame list is captured before the thread starts, so the callback and the uploader
        // get the same list even after the field is cleared.
        final List<DetectionFrame> framesFinal = detectionFrames;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Maps manager result types to handler codes: 0 is success; 1→16, 2→4, 8→8, 3
                    // and 6→64, 5→128, 4→256, 7→32. Any other type is only logged and no success
                    // or fail callback is made.
                    if (type == 0) {
                        resultHandler.onVerificationSuccess(score, invalidHint);
                    } else if (type == 1) {
                        resultHandler.onVerificationFail(16, score, invalidHint);
                    } else if (type == 2) {
                        resultHandler.onVerificationFail(4, score, invalidHint);
                    } else if (type == 8) {
                        resultHandler.onVerificationFail(8, score, invalidHint);
                    } else if (type == 3 || type == 6) {
                        resultHandler.onVerificationFail(64, score, invalidHint);
                    } else if (type == 5) {
                        resultHandler.onVerificationFail(128, score, invalidHint);
                    } else if (type == 4) {
                        resultHandler.onVerificationFail(256, score, invalidHint);
                    } else if (type == 7) {
                        resultHandler.onVerificationFail(32, score, invalidHint);
                    } else {
                        LogUtil.e(TAG, "错误的比对结果: " + type);
                    }
                    // Called for every result type, after the success or fail callback. It passes
                    // the pair-session id captured above and the sessionId field last set by
                    // onPairVerificationImg.
                    resultHandler.onPairVerificationImg(framesFinal, sessionIdFinal, LivenessDetectionFragment.this.sessionId);
                    detectionFrames = null;
                    // Once this has run, later calls to this method and to onPairVerificationImg
                    // find no handler and return early.
                    resultHandler = null;
                } catch (Exception e) {
                    LogUtil.e(TAG, "无法调用结果处理回调函数: ", e);
                }
            }
        }).start();
        // The upload starts on the calling thread, independent of the callback thread; it is
        // skipped when no pair client is given.
        if (pairVerifierClient != null)
            new VerificationResultUploader(accessInfo, androidId).upload(activity, actionResults, type, score, framesFinal, userInfo, pairVerifierClient.getSessionId());
    }

    @Override
    public void playAudio(int action) {
        Uri uri = audioUri(action);
        try {
            // Stop and reset make the player reusable whatever state it is in, so a new prompt
            // cuts off the one still playing.
            if (null != mediaPlayer && mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(activity, uri);
            // prepare is synchronous and runs on the caller's thread. An action with no mapping
            // gives a null Uri from audioUri, and the resulting exception is caught only if it is
            // one of the three listed below.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            LogUtil.e(TAG, "fail to set data source for audio player", e);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "", e);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "fail to play audio type: " + action, e);
        }
    }

    @Override
    public void finalize() {
        System.gc();
    }

    /**
     * Builds an android.resource URI from the host package and the raw resource id found by name.
     * Codes 1–12 map to the eye, mouth and four head prompts, pass, fail, next action, get ready,
     * not-user and time-out sounds; every other code returns null.
     */
    private Uri audioUri(int action) {
        try {
            switch (action) {
                case 1:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_eye_close_audio"));
                case 2:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_mouth_open_audio"));
                case 3:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_left_audio"));
                case 6:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_right_audio"));
                case 5:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_up_audio"));
                case 4:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_down_audio"));
                case 8:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_verification_pass_audio"));
                case 7:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_verification_fail_audio"));
                case 9:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_next_action_audio"));
                case 10:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_get_ready_audio"));
                case 11:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_not_user_audio"));
                case 12:
                    return Uri.parse("android.resource://" + packageName + "/" +
                            ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_time_out_audio"));

            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "", e);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public void playSampleVideo(int action) {
    }

    @Override
    public void stopSampleVideo() {
    }

    @Override
    public void readyVideo(int layout) {

    }

    @Override
    public void popWaitToast(final long countDown, final String hint) {
        // With the activity cleared by destory, the call does nothing. The existing dialog is
        // dismissed on the calling thread and the new one is created on the UI thread.
        if (activity != null) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indeterminate dialog showing the given hint; countDown is not used by
                        // this method.
                        progressDialog = ProgressDialog.show(activity, "请稍候", hint, true);
                    }
                });
            } catch (NullPointerException e) {
                LogUtil.e(TAG, "mActivity is null");
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "Cannot popWaitToast");
            }
        }
    }

    @Override
    public void withDrawToast() {
        if (progressDialog != null) {
            // Runs a helper thread that locks the dialog object current at call time and posts the
            // dismiss to the UI thread, only if the dialog is still showing.
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized(progressDialog) {
                            if (progressDialog.isShowing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (NullPointerException e) {
                    } catch (IllegalStateException e) {
                        LogUtil.e(TAG, "Cannot withDrawToast");
                    }
                }
            });
            th.start();

        }
    }

    @Override
    public void updateReadyNotification(boolean isReady) {
    }

    @Override
    public void onPairVerificationImg(List<DetectionFrame> images, String mSessionId) {
        // Frames are kept only while a result handler exists; after onFacialVerificationFinish
        // clears the list, addAll throws and the exception is logged.
        if (resultHandler != null) {
            try {
                // Overwrites the stored id on each delivery, so the id from the last batch is the
                // one passed to onPairVerificationImg at finish.
                sessionId = mSessionId;
                detectionFrames.addAll(images);
            } catch (NullPointerException e) {
                LogUtil.e(TAG, e.toString());
            }
        } else {
            LogUtil.w(TAG, "mLivenessDetectionHandlerIf is null");
        }
    }

    @Override
    public void nextAction(final int nextAction, final long timeRemained) {
        // Two-step swap. It fills the placeholder with the next action's text, slides it in and
        // resets the main view. After 700 ms it flashes the main view back with the action,
        // remaining time and a started countdown. For example, nextAction(3, 5000) shows text 3 at
        // once, then action 3 with a 5000 ms countdown.
        final InstructionView instructionView = instructionViews.get(0);
        final InstructionView dummyInstruction = instructionViews.get(1);
        // Set on the calling thread before anything is posted, so the placeholder already holds
        // the new text when the slide starts.
        dummyInstruction.setText(FacialActionType.FacialActionTypeToString(nextAction));
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dummyInstruction.show();
                    instructionView.deactivate();
                    LivenessDetectionFragment.this.instructionView.setInAnimation(slideInAnimation);
                    LivenessDetectionFragment.this.instructionView.setOutAnimation(slideOutAnimation);
                    instructionView.setAction(0);
                    // Shows the next child of the flipper, here the placeholder (index 1).
                    LivenessDetectionFragment.this.instructionView.showNext();
                    instructionView.setText(FacialActionType.FacialActionTypeToString(nextAction));
                } catch (Exception e) {
                    LogUtil.e(TAG, "动作提示动画被取消", e);
                }
            }
        });
        // Must run after the slide above; the 700 ms delay gives it time, and a throw (for
        // example, if the view is already torn down) is only logged.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LivenessDetectionFragment.this.instructionView.setInAnimation(flashBackAnimation);
                    LivenessDetectionFragment.this.instructionView.setOutAnimation(flashOutAnimation);
                    instructionView.setTimeRemained(timeRemained);
                    instructionView.show();
                    instructionView.setAction(nextAction);
                    // Flips back to the main instruction view with the flash animations set just
                    // above.
                    LivenessDetectionFragment.this.instructionView.showPrevious();
                    instructionView.startCountDown();
                } catch (Exception e) {
                    LogUtil.e(TAG, "动作提示动画被取消", e);
                }
            }
        }, 700L);
    }

    @Override
    public void setDebugSpeedText(final String text) {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Visibility is reapplied from the static debug flag on every call, so
                        // changing the flag takes effect at the next update.
                        frameRateText.setVisibility(ApplicationParameters.SHOW_DEBUG_TEXT ? View.VISIBLE : View.INVISIBLE);
                        frameRateText.setText(text);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "无法设置调试文字", e);
                    }
                }
            });
        } catch (NullPointerException e) {
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "Cannot set Debug speed test");
        }
    }

    public long getAverageRTT() {
        // Delegates to the pair client; the value depends on the requests made since initClient in
        // newInstance.
        return pairVerifierClient.getAverageRTT();
    }

}
