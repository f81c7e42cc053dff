/*
 * Process-wide singleton facade for a liveness-detection session. Callers first configure it
 * through setters, then call init(), which on the UI thread turns that configuration into the
 * parameter objects of YituFaceVerificationSDK and builds a LivenessDetectionFragment, then
 * prepares resources on a background thread before reporting back. An int state (uninited, inited,
 * started) enforces the call order: init once, then start, and recycleFragment returns to uninited
 * so init may run again. Setters stop taking effect once the fragment is added, and the debug and
 * verify-type switches write static flags shared by the whole process.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.res.Resources;

import com.zaltevio.camerasdk.utils.CameraUtil;
import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.Metric;
import com.zaltevio.face.utilities.utils.ResourceGetter;
import com.zaltevio.face.yitufaceverificationsdk.YituFaceVerificationSDK;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientAdapter;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientIf;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientImpl2;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.ActionGeneratorIf;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.LivenessDetectionParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListener;
import com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection.VerificationResultListenerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class LivenessDetectionSDK {
    private static final String TAG = "LivenessDetectionSDK";
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance,
     * which double-checked locking in getInstance relies on.
     */
    private static volatile LivenessDetectionSDK instance = null;

    private static final Object lock = new Object();

    /**
     * Reads the volatile field once into a local, and only locks and re-checks when it is null, so
     * concurrent first calls still create a single instance.
     */
    public static LivenessDetectionSDK getInstance() {
        LivenessDetectionSDK localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new LivenessDetectionSDK();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Protected rather than private, so subclasses may construct it; direct construction bypasses
     * getInstance.
     */
    protected LivenessDetectionSDK() {
        // no need to do anything.
    }

    private static final int STATE_UNINITED = 0;
    private static final int STATE_INITED = 1;
    private static final int STATE_STARTED = 2;

    /**
     * init sets INITED, a successful start sets STARTED, and recycleFragment resets it to
     * UNINITED.
     */
    private int mSdkState = STATE_UNINITED;

    private Activity mActivity;
    private VerificationResultListener mVerificationResultListener;
    /**
     * Defaults used when no setter is called before init: no flip, 0.9 crop width, 0 vertical
     * offset, 90-degree rotation, and a pair-verification count of 3.
     */
    private CameraPreviewParameter mCameraPreviewParameter = new CameraPreviewParameter();
    private ActionGeneratorIf mActionGenerator;
    private FaceImageVerificationClientIf mFaceImageVerificationClient = new FaceImageVerificationClientImpl2();
    private FaceImageVerificationParameter mFaceImageVerificationParameter = new FaceImageVerificationParameter(3);
    private LivenessDetectionFragment mLivenessDetectionFragment;
    private ImageProcessParameter mImageProcessParameter = new ImageProcessParameter(false, 0.9F, 0.0F, 90);
    private LivenessDetectionParameter mLivenessDetectionParameter = new LivenessDetectionParameter(3, 0);
    private YituFaceVerificationSDK mOldFaceVerificationSDK;
    private UserInfo mUserInfo;

    /**
     * Looks up a raw resource named yitutest in the app's own package. If it is missing, returns
     * without changing certificate setup; otherwise passes the opened stream to
     * RequestWithSignatureHelper.setupCA.
     */
    public static void setUpHTTPS(Activity activity) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // 设置自定义CA证书, 如果没有，则直接连接服务器
        String appPackage = activity.getPackageName();
        InputStream ca_cer;
        try {
            ca_cer = activity.getResources().openRawResource(
                    ResourceGetter.getResourceIdByName(appPackage, "raw", "yitutest"));
        } catch (Resources.NotFoundException e) {
            // 未找到证书, 正常的证书方式, 无需上传证书
            LogUtil.w(TAG, "cannot found cert yitutest, skip");
            return;
        }

        RequestWithSignatureHelper.setupCA(ca_cer, "yitutest");
    }

    /**
     * 初始化Sdk并准备开始活体检测，回调函数将在UI线程中被调用
     *
     * @param activity
     * @param userInfo
     * @param onInitializeFinishEventListener
     * @param startImmediately
     * @throws Exception when sdk already inited, should call init() Once.
     */
    public void init(final Activity activity,
                     final UserInfo userInfo,
                     final OnInitializeFinishEventListener onInitializeFinishEventListener,
                     boolean startImmediately) throws Exception {
        // 注意线程调度的问题。可能导致多次调用init函数

        switch (mSdkState) {
            case STATE_UNINITED:
                break;
            // A second init in the same session throws until recycleFragment resets the state; an
            // unknown state is only logged and init proceeds.
            case STATE_INITED:
            case STATE_STARTED:
                LogUtil.e(TAG, "SDK已初始化");
                throw new Exception("SDK init()函数不允许在同一个session中调用两次");
            default:
                LogUtil.e(TAG, "SDK状态异常");
                break;
        }

        // Catches only throwables that escape the background thread's own try block, since that
        // block already catches every Exception, and merely logs them.
        final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // 处理异常
                LogUtil.e(TAG, "初始化SDK时出现异常", e);
            }
        };
        // Stored before posting because the UI-thread runnable reads the fields, not the
        // parameters.
        this.mActivity = activity;
        this.mUserInfo = userInfo;
        // Activity.runOnUiThread runs the block at once when init is called on the UI thread;
        // otherwise it is queued, and init returns and sets INITED before the fragment exists.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Metric.reset();

                    int livenessdetectionType;
                    // Maps the pair-verification count to the older SDK's mode: 0 gives 0, 1 gives
                    // 2, 3 gives 1. Any other count, for example 2, logs a warning and falls back
                    // to 1, the same as 3.
                    switch (mFaceImageVerificationParameter.getPairVerificationNum()) {
                        case 0:
                            livenessdetectionType = 0;
                            break;
                        case 1:
                            livenessdetectionType = 2;
                            break;
                        case 3:
                            livenessdetectionType = 1;
                            break;
                        default:
                            LogUtil.w(TAG, "错误的步骤数目, 将模式设置为比对3次");
                            livenessdetectionType = 1;
                            break;
                    }
                    // Builds the older SDK's parameter object from the current min-pass and
                    // max-fail values, with a fixed 1 as its second argument.
                    com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter
                            oldLivenessDetectionParameter = new com.zaltevio.face.
                            yitufaceverificationsdk.datatype.LivenessDetectionParameter(
                            livenessdetectionType,
                            1,
                            mLivenessDetectionParameter.getMinPass(),
                            mLivenessDetectionParameter.getMaxFail());

                    // The target crop size comes from the global ApplicationParameters, while the
                    // ratios, rotation and flip come from the current ImageProcessParameter.
                    oldLivenessDetectionParameter.setImageProcessParameter(
                            ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
                            ApplicationParameters.FACE_IMAGE_CROP_HEIGHT,
                            mImageProcessParameter.getCropWidthPercent(),
                            mImageProcessParameter.getVerticalOffsetPercent(),
                            mImageProcessParameter.getPreRotationDegree(),
                            mImageProcessParameter.isShouldFlip());
                    oldLivenessDetectionParameter.setUseBackCamera(
                            mCameraPreviewParameter.isUseBackCamera());

                    oldLivenessDetectionParameter.setAspectRatio(mCameraPreviewParameter.getPreviewAspectRatio());

                    oldLivenessDetectionParameter.setMaxPreviewWidth(mCameraPreviewParameter.getMaxPreviewWidth());

                    // Wraps the caller's listener and verification client so they can be handed to
                    // the older SDK's fragment factory.
                    VerificationResultListenerAdapter verificationResultListenerAdapter =
                            new VerificationResultListenerAdapter(mActivity, mVerificationResultListener);

                    FaceImageVerificationClientAdapter faceImageVerificationClientAdapter =
                            new FaceImageVerificationClientAdapter(mFaceImageVerificationClient);

                    // A new YituFaceVerificationSDK is made on each init; the fragment it returns
                    // is kept for start, recycleFragment and the setters' "already added" check.
                    mOldFaceVerificationSDK = new YituFaceVerificationSDK();
                    mLivenessDetectionFragment = mOldFaceVerificationSDK.getLivenessDetectionFragment(
                            mActivity,
                            mUserInfo,
                            oldLivenessDetectionParameter,
                            verificationResultListenerAdapter,
                            faceImageVerificationClientAdapter,
                            startImmediately);

                    // Slow preparation runs off the UI thread. Results are posted back through
                    // runOnUiThread, so onFinish and onFail always arrive on the UI thread.
                    Thread sdkInitThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With a count of 0, for example after setVerifyType(0), no
                                // pair-verification session is started and only resources are
                                // prepared.
                                if (mFaceImageVerificationParameter.getPairVerificationNum() > 0) {
                                    mLivenessDetectionFragment.startPairVerificationSession();
                                }

                                mLivenessDetectionFragment.prepareResource();

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onInitializeFinishEventListener.onFinish();
                                    }
                                });
                            } catch (final Exception e) {
                                // A failure in either step is delivered as onFail instead of
                                // onFinish.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onInitializeFinishEventListener.onFail(e);
                                    }
                                });
                            }
                        }
                    }, "SDKInitThread");
                    sdkInitThread.setUncaughtExceptionHandler(exceptionHandler);
                    sdkInitThread.start();
                } catch (Exception sdkCoreException) {
                    LogUtil.e(TAG, "初始化SDK时出现异常", sdkCoreException);
                    onInitializeFinishEventListener.onFail(sdkCoreException);
                }
            }
        });

        // Set as soon as the work is posted, not when preparation finishes.
        mSdkState = STATE_INITED;
    }

    /**
     * In UNINITED it only logs. An unknown state logs and falls through into the INITED branch.
     * STARTED is a logged no-op.
     */
    public void start() throws Exception {
        switch (mSdkState) {
            case STATE_UNINITED:
                LogUtil.e(TAG, "SDK尚未初始化");
                break;
            default:
                LogUtil.e(TAG, "SDK状态异常");
            case STATE_INITED:
                try {
                    // The fragment is still null if init's UI-thread block has not run yet or
                    // failed before assigning it; the resulting NullPointerException is rethrown
                    // as a checked Exception.
                    mLivenessDetectionFragment.start();
                } catch (NullPointerException e) {
                    // mLivenessDetectionFragment可能为空
                    throw new Exception("Start()函数可能在recycleFragment之后被调用了，" +
                            "请检查集成方案或做相应处理", e);
                }
                // Reached only when the fragment started without throwing, so a failed start
                // leaves the state INITED.
                mSdkState = STATE_STARTED;
                break;
            case STATE_STARTED:
                LogUtil.e(TAG, "SDK已start, 不再启动");
                break;
        }
    }

    /**
     * 关闭SDK, 释放单例实例
     */
    public void shutdown() {
        // Only clears the static reference, so the next getInstance builds a fresh instance with
        // default settings, while callers still holding this object keep using it unchanged.
        instance = null;
    }

    public void setImageProcessParameter(ImageProcessParameter imageProcessParameter) {
        // Like the other setters, it rejects null with an exception but only logs and ignores a
        // new value once the fragment is added. Before init, or after the fragment is removed, the
        // value is stored for the next init.
        if (imageProcessParameter == null) {
            LogUtil.e(TAG, "输入的参数不允许为null: setImageProcessParameter");
            throw new NullPointerException("输入的参数不允许为null: setImageProcessParameter");
        }

        if (mLivenessDetectionFragment != null &&
                isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setImageProcessParameter");
        } else {
            mImageProcessParameter = imageProcessParameter;
        }
    }

    public ImageProcessParameter getImageProcessParameter() {
        return mImageProcessParameter;
    }

    public void setActionGenerator(ActionGeneratorIf actionGenerator) {
        // Throws unconditionally for any argument.
        throw new IllegalArgumentException("本接口未实现");
    }

    public void setFaceImageVerificationClient(
            FaceImageVerificationClientIf faceImageVerificationClient) {
        if (faceImageVerificationClient == null) {
            LogUtil.e(TAG, "输入的参数不允许为null");
            // Otherwise the client is wrapped in a FaceImageVerificationClientAdapter on the next
            // init.
            throw new NullPointerException("输入的参数不允许为null: setFaceImageVerificationClient");
        }

        if (mLivenessDetectionFragment != null &&
                isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setFaceImageVerificationClient");
        } else {
            mFaceImageVerificationClient = faceImageVerificationClient;
        }
    }

    public void setFaceImageVerificationParameter(FaceImageVerificationParameter faceImageVerificationParameter) {
        if (faceImageVerificationParameter == null) {
            LogUtil.e(TAG, "输入的参数不允许为null");
            throw new NullPointerException("输入的参数不允许为null: setFaceImageVerificationParameter");
        }

        if (mLivenessDetectionFragment != null &&
                isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setFaceImageVerificationParameter");
        } else {
            // A count of 0 here makes the next init choose mode 0 and skip the pair-verification
            // session.
            mFaceImageVerificationParameter = faceImageVerificationParameter;
        }
    }

    public void setVerificationResultListener(VerificationResultListener verificationResultListener) {
        if (verificationResultListener == null) {
            LogUtil.e(TAG, "输入的参数不允许为null: setVerificationResultListener");
            throw new NullPointerException("输入的参数不允许为null: setVerificationResultListener");
        }

        if (mLivenessDetectionFragment != null &&
                isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setVerificationResultListener");
        } else {
            // The stored listener is wrapped with the activity in a
            // VerificationResultListenerAdapter on the next init.
            mVerificationResultListener = verificationResultListener;
        }
    }

    public void setCameraPreviewParameter(CameraPreviewParameter cameraPreviewParameter) {
        if (cameraPreviewParameter == null) {
            LogUtil.e(TAG, "输入的参数不允许为null: setCameraPreviewParameter");
            throw new NullPointerException("输入的参数不允许为null: setCameraPreviewParameter");
        }

        if (mLivenessDetectionFragment != null &&
                isFragmentAdded(mLivenessDetectionFragment, mActivity)) {
            LogUtil.e(TAG, "启动后无法更新参数: setCameraPreviewParameter");
        } else {
            // Its back-camera flag, aspect ratio and maximum preview width are copied into the
            // older SDK's parameters on the next init.
            mCameraPreviewParameter = cameraPreviewParameter;
        }
    }

    public LivenessDetectionFragment getLivenessDetectionFragment(Activity activity) {
        // Returns the fragment built by the last init, or null if init's UI-thread block has not
        // assigned one yet.
        return mLivenessDetectionFragment;
    }

    public void attachFragmentToActivity(LivenessDetectionFragment livenessDetectionFragment,
                                         Activity activity) {
        // Throws unconditionally.
        throw new RuntimeException("未实现");
    }

    public void recycleFragment(LivenessDetectionFragment livenessDetectionFragment,
                                Activity activity) {
        switch (mSdkState) {
            case STATE_UNINITED:
                LogUtil.w(TAG, "无Fragment资源可回收");
                return;
            case STATE_INITED:
            case STATE_STARTED:
                // Resetting to UNINITED is what allows init to be called again for a new session.
                mSdkState = STATE_UNINITED;
                break;
            default:
                LogUtil.e(TAG, "SDK状态异常");
                break;
        }

        // The fragment argument must be non-null. commitAllowingStateLoss lets removal proceed
        // even after the activity has saved its state.
        if (livenessDetectionFragment.isAdded()) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.remove(livenessDetectionFragment);
            transaction.commitAllowingStateLoss();
        }

        // Clears the static context held by CameraUtil so the finished session no longer
        // references it.
        CameraUtil.sContext = null;
    }

    public boolean isFragmentAdded(LivenessDetectionFragment livenessDetectionFragment,
                                   Activity activity) {
        // The result depends only on the fragment's own isAdded flag.
        return livenessDetectionFragment.isAdded();
    }

    /**
     * 打开本接口, 会保存算法处理的图片并输出调试日志
     *
     * @param bEnableDebugMode
     */
    public void setDebugMode(boolean bEnableDebugMode) {
        // Writes process-wide static flags, so the change affects every component that reads
        // ApplicationParameters and LogUtil, not just this SDK.
        if (bEnableDebugMode) {
            // 打开DEBUG模式
            ApplicationParameters.SAVE_IMAGE = true;
            LogUtil.MIN_LOG_LEVEL = 0;
            LogUtil.ENABLE_LOG = true;

            LogUtil.w(TAG, "注意: 调试模式已经打开. 请不要发布的APK中打开调试模式.\n" +
                    " 算法处理的图片会被存储在手机的/sdcard/appdata/目录, " +
                    "可以用`adb pull /sdcard/appdata/ appdata`" +
                    "第三方手机工具将数据复制到开发机上");
        } else {
            // Logged before the level is raised to 3; logging itself stays enabled when debug mode
            // is off.
            LogUtil.w(TAG, "注意: 调试模式已经关闭. ");
            // 关闭DEBUG模式
            ApplicationParameters.SAVE_IMAGE = false;
            LogUtil.ENABLE_LOG = true;
            LogUtil.MIN_LOG_LEVEL = 3;
        }
    }

    /**
     * verifyType: 0 = 仅活体检测, 3 = 身份验证, 4 = 交叉比对
     *
     * @param verifyType
     */
    public void setVerifyType(int verifyType) {
        // Values 3 and 4 set the global VERIFY_TYPE. Value 0 leaves VERIFY_TYPE unchanged and
        // instead sets a pair-verification count of 0 through the setter, so it is ignored once
        // the fragment is added.
        if (verifyType == 3) {
            ApplicationParameters.VERIFY_TYPE = verifyType;
        } else if (verifyType == 4) {
            ApplicationParameters.VERIFY_TYPE = verifyType;
        } else if (verifyType == 0) {
            setFaceImageVerificationParameter(new FaceImageVerificationParameter(0));
        } else {
            throw new IllegalArgumentException("verifyType只能是0(仅活体检测) 3(身份验证) 4(交叉比对)");
        }
    }

    public void setDebugTextHint(boolean showDebugText) {
        // A process-wide static flag, read by whatever code displays debug text.
        ApplicationParameters.SHOW_DEBUG_TEXT = showDebugText;
    }
}
