/*
 * Screen that lists legal documents. Each row opens ThirdWebActivity with a title and a URL from
 * CloudApiUrls, built for the com zone or not. setupViews always hides the mail-subscription row.
 * The recurring-payment row is shown only in the com zone. Unlike the account screens, it does not
 * use the global activity stack, so destroy has nothing to undo.
 */
package com.zendevo.zendevo.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * 法律条款界面
 */
public class LegalActivity extends BaseActivity implements View.OnClickListener {

    //  recurring_protocol 定期付费协议
    @BindView(R.id.rl_recurring_protocol_tittle)
    RelativeLayout rl_recurring_protocol;
    //  mail_subs_desc  邮件订阅
    @BindView(R.id.rl_mail_subs_tittle)
    RelativeLayout rl_mail_subs_desc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_legal_guild);
        ButterKnife.bind(this);
        setupViews();
    }


    private void setupViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.modify_account_legal);

        rl_mail_subs_desc.setVisibility(View.GONE);
        // The zone is checked once at setup. A zone change afterwards does not update this row
        // until the screen is recreated.
        rl_recurring_protocol.setVisibility(CommonUtils.isComZone() ? View.VISIBLE : View.GONE);

    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Each URL builder reads isComZone at tap time, so the page matches the current zone even
        // if it changed.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            // The mail row is hidden in setupViews, so this case is reached only if that row is
            // made visible.
            case R.id.rl_mail_subs_tittle:
                openWebPage(CloudApiUrls.buildMailSubscribeUrl(CommonUtils.isComZone()), getString(R.string.mail_subs_tittle));
                break;
            case R.id.rl_privacy_notices_tittle:
                openWebPage(CloudApiUrls.buildPrivacyUrl(CommonUtils.isComZone()), getString(R.string.privacy_notices_tittle));
                break;
            case R.id.rl_recurring_protocol_tittle:
                openWebPage(CloudApiUrls.buildMonthlyPackageUrl(CommonUtils.isComZone()), getString(R.string.recurring_protocol_tittle));
                break;

            case R.id.rl_terms_of_service_tittle:
                openWebPage(CloudApiUrls.buildRegisterProtocolUrl(CommonUtils.isComZone()), getString(R.string.terms_of_service_tittle));
                break;

            default:
                break;
        }
    }


    /**
     * Extras are passed under the literal keys shown, so changing either spelling changes what
     * ThirdWebActivity receives.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(this, ThirdWebActivity.class);
        intent.putExtra("redirectUrl", url);
        intent.putExtra("extar_third_web_tittle", title);
        startActivity(intent);

    }


    /**
     * Empty because create never registers this activity in the global stack.
     */
    @Override
    public void destroy() {

    }
}
