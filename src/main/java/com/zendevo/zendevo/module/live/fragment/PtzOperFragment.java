/*
 * The live screen's pan/tilt panel, built in code: the direction pad on top and a scrolling row of
 * preset buttons below. The camera can come before or after the view exists. refresh and
 * showPresets return early with no view, and onCreateView calls both, so either order ends with
 * the same buttons. A preset tap sends the point's name to the camera through CameraCommands.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.ArrayList;

/**
 * The live screen's PTZ menu: the pan and tilt buttons, and below them the camera's preset points;
 * tapping a preset turns the camera to it.
 */
public class PtzOperFragment extends BaseFragment {

    private final CameraCommands commands = new EllaRaMethodImpl();
    private Camera camera;
    private LinearLayout root;
    private LiveVideoPtzOperView ptzView;
    private LinearLayout presetRow;
    /**
     * Starts empty, so the row has no buttons until setPresetList is called.
     */
    private ArrayList<String> presetNames = new ArrayList<>();

    /**
     * Only the camera is kept; refresh then updates the pad if the view already exists.
     */
    public void bindCamera(CloudCameraListener host, Camera camera) {
        this.camera = camera;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ptzView = new LiveVideoPtzOperView(inflater.getContext());
        root.addView(ptzView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (96 * getResources().getDisplayMetrics().density)));
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        presetRow = new LinearLayout(inflater.getContext());
        scroll.addView(presetRow);
        root.addView(scroll);
        showPresets();
        refresh();
        updateTheme();
        return root;
    }

    /**
     * The buttons follow the camera: they work only while it is connected and supports pan/tilt.
     */
    public void refresh() {
        if (ptzView == null || camera == null) {
            return;
        }
        ptzView.setCamera((Activity) getActivity(), camera);
        // Usable needs a ready camera and also either pan/tilt in its product info or
        // getIsSupportEpt() equal to 1.
        boolean usable = CommonUtils.isCameraReady(camera)
                && (CommonUtils.isPtSupported(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt());
        // Every direct child of the pad is switched together, so none stays usable when the camera
        // is not.
        for (int i = 0; i < ptzView.getChildCount(); i++) {
            ptzView.getChildAt(i).setEnabled(usable);
        }
    }

    public void setPresetList(ArrayList<String> names) {
        // The list is stored and not copied; with no view yet, onCreateView builds the row from it
        // later.
        presetNames = names;
        showPresets();
    }

    private void showPresets() {
        if (presetRow == null) {
            return;
        }
        // Cleared first so that repeated calls do not stack duplicate buttons.
        presetRow.removeAllViews();
        for (final String name : presetNames) {
            // The edge points mark the end stops of the pan and tilt, not places to go to.
            if (name.endsWith("Most")) {
                continue;
            }
            Button button = new Button(presetRow.getContext());
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        // The command uses the camera's handler number and the point's name as
                        // shown on the button.
                        commands.setCameraTextOption8(camera.getHandlerNO(), name, null);
                    }
                }
            });
            presetRow.addView(button);
        }
    }

    public void updateTheme() {
        if (root == null || getContext() == null) {
            return;
        }
        // Reads the theme's app_theme_bg; if the theme lacks it, the colour is 0.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.app_theme_bg});
        root.setBackgroundColor(a.getColor(0, 0));
        // The TypedArray has to be recycled after use.
        a.recycle();
    }
}
