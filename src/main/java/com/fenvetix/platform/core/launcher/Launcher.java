package com.fenvetix.platform.core.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.actionsheet.ConfirmDialog;
import com.fenvetix.koalaui.actionsheet.DialogBuilder;
import com.fenvetix.platform.core.bundle.BundleUpgradeManager;
import com.fenvetix.platform.core.cordova.CordovaPlugin;
import com.fenvetix.platform.telephony.TelephonyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launches pages by action string.
 * <p>
 * Implement {@link LauncherInterface} in your Activity or set your implementation by
 * {@link #setLauncherInterface(LauncherInterface)}.
 */

public class Launcher {
    /**
     * Lazily created singleton. It is volatile so the double-checked lock in getInstance publishes
     * a fully built instance.
     */
    private static volatile Launcher instance;

    private static final String TAG = Launcher.class.getSimpleName();
    /**
     * Holds actions that show the real-name prompt instead of launching while
     * realNameAuthenticated is false. The list is filled when the singleton is first created.
     */
    private static List<String> restrictedLaunchers = new ArrayList<>();

    public static final String TYPE_NATIVE  = "Native";
    public static final String TYPE_WEB_VIEW = "WebView";
    public static final String TYPE_WEB_APP = "WebApp";

    public static final int LAUNCH_NONE = 0;
    public static final int LAUNCH_INVALID = -1;
    public static final int LAUNCH_DEFAULT = 0;

    private JSONObject config;
    private boolean configDirty;

    private static final String REQUEST_CODE_KEY = "key_request_code";

    private LauncherInterface launcherInterface;

    /**
     * Defaults to true, so nothing is restricted until a caller sets it to false.
     */
    private boolean realNameAuthenticated = true;

    protected Launcher() {
    }

    public static Launcher getInstance() {

        if (instance == null) {
            synchronized (Launcher.class) {
                if (instance == null) {
                    // This runs only when the instance is first created and inside the lock, so
                    // getInstance adds the names once even if several threads call it at the same
                    // time.
                    registerRestrictedLaunchers(restrictedLaunchers);
                    instance = new Launcher();
                }
            }
        }

        return instance;
    }

    public boolean isRealNameAuthenticated() {
        return realNameAuthenticated;
    }

    public void setRealNameAuthenticated(boolean realNameAuthenticated) {
        this.realNameAuthenticated = realNameAuthenticated;
    }

    /**
     * Gives LAUNCH_DEFAULT (0) when the bundle has no request code under the key.
     */
    public static int getRequestCode(@NonNull Bundle bundle) {

        return bundle.getInt(REQUEST_CODE_KEY, LAUNCH_DEFAULT);
    }

    /**
     * Uses "business_launcher" when no interface is set or its tag is empty.
     */
    private String getLauncherTag() {

        return (launcherInterface == null || StringUtils.isEmpty(launcherInterface.launcherTag()))
                ? "business_launcher"
                : launcherInterface.launcherTag();
    }

    public void setLauncherInterface(LauncherInterface launcherInterface) {

        this.launcherInterface = launcherInterface;
    }

    /**
     * Launch by action string, default request code is {@link #LAUNCH_DEFAULT}
     *
     * @param activity {@link Activity}, {@link android.support.v4.app.FragmentActivity} for dialog show
     * @param action   String that describe launching page
     * @return true when the page was started
     */
    public final boolean launch(@NonNull final Activity activity, final String action) {

        return launch(activity, action, null);
    }

    public final boolean launch(@NonNull final Activity activity, final String action, @Nullable final Bundle bundle) {

        TelephonyLogger.log("Launcher", action);

        // Only this overload checks the restricted list. The other launch overloads go straight to
        // the page.
        if (restrictedLaunchers.contains(stripPrefix(action)) && !realNameAuthenticated) {
            // The activity must be a FragmentActivity here, or the cast throws ClassCastException.
            DialogBuilder.createConfirmDialog(((FragmentActivity) activity).getSupportFragmentManager(), 0,
                    "温馨提示",
                    "亲！您的账户尚未通过实名认证！为保证您的利益，更方便使用账户，请您尽快完成实名认证!",
                    "取消", "立即去认证", "", new ConfirmDialog.Actions.OnButtonClick() {
                        @Override
                        public void onClick(ConfirmDialog.Actions.Button button, ConfirmDialog dialog) {
                            if (button == ConfirmDialog.Actions.Button.RIGHT_BUTTON) {
                                // The right button starts "certificate" with the caller's bundle.
                                // The restricted action itself is not started afterwards.
                                Launcher.this.launch(activity, "certificate", bundle, LAUNCH_DEFAULT);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
            // False means only the prompt was shown.
            return false;
        }
        return launch(activity, action, bundle, LAUNCH_DEFAULT);
    }

    /**
     * Launch by action string, default bundle is null
     *
     * @param activity {@link Activity}, {@link android.support.v4.app.FragmentActivity} for dialog show
     * @param action   String that describe launching page
     * @return true when the page was started
     */
    public final boolean launch(@NonNull final Activity activity, final String action, final int requestCode) {

        return launch(activity, action, null, requestCode);
    }

    /**
     * Launch by action string, default bundle is null
     *
     * @param plugin {@link CordovaPlugin} that starts the page
     * @param action String that describe launching page
     * @return true when the page was started
     */
    public final boolean launch(@NonNull final CordovaPlugin plugin, final String action, final int requestCode) {

        return launch(plugin, action, null, requestCode);
    }

    /**
     * Launch by action string. If your page is started by a Activity, call this method instead of another.
     *
     * @param activity    {@link Activity}, {@link android.support.v4.app.FragmentActivity} for dialog show
     * @param action      String that describe launching page
     * @param bundle      Data pass-through
     * @param requestCode A request code is used to identify the callback
     * @return true when the page was started
     */
    public final boolean launch(final @NonNull Activity activity, final String action,
                                @Nullable final Bundle bundle, int requestCode) {

        return launch(activity, null, action, bundle, requestCode);
    }

    /**
     * Launch by action string. If your page is started by a CordovaPlugin, call this method instead of another.
     *
     * @param plugin      {@link CordovaPlugin} that starts the page
     * @param action      String that describe launching page
     * @param bundle      Data pass-through
     * @param requestCode A request code is used to identify the callback
     * @return true when the page was started
     */
    public final boolean launch(final @NonNull CordovaPlugin plugin, final String action,
                                @Nullable final Bundle bundle, int requestCode) {

        return launch(plugin.getActivity(), plugin, action, bundle, requestCode);
    }

    /**
     * LauncherInterface methods implemented in {@link LauncherInterface} or {@code activity}
     * if {@code activity} implements {@link LauncherInterface}, it is used instead of the one that was set.
     *
     * @see LauncherInterface#preLauncher(Activity, String, Bundle, int)
     * @see LauncherInterface#handleLauncherParam(Activity, LauncherParam, Bundle)
     * @see LauncherInterface#finishLauncher(String, Bundle, int)
     */
    public final boolean launch(final @NonNull Activity activity, final @Nullable CordovaPlugin plugin,
                                final String action, @Nullable final Bundle bundle, int requestCode) {

        // For example, "st_mycard" becomes "mycard". Every "st_" in the string is removed, not
        // only a leading one, and a null action throws NullPointerException.
        final String launchKey = stripPrefix(action);
        LauncherInterface launcherInterface = this.launcherInterface;

        // An activity that implements the interface is used instead of the one set on the
        // singleton, for this call only.
        if (activity instanceof LauncherInterface) {
            launcherInterface = (LauncherInterface) activity;
        }

        if (launcherInterface == null) {
            throw new RuntimeException("You must be set LauncherInterface, or implement in your Activity.");
        }

        // Returning true stops the launch before the config is read, and finishLauncher is not
        // called.
        if (launcherInterface.preLauncher(activity, launchKey, bundle, requestCode)) {
            return false;
        }

        // This is null when the config has no entry for the key, so handleLauncherParam must
        // accept null.
        final LauncherParam launcherParam = getLauncherParam(launchKey);
        Intent launchIntent = launcherInterface.handleLauncherParam(activity, launcherParam, bundle);

        if (launchIntent == null) {
            return false;
        }

        // The request code is put in the extras so the started page can read it back through
        // getRequestCode.
        launchIntent.putExtra(REQUEST_CODE_KEY, requestCode);
        if (plugin == null) {
            activity.startActivityForResult(launchIntent, requestCode);
        } else {
            plugin.cordova.startActivityForResult(plugin, launchIntent, requestCode);
        }

        // Reached only after the start call returned without throwing.
        launcherInterface.finishLauncher(launchKey, bundle, requestCode);

        return true;
    }

    @Nullable
    protected LauncherParam getLauncherParam(String action) {
        JSONObject config = getConfig().optJSONObject(action);
        return config == null ? null : new LauncherParam(config);
    }

    private String stripPrefix(String action) {

        return action.replace("st_", "");
    }

    /**
     * Indicate that Launcher configuration is dirty and need a update.
     */
    public void update() {

        // Only marks the cache. The config is reloaded on the next getConfig call.
        configDirty = true;
    }

    protected JSONObject getConfig() {
        // Reloads on first use or after update(). The flag is cleared before reading, so a failed
        // read is not retried until update() is called again.
        if (config == null || configDirty) {
            configDirty = false;

            try {
                String configString = BundleUpgradeManager.getInstance()
                        .getEntity(getLauncherTag()).getContent();

                JSONObject json = new JSONObject(configString).optJSONObject("config");

                config = json != null ? json : new JSONObject();
            } catch (Exception e) {
                // Any failure leaves an empty config, so every action then resolves to a null
                // param.
                config = new JSONObject();
            }
        }

        return config;
    }

    /**
     * Nested Bundles become objects. Strings that parse as JSON arrays are stored as arrays, so
     * "[1,2]" becomes [1,2]. Values that JSONObject.put rejects are dropped without notice.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) return json;
        Set<String> keySet = bundle.keySet();
        if (keySet == null) return json;
        String[] array = new String[keySet.size()];
        keySet.toArray(array);
        for (String key : array) {
            Object object = bundle.get(key);
            if (object instanceof Bundle) {
                JSONObject jsonObject = bundleToJson((Bundle) object);
                if (jsonObject != null) {
                    try {
                        json.put(key, jsonObject);
                    } catch (JSONException e) {
                    }
                }
            } else {
                if (object instanceof String) {
                    try {
                        JSONArray jsonArray = new JSONArray((String) object);
                        json.put(key, jsonArray);
                        continue;
                    } catch (JSONException e) {
                    }
                }
                try {
                    json.put(key, object);
                } catch (JSONException e) {
                }
            }
        }
        return json;
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null || TextUtils.isEmpty(json.toString())) return bundle;
        Iterator<String> iterator = json.keys();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            // Value types not listed below, such as Double or JSONObject.NULL, are not copied.
            Object object = json.opt(key);
            if (object instanceof JSONObject) {
                Bundle bundle_ = jsonToBundle((JSONObject) object);
                if (bundle_ != null) bundle.putBundle(key, bundle_);
            } else if (object instanceof JSONArray) {
                // Arrays are stored as their JSON text, which bundleToJson turns back into arrays.
                bundle.putString(key, String.valueOf(object));
            } else if (object instanceof String) {
                bundle.putString(key, String.valueOf(object));
            } else if (object instanceof Long) {
                bundle.putLong(key, (Long) object);
            } else if (object instanceof Integer) {
                bundle.putInt(key, (Integer) object);
            } else if (object instanceof Float) {
                bundle.putFloat(key, (Float) object);
            } else if (object instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) object);
            }
        }
        return bundle;
    }

    /**
     * 未完成实名认证时禁止打开这些Launcher
     *
     * @see Launcher#launch(Activity, String, Bundle)
     */
    public static void registerRestrictedLaunchers(List<String> restrictedLaunchers) {

        // Appends without clearing. A repeated call only adds duplicates, which contains() does
        // not mind.
        restrictedLaunchers.add("closeGift");
        restrictedLaunchers.add("mycard");
        restrictedLaunchers.add("walletRechargeSelf");
        restrictedLaunchers.add("message");
        restrictedLaunchers.add("WalletBalance");
        restrictedLaunchers.add("totalassets");
        restrictedLaunchers.add("qrpayment");
        restrictedLaunchers.add("KaBao");
        restrictedLaunchers.add("charge");
        restrictedLaunchers.add("ScannerQR");
        restrictedLaunchers.add("walletQRCode");
        restrictedLaunchers.add("creditguide");
        restrictedLaunchers.add("licai");
    }
}
