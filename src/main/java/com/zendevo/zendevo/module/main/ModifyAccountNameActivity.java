/*
 * Edits the account's first and last name, gender and phone, and shows its region. initViews
 * copies the current Account values into the original fields and fills the form. saveAccountInfo
 * compares the form with that copy and sends a ModifyAccountInfoRequest only when something
 * differs. On result code 0 it writes the new values into Account, stores them with
 * writeSharePreference and closes the screen. The phone input is shown only in the isComZone case,
 * but its content is compared and sent in every zone.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.request.ModifyAccountInfoRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.RegisterCountry;

import java.util.HashMap;

public class ModifyAccountNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_first_name)
    EditText et_first_name;
    @BindView(R.id.et_last_name)
    EditText et_last_name;
    @BindView(R.id.rb_male)
    RadioButton rb_male;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_account_region)
    TextView tv_account_region;
    /**
     * Copy taken in initViews; saveAccountInfo compares the form with these fields to decide
     * whether to send anything.
     */
    private String originalNickName = "";
    private String originalRealName = "";
    /**
     * Gender codes: 1 checks rb_male, 2 checks rb_female, and any other value leaves both
     * unchecked.
     */
    private int originalGender = 0;
    private String originalPhoneNo = "";
    /**
     * Keeps its last value between saves: with neither button checked it stays 0, which equals an
     * original 0, so gender counts as unchanged.
     */
    private int selectedGender = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.modify_account_name);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        et_phone_number.setVisibility(CommonUtils.isComZone() ? View.VISIBLE : View.GONE);
        tv_phone_number.setVisibility(CommonUtils.isComZone() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.modify_account_account_infomation);
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
        // If a getter returns null, the field is shown empty, but the later equals against null is
        // false, so a save with that field counts as a change.
        originalNickName = Account.getInstance().getNickName();
        originalRealName = Account.getInstance().getRealName();
        originalGender = Account.getInstance().getGender();
        originalPhoneNo = Account.getInstance().getPhoneNo();
        et_first_name.setText(originalNickName);
        et_last_name.setText(originalRealName);
        // The map is keyed by country code: a null map shows the raw code, and a code missing from
        // the map leaves the region text as the layout had it.
        HashMap<String, RegisterCountry> map = CommonUtils.buildRegisterCountries(this);
        if (map != null) {
            RegisterCountry registerCountry = map.get(Account.getInstance().getCountryCode());
            if (registerCountry != null) {
                tv_account_region.setText(registerCountry.getCountryName());
            }
        } else {
            tv_account_region.setText(Account.getInstance().getCountryCode());
        }
        if (originalGender == 1) {
            rb_male.setChecked(true);
        } else if (originalGender == 2) {
            rb_female.setChecked(true);
        }
        et_phone_number.setText(originalPhoneNo);
    }


    /**
     * onClick is wired both by the annotation and by the View.OnClickListener interface; the id
     * check sends back to finish and save to saveAccountInfo.
     */
    @OnClick({R.id.btn_navigate_left, R.id.ly_navigate_rightsave})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        } else if (id == R.id.ly_navigate_rightsave) {
            saveAccountInfo();
        }
    }


    private void saveAccountInfo() {
        // The form is read into final locals so the response callback can write exactly the values
        // that were sent.
        final String firstname = et_first_name.getText().toString();
        final String lastName = et_last_name.getText().toString();
        if (rb_male.isChecked()) {
            selectedGender = 1;
        } else if (rb_female.isChecked()) {
            selectedGender = 2;
        }
        final String phoneNumber = et_phone_number.getText().toString();
        boolean isNameChanged = false;
        // Any single difference triggers a request; for example, changing gender from 1 to 2 with
        // the same names and phone is enough.
        if (!firstname.equals(originalNickName)
                || !lastName.equals(originalRealName)
                || selectedGender != originalGender
                || !phoneNumber.equals(originalPhoneNo)) {
            isNameChanged = true;
        }
        // With nothing changed, save does nothing: no request, no message, and the screen stays
        // open.
        if (isNameChanged) {
            // The progress indicator shown here is hidden in both the success and the failure
            // callback.
            showProgress();
            ModifyAccountInfoRequest accountRequest = new ModifyAccountInfoRequest(firstname, lastName, selectedGender, phoneNumber);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(final ApiRequest request, final Object result) {
                    hideProgress(0);
                    // A result that is not an Integer hides the progress and does nothing else.
                    if ((result instanceof Integer)) {
                        Integer err = (Integer) result;
                        if (err == 0) {
                            // Account changes only after the server returns 0, and the values are
                            // stored before the screen closes.
                            Account loclAccount = Account.getInstance();
                            loclAccount.setNickName(firstname);
                            loclAccount.setRealName(lastName);
                            loclAccount.setGender(selectedGender);
                            loclAccount.setPhoneNo(phoneNumber);
                            loclAccount.writeSharePreference(ModifyAccountNameActivity.this);
                            finish();
                        } else if (err == 20013) {
                            // nickname is already in use
                            popwindow.show(ly_include, R.string.modify_account_nickname_already_exist);
                        } else {
                            // Any other non-zero code shows the same generic failure text.
                            popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
                        }
                    }
                }

                @Override
                public void onResponseFailed(final ApiRequest request, final int errorNo, final String msg) {
                    // A failed request shows the same message as an unrecognised result code.
                    hideProgress(0);
                    popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
                }
            }, accountRequest).build());
        }
    }

    /**
     * Left empty; unlike ModifyAccountInfoActivity, this screen does not remove itself from
     * AppGlobals.activityStack here.
     */
    @Override
    public void destroy() {

    }
}
