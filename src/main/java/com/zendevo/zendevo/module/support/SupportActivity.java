/*
 * Support screen with three buttons: FAQ opens the Freshchat FAQ list, ticket starts
 * CreateTicketChooseProblemActivity, and email hands a mailto address to a mail app. create sets
 * this activity as the listener of every button, so onClick tells them apart by view id.
 */
package com.zendevo.zendevo.module.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtil;

/**
 * Customer support: the FAQ, a support ticket (CreateTicketChooseProblemActivity) or an email to
 * the support address.
 */
public class SupportActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_support);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.support_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_support_faq).setOnClickListener(this);
        findViewById(R.id.btn_support_ticket).setOnClickListener(this);
        findViewById(R.id.btn_support_email).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Any view whose id is not one of the three support buttons lands in the final else, which
        // closes the screen.
        int id = v.getId();
        if (id == R.id.btn_support_faq) {
            Freshchat.showFAQs(this, new FaqOptions());
        } else if (id == R.id.btn_support_ticket) {
            startActivity(new Intent(this, CreateTicketChooseProblemActivity.class));
        } else if (id == R.id.btn_support_email) {
            try {
                // ACTION_SENDTO with a mailto URI offers only apps that handle email; with none
                // installed, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.support_service_email_address))));
            } catch (ActivityNotFoundException e) {
                // Without a mail app, the address is shown in a toast so the user can still write
                // to it by hand.
                ToastUtil.show(getString(R.string.support_service_email_address));
            }
        } else {
            // Reached by the title bar's left button, since it shares this listener.
            finish();
        }
    }
}
