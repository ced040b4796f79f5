/*
 * Screen for verifying an account after a third-party login. It shows which provider is in use,
 * read from the application's ThirdPartyLoginType extra, along with an underlined create link. The
 * back button and the create link both close the screen through onBackPressed, and the binding row
 * opens BindingAccountsActivtty. The activity adds itself to AppGlobals.foregroundActivities in
 * create and removes itself in destroy.
 */
package com.zendevo.zendevo.module.login;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

public class VerifyAccountActivity extends BaseActivity  {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.bind_icon)
    ImageView bindIcon;
    @BindView(R.id.bind_name)
    TextView bindName;
    @BindView(R.id.tv_register_tip)
    TextView tvRegisterTip;
    @BindView(R.id.btn_create)
    TextView btnCreate;

    @Override
    public void create() {
        AppGlobals.foregroundActivities.add(this);

        setContentView(R.layout.verify_account);
        // Binding must come before refreshBindView, which uses the bound views.
        ButterKnife.bind(this);

        refreshBindView();
    }


    private void refreshBindView(){
        // A missing extra, or a type not listed below, leaves the icon and name untouched.
        Object obj = ZendevoApplication.getInstance().getExtra("ThirdPartyLoginType", false);
        if (obj != null){
            int type = (int)obj;
            // 1: QQ, 2: Weibo, 4: WeChat, 101: Facebook, 102: Twitter
            if (type == 1){
                bindIcon.setImageResource(R.drawable.bind_qq);
                bindName.setText(R.string.qq);
            }else if (type == 2){
                bindIcon.setImageResource(R.drawable.bind_weibo);
                bindName.setText(R.string.wei_bo);
            }else if (type == 4){
                bindIcon.setImageResource(R.drawable.bind_weixin);
                bindName.setText(R.string.wx);
            }else if (type == 101){
                bindIcon.setImageResource(R.drawable.bind_facebook);
                bindName.setText(R.string.facebook);
            }else if (type == 102){
                bindIcon.setImageResource(R.drawable.bind_twitter);
                bindName.setText(R.string.twitter);
            }
        }

        // setFlags replaces all paint flags with underline plus anti-alias, so the create text is
        // drawn underlined.
        btnCreate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        navigateTitle.setText(R.string.verify_account);

    }
    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }


    @OnClick({R.id.btn_navigate_left, R.id.btn_create, R.id.binding_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            // Create acts the same as back: it only leaves this screen.
            case R.id.btn_create:
                onBackPressed();
                break;
            case R.id.binding_account:

                ActivityNavigator.startActivity(this,
                        BindingAccountsActivtty.class,false, true);
                break;
        }
    }
}
