/*
 * Builds its own layout in code: the network name, a password field, and cancel and confirm
 * buttons in equal halves. Confirm closes the dialog and writes the typed password into the
 * screen's password field. It then calls the screen's onClick with the confirm button, so the
 * screen can tell this button apart by its id. Without setListener, confirm just closes the
 * dialog.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiDetail;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.NetworkActivity;

/**
 * Asks for the password of the Wi-Fi network picked on the network screen. Its add button hands
 * the password to the screen and lets the screen's click handler configure the network.
 */
public class WifiDialog extends Dialog {
    private final EditText passwordEdit;
    private NetworkActivity listener;

    public WifiDialog(Context context, int theme, WifiDetail wifi) {
        super(context, theme);
        // 16 dp in pixels, for example 48 px at density 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(wifi.ssid);
        content.addView(title);

        passwordEdit = new EditText(context);
        // Given an id so the field can be found by it, like a view from a layout.
        passwordEdit.setId(R.id.et_wifi_dialog);
        passwordEdit.setHint(R.string.widget_wifi_password_hint);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordEdit);

        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.s_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width 0 with weight 1 makes the two buttons share the row equally.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button addButton = new Button(context);
        // This id is what the screen's onClick sees on the clicked view.
        addButton.setId(R.id.bn_wifi_add);
        addButton.setText(R.string.confirm);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Set before onClick, so the password is in place when the screen handles the
                    // click.
                    listener.password = passwordEdit.getText().toString();
                    listener.onClick(v);
                }
            }
        });
        buttons.addView(addButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    public void setListener(NetworkActivity listener) {
        this.listener = listener;
    }
}
