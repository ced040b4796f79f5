/*
 * Lets the user reorder all devices by dragging and saves the order as device priorities. initView
 * merges base stations, cameras and NVRs into one list sorted by BaseDevice's natural order and
 * hands it to ListSettingAdapter. The adapter reports each move, which is applied to the same
 * list. It also reports the end of a drag, which numbers the list and writes it to the database
 * off the main thread.
 */
package com.zendevo.zendevo.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.module.about.adapter.ListSettingAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ListSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rcl_list_setting)
    RecyclerView mRecyclerView;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {

    }

    private void initView() {
        mNavigateTitle.setText(getResources().getString(R.string.list_setting_tittle_bar));
        final ArrayList<BaseDevice> devices = new ArrayList<>();
        devices.addAll(AppGlobals.baseStations);
        devices.addAll(AppGlobals.cameras);
        devices.addAll(AppGlobals.nvrs);
        // Sorting needs BaseDevice to be comparable. The list is final because both listener
        // callbacks read and change it.
        Collections.sort(devices);
        final ListSettingAdapter adapter = new ListSettingAdapter(mRecyclerView, devices, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChangeListener(new ListSettingAdapter.OnItemChangeListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Adjacent swaps move one item while the items in between shift by one. Example:
                // moving from 1 to 3 swaps positions 1 and 2, then 2 and 3, so the item ends at 3
                // and the other two move up.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(devices, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(devices, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onMoveCompleted() {
                // Persist the new order as each device's priority
                int i = 0;
                for (BaseDevice device : devices) {
                    // Example: after a drag, the first device gets priority 0, the second 1, and
                    // so on. These in-memory values are set before the background write starts.
                    device.setPriority(i++);
                }
                AppGlobals.cachedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabaseDao.updateDevicePriorities(devices);
                    }
                });
            }
        });
    }

    @OnClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            doBack();
        }
    }
}
