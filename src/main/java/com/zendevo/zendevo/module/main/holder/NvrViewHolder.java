/*
 * Every click first closes the swipe rows listed as open, then acts on the clicked view's id. Each
 * screen receives the NVR through the application's extras, under a key for that screen, before it
 * starts. setNvr must be called for the row's device before any click, since every branch hands on
 * that field.
 */
package com.zendevo.zendevo.module.main.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.live.NVRLiveVideoActivity3;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.roll.RollActivity;

import java.util.Iterator;
import java.util.Set;

/**
 * Row holder for one NVR in the device list: play opens its live video, the message icon its alarm
 * messages, the picture button its recordings, and delete asks the list's handler (1013).
 */
public class NvrViewHolder implements View.OnClickListener {
    public RelativeLayout messageLayout;
    public ImageView messageIcon;
    public ImageView unreadBadge;
    public TextView nameText;
    public TextView deleteText;
    public FrameLayout playLayout;
    public ImageButton pictureButton;
    public TextView channelText;
    public ImageView playButton;
    public ImageView playBg;
    public SwipeListLayout swipeLayout;
    public RelativeLayout itemLayout;

    /**
     * Used to start screens, and it may be any Context.
     */
    private final Context context;
    private final Handler handler;
    /**
     * The caller supplies this set, and rows are closed and removed from it here.
     */
    private Set<SwipeListLayout> openSwipeLayouts;
    private NVR nvr;

    public NvrViewHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setNvr(NVR nvr) {
        this.nvr = nvr;
    }

    public void setOpenSwipeLayouts(Set<SwipeListLayout> layouts) {
        this.openSwipeLayouts = layouts;
    }

    @Override
    public void onClick(View view) {
        // Closing first means any tap collapses open rows before the click is acted on.
        closeOpenSwipeLayouts();
        int id = view.getId();
        if (id == R.id.tv_delete) {
            // Without a handler, delete only closes the rows.
            if (handler != null) {
                Message msg = Message.obtain();
                // Sends 1013 with the NVR as obj, and the handler decides what delete does.
                msg.what = 1013;
                msg.obj = nvr;
                handler.sendMessage(msg);
            }
        } else if (id == R.id.rl_nvr_msg) {
            // Only the NVR flag is set to true, marking the messages as NVR ones.
            AppConstants.messageFromIpc = false;
            AppConstants.messageFromBpi = false;
            AppConstants.messageFromNvr = true;
            ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_NVR, nvr);
            open(new Intent(context, AlarmMessageActivity2.class).putExtra("alarmmessage_from", "nvr_meaasge"));
        } else if (id == R.id.imgbtn_pic) {
            ZendevoApplication.getInstance().putExtra(AppConstants.KEY_SELECTED_DEVICE, nvr);
            open(new Intent(context, RollActivity.class));
        } else if (id != R.id.rl_nvr_item) {
            ZendevoApplication.getInstance().putExtra("global_current_nvr", nvr);
            open(new Intent(context, NVRLiveVideoActivity3.class));
        }
    }

    /**
     * setFlags replaces any flags the intent already carried with NEW_TASK.
     */
    private void open(Intent intent) {
        // The context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void closeOpenSwipeLayouts() {
        if (openSwipeLayouts == null) {
            return;
        }
        Iterator<SwipeListLayout> iterator = openSwipeLayouts.iterator();
        // Removing through the iterator while walking the set avoids a
        // ConcurrentModificationException and leaves the set empty.
        while (iterator.hasNext()) {
            iterator.next().setState(SwipeListLayout.SwipeState.Close, true);
            iterator.remove();
        }
    }
}
