/*
 * Shows the user's local photo and video files in a tabbed pager, with one RollFragment per device
 * plus an All page when the device total is not exactly one. create scans per-device folders into
 * maps keyed by each device's MAC, UID or id. setupPager then builds fragments and titles in
 * sorted device order and opens the page of the device stored as an application extra. The
 * title-bar button toggles select mode on the current fragment, which shows or hides the
 * share/delete/select-all bar. A confirmed delete and the delete-success broadcast both reload the
 * maps and push new lists into the existing fragments.
 */
package com.zendevo.zendevo.module.roll;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.roll.adapter.PagerFragmentAdapter;
import com.zendevo.zendevo.module.roll.fragment.RollFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RollActivity extends BaseActivity {
    /**
     * Static, and overwritten with the localized text in create. The same value is the All
     * tab title and the key of the All page in rollFilesByKey and its fragment.
     */
    private static String allLabel = "All";

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.tv_navigate_rightselect)
    TextView tv_navigate_rightselect;

    @BindView(R.id.ly_navigate_rightselect)
    View ly_navigate_rightselect;

    @BindView(R.id.tl_roll_option)
    TabLayout tl_roll_option;

    @BindView(R.id.viewpager_roll)
    ViewPager viewpager_roll;

    @BindView(R.id.rl_roll_file_func)
    RelativeLayout rl_roll_file_func;

    @BindView(R.id.iv_roll_file_share)
    ImageButton iv_roll_file_share;

    @BindView(R.id.iv_roll_file_delete)
    ImageButton iv_roll_file_delete;

    @BindView(R.id.tv_roll_file_selectall)
    TextView tv_roll_file_selectall;

    /**
     * Maps a device key to every image and video file found in that device's folders. After
     * setupPager it also maps allLabel to allRollFiles, and loadRollFiles clears the whole map.
     */
    private Map<String, ArrayList<RollFile>> rollFilesByKey = new LinkedHashMap<String, ArrayList<RollFile>>();
    /**
     * Kept in step with tabTitles and the pager pages, so index i is page i. selectPage and the
     * click handlers cast the entries to RollFragment.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private PagerFragmentAdapter pagerAdapter;

    /**
     * Filled from the Image folder only. It gives each device page its image count.
     */
    private Map<String, ArrayList<RollFile>> imageFilesByKey = new LinkedHashMap<String, ArrayList<RollFile>>();
    /**
     * Image total across all devices, passed to the All page.
     */
    private int imageFileCount = 0;
    ArrayList<RollFile> allRollFiles = new ArrayList<RollFile>();
    ArrayList<String> tabTitles = new ArrayList<String>();

    private String tag = RollActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout and allLabel must be set before setupViews, because setupPager uses allLabel
        // as the All page's key and title.
        ActivityNavigator.applyWindowStyle(RollActivity.this, true, false);
        setContentView(R.layout.roll_activity);
        allLabel = getString(R.string.roll_option_all);
        setupViews();
        registerReceivers();
    }

    private void setupViews() {
        // Binding has to come before any field use below, since every view field is null until
        // then.
        ButterKnife.bind(this);

        navigate_title.setText(R.string.roll_title);

        btn_navigate_right.setVisibility(View.GONE);
        ly_navigate_rightselect.setVisibility(View.VISIBLE);
        loadRollFiles();
        setupPager();
    }

    private void loadRollFiles() {
        // Each call rebuilds everything from disk. That includes AppGlobals.sharedCameras, which
        // is refilled with the cameras whose share type is not SHARED. resolveDeviceKey and the
        // device totals in setupPager and refreshFragments read that list.
        rollFilesByKey.clear();
        imageFilesByKey.clear();
        allRollFiles.clear();
        tabTitles.clear();
        imageFileCount = 0;
        AppGlobals.sharedCameras.clear();
        for (Camera camera : AppGlobals.cameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                AppGlobals.sharedCameras.add(camera);
            }
        }

        // 读取拍照文件
        String folder = AppGlobals.userName + File.separator + "Image" + File.separator;
        File dir = new File(folder);
        if (dir.exists()) {
            // The Image folder is scanned into both maps, so at this point rollFilesByKey holds
            // only image files.
            scanDirectory(dir, rollFilesByKey);
            scanDirectory(dir, imageFilesByKey);
        }

        // Summing rollFilesByKey sizes over the imageFilesByKey keys counts images only, because
        // Video and the movies folder are scanned later. For example, two devices with 3 and 4
        // photos give 7.
        for (String key : imageFilesByKey.keySet()) {
            imageFileCount += rollFilesByKey.get(key).size();
        }

        // 读取录像文件
        folder = AppGlobals.userName + File.separator + "Video" + File.separator;
        dir = new File(folder);
        if (dir.exists()) {
            // Video files join the list already held under the same device key.
            scanDirectory(dir, rollFilesByKey);
        }

        // 读取 /CloudIpc/ 目录下的文件
        folder = CommonUtils.getMoviesDir("/CloudIpc/") + File.separator;
        dir = new File(folder);
        if (dir.exists()) {
            scanDirectory(dir, rollFilesByKey);
        }

        // 读取所有 Roll 文件
        for (String key : rollFilesByKey.keySet()) {
            // allRollFiles is built in map insertion order. setupPager and refreshFragments sort
            // it before use.
            allRollFiles.addAll(rollFilesByKey.get(key));
        }
    }

    /**
     * Each subfolder name of dir is matched to a known device. Folders that match no device are
     * skipped, and files directly inside dir are ignored. The list already stored under a key is
     * reused and put back, so one device keeps a single list across the Image, Video and movies
     * folders.
     */
    private void scanDirectory(File dir, Map<String, ArrayList<RollFile>> rollFilesByKey) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] deviceDirs = dir.listFiles();
        if (deviceDirs == null) {
            return;
        }
        for (File deviceDir : deviceDirs) {
            if (deviceDir.isDirectory()) {
                String dirRawKey = deviceDir.getName();
                String deviceKey = resolveDeviceKey(dirRawKey);
                if (TextUtils.isEmpty(deviceKey))
                    continue; // 如果没有找到设备, 则跳过其下的子目录

                ArrayList<RollFile> rollFiles = rollFilesByKey.get(deviceKey);
                if (rollFiles == null) {
                    rollFiles = new ArrayList<RollFile>();
                }
                FileUtil.collectFiles(deviceDir, rollFiles);
                rollFilesByKey.put(deviceKey, rollFiles);
            }
        }
    }

    private void setupPager() {
        Collections.sort(allRollFiles);
        // The All page exists only when the device total is not 1. For example, one camera and one
        // NVR give 2 and an All page at index 0, while a single camera gives no All page.
        if (1 != AppGlobals.sharedCameras.size() + AppGlobals.bpiInfos.size() + AppGlobals.nvrs.size()) {
            RollFragment rollFragment = new RollFragment();
            rollFragment.setKey(allLabel);
            fragments.add(rollFragment);
            rollFragment.setFiles(allRollFiles, imageFileCount);
            tabTitles.add(allLabel);
            // Putting allLabel into the map lets refreshFragments find the All page's list by key,
            // like any device page.
            rollFilesByKey.put(allLabel, allRollFiles);
        }

        /**
         * bpi根据基站的排序而排序
         */
        List<BpiInfo> bpis = new ArrayList<BpiInfo>();
        // Only a BpiInfo with a non-empty MAC whose station MAC equals a base station's MAC gets a
        // tab. Each match takes that station's priority and a createTime counting down from the
        // bpiInfos count, in base-station order; three matches out of three get 3, 2, 1. With no
        // base stations, no bpi tab is made.
        if (AppGlobals.baseStations.size() != 0 ) {
            int bpiLenth = AppGlobals.bpiInfos.size();
                    for (BaseStation baseStation : AppGlobals.baseStations) {
                        for (BpiInfo bpiInfo : AppGlobals.bpiInfos) {
                            if (!TextUtils.isEmpty(bpiInfo.getMacAddr())) {
                                if (baseStation.getMacAddr().equals(bpiInfo.getStation_mac())) {
                                    bpiInfo.setPriority(baseStation.getPriority());
                                    bpiInfo.setCreateTime(bpiLenth);
                                    bpis.add(bpiInfo);
                                    bpiLenth--;
                                }
                            }
                        }
                    }
        }

        ArrayList<BaseDevice> baseDevices = new ArrayList<BaseDevice>();
        baseDevices.addAll(AppGlobals.sharedCameras);
        baseDevices.addAll(bpis);
        baseDevices.addAll(AppGlobals.nvrs);
        // 列表排序
        Collections.sort(baseDevices);

        if (rollFilesByKey != null) {
            for (BaseDevice baseDevice : baseDevices) {
                if (baseDevice instanceof Camera) {
                    Camera camerasItem = (Camera) baseDevice;
                    if (camerasItem.getShareType() != ESharedType.SHARED) {
                        String mapKey = getCameraKey(camerasItem);
                        // A device with no folder still gets a tab, with an empty list and an
                        // image count of 0.
                        ArrayList<RollFile> mapValue = new ArrayList<RollFile>();
                        if (rollFilesByKey.get(mapKey) != null)
                            mapValue = rollFilesByKey.get(mapKey);
                        RollFragment rollFragment = new RollFragment();
                        rollFragment.setKey(mapKey);
                        rollFragment.setFiles(mapValue, imageFilesByKey.get(mapKey) == null ? 0 : imageFilesByKey
                                .get(mapKey).size());
                        fragments.add(rollFragment);
                        tabTitles.add(camerasItem.getDeviceName());
                    }
                }
                if (baseDevice instanceof BpiInfo) {
                    BpiInfo bpiItem = (BpiInfo) baseDevice;

                    String mapKey = getBpiKey(bpiItem);
                    ArrayList<RollFile> mapValue = new ArrayList<RollFile>();
                    if (rollFilesByKey.get(mapKey) != null) {
                        mapValue = rollFilesByKey.get(mapKey);
                    }

                    RollFragment rollFragment = new RollFragment();
                    rollFragment.setKey(mapKey);
                    rollFragment.setFiles(mapValue, imageFilesByKey.get(mapKey) == null ? 0 : imageFilesByKey
                            .get(mapKey).size());
                    fragments.add(rollFragment);

                    tabTitles.add(bpiItem.getDeviceName());

                }

                if (baseDevice instanceof NVR) {
                    NVR nvrItem = (NVR) baseDevice;
                    String mapKey = getNvrKey(nvrItem);
                    ArrayList<RollFile> mapValue = new ArrayList<RollFile>();
                    if (rollFilesByKey.get(mapKey) != null) {
                        mapValue = rollFilesByKey.get(mapKey);
                    }
                    RollFragment rollFragment = new RollFragment();
                    rollFragment.setKey(mapKey);
                    rollFragment.setFiles(mapValue, imageFilesByKey.get(mapKey) == null ? 0 : imageFilesByKey
                            .get(mapKey).size());
                    fragments.add(rollFragment);

                    tabTitles.add(nvrItem.getDeviceName());
                }
            }
        }
        // fragments and tabTitles were appended together, so page i shows fragment i under title
        // i.
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, viewpager_roll, tabTitles);
        viewpager_roll.setAdapter(pagerAdapter);
        tl_roll_option.setupWithViewPager(viewpager_roll);
        tl_roll_option.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The indicator and selected tab text use the app's variable colour. Unselected text
        // follows themeStyle, where 0 picks the light style.
        tl_roll_option.setSelectedTabIndicatorColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
        tl_roll_option.setTabTextColors(
                getResources().getColor(
                        (AppGlobals.appSetting.themeStyle == 0) ? R.color.light_text_style_3
                                : R.color.dark_text_style_3), Color.parseColor(AppGlobals.appSetting.variableColorNor));
        // Share and delete start disabled until a fragment reports a selection.
        setOperateEnabled(false);

        pagerAdapter.setPageSelectListener(new PagerFragmentAdapter.PageSelectListener() {

            @Override
            public void onPageSelected(Fragment fragment, int selectedIndex) {
                // On a page change, the new page becomes the only active fragment. The title label
                // and bottom bar then follow that fragment's own select mode, since each fragment
                // keeps its mode separately.
                selectPage(selectedIndex);

                if (tv_navigate_rightselect != null && fragment != null) {
                    RollFragment rollFragment = (RollFragment) fragment;
                    if (rollFragment.isSelectMode()) {
                        tv_navigate_rightselect.setText(R.string.s_cancel);
                        setOperateEnabled(rollFragment.getSelectedCount() > 0);
                        showFileFunctions();
                    } else {
                        tv_navigate_rightselect.setText(R.string.s_select);
                        hideFileFunctions();
                    }
                }

            }
        });

        // The device stored under KEY_SELECTED_DEVICE decides the first page shown. Without it,
        // page 0 is shown.
        BaseDevice baseDevice = (BaseDevice) ZendevoApplication.getInstance().getExtra(AppConstants.KEY_SELECTED_DEVICE, true);
        if (baseDevice != null) {
            int currentSelectedItem = CommonUtils.indexOfDevice(baseDevices, baseDevice);
            // For example, with three devices and the match at index 2, page 3 opens. With a
            // single device found at index 0, the offset is 0 and page 0 opens.
            if ((currentSelectedItem >= 0) && (1 <= baseDevices.size())) {
                // The offset skips the All tab at page 0 when that tab exists. The index comes from
                // baseDevices, whose sorted order is the order the device tabs were added below.
                int pageOffset = (1 != AppGlobals.sharedCameras.size() + AppGlobals.bpiInfos.size() + AppGlobals.nvrs.size()) ? 1 : 0;
                viewpager_roll.setCurrentItem(currentSelectedItem + pageOffset);
                selectPage(currentSelectedItem + pageOffset);
            }
        } else {
            viewpager_roll.setCurrentItem(0);
            selectPage(0);
        }
    }

    private void selectPage(int index) {
        // Only the fragment at index is set active and all the others inactive. An index outside
        // the list leaves every fragment inactive.
        for (int i = 0; i < fragments.size(); i++) {
            RollFragment rollFragment = (RollFragment) fragments.get(i);
            if (i == index) {
                rollFragment.setActive(true);
            } else {
                rollFragment.setActive(false);
            }
        }
    }

    // Maps a directory name to the matching device key, or "" if no device matches
    private String resolveDeviceKey(String rawKey) {
        // Cameras are checked before bpis and NVRs, and for each device MAC before UID before id.
        // The value returned is always equal to rawKey. A device page, though, looks its files up
        // under getCameraKey, getBpiKey or getNvrKey, the first non-empty of those identifiers.
        for (Camera camera : AppGlobals.sharedCameras) {
            if (rawKey.equals(camera.getMacAddr())) {
                return camera.getMacAddr();
            }
            if (rawKey.equals(camera.getIpcUid())) {
                return camera.getIpcUid();
            }
            if (rawKey.equals(camera.getId())) {
                return camera.getId();
            }
        }
        for (BpiInfo bpi : AppGlobals.bpiInfos) {
            if (rawKey.equals(bpi.getMacAddr())) {
                return bpi.getMacAddr();
            }
            if (rawKey.equals(bpi.getUid())) {
                return bpi.getUid();
            }
        }
        for (NVR nvr : AppGlobals.nvrs) {
            if (rawKey.equals(nvr.getMacAddr())) {
                return nvr.getMacAddr();
            }
            if (rawKey.equals(nvr.getUid())) {
                return nvr.getUid();
            }
        }
        // An empty result makes scanDirectory skip the folder.
        return "";
    }

    /**
     * The tab lookup key is the first non-empty of MAC, UID and id. It is empty when all three are
     * empty or camera is null.
     */
    private String getCameraKey(Camera camera) {
        if (camera == null) {
            return "";
        }
        if (!TextUtils.isEmpty(camera.getMacAddr())) {
            return camera.getMacAddr();
        }
        if (!TextUtils.isEmpty(camera.getIpcUid())) {
            return camera.getIpcUid();
        }
        if (!TextUtils.isEmpty(camera.getId())) {
            return camera.getId();
        }
        return "";
    }

    /**
     * Same rule as getCameraKey with MAC then UID, since a BpiInfo has no id branch here.
     */
    private String getBpiKey(BpiInfo bpiInfo) {
        if (bpiInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bpiInfo.getMacAddr())) {
            return bpiInfo.getMacAddr();
        }
        if (!TextUtils.isEmpty(bpiInfo.getUid())) {
            return bpiInfo.getUid();
        }
        return "";
    }

    /**
     * MAC first, then UID, else empty.
     */
    private String getNvrKey(NVR nvrInfo) {
        if (nvrInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(nvrInfo.getMacAddr())) {
            return nvrInfo.getMacAddr();
        }
        if (!TextUtils.isEmpty(nvrInfo.getUid())) {
            return nvrInfo.getUid();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Unless AppGlobals.isRegistering is set, back goes to MainActivity through
        // ActivityNavigator instead of using the default back behaviour.
        if (!AppGlobals.isRegistering) {
            ActivityNavigator.startActivity(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tv_navigate_rightselect, R.id.iv_roll_file_share, R.id.iv_roll_file_delete,
            R.id.tv_roll_file_selectall, R.id.btn_navigate_left})
    public void onClick(View view) {
        // One handler serves all five bound views, chosen by id.
        switch (view.getId()) {
        case R.id.btn_navigate_left:
            onBackPressed();
            break;
        case R.id.tv_navigate_rightselect:
            // pagerAdapter stays null until setupPager has run.
            if (pagerAdapter == null) {
                return;
            }

            RollFragment rollFragment = (RollFragment) pagerAdapter.getCurrentFragment();
            // A tap in select mode leaves it. The broadcast carries no extras, so actionReceiver
            // reads both flags as false and disables share and delete.
            if (rollFragment.isSelectMode()) {
                sendBroadcast(new Intent("com.zendevo.cloudipc.action_roll_share_del_enable_received"));
                tv_navigate_rightselect.setText(R.string.s_select);
                hideFileFunctions();
            } else {
                tv_navigate_rightselect.setText(R.string.s_cancel);
                showFileFunctions();
            }
            // clear previous selection
            rollFragment.clearSelection();
            // Both branches reset the fragment's selection, so entering or leaving select mode
            // starts with nothing selected.
            rollFragment.setSelectAll(false);

            break;
        case R.id.iv_roll_file_delete:
            showDeleteDialog();
            break;
        case R.id.iv_roll_file_share:
            if (pagerAdapter == null) {
                return;
            }
            rollFragment = (RollFragment) pagerAdapter.getCurrentFragment();
            // Only the current page's selected files are shared; selections made on other pages
            // are not included.
            CommonUtils.shareFiles(this, rollFragment.getSelectedFiles());
            break;
        case R.id.tv_roll_file_selectall:
            if (pagerAdapter == null) {
                return;
            }
            rollFragment = (RollFragment) pagerAdapter.getCurrentFragment();
            // The label shows the next action: after selecting all it offers none, otherwise it
            // offers all.
            rollFragment.setSelectAll(!rollFragment.isAllSelected());
            if (rollFragment.isAllSelected())
                tv_roll_file_selectall.setText(R.string.s_none_selected);
            else
                tv_roll_file_selectall.setText(R.string.s_all_selected);
            break;
        }
    }

    private void showFileFunctions() {
        if (rl_roll_file_func == null) {
            return;
        }
        // Visibility is set when the animation starts, so the bar is visible throughout the
        // fade-in.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
        rl_roll_file_func.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                rl_roll_file_func.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_roll_file_func.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideFileFunctions() {
        if (rl_roll_file_func == null) {
            return;
        }
        // The fade-out runs only while the bar is on screen, and the bar ends GONE so it takes no
        // layout space. Share and delete are disabled in either case.
        if (rl_roll_file_func.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_roll_file_func.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.GONE);
                }
            });
        }
        setOperateEnabled(false);
    }

    private void showDeleteDialog() {
        // 创建一个Dialog
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        // 为Dialog设置布局
        dialog.setContentView(R.layout.common_confirm_dialog);
        // The dialog's views are looked up after show. Only OK acts; cancel just dismisses.
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        ok.setText(R.string.s_delete);
        title.setText(R.string.delete_select_items);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After deleting, the maps are rebuilt from disk and pushed into every fragment.
                // Then the current fragment leaves select mode and its selection is cleared.
                dialog.dismiss();
                if (pagerAdapter == null)
                    return;
                RollFragment rollFragment = (RollFragment) pagerAdapter.getCurrentFragment();
                rollFragment.deleteSelected();
                loadRollFiles();
                refreshFragments();
                if (rollFragment.isSelectMode()) {
                    tv_navigate_rightselect.setText(R.string.s_select);
                    hideFileFunctions();
                }
                rollFragment.setSelectAll(false);
                // clear previous selection
                rollFragment.clearSelection();
            }
        });
    }

    private void refreshFragments() {
        // loadRollFiles cleared the map, so the All entry is put back before the lookups below.
        // Fragments are reused rather than rebuilt, so the tabs stay as setupPager made them.
        if (1 != AppGlobals.sharedCameras.size() + AppGlobals.bpiInfos.size() + AppGlobals.nvrs.size()) {
            rollFilesByKey.put(allLabel, allRollFiles);
        }
        Collections.sort(allRollFiles);
        // The All page gets the total image count. Each device page gets the Image-folder count
        // for its key.
        int imageFileCount = this.imageFileCount;
        for (Fragment fragment : fragments) {
            RollFragment rollFragment = (RollFragment) fragment;
            String key = rollFragment.getKey();
            if (allLabel.equals(key)) {
                rollFragment.setFiles(rollFilesByKey.get(key), imageFileCount);
            } else {
                rollFragment.setFiles(rollFilesByKey.get(key), imageFilesByKey.get(key) == null ? 0 : imageFilesByKey
                        .get(key).size());
            }
            rollFragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "rollActivity onDestroy------------------------------------>>>>>>>>>>>>>");
        // sharedCameras is emptied on exit, and loadRollFiles refills it on the next create.
        AppGlobals.sharedCameras.clear();
    }

    @Override
    public void destroy() {
        // Pairs with registerReceivers, which create calls.
        unregisterReceiver(actionReceiver);
    }

    public void registerReceivers() {
        // Listens for two actions: the share/delete enable flags and delete success.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendevo.cloudipc.action_roll_share_del_enable_received");
        intentFilter.addAction("com.zendevo.cloudipc.action_roll_del_succ_received");
        registerReceiver(actionReceiver, intentFilter);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A share/delete message sets each button from its own extra, defaulting to disabled.
            // A delete-success message reloads the files and refreshes every fragment.
            if (intent.getAction() != null) {
                String string = intent.getAction();
                if (string.equals("com.zendevo.cloudipc.action_roll_share_del_enable_received")) {
                    setShareEnabled(intent.getBooleanExtra("ROLL_SHARE_ENABLE", false));
                    setDeleteEnabled(intent.getBooleanExtra("ROLL_DELETE_ENABLE", false));
                } else if (string.equals("com.zendevo.cloudipc.action_roll_del_succ_received")) {
                    loadRollFiles();
                    refreshFragments();
                }
            }

        }
    };

    private void setOperateEnabled(boolean isEnabled) {
        // The null checks cover calls made while the views are not bound.
        if (iv_roll_file_share != null)
            iv_roll_file_share.setEnabled(isEnabled);
        if (iv_roll_file_delete != null)
            iv_roll_file_delete.setEnabled(isEnabled);
    }

    private void setShareEnabled(boolean isEnabled) {
        if (iv_roll_file_share != null)
            iv_roll_file_share.setEnabled(isEnabled);
    }

    private void setDeleteEnabled(boolean isEnabled) {
        if (iv_roll_file_delete != null)
            iv_roll_file_delete.setEnabled(isEnabled);
    }
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change handled here starts this activity again through
        // ActivityNavigator, so the pager and its file lists are rebuilt from scratch.
        ActivityNavigator.startActivity(RollActivity.this, RollActivity.this.getClass());
    }
}
