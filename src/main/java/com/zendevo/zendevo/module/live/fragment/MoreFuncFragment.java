/*
 * Holds the "more" menu's three child fragments in a scroll view and passes camera events to the
 * part each belongs to. The parts are made once with this fragment and live in its child fragment
 * manager. The camera and host are handed to all three on each bind. The last cruise mode and
 * state reported are kept here, so a cruise part that is made again can be given them through
 * reset().
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.zendevo.cloudipc.R;

import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;

import java.util.ArrayList;

/**
 * The live screen's "more" menu: the camera's preset points, its cruise modes and its detection
 * switches, one under the other. Events from the camera (preset list, cruise state, a new preset)
 * reach the part they belong to through this fragment.
 */
public class MoreFuncFragment extends BaseFragment implements CruiseSettingFragment.CruiseResetListener {

    private final PresetFragment presetFragment = new PresetFragment();
    private final CruiseSettingFragment cruiseFragment = new CruiseSettingFragment();
    private final DetectSwitchFragment detectFragment = new DetectSwitchFragment();
    /**
     * Must be set before setCamera passes it on, which is why bindCamera stores it first.
     */
    private CloudCameraListener host;
    private Camera camera;
    /**
     * Last cruise mode reported for the current camera; null means none is known.
     */
    private String cruiseMode;
    private int cruiseState;

    public void bindCamera(CloudCameraListener host, Camera camera) {
        this.host = host;
        setCamera(camera);
    }

    public void setCamera(Camera camera) {
        // Only a switch from one camera object to another counts: the first bind and a rebind with
        // the same object leave the parts as they are.
        boolean changed = this.camera != null && this.camera != camera;
        this.camera = camera;
        presetFragment.setCallbackAndCamera(host, camera);
        cruiseFragment.setCameraInfo(host, camera);
        detectFragment.setCameraHost(host, camera);
        // Another camera: its preset points are read afresh (the part is made again and reads
        // them when it resumes), and the last camera's cruise no longer shows or counts as running.
        if (changed) {
            if (cruiseMode != null) {
                // The old mode is restored with state 0 before it is forgotten.
                cruiseFragment.restoreCruiseState(cruiseMode, 0);
                cruiseMode = null;
            }
            cruiseFragment.resetSwitch();
            if (presetFragment.isAdded()) {
                // Detach and then attach rebuilds the part's view in place, which is what makes it
                // read the presets again.
                getChildFragmentManager().beginTransaction().detach(presetFragment).commitAllowingStateLoss();
                getChildFragmentManager().beginTransaction().attach(presetFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout parts = new LinearLayout(inflater.getContext());
        parts.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(parts);
        // Set before the parts are added, so a cruise part that is being created can already call
        // reset().
        cruiseFragment.setModeListener(this);
        addPart(parts, R.id.fl_more_func_preset, presetFragment);
        addPart(parts, R.id.fl_more_func_cruise, cruiseFragment);
        addPart(parts, R.id.fl_more_func_detect, detectFragment);
        return scrollView;
    }

    /**
     * The parts keep their container ids, so when the view is made again the fragment manager
     * puts the parts it already holds back in place.
     */
    private void addPart(LinearLayout parts, int containerId, Fragment part) {
        FrameLayout frame = new FrameLayout(parts.getContext());
        frame.setId(containerId);
        parts.addView(frame);
        if (!part.isAdded()) {
            getChildFragmentManager().beginTransaction().add(containerId, part).commitAllowingStateLoss();
        }
    }

    /**
     * The cruise part was (re)created: it gets the last state the camera reported.
     */
    @Override
    public void reset() {
        if (cruiseMode != null) {
            cruiseFragment.restoreCruiseState(cruiseMode, cruiseState);
        }
    }

    public void refresh() {
        // Skipped until the detect part has a view to fill.
        if (camera != null && detectFragment.getView() != null) {
            detectFragment.showDetectItems(camera);
        }
    }

    /**
     * A preset point was added under this name.
     */
    public void setStream(String presetName) {
        presetFragment.addPresetItem(presetName);
    }

    public void setPresetList(ArrayList<String> presetNames) {
        // The names go to the cruise part, which offers them for its cruise modes.
        cruiseFragment.setPresetNames(presetNames);
    }

    public void setCruiseState(int state, String mode) {
        // Kept so that reset() can apply them again if the cruise part is rebuilt.
        this.cruiseMode = mode;
        this.cruiseState = state;
        cruiseFragment.restoreCruiseState(mode, state);
    }

    public void updateTheme() {
        // Only parts with a view are themed.
        if (presetFragment.getView() != null) {
            presetFragment.applyTheme();
        }
        if (cruiseFragment.getView() != null) {
            cruiseFragment.applyTheme();
        }
    }
}
