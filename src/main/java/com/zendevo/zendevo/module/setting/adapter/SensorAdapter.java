/*
 * Shows each paired sensor's name and id with a delete button. The adapter removes nothing; it
 * only reports the tapped sensor to the handler passed in, leaving any removal to whoever handles
 * the message.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.SensorModel;

/**
 * The sensors paired with a camera. A row's delete button sends the handler a message 1874 with
 * the sensor in obj.
 */
public class SensorAdapter extends ActionRowAdapter<SensorModel> {
    private final Handler handler;

    public SensorAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void bindRow(int position, final SensorModel sensor, TextView title, TextView detail, Button action) {
        title.setText(sensor.getSensorName());
        detail.setText(sensor.getSensorId());
        action.setText(R.string.s_delete);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a pooled message and sendToTarget queues it on the
                // handler's thread, so the handler sees the tap after onClick returns.
                Message.obtain(handler, 1874, sensor).sendToTarget();
            }
        });
    }
}
