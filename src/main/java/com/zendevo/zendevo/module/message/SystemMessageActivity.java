/*
 * Shows the system message list. Each resume and each pull-to-refresh sends a request under one
 * tag, and a successful reply is merged on a shared thread pool with the messages stored on the
 * device. Local read flags and database ids carry over to fetched messages with the same id, every
 * fetched message is saved, and stored messages absent from the reply are deleted. The UI thread
 * then copies the reply into the shared AppGlobals.systemMessages list that the adapter shows; a
 * failed request instead shows a tappable failure view that reloads.
 */
package com.zendevo.zendevo.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.check.MessageDbKey;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshBase;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.module.message.adapter.MessageAdapter;
import com.zendevo.zendevo.request.GetSystemMessageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/*系统消息*/
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible because the binder in this package assigns these fields directly.
     */
    @BindView(R.id.lv_sys_msglist)
    PullToRefreshListView lv_sys_msglist;
    @BindView(R.id.tv_empty_msg_notice)
    TextView tv_empty_msg_notice;
    @BindView(R.id.rl_requst_faild)
    View rl_requst_faild;

    /**
     * Every load is enqueued under this tag, and destroy cancels by it.
     */
    private String requestTag = "getSystemMessageResult";
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void create() {
        setContentView(R.layout.system_message_list);
        // Must follow setContentView, because the lookups search the layout just set; initViews
        // then relies on the bound list.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.slide_message);
        // The right-hand navigation button is hidden on this screen.
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

        // A pull gesture reloads without the progress indicator; the response handlers end the
        // pull animation with onRefreshComplete.
        lv_sys_msglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMessages();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        // Loading in onResume means the list is fetched again each time the screen returns to the
        // foreground.
        loadMessages();
    }


    /*加载系统消息*/
    private void loadMessages() {
        GetSystemMessageEntity systemMessageEntity = new GetSystemMessageEntity();
        RequestManager.getInstance()
                .enqueue(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest apiRequest, Object o) {
                        hideProgress(0);
                        // The reply is cast unchecked, so it must be a list of MessageSystem for
                        // the loops below.
                        final List<MessageSystem> messages = (List<MessageSystem>) o;
                        // A null list leaves both the screen and the database as they were.
                        if (messages == null) {
                            return;
                        }

                        // Database reads and writes run off the main thread; views are touched
                        // only in the runOnUiThread block at the end.
                        AppGlobals.cachedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                List<MessageSystem> currentMessages = AppDatabaseDao.querySystemMessages();

                                // Stored messages indexed by id; entries still here after the next
                                // loop are messages the reply no longer contains.
                                HashMap<String, MessageSystem> currentMessageMap = new HashMap<>();
                                for (MessageSystem currentMsg : currentMessages) {
                                    currentMessageMap.put(currentMsg.getId(), currentMsg);
                                }

                                for (MessageSystem systemMessage : messages) {
                                    MessageSystem localSystemMessage = currentMessageMap.get(systemMessage.getId());
                                    // A match copies the stored read flag and DBID onto the
                                    // fetched message before it is saved.
                                    if (localSystemMessage != null) {
                                        systemMessage.setRead(localSystemMessage.getRead());
                                        systemMessage.setId(localSystemMessage.getId());
                                        systemMessage.setDBID(localSystemMessage.getDBID());
                                        // Removing the match marks the stored message as kept; if
                                        // the reply repeats an id, later copies find no match and
                                        // are saved without the stored DBID or read flag.
                                        currentMessageMap.remove(systemMessage.getId());
                                    }

                                    AppDatabaseDao.saveSystemMessage(systemMessage);
                                }

                                Set<String> removeIds = currentMessageMap.keySet();
                                for (String removeId : removeIds) {
                                    MessageSystem removeMsg = currentMessageMap.get(removeId);
                                    if (removeMsg != null) {
                                        // Each leftover stored message is deleted through
                                        // AlarmStore with its delete key.
                                        AlarmStore.getInstance().execute(MessageDbKey.toDeleteKey(removeMsg.getId()));
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fetched messages replace the contents of the shared
                                        // list that the adapter displays.
                                        AppGlobals.systemMessages.clear();
                                        AppGlobals.systemMessages.addAll(messages);
                                        // The first successful load creates the adapter over the
                                        // shared list; later loads pass the same list to setData.
                                        if (adapter == null) {
                                            adapter = new MessageAdapter(SystemMessageActivity.this, AppGlobals.systemMessages);
                                            lv_sys_msglist.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.setData(AppGlobals.systemMessages);
                                        }

                                        // The bound fields become null once the binder's unbind
                                        // has run, and this check then skips the view updates.
                                        if (lv_sys_msglist != null) {
                                            lv_sys_msglist.onRefreshComplete();
                                            // Success hides the failure view and makes the
                                            // empty-message text the empty view again, undoing an
                                            // earlier failure.
                                            rl_requst_faild.setVisibility(View.GONE);
                                            if (tv_empty_msg_notice != null) {
                                                lv_sys_msglist.setEmptyView(tv_empty_msg_notice);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(ApiRequest apiRequest, int i, String s) {
                        if (lv_sys_msglist != null) {
                            lv_sys_msglist.onRefreshComplete();
                            tv_empty_msg_notice.setVisibility(View.GONE);
                            // The failure view becomes the empty view; tapping it reaches onClick,
                            // which shows progress and loads again.
                            lv_sys_msglist.setEmptyView(rl_requst_faild);
                        }
                        hideProgress(0);
                    }
                }, systemMessageEntity).build(), requestTag);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Only these two ids have listeners from the binder; any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.rl_requst_faild:
                showProgress();
                loadMessages();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the indicator when the screen leaves the foreground, in case a load started in
        // onResume has not answered yet.
        hideProgress(0);
    }

    @Override
    public void destroy() {
        RequestManager.getInstance().cancel(requestTag);
    }
}
