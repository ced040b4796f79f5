/*
 * Shows the camera's preset points in a grid and lets the user go to, add and delete them. The
 * host passes the camera and listener through setCallbackAndCamera. The view is built in
 * onCreateView, the controller and adapter are created in onActivityCreated, and the list is
 * fetched again on each onResume. Camera replies arrive through TaskCallback objects and update
 * presetNames, which updatePresetList turns into the presetList the adapter shows. New presets are
 * numbered from presetNames. Deleting a preset also removes its cached picture, and delete mode
 * ends once the grid is empty.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.adapter.PresetAdapter;
import com.ellara.sdk.ipc.ResetPointList;

import java.io.File;
import java.util.ArrayList;

public class PresetFragment extends BaseFragment implements View.OnClickListener {
    private GridView presetGrid;
    private LinearLayout emptyLayout;
    private ImageButton deleteButton;
    private ImageButton addButton;
    private CloudCameraListener presetListener;
    private Unbinder unbinder;
    /**
     * Null until initPresetList runs. loadPresetList, deletePreset and addPreset call it without a
     * null check, so they rely on onActivityCreated having run first.
     */
    CameraCommands controller;
    private Camera camera;
    /**
     * Last unfiltered name list reported by the camera. It stays null until the first reply
     * arrives, and addPreset does nothing while it is null.
     */
    private String[] presetNames = null;
    /**
     * The same list object is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private ArrayList<PresetInfo> presetList = new ArrayList<>();
    private PresetAdapter presetAdapter;
    /**
     * Blocks a second add request while one is outstanding; the request's callbacks reset it.
     */
    private boolean adding = false;
    @BindView(R.id.tv_preset_surveillance_site)
    TextView tv_preset_surveillance_site;
    @BindView(R.id.tv_add_preset_tip)
    TextView tv_add_preset_tip;

    /**
     * Must be called before onActivityCreated, because initPresetList and loadPresetList read
     * camera. A null camera turns loading into a no-op.
     */
    public void setCallbackAndCamera(CloudCameraListener callback, Camera camera) {
        this.presetListener = callback;
        this.camera = camera;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_video_preset_view, container, false);
        // Binding fills only the two annotated text views; the grid and buttons are looked up by
        // hand below.
        unbinder = ButterKnife.bind(this, view);
        presetGrid = (GridView) view.findViewById(R.id.gv_preset_list);
        deleteButton = (ImageButton) view.findViewById(R.id.ib_preset_delete);
        addButton = (ImageButton) view.findViewById(R.id.ib_preset_add);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_preset);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresetList();
    }

    /**
     * Creates the command controller and the adapter, and routes adapter events. A tile click
     * sends the preset name to the camera through setCameraTextOption8 with no callback. A delete
     * request passes the grid position to deletePreset.
     */
    private void initPresetList() {
        controller = new EllaRaMethodImpl();
        if (CommonUtils.isCameraReady(this.camera)) {
            CommonUtils.isPtOrRs485Supported(this.camera.getProductAllInfo());
        }

        presetAdapter = new PresetAdapter(getActivity(), presetList, presetGrid);
        presetAdapter.setListener(new PresetAdapter.PresetAdapterListener() {

            @Override
            public void onPresetClick(String name) {
                Logger.error("", "预置点击 onPresetReached：" + name);
                if (controller != null) {
                    controller.setCameraTextOption8(camera.getHandlerNO(), name, null);
                }
            }

            @Override
            public void onPresetDelete(int position) {
                deletePreset(position);
            }
        });
        presetGrid.setAdapter(presetAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up presets that changed while the fragment was hidden.
        loadPresetList();
    }

    /**
     * Asks the camera for its preset list. Only onProgress acts on the reply; onResult and onStart
     * ignore it.
     */
    private void loadPresetList() {
        if (camera == null) {
            return;
        }
        controller.getCameraIntOption2(camera.getHandlerNO(), new TaskCallback() {
            @Override
            public void onProgress(Object data) {
                ResetPointList mResetPointList = (ResetPointList) data;
                // A reply with zero points or no names counts as an empty list; a missing reply
                // leaves presetNames and the grid as they were.
                if (null != mResetPointList && mResetPointList.pointCnt > 0 && null != mResetPointList.pointName && mResetPointList.pointName.length > 0) {
                    presetNames = mResetPointList.pointName;
                    updatePresetList(presetNames);
                } else if (null != mResetPointList) {
                    presetNames = new String[0];
                    updatePresetList(presetNames);
                }
            }

            @Override
            public void onResult(Object data, int resultCode) {
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Rebuilds presetList from pointNames, dropping the four edge names TopMost, BottomMost,
     * LeftMost and RightMost. For example, {"scene01","TopMost","scene02"} yields two items, each
     * tagged with the camera's MAC address. With no camera nothing is added, so the grid shows as
     * empty.
     */
    private void updatePresetList(String[] pointNames) {
        if (pointNames == null) {
            return;
        }
        presetList.clear();
        for (String name : pointNames) {
            boolean isMost = name.equals("TopMost") || name.equals("BottomMost") ||
                    name.equals("LeftMost") || name.equals("RightMost");
            if (!isMost) {
                if (camera == null) {
                    continue;
                }
                presetList.add(new PresetInfo(name, camera.getMacAddr()));
            }
        }
        if (presetGrid != null) {
            if (presetAdapter != null) {
                presetAdapter.notifyDataSetChanged();
            }
            // Setting the empty view each time makes the ll_no_preset layout appear whenever the
            // rebuilt list has no items.
            presetGrid.setEmptyView(emptyLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because unbinder is only set once onCreateView has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_preset_delete:
                // Delete mode is not entered when there is nothing to delete.
                if (presetList.size() == 0) {
                    return;
                }
                // The button's selected state mirrors the adapter's delete mode, so both are
                // flipped together. A themeStyle of 0 picks the light drawables and any other
                // value picks the dark ones.
                if (deleteButton.isSelected()) {
                    deleteButton.setSelected(false);
                    deleteButton.setBackgroundResource(
                            AppGlobals.appSetting.themeStyle == 0 ?
                                    R.drawable.a_sel_live_preset_delete_light :
                                    R.drawable.a_sel_live_preset_delete_dark);
                } else {
                    deleteButton.setSelected(true);
                    deleteButton.setBackgroundResource(
                            AppGlobals.appSetting.themeStyle == 0 ?
                                    R.drawable.a_sel_live_preset_delete_done_light :
                                    R.drawable.a_sel_live_preset_delete_done_dark);
                }
                if (presetAdapter != null) {
                    presetAdapter.toggleDeleteMode();
                }
                break;
            case R.id.ib_preset_add:
                this.addPreset();
                break;
        }
    }

    /**
     * position indexes presetList, not presetNames, because edge names are absent from presetList.
     * Edge names are still rejected here, so they never reach the camera's delete command.
     */
    private void deletePreset(final int position) {
        final PresetInfo presetInfo = presetList.get(position);
        final String name = presetInfo.get_name();
        boolean isMost = name.equals("TopMost") || name.equals("BottomMost") ||
                name.equals("LeftMost") || name.equals("RightMost");
        if (isMost) {
            return;
        }
        if (camera == null) {
            return;
        }
        // The camera's reply carries the updated list in onProgress and an outcome code in
        // onResult.
        controller.setCameraTextOption6(camera.getHandlerNO(), name, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object data) {
                ResetPointList mResetPointList = (ResetPointList) data;

                if (null != mResetPointList && presetAdapter != null) {

                    // With no tiles shown there is nothing to refresh or to leave delete mode for.
                    if (presetList.size() <= 0) {
                        return;
                    }

                    if (null != mResetPointList
                            && mResetPointList.pointCnt > 0
                            && null != mResetPointList.pointName
                            && mResetPointList.pointName.length > 0) {
                        presetNames = mResetPointList.pointName;
                        updatePresetList(presetNames);
                    } else {
                        // A reply with no points empties the grid, the same way loadPresetList
                        // handles it.
                        presetNames = new String[0];
                        updatePresetList(presetNames);
                    }

                    //删除预置点图片
                    String picPath = FileUtil.getPresetPicDir(presetInfo.get_mac())
                            + File.separator + name + ".jpg";
                    FileUtil.deleteRecursive(new File(picPath));

                    if (presetList.size() == 0) {
                        //列表刷空,切换为非编辑模式
                        presetAdapter.toggleDeleteMode();
                        // Resetting the button keeps its look consistent with the adapter, which
                        // has just left delete mode.
                        if (deleteButton != null) {
                            deleteButton.setSelected(false);
                            deleteButton.setBackgroundResource(
                                    AppGlobals.appSetting.themeStyle == 0 ?
                                            R.drawable.a_sel_live_preset_delete_light :
                                            R.drawable.a_sel_live_preset_delete_dark);
                        }
                    }
                }
            }

            @Override
            public void onResult(Object data, int resultCode) {
                // Every outcome except 1 shows a toast, and so does a null reply. The deleted
                // item's loading flag is cleared in every case and the grid is redrawn.
                ResetPointList mResetPointList = (ResetPointList) data;

                if (null != mResetPointList) {
                    switch (mResetPointList.result) {
                        case 1:// 删除点预置点后，返回
                            break;
                        case 3://该点为自动巡航起始点
                            ToastUtil.showResource(R.string.live_video_preset_point_on_start);
                            break;
                        case 4://该点在自动巡航里
                            ToastUtil.showResource(R.string.live_video_preset_point_in_cruise_map);
                            break;
                        default:
                            ToastUtil.showResource(R.string.live_video_del_preset_point_fail);
                            break;
                    }
                } else {
                    ToastUtil.showResource(R.string.live_video_del_preset_point_fail);
                }
                if (presetAdapter != null) {
                    presetInfo.setLoading(false);
                    presetAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Names the new preset one above the highest number found among names containing "scene". For
     * example, {"scene01","scene03","home"} gives a highest value of 3, so the new name is
     * scene04. The grid is not changed here; the new name is only passed to
     * presetListener.onPresetAdded.
     */
    private void addPreset() {
        if (presetNames == null) {
            return;
        }
        if (adding) {
            return;
        }
        int index = 0;
        String prefix = "scene";
        for (String name : presetNames) {
            if (name.contains(prefix)) {
                // The digits after the five-character prefix are parsed, so scene03 yields 3.
                int val = Integer.parseInt(name.substring(prefix.length()));
                if (val > index) {
                    index = val;
                }
            }
        }
        index += 1;
        // Numbers below 10 get a leading zero: 4 gives scene04, while 10 gives scene10.
        final String presetName = prefix + (index > 9 ? index + "" : "0" + index);

        adding = true;
        // adding is set before the request goes out, so a second tap while waiting returns early.
        controller.setCameraTextOption4(camera.getHandlerNO(), presetName, new TaskCallback() {
            @Override
            public void onProgress(Object data) {
                adding = false;
                // The camera answers with its new list, from which the next add picks its number.
                ResetPointList mResetPointList = (ResetPointList) data;
                if (null != mResetPointList && null != mResetPointList.pointName) {
                    presetNames = mResetPointList.pointName;
                }
                // The success toast appears for any progress reply, even one that carries no list.
                ToastUtil.showResource(R.string.live_video_preset_add_success);
                if (presetListener != null) {
                    presetListener.onPresetAdded(presetName);
                }
            }

            @Override
            public void onResult(Object data, int resultCode) {
                adding = false;
            }

            @Override
            public void onStart() {
                adding = false;
            }
        });
    }

    /**
     * Adds one tile for presetName, tagged with the camera's MAC address. It is ignored when
     * presetList already holds more than 12 entries (so at 12 entries a 13th still goes in), when
     * the name is empty or null, or before the adapter and camera exist.
     */
    public void addPresetItem(String presetName) {
        if (presetList.size() > 12) {//超过上限
            return;
        }
        if (TextUtils.isEmpty(presetName)) {
            return;
        }
        if (presetAdapter != null && camera != null) {
            presetAdapter.addItem(presetName, camera.getMacAddr());
        }
    }

    /**
     * Reads three theme attributes from the current context and applies them to the two text views
     * and the delete button. Does nothing while the fragment has no context.
     */
    public void applyTheme() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{
                R.attr.text_style_4_text_color,
                R.attr.live_preset_delete_bg,
                R.attr.text_style_6_text_color
        });
        // Indexes follow the order of the attribute array: 0 and 2 are text colours that default
        // to 0 when missing, and 1 is the delete button background.
        int color1 = a.getColor(0, 0);
        int color2 = a.getColor(2, 0);
        Drawable bg = a.getDrawable(1);
        tv_preset_surveillance_site.setTextColor(color1);
        tv_add_preset_tip.setTextColor(color2);
        deleteButton.setBackground(bg);
        // recycle releases the TypedArray, so it must come after every read.
        a.recycle();
    }
}
