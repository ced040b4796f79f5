/*
 * Cruise settings panel for one camera. The switch checks that the camera is connected and
 * supports the feature, then reveals the mode choices. Picking horizontal, vertical or preset mode
 * sends that mode's name through the command sender. Clicking the selected mode again clears the
 * choice and sends getCameraIntOption5. setCameraInfo must supply the camera before any click, and
 * commandSender exists only after onActivityCreated. The host pushes device state in through
 * restoreCruiseState and preset names through setPresetNames.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.ellara.sdk.ipc.ProductAllInfo;

import java.util.ArrayList;

public class CruiseSettingFragment extends BaseFragment implements View.OnClickListener {

    //左右、上下、预置点
    private final String[] modeNames = new String[]{"Horizontal", "Vertical", "AllPresetPoint"};

    @BindView(R.id.ll_cruise_help)
    LinearLayout mLlCruiseHelp;
    @BindView(R.id.rg_cruise_selection)
    RadioGroup mRgCruiseSelection;
    @BindView(R.id.rb_cruise_horizontal)
    VariableRadioButton2 mRbCruiseHorizontal;
    @BindView(R.id.rb_cruise_vertical)
    VariableRadioButton2 mRbCruiseVertical;
    @BindView(R.id.rb_cruise_presets)
    VariableRadioButton2 mRbCruisePresets;
    @BindView(R.id.tb_cruise_switch)
    ToggleButton mTbCruiseSwitch;
    @BindView(R.id.tv_cruise)
    TextView tv_cruise;
    @BindView(R.id.tv_cruise_mode_tip)
    TextView tv_cruise_mode_tip;
    @BindView(R.id.cruise_divide_1)
    View cruise_divide_1;
    @BindView(R.id.cruise_divide_2)
    View cruise_divide_2;
    /**
     * Null until initCruiseState runs from onActivityCreated.
     */
    private CameraCommands commandSender;
    private Unbinder unbinder;
    /**
     * Set by setCameraInfo; every branch of onClick dereferences it, so it must be set before the
     * view can be clicked.
     */
    private Camera camera;
    private CloudCameraListener cameraListener;
    /**
     * Read only in preset mode: null skips the count check, and a list with fewer than 6 names
     * blocks preset cruise.
     */
    private ArrayList<String> presetNames;
    private String currentMode;
    private int cruiseState;
    private int checkedRadioId;
    private CruiseResetListener modeListener;

    public CruiseSettingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cruise_setting, container , false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCruiseState();
    }

    private void initCruiseState() {
        commandSender = new EllaRaMethodImpl();

        // Fires only if setModeListener was called before the activity was created.
        if (modeListener != null) {
            modeListener.reset();
        }
    }

    public void setCameraInfo(CloudCameraListener cameraListener, Camera camera) {
        this.cameraListener = cameraListener;
        this.camera = camera;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why resetSwitch and restoreCruiseState check
        // them for null.
        unbinder.unbind();
    }

    /**
     * Shadow flags for the selected radio, so a second click on the same button can deselect it;
     * each radio branch clears the other two first.
     */
    boolean horizontalChecked = false;
    boolean verticalChecked = false;
    boolean presetsChecked = false;
    @OnClick({R.id.tb_cruise_switch, R.id.rb_cruise_horizontal, R.id.rb_cruise_vertical, R.id.rb_cruise_presets})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.tb_cruise_switch) {
            switch (id) {
                case R.id.rb_cruise_horizontal:
                    verticalChecked = false;
                    presetsChecked = false;
                    // Example: the first click on horizontal finds the flag false, sets it and
                    // sends "Horizontal". A second click finds it true, clears the group and the
                    // flag, and sends getCameraIntOption5.
                    if (horizontalChecked) {
                        mRgCruiseSelection.clearCheck();
                        horizontalChecked = false;
                        commandSender.getCameraIntOption5(camera.getHandlerNO(), null);

                    } else {
                        horizontalChecked = true;
                        checkedRadioId = R.id.rb_cruise_horizontal;
                        commandSender.setCameraTextOption9(camera.getHandlerNO(), modeNames[0], null);
                    }
                    break;
                case R.id.rb_cruise_vertical:
                    presetsChecked = false;
                    horizontalChecked = false;
                    if (verticalChecked) {
                        mRgCruiseSelection.clearCheck();
                        verticalChecked = false;
                        commandSender.getCameraIntOption5(camera.getHandlerNO(), null);

                    } else {
                        verticalChecked = true;
                        checkedRadioId = R.id.rb_cruise_vertical;
                        commandSender.setCameraTextOption9(camera.getHandlerNO(), modeNames[1], null);

                    }
                    break;
                case R.id.rb_cruise_presets:
                    verticalChecked = false;
                    horizontalChecked = false;
                    // When isReserve0Bit8 is false, only a dialog is shown and no command is sent.
                    if (!CommonUtils.isReserve0Bit8(camera)) {
                        showPresetDialog();
                        return;
                    }
                    // Example: 5 preset names give the toast and return; 6 or more, or no list at
                    // all, continue.
                    if (presetNames != null && presetNames.size() < 6) {
                        ToastUtil.showResource(R.string.preset_cruise_disble_tip); // 设备预置点小于6个不程序控制对应的开启预置点巡航功能
                        return;
                    }
                    if (presetsChecked) {
                        mRgCruiseSelection.clearCheck();
                        presetsChecked = false;
                        commandSender.getCameraIntOption5(camera.getHandlerNO(), null);

                    } else {
                        presetsChecked = true;
                        checkedRadioId = R.id.rb_cruise_presets;
                        commandSender.setCameraTextOption9(camera.getHandlerNO(), modeNames[2], null);

                    }
                    break;
            }

        } else { // 点击巡航开关
            // ToggleButton has already flipped its state before the click listener runs, so
            // isChecked is the new value.
            if (mTbCruiseSwitch.isChecked()) { // 如果检测到下位机不支持，则开启后把开关关上
                if (!checkCruiseSupported()) {
                    mTbCruiseSwitch.setChecked(false);
                } else {
                    // Switching on sends nothing itself. It clears the group and all three flags,
                    // so the next mode click counts as a first click and sends its mode.
                    mRgCruiseSelection.clearCheck();
                    horizontalChecked = false;
                    verticalChecked = false;
                    presetsChecked = false;
                    mLlCruiseHelp.setVisibility(View.VISIBLE);
                }

            } else {
                mLlCruiseHelp.setVisibility(View.GONE);
                commandSender.getCameraIntOption5(camera.getHandlerNO(), null);
            }
        }
    }

    private void showPresetDialog() {
        final CustomDialog mSettingDialog =
                new CustomDialog.CustomDialogBuilder(getActivity()).setLayout(R.layout.dialog_update_firmware)
                        .setSize((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .build();
        mSettingDialog.setOnClickListener(R.id.tv_cruise_update_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSettingDialog.dismiss();
            }
        });
        mSettingDialog.show();
    }

    private boolean checkCruiseSupported() {
        // Checks run in order. A missing camera or missing product info returns false silently,
        // while no connection or no PT/RS485 support also shows a toast.
        if (camera == null) return false;
        if (!camera.getIsConnected()) {
            ToastUtil.showResource(R.string.live_video_conn_device);
            return false;
        }
        ProductAllInfo pai = camera.getProductAllInfo();
        if (pai == null) {
            return false;
        }
        if (!CommonUtils.isPtOrRs485Supported(pai)){
            ToastUtil.showResource(R.string.live_video_no_support);
            return false;
        }
        return true;
    }

    public void resetSwitch() {
        // Guards calls that arrive while detached or after onDestroyView has unbound the views.
        if (getActivity() == null || mTbCruiseSwitch == null || mLlCruiseHelp == null) return;
        mTbCruiseSwitch.setChecked(false);
        mLlCruiseHelp.setVisibility(View.GONE);
    }

    /**
     * Only state 1 counts as on. A known mode checks its radio whatever the state, but its flag is
     * true only when state is 1; an unknown mode leaves the group untouched.
     */
    public void restoreCruiseState(String mode, int state) {
        this.currentMode = mode;
        this.cruiseState = state;
        if (mTbCruiseSwitch != null) {
            mTbCruiseSwitch.setChecked(state == 1);
        }
        // mRgCruiseSelection is bound together with mLlCruiseHelp, so this null check covers both.
        if (mLlCruiseHelp != null) {
            mLlCruiseHelp.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            if (modeNames[0].equals(mode)) {
                mRgCruiseSelection.check(R.id.rb_cruise_horizontal);
                horizontalChecked = state == 1;
            } else if (modeNames[1].equals(mode)) {
                mRgCruiseSelection.check(R.id.rb_cruise_vertical);
                verticalChecked = state == 1;
            } else if (modeNames[2].equals(mode)) {
                mRgCruiseSelection.check(R.id.rb_cruise_presets);
                presetsChecked = state == 1;
            }
        }
    }

    public void setPresetNames(ArrayList<String> presetNames) {
        this.presetNames = presetNames;
    }

    public void setModeListener(CruiseResetListener listener) {
        this.modeListener = listener;
    }

    /**
     * Called from initCruiseState each time the activity is created.
     */
    interface CruiseResetListener {
        void reset();
    }
    
    /**
     * Apply theme to fragment views
     */
    public void applyTheme() {
        if (getContext() == null) return;
        // Order matters: getColor(i) reads attrs[i]. Index 2 colours the backgrounds and index 3
        // the dividers, and an unresolved attribute yields 0.
        int[] attrs = new int[] {
            R.attr.text_style_2_text_color,  
            R.attr.text_style_9_text_color,  
            R.attr.navigate_bar_bg,  
            R.attr.app_theme_bg
        };
        
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        int textColor = typedArray.getColor(0, 0);
        int hintColor = typedArray.getColor(1, 0);
        int bgColor = typedArray.getColor(2, 0);
        int dividerColor = typedArray.getColor(3, 0);
        
        tv_cruise.setTextColor(textColor);
        tv_cruise_mode_tip.setTextColor(hintColor);
        mRgCruiseSelection.setBackgroundColor(bgColor);
        cruise_divide_1.setBackgroundColor(dividerColor);
        cruise_divide_2.setBackgroundColor(dividerColor);
        tv_cruise_mode_tip.setBackgroundColor(bgColor);
        
        mRbCruiseHorizontal.applyTheme();
        mRbCruiseVertical.applyTheme();
        mRbCruisePresets.applyTheme();
        
        // Recycled only after all four colours have been read.
        typedArray.recycle();
    }
}
