/*
 * Shows a one-line tip below an anchor view for a short time. show() sets the text, dismisses any
 * current tip and cancels a pending hide. It then posts the display after 1000 ms and the hide
 * message after 3000 ms, so a tip is visible for about two seconds. Nothing is shown while the app
 * is in the background or the activity is finishing.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.util.CommonUtils;

public class TipPopupWindow extends PopupWindow {

    private TextView messageView;
    private Context context;
    /**
     * Pixels shifted left from the anchor's left edge when the tip is shown.
     */
    private int xOffset = 150;

    public TipPopupWindow(Activity context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_dialog, null);
        messageView = layout.findViewById(R.id.tv_popup_message);

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        setAnimationStyle(R.style.popwindowanim);
    }

    public void show(final View anchor, int messageId) {
        if (!CommonUtils.isAppForeground(ZendevoApplication.getInstance())) return;
        if (((Activity) context).isFinishing()) {
            return;
        }

        String message = context.getResources().getString(messageId);

        messageView.setText(message);
        TipPopupWindow.this.dismiss();
        handler.removeMessages(99);
        // Exceptions thrown while showing are printed and dropped rather than thrown.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    showAsDropDown(anchor, -xOffset, 0);
                    update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        // Message 99 triggers hide(); show() removes any earlier pending one so the newest tip
        // gets its full time.
        handler.sendEmptyMessageDelayed(99, 3000);
    }

    public void hide() {
        if (((Activity) context).isFinishing()) {
            return;
        }

        dismiss();
    }

    /**
     * Created on the constructing thread's looper, so the window must be built on a thread that
     * has one, normally the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                hide();
            }
        }
    };
}
