/*
 * Lists the two accounts stored in the application extras under cn_account and com_account, lets
 * the user pick one, and asks the server to delete the picked one. create binds the views and
 * calls loadAccounts. loadAccounts fills the second row from the cn account and the first row from
 * the com account, turns stored country codes into names through the list built by initCountries,
 * and picks a row through selectAccount. selectedAccount is the state shared by the row clicks and
 * showDeleteDialog: 1 means the com account, and any other value means the cn account. The delete
 * dialog sends a DeleteAccountRequest to the API host that matches the account's zone, and the
 * screen closes when that request succeeds.
 */
package com.zendevo.zendevo.module.login;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.request.DeleteAccountRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表
 */

public class AccountsActivity extends BaseActivity {


    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.tv_account1)
    TextView tvAccount1;
    @BindView(R.id.tv_country1)
    TextView tvCountry1;
    @BindView(R.id.tv_devices1)
    TextView tvDevices1;
    @BindView(R.id.ly_account1)
    LinearLayout lyAccount1;
    @BindView(R.id.tv_account2)
    TextView tvAccount2;
    @BindView(R.id.tv_country2)
    TextView tvCountry2;
    @BindView(R.id.tv_devices2)
    TextView tvDevices2;
    @BindView(R.id.ly_account2)
    LinearLayout lyAccount2;
    @BindView(R.id.imgage1)
    ImageView imgage1;
    @BindView(R.id.imgage2)
    ImageView imgage2;

    /**
     * Built anew by each showDeleteDialog call. Its two button listeners dismiss it through this
     * field.
     */
    private CustomDialog deleteDialog;

    /**
     * Stays -1 until a row is chosen. loadAccounts always ends with 1 or 2, because it falls back
     * to row 1.
     */
    private int selectedAccount = -1;    //选中的帐号

    /**
     * Raw account objects taken from the application extras. Either one stays null when its extra
     * is absent, and showDeleteDialog then shows empty values and a device count of 0.
     */
    JSONObject cnAccount;
    JSONObject comAccount;
    private List<RegisterCountry> countries = null;


    /**
     * Filled by showDeleteDialog and read later by the confirm listener, so the delete request
     * uses the values from the most recent dialog.
     */
    String username = "", zone = "", serverAddress = "", country = "", deviceNum = "0";


    @Override
    public void create() {
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.activity_accounts);
        ButterKnife.bind(this);
        loadAccounts();
    }

    private void loadAccounts() {
        navigateTitle.setText(getText(R.string.unified_account));
        // The country list must exist before the lookups below read it.
        initCountries();
        try {
            //国内账号
            Object obj = ZendevoApplication.getInstance().getExtra("cn_account", false);
            //国外账号
            Object obj2 = ZendevoApplication.getInstance().getExtra("com_account", false);
            String etext = "";
            // The cn account fills row 2 and the com account fills row 1. Because the com block
            // runs second, the email header shows the com username when both accounts have one.
            if (obj != null) {
                cnAccount = (JSONObject) obj;
                if (!cnAccount.isNull("username")) {
                    etext = cnAccount.getString("username");
                    email.setText(etext);
                }
                // Row text is set even when the username key is null or absent, in which case the
                // row shows an empty string.
                tvAccount2.setText(etext);

                etext = "";
                if (!cnAccount.isNull("country")) {
                    etext = cnAccount.getString("country");
                    // The loop does not stop at a match, so the last entry with an equal code
                    // wins. An unknown code is shown as stored; for example, a stored "XX" stays
                    // "XX".
                    for (int i = 0; i < countries.size(); i++) {
                        RegisterCountry country = countries.get(i);
                        if (etext.equals(country.getCode())) {
                            etext = country.getCountryName();
                        }
                    }
                }
                tvCountry2.setText(getText(R.string.country_of_registration) + etext);

                etext = "";
                if (!cnAccount.isNull("deviceNum")) {
                    etext = cnAccount.getString("deviceNum");
                    // An account with at least one device is selected. The com block runs later
                    // and overrides this choice when it also has devices; for example, cn with 3
                    // devices and com with 1 device ends on row 1.
                    if (Integer.parseInt(etext) > 0) {
                        selectAccount(2);
                    }
                }
                tvDevices2.setText(getText(R.string.number_of_devices) + etext);
            }
            if (obj2 != null) {
                comAccount = (JSONObject) obj2;
                String etext2 = "";
                if (!comAccount.isNull("username")) {
                    etext2 = comAccount.getString("username");
                    email.setText(etext2);
                }
                tvAccount1.setText(etext2);

                etext2 = "";
                if (!comAccount.isNull("country")) {
                    etext2 = comAccount.getString("country");
                    for (int i = 0; i < countries.size(); i++) {
                        RegisterCountry country = countries.get(i);
                        if (etext2.equals(country.getCode())) {
                            etext2 = country.getCountryName();
                        }
                    }
                }
                tvCountry1.setText(getText(R.string.country_of_registration) + etext2);

                etext2 = "";
                if (!comAccount.isNull("deviceNum")) {
                    etext2 = comAccount.getString("deviceNum");
                    if (Integer.parseInt(etext2) > 0) {
                        selectAccount(1);
                    }
                }
                tvDevices1.setText(getText(R.string.number_of_devices) + etext2);
            }
            // When neither account reports devices, or neither account exists, row 1 is selected
            // by default.
            if (selectedAccount == -1)
                selectAccount(1);
        } catch (JSONException e) {
            // A JSONException stops filling the remaining rows; text already set stays as it is.
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * The generated binder also wires these ids and forwards each click here, where dispatch is by
     * view id.
     */
    @OnClick({R.id.btn_navigate_left, R.id.ly_account2, R.id.ly_account1, R.id.btn_binding_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left://返回
                onBackPressed();
                break;
            case R.id.ly_account1://选择帐户1
                selectAccount(1);
                break;
            case R.id.ly_account2://选择帐户2
                selectAccount(2);
                break;
            case R.id.btn_binding_account://注销
                showDeleteDialog();
                break;
            default:

                break;

        }


    }

    public void showDeleteDialog() {
        try {
            // The shared fields are reset first, so no values from an earlier dialog carry over
            // when the chosen account is absent or lacks a key. deviceNum falls back to "0".
            username = "";
            zone = "";
            country = "";
            deviceNum = "0";
            // Row 1 maps to the com account. Every other value, including -1, reads the cn
            // account.
            if (selectedAccount == 1) {//国外帐号
                if (comAccount != null) {
                    if (!comAccount.isNull("username"))
                        username = comAccount.getString("username");
                    if (!comAccount.isNull("zone"))
                        zone = comAccount.getString("zone");
                    if (!comAccount.isNull("country")) {
                        country = comAccount.getString("country");
                        // Uses the same last-match lookup as loadAccounts to turn the stored code
                        // into a display name.
                        for (int i = 0; i < countries.size(); i++) {
                            RegisterCountry coun = countries.get(i);
                            if (country.equals(coun.getCode())) {
                                country = coun.getCountryName();
                            }
                        }
                    }
                    if (!comAccount.isNull("deviceNum"))
                        deviceNum = comAccount.getString("deviceNum");
                }

            } else {
                if (cnAccount != null) {
                    if (!cnAccount.isNull("username"))
                        username = cnAccount.getString("username");
                    if (!cnAccount.isNull("zone"))
                        zone = cnAccount.getString("zone");
                    if (!cnAccount.isNull("country")) {
                        country = cnAccount.getString("country");
                        for (int i = 0; i < countries.size(); i++) {
                            RegisterCountry coun = countries.get(i);
                            if (country.equals(coun.getCode())) {
                                country = coun.getCountryName();
                            }
                        }
                    }
                    if (!cnAccount.isNull("deviceNum"))
                        deviceNum = cnAccount.getString("deviceNum");
                }
            }

            // Only a zone equal to the string of EFosCloudZone.COM uses apiHost. Any other zone
            // goes to cnApiHost, including the empty zone left when the key is missing.
            if (EFosCloudZone.COM.toString().equals(zone)) {
                serverAddress = CloudApiUrls.apiHost;
            } else {
                serverAddress = CloudApiUrls.cnApiHost;
            }
            // The width is 300 density-independent pixels converted to pixels, so density 2.0
            // gives 600; the height wraps the content.
            deleteDialog = new CustomDialog
                    .CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_delete_account)
                    .setSize((int) (getResources().getDisplayMetrics().density * 300), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.country, getText(R.string.country_of_registration) + country)
                    .setText(R.id.username, username)
                    .setText(R.id.device_number, getText(R.string.number_of_devices) + deviceNum)
                    .setCancelable(false)
                    .build();
            deleteDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the progress indicator appears. The request
                    // reads serverAddress and username from the fields at click time.
                    deleteDialog.dismiss();
                    showProgress();
                    DeleteAccountRequest deleteRequest = new DeleteAccountRequest(serverAddress, username);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                        @Override
                        public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                            hideProgress("");
                            // After a successful delete, the screen is left through onBackPressed.
                            // On failure the user stays here and only a toast appears.
                            onBackPressed();
                        }

                        @Override
                        public void onResponseFailed(ApiRequest apiRequest, int code, String msg) {
                            hideProgress("");
                            ToastUtil.showResource(R.string.failed_to_delete_account);
                        }
                    }, deleteRequest).build());
                }
            });
            deleteDialog.show();
        } catch (JSONException e) {
            // A JSONException while reading the account abandons the dialog before it is built or
            // shown.
            hideProgress("");
            e.printStackTrace();
        }

    }

    /**
     * Records the choice and highlights that row with a fresh GradientDrawable and a visible check
     * image. The other row gets the unchecked background resource and a hidden image. Position 1
     * highlights row 1, and any other value highlights row 2.
     */
    public void selectAccount(int position) {
        selectedAccount = position;

        GradientDrawable gradientDrawable = new GradientDrawable();
        // A themeStyle of 0 picks the light navigation-bar color and any other value picks the
        // dark one. The 2-pixel stroke uses the parsed variableColorNor string.
        gradientDrawable.setColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_navigate_bar_bg : R.color.dark_navigate_bar_bg));
        gradientDrawable.setStroke(2, Color.parseColor(AppGlobals.appSetting.variableColorNor));
        if (position == 1) {
            lyAccount1.setBackground(gradientDrawable);
            imgage1.setVisibility(View.VISIBLE);

            lyAccount2.setBackgroundResource(R.drawable.accounts_ly_uncheke);
            imgage2.setVisibility(View.GONE);

        } else {
            lyAccount2.setBackground(gradientDrawable);
            imgage2.setVisibility(View.VISIBLE);

            lyAccount1.setBackgroundResource(R.drawable.accounts_ly_uncheke);
            imgage1.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds, on each call, the table that loadAccounts and showDeleteDialog search by code.
     * Each entry pairs the code matched against an account's country value with a localized name
     * from resources and a zone string. CN is the only entry whose zone is cn.
     */
    private void initCountries() {
        countries = new ArrayList<>();

        countries.add(new RegisterCountry("US", getString(R.string.america), "com"));
        countries.add(new RegisterCountry("NL", getString(R.string.netherlands), "com"));
        countries.add(new RegisterCountry("DE", getString(R.string.germany), "com"));
        countries.add(new RegisterCountry("ES", getString(R.string.spain), "com"));
        countries.add(new RegisterCountry("IT", getString(R.string.italy), "com"));
        countries.add(new RegisterCountry("FR", getString(R.string.french), "com"));
        countries.add(new RegisterCountry("UK", getString(R.string.united_kingdom), "com"));

        countries.add(new RegisterCountry("AR", getString(R.string.argentina), "com"));
        countries.add(new RegisterCountry("AU", getString(R.string.australia), "com"));
        countries.add(new RegisterCountry("BE", getString(R.string.belgium), "com"));
        countries.add(new RegisterCountry("BR", getString(R.string.brazil), "com"));
        countries.add(new RegisterCountry("BG", getString(R.string.bulgaria), "com"));
        countries.add(new RegisterCountry("CA", getString(R.string.canada), "com"));
        countries.add(new RegisterCountry("CL", getString(R.string.chile), "com"));
        countries.add(new RegisterCountry("CN", getString(R.string.china), "cn"));
        countries.add(new RegisterCountry("CO", getString(R.string.colombia), "com"));
        countries.add(new RegisterCountry("HR", getString(R.string.croatia), "com"));
        countries.add(new RegisterCountry("GR", getString(R.string.greece), "com"));
        countries.add(new RegisterCountry("HK", getString(R.string.hong_kong), "com"));
        countries.add(new RegisterCountry("HU", getString(R.string.hungary), "com"));
        countries.add(new RegisterCountry("IN", getString(R.string.india), "com"));
        countries.add(new RegisterCountry("ID", getString(R.string.indonesia), "com"));
        countries.add(new RegisterCountry("IR", getString(R.string.iran), "com"));
        countries.add(new RegisterCountry("IL", getString(R.string.israel), "com"));
        countries.add(new RegisterCountry("JP", getString(R.string.japan), "com"));
        countries.add(new RegisterCountry("KR", getString(R.string.korea), "com"));
        countries.add(new RegisterCountry("MY", getString(R.string.malaysia), "com"));

        countries.add(new RegisterCountry("MX", getString(R.string.mexico), "com"));
        countries.add(new RegisterCountry("NZ", getString(R.string.new_zealand), "com"));
        countries.add(new RegisterCountry("PK", getString(R.string.pakistan), "com"));
        countries.add(new RegisterCountry("PE", getString(R.string.peru), "com"));
        countries.add(new RegisterCountry("PH", getString(R.string.philippines), "com"));
        countries.add(new RegisterCountry("PL", getString(R.string.poland), "com"));
        countries.add(new RegisterCountry("PT", getString(R.string.portugal), "com"));
        countries.add(new RegisterCountry("RO", getString(R.string.romania), "com"));
        countries.add(new RegisterCountry("BY", getString(R.string.russia), "com"));
        countries.add(new RegisterCountry("SA", getString(R.string.saudi_arabia), "com"));
        countries.add(new RegisterCountry("SG", getString(R.string.singapore), "com"));
        countries.add(new RegisterCountry("SK", getString(R.string.slovak), "com"));
        countries.add(new RegisterCountry("SI", getString(R.string.slovenia), "com"));
        countries.add(new RegisterCountry("ZA", getString(R.string.south_africa), "com"));
        countries.add(new RegisterCountry("CH", getString(R.string.swiss), "com"));
        countries.add(new RegisterCountry("TH", getString(R.string.thailand), "com"));
        countries.add(new RegisterCountry("TR", getString(R.string.turkey), "com"));
        countries.add(new RegisterCountry("UA", getString(R.string.ukraine), "com"));
        countries.add(new RegisterCountry("AE", getString(R.string.united_arab_emirates), "com"));
        countries.add(new RegisterCountry("VN", getString(R.string.vietnam), "com"));
        // An account whose stored country is OTH is shown with the other label.
        countries.add(new RegisterCountry("OTH", getString(R.string.other), "com"));

    }

    @Override
    public void onStop() {
        // Hides any progress indicator left by a pending delete request when the screen stops.
        hideProgress("");
        super.onStop();
    }


}
