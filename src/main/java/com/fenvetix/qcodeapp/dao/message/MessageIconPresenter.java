package com.fenvetix.qcodeapp.dao.message;

import android.content.Context;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.widget.MarqueeToolbar;
import com.fenvetix.qcodeapp.common.BaseMarqueeActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;

import java.util.List;

/**
 * 消息图标: the toolbar action that opens the notice center shows whether the signed-in user has
 * unread messages (TAB_MESSAGE rows with readed "0").
 */
public class MessageIconPresenter {
    private final BaseMarqueeActivity activity;

    public MessageIconPresenter(BaseMarqueeActivity activity) {
        this.activity = activity;
    }

    /**
     * The count is read on a worker thread; the icon is set on the UI thread. One load at a time
     * reads and posts, so an earlier load cannot set its older answer after a later one.
     */
    public void loadUnreadMessages(final MarqueeToolbar toolbar, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageIconPresenter.class) {
                    load(toolbar, context);
                }
            }
        }).start();
    }

    private void load(final MarqueeToolbar toolbar, Context context) {
        Message selection = new Message();
        selection.setLoginName(DataBaseOperateUtil.getLoginName(context));
        selection.setReaded("0");
        List<Message> unread = DaoManager.getMessageDao(context).queryMessages(selection);
        final boolean hasUnread = unread != null && !unread.isEmpty();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setActionIcon(hasUnread ? R.mipmap.main_notice_unread : R.mipmap.main_notice);
                toolbar.showAction();
            }
        });
    }
}
