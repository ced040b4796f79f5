/*
 * showBanner stores the list as pending and shows it at once only while the screen is active.
 * setActive(true) shows any pending list, and setActive(false) dismisses an open dialog. Showing
 * clears pending, so each list is shown only once.
 */
package com.zendevo.zendevo.module.main.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.ProtocolInfo;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;

import java.util.List;

/**
 * Tells the user on the main screen about the terms (ProtocolInfo) that changed since they last
 * read them; each one opens in ThirdWebActivity. A notice that arrives while the screen is in the
 * background waits until it is active again.
 */
public class MainBannerController {
    private final Activity activity;
    private boolean active;
    /**
     * Non-null only for a list that has not been shown yet, and a newer showBanner call replaces
     * it.
     */
    private List<ProtocolInfo> pending;
    private AlertDialog dialog;

    public MainBannerController(Activity activity) {
        this.activity = activity;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active && pending != null) {
            show();
        } else if (!active && dialog != null) {
            // A dialog dismissed here is not kept as pending, so it does not come back when the
            // screen becomes active again.
            dialog.dismiss();
        }
    }

    public void showBanner(List<ProtocolInfo> protocols, MainActivity mainActivity) {
        pending = protocols;
        if (active) {
            show();
        }
    }

    private void show() {
        final List<ProtocolInfo> protocols = pending;
        String[] names = new String[protocols.size()];
        for (int i = 0; i < names.length; i++) {
            // Rows are labelled with each protocol's type in list order, so the tapped index
            // points into the same list.
            names[i] = protocols.get(i).getProtocolType();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.protocol_update_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(activity, ThirdWebActivity.class);
                        // The list used is the one captured when the dialog was built, so a later
                        // showBanner call does not change what a row opens.
                        intent.putExtra("redirectUrl", protocols.get(which).get_url());
                        activity.startActivity(intent);
                    }
                })
                .setPositiveButton(R.string.s_ok, null)
                .show();
        pending = null;
    }
}
