/*
 * Hosts the home screen. onCreate builds the tab manager, registers this activity as an observer
 * under its simple class name, and starts the push and upgrade services. It then checks
 * notification and audio permissions so a voice player can be started. Pushed messages arrive
 * through update, which reads the default store's audio setting on a pool thread and, when allowed
 * and the player is running, plays the deciphered alert. voiceStarted and voicePlayer are guarded
 * by the activity's monitor, which update, startVoicePlayer and onDestroy share. Permission
 * results, settings results and onResume each lead back to startVoicePlayer, which builds the
 * player only once.
 */
package com.fenvetix.qcodeapp.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.avos.avoscloud.PushService;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.face.codec.CipherUtil;
import com.fenvetix.qcodeapp.media.voice.VoicePlayer;
import com.fenvetix.qcodeapp.common.BaseMarqueeActivity;
import com.fenvetix.qcodeapp.common.CLKLPosDecipher;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApiImpl;
import com.fenvetix.qcodeapp.module.home.view.MainTabManager;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.MyObserver;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.NotificationsUtils;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseMarqueeActivity implements MyObserver {

	private MainTabManager homeView = null;
	private VoicePlayer voicePlayer = null;
	/**
	 * True once startVoicePlayer has built and initialised voicePlayer. update plays only while it
	 * is true, so an alert that arrives before the audio permission is granted is dropped and
	 * never reaches a null player.
	 */
	private boolean voiceStarted = false;
	private final CLKLPosDecipher decipher = new CLKLPosDecipher();
	private NewIntentListener newIntentListener;
	/**
	 * Public and static, so one value is shared by every instance. This class only clears it in
	 * onCreate and reads it in onNewIntent and onResume, where true runs the registered
	 * NewIntentListener.
	 */
	public static boolean pendingNewIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		homeView = new MainTabManager(this);
		homeView.registerTabListener();
		// Registered under "MainActivity". onDestroy removes the same key, and update receives
		// whatever HashMap is sent to that key.
		MyObserverManager.getInstance().regObserver(getClass().getSimpleName(), this);
		initPushAndNotification();
		Intent updateService = new Intent(this, UpgradeService.class);
		startService(updateService);
		homeView.refreshToolbar(this);
		// Cleared because a static value left over from an earlier instance would otherwise fire
		// the listener on the first onResume.
		pendingNewIntent = false;

	}

	//初始化推送与语音设置
	private void initPushAndNotification() {
		// Reset before the permission checks, which may call startVoicePlayer straight away when
		// the grants already exist.
		voiceStarted = false;
		Intent pushService = new Intent(this, PushService.class);
		startService(pushService);
		//是否允许应用通知
		if (NotificationsUtils.isNotificationEnabled(this)) {
			checkAudioPermission();
		} else {
			// With notifications off, the dialog's middle button opens system settings with
			// request code 10003. onActivityResult then checks notifications again and, if they
			// are now enabled, continues into checkAudioPermission.
			DialogManager.showKnowDialog(this, getResources().getString(R.string.trade_notice_deny), getResources().getString(R.string.trade_camera_deny_tip), alertClickListener);
		}

	}


	@Override
	protected void handleNavigationClick(int buttonId) {
		super.handleNavigationClick(buttonId);
		// The base class handles the click first, then the tab manager acts on the same button id.
		homeView.onActionClick(buttonId);
	}

	@Override
	public void update(final HashMap data) {
		// Two kinds of notice are handled: "pushkey" refreshes the toolbar and may voice the
		// alert, and "permissions_notice_voice" only starts the voice player. Any other key is
		// ignored.
		if (data.containsKey("pushkey")) {
			homeView.refreshToolbar(this);
			// The store lookup runs on the pool thread, off the UI thread.
			threadPool().execute(new Runnable() {
				@Override
				public void run() {
					DefaultStoreInfo defaultStoreInfo = DaoManager.getDefaultStoreDao(MainActivity.this).getDefaultStoreInfo(MainActivity.this);
					// Voice is played when the store's audio flag is "0" or empty. Any other
					// value, such as "1", skips playback.
					if (StringUtil.isSame(defaultStoreInfo.getIsAudioOpen(), "0")
							|| StringUtils.isEmpty(defaultStoreInfo.getIsAudioOpen())) {
						// Locks the activity, the same lock used by startVoicePlayer and
						// onDestroy, so the player cannot be released or replaced between the
						// voiceStarted check and play.
						synchronized (MainActivity.this) {
						if (data.get("pushContent") != null && voiceStarted) {
							///推送信息
							Message msg = (Message) data.get("pushContent");
							String alert = msg.getAlert();
							//进行语音播报
							LogUtils.d("语音播报..." + alert);
							// The message was saved in its stored (enciphered) form, so the
							// alert is deciphered by CipherUtil, keyed with a value that
							// decipher decrypts at runtime from the embedded string.
							voicePlayer.play(CipherUtil.decrypt(alert, decipher.decrypt("CBidC7Q8iWDbajisLV7/h3LudXNpc/gpC+t393KZOuiXjDeQlSL/vg==")));
						}
						}
					}
				}
			});
		} else if (data.containsKey("permissions_notice_voice")) {
			// Repeated notices do no harm, because startVoicePlayer returns early once
			// voiceStarted is true.
			startVoicePlayer();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs the listener only when one has been set and the shared flag asks for it.
		if (pendingNewIntent && newIntentListener != null) {
			newIntentListener.handleNewIntent();
		}
	}

	/**
	 * 设置新Intent的监听
	 */
	public void setNewIntentListener(NewIntentListener newIntentListener) {
		this.newIntentListener = newIntentListener;
	}

	/**
	 * 收到新Intent或页面恢复时的响应方法
	 */
	public interface NewIntentListener {
		void handleNewIntent();
	}

	@Override
	protected void onDestroy() {
		// Removes both observer keys. The FundPackApiImpl key is the one that receives the
		// permission results sent from onRequestPermissionsResult.
		MyObserverManager.getInstance().removeMyObserver(getClass().getSimpleName());
		//移除资金包的权限订阅
		MyObserverManager.getInstance().removeMyObserver(FundPackApiImpl.class.getSimpleName());
		// The release and the flag reset happen under the lock that update uses. A pending
		// playback on the pool thread then sees voiceStarted as false and skips the released
		// player.
		synchronized (this) {
			if (voicePlayer != null) {
				voicePlayer.release();
			}
			voiceStarted = false;
		}
		super.onDestroy();

	}

	/**
	 * 处理返回事件
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the activity is not finished by default; the tab manager decides
		// what a back press does.
		homeView.handleBackPress();
	}


	/**
	 * 检测语音权限
	 */
	private void checkAudioPermission() {
		// Only the missing permissions are requested, under request code 8, which
		// onRequestPermissionsResult handles. When all are already granted, the player starts at
		// once.
		if (!PermissionUtil.hasPermissions(this, CheckUtil.PERMISSIONS_AUDIO)) {
			//List  是否被拒绝权限
			List<String> listPermissionsNeeded = new ArrayList<String>();
			for (String permission : CheckUtil.PERMISSIONS_AUDIO) {
				if (!PermissionUtil.hasPermission(this, permission)) {
					listPermissionsNeeded.add(permission);
				}
			}
			String[] permissions = new String[listPermissionsNeeded.size()];
			if (!listPermissionsNeeded.isEmpty()) {
				PermissionUtil.requestPermissions(this,
						getResources().getString(R.string.baiDu_notice_voice_permission), 8,
						listPermissionsNeeded.toArray(permissions));
			}
		} else {
			this.startVoicePlayer();
		}
	}

	/**
	 * 通知被禁用时提示对话框的按钮回调
	 */
	private final DialogManager.AlertDialogClickListener alertClickListener = new DialogManager.AlertDialogClickListener() {
		@Override
		public void clickCallBack(CommDialog.ButtonTypeEnum
										  buttonType, CommDialog commDialog) {
			super.clickCallBack(buttonType, commDialog);
			// Other buttons get only the base behaviour. The settings result comes back as request
			// code 10003.
			if (buttonType == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
				//跳转到系统设置界面
				Intent localIntent = new Intent("android.settings.SETTINGS");
				MainActivity.this.startActivityForResult(localIntent, 10003);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume as well, so the listener also runs when the activity returns to
		// the foreground.
		if (pendingNewIntent && newIntentListener != null) {
			newIntentListener.handleNewIntent();
		}
		// Covers permissions granted outside the app, for example in system settings.
		// startVoicePlayer returns early if the player has already started.
		if (PermissionUtil.hasPermissions(this, CheckUtil.PERMISSIONS_AUDIO)) {
			this.startVoicePlayer();
		}
	}

	/**
	 * 权限回调
	 *
	 * @param requestCode  请求码
	 * @param permissions  请求的权限
	 * @param grantResults 请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Codes 1 and 2 are reported to the FundPackApiImpl observer. Code 8 is the audio request
		// from checkAudioPermission and is handled in the second switch.
		switch (requestCode) {
			case 1:
				// Code 1 looks only at the first result. A denial passes the first permission name
				// to checkUserBanPermission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//权限通过的回调
					HashMap map = new HashMap();
					map.put("permissionsResult", "permissionsResult");
					MyObserverManager.getInstance().doCallBack(FundPackApiImpl.class.getSimpleName(), map);
				} else if (permissions.length > 0) {
					CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
				}
				break;
			case 2:
				// Code 2 needs at least two results, with the first two both granted. A denial
				// sends nothing.
				if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					//两项权限都通过的回调
					HashMap map = new HashMap();
					map.put("permissionsResult", "permissionsResult");
					MyObserverManager.getInstance().doCallBack(FundPackApiImpl.class.getSimpleName(), map);
				}
				break;
			default:
				break;
		}

		//语音权限结果
		switch (requestCode) {
			case 8:
				// An empty result array, which Android delivers when the request is interrupted,
				// does nothing.
				if (grantResults.length > 0) {
					//判断是否有权限没有同意，
					for (int i = 0; i < grantResults.length; i++) {
						// The first denied permission shows its notice and returns, so the player
						// starts only when every requested permission was granted. Example:
						// results [GRANTED, DENIED] warn about permissions[1] and stop.
						if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							String notice = getResources().getString(R.string.baiDu_notice_voice_permission);
							//语音权限被拒绝的提醒
							CheckUtil.getInstance().checkUserBanPermission(this, permissions[i], notice);
							return;
						}
					}
					this.startVoicePlayer();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10002 checks the audio permissions again. 10003 comes from the settings dialog and
		// repeats the notification and audio checks. Other codes are ignored, and super is not
		// called.
		if (requestCode == 10002) {
			if (PermissionUtil.hasPermissions(this, CheckUtil.PERMISSIONS_AUDIO)) {
				this.startVoicePlayer();
			}
		} else if (requestCode == 10003) {
			if (NotificationsUtils.isNotificationEnabled(this)) {
				checkAudioPermission();
			}
		}
	}

	/**
	 * 初始化语音
	 */
	private synchronized void startVoicePlayer() {
		// The flag makes this run once until onDestroy resets it, so onResume, permission results
		// and observer notices can all call it freely.
		if (!voiceStarted) {
			voiceStarted = true;
			voicePlayer = new VoicePlayer();
			// The application context is passed instead of the activity. handler is inherited from
			// the base class.
			voicePlayer.init(getApplicationContext(), handler);
			setMaxVolume();
		}
	}

	private void setMaxVolume() {
		// Raises the media stream to its maximum with no flags, so no volume UI is shown. This
		// happens each time a player is built.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	}

	public void showSecondTab() {
		// Index 1 is the second tab; the tab host must already be set up, which onCreate does.
		homeView.getTabHost().setCurrentTab(1);
	}

}
