/*
 * Lets the user choose what kind of device to add and opens the matching setup screen. create sets
 * the layout, binds views and, in setupViews, wires each AddDeviceChoiceItem's own item listener.
 * The two video rows instead reach onClick through the binder. The camera and bpi items open their
 * guide screens directly, while the base station and nvr items both open
 * AddBaseStationNoteActivity and differ only in the "add_device_choise" extra. The activity is
 * held in AppGlobals.activityStack between create and destroy.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.AddDeviceChoiceItem;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddDeviceChoiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.add_camera)
    AddDeviceChoiceItem mAddCamera;
    @BindView(R.id.add_bpikit)
    AddDeviceChoiceItem mAddBpikit;
    @BindView(R.id.add_bpi)
    AddDeviceChoiceItem mAddBpi;
    @BindView(R.id.add_nvr)
    AddDeviceChoiceItem mAddNvr;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_device_choice);
        ButterKnife.bind(this);
        setupViews();
        AppGlobals.activityStack.add(this);
    }

    private void setupViews() {
        // Binding again re-runs every lookup on the same layout, so the fields end up holding the
        // same views.
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.tittle_add_device);
        // The back handler is set here directly rather than through the binder, which gives this
        // view no click listener of its own.
        mBtnNavigateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeviceChoiceActivity.this.finish();
            }
        });
        mAddCamera.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
            @Override
            public void onItemClick() {
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddCameraGuide.class, false);
            }
        });
        mAddBpikit.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Capacity 1 fits the single extra put below.
                Map<String,Serializable> map = new HashMap<>(1);
                // The receiving screen can tell a base station from an nvr only by this value; the
                // nvr item below puts "add_device_choise_nvr" under the same key.
                map.put("add_device_choise", "add_device_choise_basestation");
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddBaseStationNoteActivity.class,false,map,true);
            }
        });
        mAddBpi.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
            @Override
            public void onItemClick() {
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddBpiStep1Activity.class, false);
            }
        });
        mAddNvr.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Map<String,Serializable> map = new HashMap<>(1);
                map.put("add_device_choise", "add_device_choise_nvr");
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddBaseStationNoteActivity.class,false,map,true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Only the two video rows reach here; the choice items use the listeners set in
        // setupViews.
        switch (v.getId()) {
            case R.id.rl_add_bpi_item:
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddBpiVideoActivity.class, false);
                break;
            case R.id.rl_add_ipc_item:
                ActivityNavigator.startActivity(AddDeviceChoiceActivity.this, AddIpcVideoActivity.class, false);
                break;
            default:
                break;
        }
    }
}
