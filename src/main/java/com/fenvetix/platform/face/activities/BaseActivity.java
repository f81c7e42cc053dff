/*
 * Abstract base for the app's screens. Its constructor takes the shared config, request service
 * and resource helper singletons. onCreate hides the title bar, registers the activity in
 * ActivityCollector.activities and then hands view setup to the subclass's initViews. It also
 * reuses a single toast, hides the soft keyboard when a press lands outside the focused EditText,
 * and offers static helpers that start another activity with optional extras.
 */
package com.fenvetix.platform.face.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvetix.platform.face.codec.ActivityCollector;
import com.fenvetix.platform.face.codec.ResourceHelper;
import com.fenvetix.platform.face.config.FaceConfig;
import com.fenvetix.platform.face.net.FaceApiClient;
import com.fenvetix.platform.face.net.RequestEncoder;

/**
 * 基础activity，定义了基础通用功能，如toast消息，键盘、点击事件、对外调用等处理
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
    /** 配置文件 */
    protected FaceConfig faceSession;
    /** 当前活动窗体 */
    protected Activity activity;
    /** 请求服务 */
    protected RequestEncoder requestService;
    /** 资源文件操作类 */
    protected ResourceHelper faceHelper;
    protected String TAG = "zhangsan";
    /**
     * Single toast reused by showToast, so rapid calls update the visible message instead of
     * queueing several toasts; it is created lazily on the first call.
     */
    private Toast toast = null;

    /**
     * Runs before onCreate, so the singletons are fetched while the activity is being constructed,
     * and ResourceHelper receives this activity as its argument.
     */
    public BaseActivity() {
        faceSession = FaceConfig.getInstance();
        activity = this;
        requestService = FaceApiClient.getInstance();
        faceHelper = ResourceHelper.getInstance(this);
    }

    /**
     * 初始化窗体控件，必须重写
     * 
     * @param savedInstanceState
     */
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before initViews, so a setContentView the subclass makes there comes after the
        // feature request, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered before initViews and removed again in onDestroy, so the shared list holds
        // this activity only between those two callbacks.
        ActivityCollector.activities.add(this);
        initViews(savedInstanceState);
    }

    /**
     * 重写activity方法
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.activities.remove(this);
        super.onDestroy();
    }

    /**
     * 公共toast方法
     * 
     * @param msg
     */
    protected void showToast(String msg, boolean showLongToast) {
        // The first call builds the toast on the application context with the chosen length; later
        // calls only swap text and duration on the same instance.
        if (toast == null) {
            if (showLongToast) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        } else {
            toast.setText(msg);
            toast.setDuration(showLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 触摸事件时，点击edittext之外，隐藏键盘事件
     * 
     * @param v
     * @param ev
     * @return
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Returns true only for a non-null EditText touched outside its bounds; any other view, or
        // a null focus view, returns false. Bounds come from getLocationInWindow plus the view's
        // width and height.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict. For an EditText at left 100, top 200, 300 wide and 50 high,
            // a touch at (150, 220) stays with the field, while (400, 220) on the right edge and
            // (50, 220) count as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. A true result from isTouchOutsideEditText also means v is
        // non-null, so v.getWindowToken() cannot hit a null v.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager im = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (im != null) {
                    // 隐藏软键盘
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // After the keyboard is hidden, the down event still goes through normal dispatch, so
            // the touched view still receives it.
            return super.dispatchTouchEvent(ev);

        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 验证参数
     * 
     * @return
     */
    public boolean validate(String code) {
        // Accepts every code; the argument is not examined.
        return true;
    }

    /**
     * Activity 跳转
     * 
     * @param context
     * @param cls
     */
    public static void startActivity(Activity context, Class<? extends Activity> cls) {
        // Builds an explicit intent for cls, starts it from context, then requests a garbage
        // collection with System.gc().
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
        System.gc();
    }

    /**
     * Extras are stored under the keys face_observer_key, shopNo and id; the target activity must
     * read the same keys.
     */
    public static void startActivityWithExtras(Activity context, Class<? extends Activity> cls,
                                               String face_observer_key,
                                               String shopNo,
                                               String id) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("face_observer_key", face_observer_key);
        intent.putExtra("shopNo", shopNo);
        intent.putExtra("id", id);
        context.startActivity(intent);
        System.gc();
    }

    /**
     * Passes isFakeBody as a boolean extra under the key ISFAKEBODY.
     */
    public static void startActivityWithFakeBodyFlag(Activity context, Class<? extends Activity> cls, boolean isFakeBody) {
        Intent intent = new Intent();
        intent.putExtra("ISFAKEBODY", isFakeBody);
        intent.setClass(context, cls);
        context.startActivity(intent);
        System.gc();
    }
}
