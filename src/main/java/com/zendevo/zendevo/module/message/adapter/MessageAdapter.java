/*
 * Binds the system message list to two-line platform rows and turns a tap into navigation. getView
 * fills each row and wires its click to open(). open() records the message as read in AlarmStore,
 * sets the in-memory flag and redraws. It then either starts PurchaseCloudRecording with the
 * message's device fields or hands over to the static openSystemMessage, which takes any context.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.MessageDbKey;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.List;

/**
 * The system messages: title (bold while unread) and text. A tap marks the message read and opens
 * what it links to: a web page, an app page or the app store; a message without a link offers
 * cloud recording for its device.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null; getCount then reports 0, so the list asks for no rows.
     */
    private List<MessageSystem> messages;

    public MessageAdapter(Context context, List<MessageSystem> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show on
     * the next redraw.
     */
    public void setData(List<MessageSystem> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /** Opens the page a message with a jump type links to. */
    public static void openSystemMessage(MessageSystem message, Context context) {
        Intent intent = new Intent();
        // The jump type must not be null, since a switch on a null String throws
        // NullPointerException; open() checks for empty first. Any value other than h5, nav or
        // store starts nothing.
        switch (message.getJumpType()) {
            case "h5":
                intent.setClass(context, ThirdWebActivity.class);
                intent.putExtra("redirectUrl", message.getJump_url());
                break;
            case "nav":
                // routeToPage fills the intent from the URL; when it returns false, no page
                // matches and nothing is started.
                if (!CommonUtils.routeToPage(message.getJump_url(), intent)) {
                    return;
                }
                break;
            case "store":
                intent.setAction(Intent.ACTION_VIEW);
                // trim drops surrounding spaces so the URI parses as the link was sent.
                intent.setData(Uri.parse(message.getJump_url().trim()));
                break;
            default:
                return;
        }
        // NEW_TASK lets the caller pass a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This is the platform two-line layout: text1 gets the title, text2 gets the date and
            // description joined by two spaces.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final MessageSystem message = messages.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(message.getTitle());
        // The typeface is set on every bind because a recycled row keeps the style of the message
        // it showed before.
        title.setTypeface(null, message.getRead() ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getDate() + "  " + message.getDescription());
        // A fresh listener per bind ties the click to this position's message, not to the one a
        // recycled row showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(message);
            }
        });
        return convertView;
    }

    private void open(MessageSystem message) {
        // The read mark is stored before any navigation, so it is kept even when no page opens.
        AlarmStore.getInstance().execute(MessageDbKey.toReadKey(message.getId()));
        message.setRead(true);
        notifyDataSetChanged();
        if (TextUtils.isEmpty(message.getJumpType())) {
            Intent intent = new Intent(context, PurchaseCloudRecording.class);
            intent.putExtra("system_devname", message.getDevName());
            intent.putExtra("system_devmac", message.getIpcMac());
            intent.putExtra("system_originalMac", message.getMac());
            intent.putExtra("system_code", message.getCode());
            intent.putExtra("system_dataParam", message.getDataParam());
            context.startActivity(intent);
        } else {
            openSystemMessage(message, context);
        }
    }
}
