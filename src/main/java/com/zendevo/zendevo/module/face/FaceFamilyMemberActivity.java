/*
 * Shows the face-detection photos recorded for one stored base face, grouped by day under pinned
 * date headers, and lets the user rename that face. initContent reads the BaseFaceInfo extra, and
 * every onResume calls loadFamilyMessages. That method queries the database on a thread pool,
 * groups the messages by day and collects their alarms, then posts to the main-thread handler to
 * rebuild rows of up to four photos and to create or refresh the adapter. Group clicks and header
 * clicks both open a RollDatePopup whose selection scrolls to that group. Renaming writes the
 * database first, then the server, and writes the opening name back if the server call fails.
 */
package com.zendevo.zendevo.module.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.Roll;
import com.zendevo.zendevo.module.face.adapter.FamilyMemberAdapter;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.module.roll.widget.RollDatePopup;
import com.zendevo.zendevo.request.UpdateBaseFaceLabelRequest;
import com.zendevo.zendevo.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲人人脸照片列表(按日期分组)
 */
public class FaceFamilyMemberActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * These fields are package-visible because the view binder assigns and clears them directly.
     * Making them private would break binding.
     */
    @BindView(R.id.lv_pinned_section_family_members)
    PinnedHeaderExpandableListView lv_pinned_section_family_members;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.ci_family_base_face)
    CircleImageView ci_family_base_face;
    @BindView(R.id.tv_family_base_face_name)
    TextView tv_family_base_face_name;
    @BindView(R.id.tv_family_photo_count)
    TextView tv_family_photo_count;
    /**
     * Becomes the list's empty view once the adapter is first created.
     */
    @BindView(R.id.iv_no_contacter)
    View iv_no_contacter;

    /**
     * Null when the intent lacks "base_face_info". The rename row then does nothing.
     */
    private BaseFaceInfo baseFaceInfo;
    private CustomDialog renameDialog;
    /**
     * Set in initContent and used to size the rename dialog to 300 dp.
     */
    private float screenDensity;
    private FamilyMemberAdapter familyAdapter;
    private boolean dataLoaded = false;
    /**
     * Constructed on the main thread, so runnables posted from worker threads run where views can
     * be touched.
     */
    Handler handler = new Handler();
    /**
     * 存放同一天人脸信息
     */
    private Map<String, ArrayList<FaceDetectMessage>> messagesByDate = new LinkedHashMap<>();
    /**
     * One Roll per date, in the order of messagesByDate. The same list instance is handed to the
     * adapter, so each load clears and refills it in place rather than replacing it.
     */
    private ArrayList<Roll> rolls = new ArrayList<>();
    /**
     * Replaced on each load. The item click listener reads this field at click time, so it always
     * passes the latest list.
     */
    private List<MessageAlarm> currentAlarms = new ArrayList<>();

    @Override
    public void create() {
        // Binding must happen before initContent, which uses the bound views.
        setContentView(R.layout.activity_family_menber);
        ButterKnife.bind(this);
        initContent();
    }

    @Override
    public void destroy() {

    }

    @OnClick({R.id.btn_navigate_left, R.id.ll_family_name_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.ll_family_name_update:
                if (baseFaceInfo != null) {
                    // The currently shown name is passed along; it is the value written back to
                    // the database if the server rename fails.
                    showRenameDialog(tv_family_base_face_name.getText().toString(), baseFaceInfo.getBaseId());
                }
                break;
        }
    }

    /**
     * Returns null for an empty path or a missing file, and otherwise whatever
     * BitmapUtil.decodeFile gives for that path with argument 2.
     */
    private Bitmap loadFaceBitmap(String mImageAbsolutePath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(mImageAbsolutePath)) {
            return bitmap;
        }
        File file = new File(mImageAbsolutePath);
        if (file.exists()) {
            return BitmapUtil.decodeFile(mImageAbsolutePath, 2);
        }
        return bitmap;
    }

    public void initContent() {
        navigateTitle.setText(R.string.face_family_members);
        screenDensity=getResources().getDisplayMetrics().density;
        baseFaceInfo = (BaseFaceInfo) getIntent().getSerializableExtra("base_face_info");
        if (baseFaceInfo != null) {
            Bitmap bitmap = loadFaceBitmap(baseFaceInfo.getPicFilePath());
            // The name is set only when the picture decodes. If the file is missing, the name view
            // keeps its layout text.
            if (bitmap != null) {
                ci_family_base_face.setImageBitmap(bitmap);
                tv_family_base_face_name.setText(baseFaceInfo.getFaceName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list reflects database changes made while another
        // screen was in front.
        loadFamilyMessages();
    }

    private void showPhotoCount(int count) {
        if (tv_family_photo_count != null) {
            // The count is converted to a string to fill the format argument.
            tv_family_photo_count.setText(String.format(getResources().getString(R.string.face_detect_total_photos), "" + count));
        }
    }

    public void loadFamilyMessages() {
        // The worker fills its own map, so messagesByDate is only touched on the main thread. The
        // posted runnable clears it again before copying in.
        messagesByDate.clear();
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final List<FaceDetectMessage> messages = AppDatabaseDao.queryFaceDetectMessages("",baseFaceInfo.getBaseId(), "");
                final List<MessageAlarm> alarmList = new ArrayList<>();
                final Map<String, ArrayList<FaceDetectMessage>> byDate = new LinkedHashMap<>();
                for (FaceDetectMessage message : messages) {
                    // The key is the first ten characters of the create time. updatePinnedHeader
                    // later splits this key on '-' and reads parts 1 and 2 as month and day.
                    // Because the map is a LinkedHashMap, groups keep the order in which the query
                    // first returns each day.
                    String date = message.getCreateTime().substring(0,10);
                    if (byDate.containsKey(date)) {
                        byDate.get(date).add(message);
                    } else {
                        ArrayList<FaceDetectMessage> messages1 = new ArrayList<>();
                        messages1.add(message);
                        byDate.put(date, messages1);
                    }
                    // Messages with no stored alarm are skipped, so alarmList can be shorter than
                    // messages.
                    MessageAlarm alarm = AppDatabaseDao.queryAlarmById(message.getMessageId());
                    if(alarm!=null){
                        alarmList.add(alarm);
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        messagesByDate.clear();
                        messagesByDate.putAll(byDate);
                        currentAlarms = alarmList;
                        rolls.clear();
                        for (String date : messagesByDate.keySet()) {
                            List<FaceDetectMessage> mlist = messagesByDate.get(date);
                            Roll roll = new Roll();
                            roll.set_title(date);
                            // 每4张照片为一组
                            for (int i = 0; i < mlist.size() / 4; ++i) {
                                FaceDetectMessage[] faceDetectMessages = new FaceDetectMessage[4];
                                faceDetectMessages[0] = mlist.get(i * 4);
                                faceDetectMessages[1] = mlist.get(i * 4 + 1);
                                faceDetectMessages[2] = mlist.get(i * 4 + 2);
                                faceDetectMessages[3] = mlist.get(i * 4 + 3);
                                roll.setRollFiles(faceDetectMessages);
                            }
                            int mod = mlist.size() % 4;
                            if (mod > 0) {
                                FaceDetectMessage[] faceDetectMessages = new FaceDetectMessage[mod];
                                for (int i = 0; i < mod; ++i) {
                                    faceDetectMessages[i] = mlist.get(mlist.size() - mod + i);
                                }
                                roll.setRollFiles(faceDetectMessages);
                            }
                            rolls.add(roll);
                        }

                        // The first load creates the adapter over rolls, sets it on the list and
                        // registers the item click. Later loads hand the refilled rolls to
                        // updateData and refresh the pinned header.
                        if (familyAdapter == null) {
                            familyAdapter = new FamilyMemberAdapter(FaceFamilyMemberActivity.this, rolls, lv_pinned_section_family_members);
                            lv_pinned_section_family_members.setAdapter(familyAdapter);
                            lv_pinned_section_family_members.setEmptyView(iv_no_contacter);
                            familyAdapter.setOnItemClickListener(new FamilyMemberAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(FaceDetectMessage message) {
                                    ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_NAME_MESSAGE_PIC_ALARM,currentAlarms.toArray(new MessageAlarm[0]));
                                    Intent intent = new Intent(FaceFamilyMemberActivity.this, MessagePicDetailActivity.class);
                                    intent.putExtra("face_detect_info", message);
                                    // The photo detail screen receives the tapped message as an
                                    // extra and all current alarms through the application-wide
                                    // extra set just above.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                            FamilyMemberAdapter.initialized = true;
                        } else {
                            familyAdapter.updateData(FaceFamilyMemberActivity.this.rolls);
                            lv_pinned_section_family_members.notifyHeaderChanged();
                        }

                        // The count covers every queried message, including those without an
                        // alarm.
                        showPhotoCount(messages.size());
                        lv_pinned_section_family_members.attachHeader(FaceFamilyMemberActivity.this, true);
                        lv_pinned_section_family_members.setOnHeaderUpdateListener(FaceFamilyMemberActivity.this);
                        // Every group is expanded after each load. The flat-position arithmetic in
                        // showRollPopup depends on this.
                        expandAllGroups();
                    }
                });
            }
        });
    }

    private void expandAllGroups() {
        for (int i = 0; i < rolls.size(); i++) {
            // The null check sits inside the loop, so an unbound list just makes the loop do
            // nothing.
            if (lv_pinned_section_family_members != null) {
                lv_pinned_section_family_members.expandGroup(i);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pause() runs when the screen is hidden; release() runs only in onDestroy.
        if (familyAdapter != null) {
            familyAdapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (familyAdapter != null) {
            familyAdapter.release();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long l) {
        showRollPopup(groupPosition);
        return true;
    }

    @Override
    public View createHeaderView() {
        // The layout is inflated without a parent, so the layout params are set here explicitly:
        // full width, content height.
        final View headerView = LayoutInflater.from(FaceFamilyMemberActivity.this).inflate(R.layout.face_strangers_head, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int groupPosition) {
        TextView tv_month = (TextView) headerView.findViewById(R.id.tv_strangers_month);
        TextView tv_day = (TextView) headerView.findViewById(R.id.tv_strangers_day);
        // -1 means no group is under the header, so both texts are blanked.
        if (-1 == groupPosition) {
            tv_month.setText("");
            tv_day.setText("");
            return;
        }
        if (rolls.size() == 0) {
            tv_month.setText("");
            tv_day.setText("");
        } else {
            // Without an adapter the header keeps whatever text it already had.
            if (familyAdapter == null) {
                return;
            }
            Roll roll = (Roll) familyAdapter.getGroup(groupPosition);
            // The title is split on '-'. Part [1] (for example "07") picks the month string
            // through setMonthText, and part [2] is shown as the day as-is.
            setMonthText(roll.get_title().split("-")[1], tv_month);
            tv_day.setText(roll.get_title().split("-")[2]);
        }
    }

    @Override
    public void onHeaderClick(int groupPosition) {
        showRollPopup(groupPosition);
    }

    /**
     * Maps a two-digit month to its string resource. Any other value leaves the TextView
     * unchanged.
     */
    private void setMonthText(String month, TextView tv) {
        switch (month) {
            case "01":
                tv.setText(R.string.face_roll_date_month_1);
                break;
            case "02":
                tv.setText(R.string.face_roll_date_month_2);
                break;
            case "03":
                tv.setText(R.string.face_roll_date_month_3);
                break;
            case "04":
                tv.setText(R.string.face_roll_date_month_4);
                break;
            case "05":
                tv.setText(R.string.face_roll_date_month_5);
                break;
            case "06":
                tv.setText(R.string.face_roll_date_month_6);
                break;
            case "07":
                tv.setText(R.string.face_roll_date_month_7);
                break;
            case "08":
                tv.setText(R.string.face_roll_date_month_8);
                break;
            case "09":
                tv.setText(R.string.face_roll_date_month_9);
                break;

            case "10":
                tv.setText(R.string.face_roll_date_month_10);
                break;
            case "11":
                tv.setText(R.string.face_roll_date_month_11);
                break;
            case "12":
                tv.setText(R.string.face_roll_date_month_12);
                break;
        }

    }

    private void showRollPopup(int groupPosition) {
        // The popup receives the clicked group index and the current rolls.
        RollDatePopup rollDatePopup = new RollDatePopup(this, groupPosition, rolls, new RollDatePopup.OnMonthSelectListener() {
            @Override
            public void onMonthSelect(int groupPosition) {
                if (lv_pinned_section_family_members != null) {
                    // 每个分组占一行标题加上其子项
                    int sum = 0;
                    // Each earlier group adds its title row plus its children. For child counts 3
                    // and 2, selecting group 2 gives (3+1)+(2+1) = 9, the flat position of group
                    // 2's title.
                    for (int i = 0; i < groupPosition; i++) {
                        sum += familyAdapter.getChildrenCount(i) + 1;
                    }
                    lv_pinned_section_family_members.smoothScrollToPositionFromTop(sum, 0);
                }
            }
        });
        rollDatePopup.show(findViewById(R.id.lv_pinned_section_family_members));
    }

    public void showRenameDialog(String userName, String baseId) {
        // The dialog cannot be dismissed by back or an outside touch, and its width is 300 dp
        // converted to pixels.
        renameDialog =new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_update_name)
                .setCancelable(false)
                .setSize((int) (300*screenDensity),ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        TextView title = (TextView) renameDialog.findViewById(R.id.tv_update_name_title);
        final EditText nameEdit = (EditText) renameDialog.findViewById(R.id.et_update_name);
        title.setText(R.string.rename);
        nameEdit.setText(userName);
        nameEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Input that is exactly a newline is replaced with nothing, so Enter adds no line.
                // Returning null keeps any other input as typed.
                if (source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        }});
        renameDialog.setOnClickListener(R.id.btn_update_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
            }
        });
        renameDialog.setOnClickListener(R.id.btn_update_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = nameEdit.getText().toString();
                // A blank or whitespace-only name is ignored without any message.
                if (TextUtils.isEmpty(newName.trim())) {
                    return;
                } else if (!newName.matches("^[^-\\s][0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5\\-@$*]{0,20}")) {
                    ToastUtil.showResourceLong(R.string.face_base_image_label_regular);
                    return;
                } else {
                    renameDialog.dismiss();
                    AppGlobals.cachedThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The database is updated first. The server request is sent only if
                            // that local update returns true.
                            boolean result = AppDatabaseDao.updateFaceName(newName, baseId);
                            if (result) {
                                // Switches back to the main thread, because showProgress and the
                                // later view updates touch UI.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgress();
                                        UpdateBaseFaceLabelRequest request = new UpdateBaseFaceLabelRequest(baseId, newName);
                                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                            @Override
                                            public void onResponseSucceed(ApiRequest request, Object result) {
                                                hideProgress("");
                                                // The shown name changes only after the server
                                                // accepts the rename.
                                                if (tv_family_base_face_name != null) {
                                                    tv_family_base_face_name.setText(newName);
                                                }
                                            }

                                            @Override
                                            public void onResponseFailed(ApiRequest request, int flag, String errorData) {
                                                hideProgress("");
                                                // The database keeps the new name only if the server
                                                // succeeds. On failure the opening name is written
                                                // back on a worker thread.
                                                AppGlobals.cachedThreadPool.submit(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppDatabaseDao.updateFaceName(userName, baseId);
                                                    }
                                                });
                                                // Flag 10018 gets its own message; any other failure
                                                // shows the network error.
                                                if (flag == 10018) {
                                                    ToastUtil.showResource(R.string.face_take_family_name_not_same);
                                                } else {
                                                    ToastUtil.showResource(R.string.network_error);
                                                }
                                            }
                                        }, request).build());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        renameDialog.show();
    }

}
