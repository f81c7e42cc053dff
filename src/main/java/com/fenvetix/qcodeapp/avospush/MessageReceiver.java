/*
 * Handles the app's custom push broadcast. It parses the JSON payload from the intent extra into a
 * Message, caches it as JSON, saves it to the database, and notifies the main screen through
 * MyObserverManager. It then hands PushManager the raw payload together with an intent for the
 * notice detail screen. Any exception along this path is caught and only logged at debug level, so
 * a malformed push is dropped silently.
 */
package com.fenvetix.qcodeapp.avospush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvetix.qcodeapp.constants.CommonKeys;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.noticing.NoticeDetailActivity;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.cache.ACache;

import java.util.HashMap;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ACache aCache = ACache.get(context);
            // 推送的自定义的事件
            if (intent.getAction().equals("com.fenvetix.qcode.action")) {
                String tempStr = intent.getStringExtra("com.avos.avoscloud.Data");
                JSONObject jsonData = JSONObject.parseObject(tempStr);
                // The "title" value is itself a JSON string, parsed a second time into Message.
                // The top-level keys below are copied only when present, so a value already set
                // from the title is not replaced by null.
                Message message = JSONObject.parseObject(jsonData.getString("title"), Message.class);

                if (jsonData.containsKey("action")) {
                    message.setAction(jsonData.getString("action"));
                }
                if (jsonData.containsKey("alert")) {
                    message.setAlert(jsonData.getString("alert"));
                }
                if (jsonData.containsKey("badge")) {
                    message.setBadge(jsonData.getString("badge"));
                }
                if (jsonData.containsKey("id")) {
                    message.setId(jsonData.getString("id"));
                }
                if (jsonData.containsKey("sound")) {
                    message.setSound(jsonData.getString("sound"));
                }
                // The cached JSON copy is written before the database save and observer callback
                // below.
                aCache.put(CommonKeys.MESSAGE, JSON.toJSONString(message));
                //保存消息并通知主界面
                saveAndNotify(context, message);
                Intent intent1 = new Intent(context, NoticeDetailActivity.class);
                intent1.putExtra(CommonKeys.MESSAGE, message);
                // The RECEIVER key is also its own value, serving as a marker that this detail
                // intent came from the push receiver.
                intent1.putExtra(CommonKeys.RECEIVER, CommonKeys.RECEIVER);
                // The raw payload string goes along with the prepared intent, so the dispatcher
                // sees the unparsed data as well as the parsed Message.
                PushManager.getInstance().dispatch(tempStr, intent1);
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * The message is stored first, then every observer registered under MainActivity's simple name
     * is called back with a map. In that map PUSH_KEY maps to itself as a marker, and PUSH_CONTENT
     * carries the Message.
     */
    private void saveAndNotify(Context context, Message message) {
        //信息存入数据库
        DaoManager.getMessageDao(context).saveMessage(context, message);

        //通知主界面
        HashMap<String, Object> map = new HashMap<>();
        map.put(CommonKeys.PUSH_KEY, CommonKeys.PUSH_KEY);
        map.put(CommonKeys.PUSH_CONTENT, message);
        MyObserverManager.getInstance().doCallBack(MainActivity.class.getSimpleName(), map);
    }
}
