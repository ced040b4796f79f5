/*
 * Shows the email and phone of the signed-in account and opens other screens for editing the name,
 * password, bindings, family, legal text and account deletion. create sets the layout, binds the
 * views and runs initViews. initViews sets the title, sends a BindRelationRequest whose success
 * redraws the rows, and fixes the visibility of the delete and third-party rows.
 * refreshAccountInfo reads the Account singleton and decides which rows show and which stay
 * tappable, depending on whether the user name matches an email pattern or counts as a valid phone
 * number. It also runs on every onResume, and onViewClicked sends each tapped view to its screen
 * by id.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.request.BindRelationRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.family.MyFamilyActivity;

/**
 * The bound fields are assigned by the matching ViewBinder and set back to null by its unbind.
 */
public class ModifyAccountInfoActivity extends BaseActivity {

    @BindView(R.id.tv_account_email)
    TextView tv_account_email;
    @BindView(R.id.tv_account_phone)
    TextView tv_account_phone;
    @BindView(R.id.rl_my_family)
    RelativeLayout rl_my_family;
    @BindView(R.id.tv_delete_account)
    TextView tv_delete_account;
    @BindView(R.id.ly_email)
    RelativeLayout lyEmail;
    @BindView(R.id.ly_phone)
    RelativeLayout lyPhone;
    @BindView(R.id.image_phone)
    ImageView imagePhone;
    @BindView(R.id.image_email)
    ImageView imageEmail;
    @BindView(R.id.ly_third_party_account)
    View ly_third_party_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind can find views in it, and
     * initViews reads the bound fields.
     */
    @Override
    public void create() {
        setContentView(R.layout.modify_account_info);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.modify_account_zendevo_account);
        BindRelationRequest bindRequest = new BindRelationRequest();
        // Failure is ignored, so the rows keep whatever onResume last drew.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(final ApiRequest request, final Object result) {
                // The result is not read; the redraw uses whatever Account holds when the response
                // arrives.
                refreshAccountInfo();
            }

            @Override
            public void onResponseFailed(final ApiRequest request, final int errorNo, final String msg) {
            }
        }, bindRequest).build());
        // The delete-account row appears only when CommonUtils.isComZone() is true.
        tv_delete_account.setVisibility(CommonUtils.isComZone() ? View.VISIBLE : View.GONE);
        // Hidden in every zone, so in practice its click case is never reached through this
        // layout.
        ly_third_party_account.setVisibility(View.GONE);
    }

    /**
     * The user name decides the layout: an email-shaped name fixes the email row and offers phone
     * binding, and a valid phone number fixes the phone row and offers email binding.
     */
    private void refreshAccountInfo() {
        Account account = Account.getInstance();
        // An empty or null user name leaves every row as the layout or an earlier call left it.
        if (!TextUtils.isEmpty(account.getUserName())) {
            String username = account.getUserName();
            // String.matches must cover the whole name, and the part after @ needs at least one
            // dot before its last word, so a name like user@host with no dot fails and falls
            // through to the phone check.
            String emailregex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            if (username.matches(emailregex)) {
                tv_account_email.setText(username);
                // A disabled view does not perform clicks, so the fixed email can't open the
                // binding screen.
                lyEmail.setEnabled(false);
                lyEmail.setVisibility(View.VISIBLE);
                imageEmail.setVisibility(View.GONE);
                // In the isComZone case the phone row is removed entirely, with no binding offer.
                if (CommonUtils.isComZone()) {
                    lyPhone.setVisibility(View.GONE);
                } else {
                    lyPhone.setVisibility(View.VISIBLE);
                    String bindingPhone = account.getBindingphoneNo();
                    // A bound phone is shown and locked; otherwise the text is cleared, the image
                    // is shown and the row stays enabled, so a tap opens the binding screen.
                    if (!TextUtils.isEmpty(bindingPhone)) {
                        tv_account_phone.setText(bindingPhone);
                        lyPhone.setEnabled(false);
                        imagePhone.setVisibility(View.GONE);
                    } else {
                        tv_account_phone.setText("");
                        imagePhone.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A name that is neither email-shaped nor a valid phone number changes nothing.
                if (CommonUtils.isValidPhoneNumber(username)) {
                    lyPhone.setEnabled(false);
                    lyPhone.setVisibility(View.VISIBLE);
                    tv_account_phone.setText(username);
                    imagePhone.setVisibility(View.GONE);
                    String bindingEmail = account.getEmail();
                    // The email row is made visible only when an email is bound; without one its
                    // visibility is whatever it was before.
                    if (!TextUtils.isEmpty(bindingEmail)) {
                        lyEmail.setVisibility(View.VISIBLE);
                        tv_account_email.setText(bindingEmail);
                        lyEmail.setEnabled(false);
                        imageEmail.setVisibility(View.GONE);

                    } else {
                        tv_account_email.setText("");
                        imageEmail.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen comes back to the foreground, so a binding made on another
        // screen shows up here.
        refreshAccountInfo();
    }

    @OnClick({R.id.btn_navigate_left, R.id.ly_change_password, R.id.ly_phone, R.id.ly_modify_account, R.id.rl_my_family,
            R.id.ly_email, R.id.tv_delete_account, R.id.ly_third_party_account, R.id.ly_legal})
    public void onViewClicked(View view) {
        // Dispatches on the id of the clicked view; ids that are not listed fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_change_password:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, ModifyAccountPasswordActivity.class, false);
                break;
            case R.id.ly_phone:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, BindingAccountActivity.class, false);
                // Puts the value false under the key "isbingemil" in the application extras, where
                // the email row puts true, both before opening the same BindingAccountActivity.
                ZendevoApplication.getInstance().putExtra("isbingemil", false);
                break;
            case R.id.ly_modify_account:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, ModifyAccountNameActivity.class, false);
                break;
            case R.id.rl_my_family:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, MyFamilyActivity.class, false);
                break;
            case R.id.ly_email:
                ZendevoApplication.getInstance().putExtra("isbingemil", true);
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, BindingAccountActivity.class, false);
                break;
            case R.id.tv_delete_account:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, DeleteAccountConfirmActivity.class, false);
                break;
            case R.id.ly_third_party_account:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, ThirdPartyAccountActivity.class, false);
                break;
            case R.id.ly_legal:
                ActivityNavigator.startActivity(ModifyAccountInfoActivity.this, LegalActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes this activity from AppGlobals.activityStack when it is destroyed.
        AppGlobals.activityStack.remove(this);
    }
}
