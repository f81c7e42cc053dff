/*
 * Lists stored messages in a pull-to-refresh list backed by the message DAO. The list is loaded on
 * create, on a pull (after a one-second delay), after a confirmed delete, and on return from the
 * detail screen when the opened message had been unread. openDetail records the tapped position in
 * selectedIndex before starting NoticeDetailActivity, and onResume reads and clears it. Leaving
 * through navigation id 0 or the back button sends a "pushkey" map to the observer registered
 * under MainActivity's simple name.
 */
package com.fenvetix.qcodeapp.module.noticing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshBase;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeCenterActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.plv_msg_center)
    PullToRefreshListView plvMsgCenter;
    @BindView(R.id.transitionLayout)
    TransitionLayout transitionLayout;

    private NoticeListAdapter adapter;
    /**
     * loadMessages swaps this reference for the DAO's list, so every load must be followed by
     * adapter.setList to keep the adapter on the same list.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * -1 means no message is open; set by openDetail and consumed by onResume.
     */
    private int selectedIndex = -1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        setTitle(R.string.message_center_notice_title);
        initView();
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // reload only if a message has been selected and it was an unread message
        int index = selectedIndex;
        // Cleared first so a later resume that did not come from a detail screen does not reload.
        selectedIndex = -1;
        // The in-memory list still holds the old read flag, so an opened message showing "0" was
        // just marked read by the detail screen and the list must be refetched; the size check
        // guards a list that shrank meanwhile.
        if(index != -1 && index < messages.size() && StringUtil.isSame(messages.get(index).getReaded(), "0")) {
            reload();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {
        plvMsgCenter.setLayoutMode(3);

        ListView listView = plvMsgCenter.getRefreshableView();
        // The ListView shows transitionLayout by itself whenever the adapter has no rows.
        listView.setEmptyView(transitionLayout);
        transitionLayout.showContent();
        adapter = new NoticeListAdapter(this, messages);
        listView.setAdapter(adapter);

        plvMsgCenter.setOnRefreshListener(this);

    }

    @Override
    protected void handleNavigationClick(int navigationId) {
        // Only id 0 is handled: it sends the same notification as onBackPressed, then finishes.
        if(navigationId == 0) {
            HashMap pushMap=new HashMap();
            pushMap.put("pushkey", "pushkey");
            MyObserverManager.getInstance().doCallBack(MainActivity.class.getSimpleName(), pushMap);
            finish();
        }
    }

    private void loadMessages() {
        // Empties the list the adapter still holds before the reference is replaced.
        messages.clear();
        messages=DaoManager.getMessageDao(getApplicationContext()).getMessages(this);

        // A null or empty DAO result both lead to the empty-state text.
        if (messages == null || messages.size() == 0) {
            showEmptyState();
        } else {
            showContentState();
        }
    }

    private void showEmptyState(){
        transitionLayout.setEmptyText(getResources().getString(R.string.message_center_empty_tip));
        // Hides the empty view's reload control, leaving pull-to-refresh as the only way to
        // reload.
        transitionLayout.getEmptyReload().setVisibility(View.GONE);
    }

    private void showContentState(){
        transitionLayout.showContent();
        // With rows present the ListView does not use its empty view, and this also hides it
        // explicitly.
        transitionLayout.setVisibility(View.GONE);
    }

    public void confirmDelete(final int position) {
        DialogManager.showKnowDialog(this, getResources().getString(R.string.notice_dialog_notice_delete_msg),
                getResources().getString(R.string.common_confirm), new DialogManager.AlertDialogClickListener()
                {
                    @Override
                    public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog fragmentDialog) {
                        // Only the middle button deletes; any other button just dismisses the
                        // dialog.
                        switch (bte) {
                            case MIDDLE_BUTTON:
                                fragmentDialog.dismissAllowingStateLoss();
                                deleteMessage(position);
                                break;

                            default:
                                fragmentDialog.dismissAllowingStateLoss();
                                break;
                        }
                    }
                });
    }

    private void deleteMessage(int msgIndex) {
        // position indexes the list as it stood at the last load; the row is deleted by id and the
        // list refetched.
        Message message= messages.get(msgIndex);
        DaoManager.getMessageDao(getApplicationContext()).deleteMessage(message.getId());
        reload();
    }

    private void reload() {
        loadMessages();
        adapter.setList(messages);
    }

    public void openDetail(int position) {
        // Remembered so onResume can check whether this message was unread.
        selectedIndex = position;
        Message message = messages.get(position);
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // Passed as a Parcelable extra, which NoticeDetailActivity reads back with
        // getParcelableExtra.
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // handler is inherited from BaseActivity; after 1000 ms the list is reloaded as in reload
        // and the pull indicator is closed with onRefreshComplete.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMessages();
                adapter.setList(messages);
                plvMsgCenter.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the notification after the base back handling has run.
        HashMap pushMap=new HashMap();
        pushMap.put("pushkey", "pushkey");
        MyObserverManager.getInstance().doCallBack(MainActivity.class.getSimpleName(), pushMap);
    }
}
