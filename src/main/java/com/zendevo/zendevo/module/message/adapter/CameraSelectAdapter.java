/*
 * Lists devices by name in the same row layout as the alert-type list and marks the row that
 * matches the selected device. A row matches when its MAC address equals the selected one, and for
 * BPI devices the station MAC must also be non-empty on both sides and equal. setDevices swaps the
 * list and redraws it, while setSelectedDevice only stores the device for the next redraw.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.util.List;

public class CameraSelectAdapter extends BaseAdapter {
    private List<BaseDevice> devices;
    private LayoutInflater inflater;
    private Context context;
    private BaseDevice selectedDevice;
    private boolean selectedFlag = false;

    public CameraSelectAdapter(Context context, List<BaseDevice> devices) {
        this.devices = devices;
        inflater = LayoutInflater.from(context);
        this.context = context;

        // Unlike setDevices, the constructor walks the list to log each device name, so it needs a
        // non-null list.
        for (BaseDevice device : devices) {
            Logger.info("AlarmClickCameraAdapter2", device.getDeviceName());
        }
    }

    public void setDevices(List<BaseDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (devices != null) {
            return devices.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (devices != null) {
            return devices.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the device without notifying the list, so the mark appears once the rows are redrawn.
     */
    public void setSelectedDevice(BaseDevice device) {
        this.selectedDevice = device;
        selectedFlag = selectedFlag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camera_and_alert_type,
                    null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_alert_name);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.iv_left_arrow);
            holder.container = convertView.findViewById(R.id.ly_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled row's name and mark as they were.
        BaseDevice device = devices.get(position);
        if (device != null) {
            holder.nameView.setText(device.getDeviceName());
            if (selectedDevice != null
                    && selectedDevice.getMacAddr().equals(device.getMacAddr())) {
                // BPI entries that share a MAC are told apart by station MAC. With a selected
                // station MAC s1, a BPI row with s1 shows the arrow and a row with s2 does not.
                // Both objects are cast to BpiInfo, so a row whose MAC matches must be a BpiInfo
                // too.
                if (selectedDevice.getType() == EDeviceType.BPI) {
                    BpiInfo selectedBpi = (BpiInfo) selectedDevice;
                    BpiInfo bpiInfo = (BpiInfo) device;

                    if (!TextUtils.isEmpty(selectedBpi.getStation_mac())
                            && !TextUtils.isEmpty(bpiInfo.getStation_mac())
                            && selectedBpi.getStation_mac().equals(
                            bpiInfo.getStation_mac())) {
                        holder.arrowView.setVisibility(View.VISIBLE);
                        holder.nameView.setSelected(true);
                    } else {
                        holder.arrowView.setVisibility(View.INVISIBLE);
                        holder.nameView.setSelected(false);
                    }
                } else {
                    // Non-BPI devices are matched on MAC alone.
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.nameView.setSelected(true);
                }
            } else {
                // No selection or a different MAC clears the arrow and the selected state, so a
                // recycled row does not keep an old mark.
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.nameView.setSelected(false);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView arrowView;
        View container;
    }
}
