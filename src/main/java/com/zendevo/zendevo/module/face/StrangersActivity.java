/*
 * Shows the stranger face photos captured by one device, grouped by day under a pinned date header
 * and laid out four per row, with a select mode for bulk deletion. onResume triggers
 * loadStrangers, which reads messages and their alarms on a worker thread and hands the grouped
 * result to the main thread through handler, where rollList is rebuilt and pushed into the
 * FamilyMemberAdapter. Selection state lives in the adapter; the activity's selection methods only
 * delegate and tolerate a missing adapter. Deleting runs the same worker-then-main-thread path and
 * finishes by reloading.
 */
package com.zendevo.zendevo.module.face;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.Roll;
import com.zendevo.zendevo.module.face.adapter.FamilyMemberAdapter;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.module.roll.widget.RollDatePopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrangersActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    @BindView(R.id.rl_roll_file_func)
    RelativeLayout rl_roll_file_func;
    @BindView(R.id.lv_pinned_section_stranger)
    PinnedHeaderExpandableListView lv_pinned_section_stranger;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.img_navigate_rightselect)
    ImageView img_navigate_rightselect;
    @BindView(R.id.ly_navigate_rightselect_pic)
    View ly_navigate_rightselect_pic;
    @BindView(R.id.tv_roll_file_selectall)
    TextView tv_roll_file_selectall;
    @BindView(R.id.tv_stranger_photo_count)
    TextView tv_stranger_photo_count;
    private boolean selectMode = false;
    private FamilyMemberAdapter adapter;
    private ArrayList<Roll> rollList;
    /**
     * Day key (first ten characters of a message's creation time) to that day's messages;
     * insertion order keeps the days in query order.
     */
    private Map<String, ArrayList<FaceDetectMessage>> strangerMap = new LinkedHashMap<>();
    /**
     * Created with the activity, so it posts to the main thread; worker results reach the views
     * only through it.
     */
    Handler handler = new Handler();
    private String deviceMac = "";
    /**
     * Alarms matching the loaded messages; replaced on each load and read at click time by the
     * item listener.
     */
    private List<MessageAlarm> currentAlarms = new ArrayList<>();

    @Override
    public void create() {
        setContentView(R.layout.activity_strangers);
        // Binding must come before initData, which writes to navigateTitle and
        // ly_navigate_rightselect_pic.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void destroy() {

    }

    @OnClick({R.id.btn_navigate_left, R.id.iv_roll_file_delete, R.id.ly_navigate_rightselect_pic, R.id.tv_roll_file_selectall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.iv_roll_file_delete:
                confirmDelete();
                break;
            // Toggles the edit UI: in select mode it broadcasts the share/delete action, restores
            // the edit icon and hides the function bar; otherwise it shows the cancel icon and the
            // bar. Both branches then clear the selection.
            case R.id.ly_navigate_rightselect_pic:
                if (isSelectMode()) {
                    sendBroadcast(new Intent("com.zendevo.cloudipc.action_roll_share_del_enable_received"));
                    img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_lm_alarm_edit
                            : R.drawable.a_sel_dm_alarm_edit);
                    hideFuncBar();
                } else {
                    img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_lm_topnav_cancel
                            : R.drawable.a_sel_dm_topnav_cancel);
                    showFuncBar();
                }
                clearSelection();
                setAllSelected(false);

                break;
            case R.id.tv_roll_file_selectall:
                // Flips the adapter's all-selected state, then reads it back so the label offers
                // the opposite action: when everything is selected it shows the none-selected
                // text. With no adapter the read gives false and the all-selected text is shown.
                setAllSelected(!isAllSelected());
                if (isAllSelected()) {
                    tv_roll_file_selectall.setText(R.string.s_none_selected);
                } else {
                    tv_roll_file_selectall.setText(R.string.s_all_selected);
                }
                break;
            default:
                break;
        }
    }

    public void initData() {
        rollList = new ArrayList<>();
        navigateTitle.setText(getString(R.string.face_strangers));
        ly_navigate_rightselect_pic.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, replacing the empty default.
            deviceMac = intent.getStringExtra("device_mac");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the activity returns to the foreground, not
        // only on first launch.
        loadStrangers();
    }

    /**
     * Loads the stranger face messages of the device, groups them by day and
     * splits each day into rows of four.
     */
    public void loadStrangers() {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final Map<String, ArrayList<FaceDetectMessage>> byDate = new LinkedHashMap<>();
                // Database reads stay on this worker thread; only the handler-posted block below
                // touches views and the shared lists.
                List<FaceDetectMessage> faceMessages = (List<FaceDetectMessage>) AppDatabaseDao.queryFaceDetectMessages(deviceMac, "0", "");
                final List<MessageAlarm> alarms = new ArrayList<>();
                for (FaceDetectMessage message : faceMessages) {
                    // The first ten characters of the creation time form the day key;
                    // updatePinnedHeader later splits it on '-' into three parts. A creation time
                    // shorter than ten characters throws here.
                    String date = message.getCreateTime().substring(0, 10);
                    if (byDate.containsKey(date)) {
                        byDate.get(date).add(message);
                    } else {
                        ArrayList<FaceDetectMessage> list = new ArrayList<>();
                        list.add(message);
                        byDate.put(date, list);
                    }

                    // Each message's alarm is looked up by message id; messages without one add
                    // nothing, so alarms can be shorter than faceMessages.
                    MessageAlarm alarm = AppDatabaseDao.queryAlarmById(message.getMessageId());
                    if (alarm != null) {
                        alarms.add(alarm);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        strangerMap.clear();
                        strangerMap.putAll(byDate);
                        // rollList is cleared and refilled rather than replaced, so the adapter
                        // created with it keeps seeing the same list object.
                        rollList.clear();
                        currentAlarms = alarms;
                        for (String date : strangerMap.keySet()) {
                            List<FaceDetectMessage> faceMessages = strangerMap.get(date);
                            Roll roll = new Roll();
                            roll.set_title(date);
                            // Rows of four: with 10 messages the loop runs 10 / 4 = 2 times for
                            // indices 0-3 and 4-7, then left = 10 % 4 = 2 gives a final short row
                            // of indices 8 and 9.
                            for (int i = 0; i < faceMessages.size() / 4; i++) {
                                FaceDetectMessage[] rollFiles = new FaceDetectMessage[4];
                                rollFiles[0] = faceMessages.get(i * 4);
                                rollFiles[1] = faceMessages.get(i * 4 + 1);
                                rollFiles[2] = faceMessages.get(i * 4 + 2);
                                rollFiles[3] = faceMessages.get(i * 4 + 3);
                                roll.setRollFiles(rollFiles);
                            }
                            int left = faceMessages.size() % 4;
                            if (left > 0) {
                                FaceDetectMessage[] rollFiles = new FaceDetectMessage[left];
                                for (int i = 0; i < left; i++) {
                                    rollFiles[i] = faceMessages.get(faceMessages.size() - left + i);
                                }
                                roll.setRollFiles(rollFiles);
                            }
                            rollList.add(roll);
                        }

                        // The adapter and its item listener are made on the first load only; later
                        // loads pass the rebuilt list to updateData and refresh the pinned header.
                        if (adapter == null) {
                            adapter = new FamilyMemberAdapter(StrangersActivity.this, rollList, lv_pinned_section_stranger);
                            lv_pinned_section_stranger.setAdapter(adapter);
                            adapter.setOnItemClickListener(new FamilyMemberAdapter.
                                    OnItemClickListener() {
                                @Override
                                public void onItemClick(FaceDetectMessage object) {
                                    // The alarm array goes through the application object rather
                                    // than the intent; currentAlarms is read at click time, so it
                                    // matches the latest load.
                                    ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_NAME_MESSAGE_PIC_ALARM, currentAlarms.toArray(new MessageAlarm[0]));
                                    Intent pictureIntent = new Intent(StrangersActivity.this, MessagePicDetailActivity.class);
                                    pictureIntent.putExtra("face_detect_info", object);
                                    pictureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(pictureIntent);
                                }
                            });
                            // Static flag on the adapter class, set once the first adapter exists.
                            FamilyMemberAdapter.initialized = true;
                        } else {
                            adapter.updateData(rollList);
                            lv_pinned_section_stranger.notifyHeaderChanged();
                        }
                        // This faceMessages is the worker's full query result, not the per-day
                        // list of the loop above, so the count covers every day.
                        updatePhotoCount(faceMessages.size());
                        lv_pinned_section_stranger.attachHeader(StrangersActivity.this, true);
                        lv_pinned_section_stranger.setOnHeaderUpdateListener(StrangersActivity.this);
                        // Every day group is expanded after each load, so all rows show without
                        // tapping headers.
                        expandAllGroups();
                    }
                });
            }
        });
    }

    private void updatePhotoCount(int size) {
        if (tv_stranger_photo_count != null) {
            String template = getResources().getString(R.string.face_detect_total_photos);
            // The count is passed as a string to fill the localized template.
            String str = String.format(template, size + "");
            tv_stranger_photo_count.setText(str);
        }
    }

    private void expandAllGroups() {
        for (int i = 0; i < rollList.size(); i++) {
            if (lv_pinned_section_stranger != null) {
                lv_pinned_section_stranger.expandGroup(i);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pause and release are forwarded only when a first load has created the adapter.
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        showMonthPicker(groupPosition);
        // Returning true consumes the click, so ExpandableListView does not collapse or expand the
        // group; the month picker opens instead.
        return true;
    }

    /**
     * View for pinned header
     */
    @Override
    public View createHeaderView() {
        // The header is inflated without a parent, so its layout params are set here to fill the
        // width and wrap its height.
        View view = LayoutInflater.from(this).inflate(R.layout.face_strangers_head, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * @param headerView View of pinned header
     * @param groupPos   Group position
     */
    @Override
    public void updatePinnedHeader(View headerView, int groupPos) {
        TextView month = headerView.findViewById(R.id.tv_strangers_month);
        TextView date = headerView.findViewById(R.id.tv_strangers_day);
        // -1 means no group is under the header; both texts are blanked.
        if (-1 == groupPos) {
            month.setText("");
            date.setText("");
            return;
        }
        if (rollList.size() == 0) {
            month.setText("");
            date.setText("");
        } else if (adapter != null) {
            Roll roll = (Roll) adapter.getGroup(groupPos);
            // A day key split on '-' yields three parts: the second is the month, the third the
            // day; a key of form A-B-C shows B through setMonthText and C as the day.
            setMonthText(roll.get_title().split("-")[1], month);
            date.setText(roll.get_title().split("-")[2]);
        }
    }

    @Override
    public void onHeaderClick(int groupPos) {
        showMonthPicker(groupPos);
    }

    /**
     * Set month
     */
    private void setMonthText(String month, TextView view) {
        // Only zero-padded two-digit months "01" to "12" match; any other value leaves the view's
        // previous text unchanged.
        switch (month) {
            case "01":
                view.setText(R.string.face_roll_date_month_1);
                break;
            case "02":
                view.setText(R.string.face_roll_date_month_2);
                break;
            case "03":
                view.setText(R.string.face_roll_date_month_3);
                break;
            case "04":
                view.setText(R.string.face_roll_date_month_4);
                break;
            case "05":
                view.setText(R.string.face_roll_date_month_5);
                break;
            case "06":
                view.setText(R.string.face_roll_date_month_6);
                break;
            case "07":
                view.setText(R.string.face_roll_date_month_7);
                break;
            case "08":
                view.setText(R.string.face_roll_date_month_8);
                break;
            case "09":
                view.setText(R.string.face_roll_date_month_9);
                break;
            case "10":
                view.setText(R.string.face_roll_date_month_10);
                break;
            case "11":
                view.setText(R.string.face_roll_date_month_11);
                break;
            case "12":
                view.setText(R.string.face_roll_date_month_12);
                break;
            default:
                break;
        }

    }

    private void showMonthPicker(int groupPosition) {
        // The popup receives rollList and the tapped group, and scrolls the list when a month is
        // chosen.
        RollDatePopup rollDatePopup = new RollDatePopup(this, groupPosition, rollList, new RollDatePopup.OnMonthSelectListener() {
            @Override
            public void onMonthSelect(int position) {
                if (lv_pinned_section_stranger != null) {
                    // Flat list position of the chosen group: each earlier group contributes its
                    // child rows plus one header row. For groups with 3 and 2 rows, choosing group
                    // 2 gives (3 + 1) + (2 + 1) = 7.
                    int pos = 0;
                    for (int i = 0; i < position; i++) {
                        pos = pos + adapter.getChildrenCount(i) + 1;
                    }
                    lv_pinned_section_stranger.smoothScrollToPositionFromTop(pos, 0);
                }
            }
        });
        rollDatePopup.show(lv_pinned_section_stranger);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * With no adapter yet, selection queries report false and changes do nothing.
     */
    public boolean isSelectMode() {
        if (adapter == null) return false;
        return adapter.isSelectMode();
    }

    public boolean isAllSelected() {
        if (adapter == null) return false;
        return adapter.isAllSelected();
    }

    public void setAllSelected(boolean selected) {
        if (adapter != null) {
            adapter.setAllSelected(selected);
        }
    }

    public void deleteSelected() {
        if (adapter != null) {
            // The selected ids are read on the main thread, and only the database delete runs on
            // the worker.
            final List<String> selected = adapter.getSelectedMessages();
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    AppDatabaseDao.deleteMessagesById(selected);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After the delete, the adapter is refreshed, a fresh load is started,
                            // select mode's icon and bar are reset if still active, and any
                            // selection is cleared.
                            adapter.refresh();
                            loadStrangers();
                            if (StrangersActivity.this.isSelectMode()) {
                                StrangersActivity.this.img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.a_sel_lm_alarm_edit
                                        : R.drawable.a_sel_dm_alarm_edit);
                                StrangersActivity.this.hideFuncBar();
                            }
                            StrangersActivity.this.setAllSelected(false);
                            StrangersActivity.this.clearSelection();
                        }
                    });
                }
            });
        }
    }

    private void showFuncBar() {
        if (rl_roll_file_func != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
            rl_roll_file_func.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The bar is made visible at the start so the fade-in is seen; it is set again
                    // at the end.
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void hideFuncBar() {
        // Only a visible bar is animated out; it becomes GONE when the fade-out ends, so it stays
        // shown while fading.
        if (rl_roll_file_func != null && rl_roll_file_func.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_roll_file_func.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void confirmDelete() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelV = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okV = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        okV.setText(R.string.s_delete);
        delete_title.setText(R.string.face_roll_delete_confirm_tip);
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first; deletion runs only once a load has created the
                // adapter, and acts on whatever is selected in it.
                if (adapter != null) {
                    deleteSelected();
                }
            }

        });
    }

}
