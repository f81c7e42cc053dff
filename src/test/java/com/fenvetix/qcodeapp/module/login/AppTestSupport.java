package com.fenvetix.qcodeapp.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.service.TokenScheduler;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * What the tests share: a fresh app state per test (the app keeps its database, login, observers
 * and click guard in statics, which outlive a Robolectric test), the stub server, bounded waits for
 * work on other threads, and the steps on screens (sign-in, next screen, dialogs, texts).
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Robolectric's own TabHost and TabSpec shadows put the tab indicators beside the TabWidget;
     * these empty shadows let the real TabHost run (named in robolectric.properties, for every run).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    public static StubServer freshApp() throws Exception {
        resetApp();
        return StubServer.ensureStarted();
    }

    /** Also run after each test, so that what the app left in statics does not reach the next class. */
    public static void resetApp() throws Exception {
        setStatic(DaoManager.class, "mInstance", null);
        AppApplication.loginName = null;
        AppApplication.token = null;
        TokenScheduler.cancelJob();
        UpgradeService.isShowUpGradeDialog = true;
        Field observers = MyObserverManager.class.getDeclaredField("mHashMap");
        observers.setAccessible(true);
        observers.set(MyObserverManager.getInstance(), null);
        setStatic(DialogManager.class, "mDialog", null);
        Field current = ActivityStack.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        current.set(ActivityStack.getInstance(), null);
        clearClickGuard();
        // ButterKnife's click debounce, shut by a click whose re-opening post never ran
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** AntiShake drops a second click on the same view within 2 s (of real time). */
    public static void clearClickGuard() throws Exception {
        Field queue = AntiShake.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((List<?>) queue.getType().getMethod("getArrayList").invoke(queue.get(null))).clear();
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, moving its clock on 100 ms a turn (so the
     * splash's delayed navigation comes); work on other threads gets up to 20 s.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The screen the activity started next (permission requests aside), or null. */
    public static Intent started(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = Shadows.shadowOf(from).getNextStartedActivity();
        return next;
    }

    /** The next screen the activity started, waited for and checked to be of the given class. */
    public static Intent nextStarted(final Activity from, Class<?> expected) throws Exception {
        Intent intent = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return started(from);
            }
        });
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog of this type (CommDialog, SetViewDialog...) the screen shows, once shown. */
    public static <D extends DialogFragment> D dialog(final FragmentActivity screen, final Class<D> type) throws Exception {
        return waitFor(new Callable<D>() {
            @Override
            public D call() {
                D shown = null;
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        shown = type.cast(f);
                    }
                }
                return shown;
            }
        });
    }

    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <A extends Activity> A open(Intent started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<A> cls = (Class<A>) Class.forName(started.getComponent().getClassName());
        return open(cls, started);
    }

    /** Signs in on the login screen with this phone and password (the button clicked). */
    public static LoginActivity signIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        setText(login, R.id.activity_login_account_et, phone);
        setText(login, R.id.activity_login_password_et, password);
        login.findViewById(R.id.activity_login_btn).performClick();
        return login;
    }

    /** A shown text view with this text somewhere under root, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitForDialogText(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
