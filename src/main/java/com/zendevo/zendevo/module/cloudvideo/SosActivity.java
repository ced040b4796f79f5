/*
 * Shows the user's SOS contacts fetched from the server and lets the user add, edit, delete and
 * dial them. create sets the layout, binds the views and calls loadSosInfo. Its response either
 * fills a RecyclerView or shows an empty-state image. Add and edit use the same dialog layout and
 * both send a MergeSosRequest; add passes -1 as the id. Each successful add, update or delete
 * calls loadSosInfo again, so the list is rebuilt from the server.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.entity.SosInfo;
import com.zendevo.zendevo.module.cloudvideo.adaper.SosInfoAdapter;
import com.zendevo.zendevo.request.DeleteSosEntity;
import com.zendevo.zendevo.request.MergeSosRequest;
import com.zendevo.zendevo.request.QuerySosRequest;

public class SosActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rcl_list_contacter)
    RecyclerView mRcl_list_contacter;

    @BindView(R.id.btn_navigate_add_contacter)
    RelativeLayout btn_navigate_add_contacter;

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.iv_no_contacter)
    ImageView iv_no_contacter;

    /**
     * The adapter is created on the first successful load and reused on later loads.
     */
    private SosInfoAdapter adapter;
    private SosInfo[] sosInfos;
    /**
     * Read in initViews and used to size both dialogs to 300 dp. For example, a density of 2.0
     * gives 600 px.
     */
    private float density;
    private CustomDialog addDialog;
    private CustomDialog editDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {
        // The content view must be set before ButterKnife.bind can find views, and initViews uses
        // the bound fields, so the order matters.
        setContentView(R.layout.activity_sos);
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        mNavigateTitle.setText(getResources().getString(R.string.sos_page_title));
        btn_navigate_add_contacter.setVisibility(View.VISIBLE);
        density = getResources().getDisplayMetrics().density;
        loadSosInfo();
    }

    private void loadSosInfo() {
        // Cancels any query still pending under the same tag before a new one is queued with that
        // tag.
        RequestManager.getInstance().cancel("querySosInfo");
        QuerySosRequest sosRequest = new QuerySosRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // An array fills the list and an Integer result means no contacts. Any other type
                // leaves the screen as it is.
                if (result instanceof SosInfo[]) {
                    sosInfos = (SosInfo[]) result;
                    showSosInfos(sosInfos);
                } else if (result instanceof Integer) {
                    Logger.error("SosActivity", "no sos info now!!!");
                    showEmptyView();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                showEmptyView();
            }
        }, sosRequest).build(), "querySosInfo");
    }

    private void showEmptyView() {
        // Both views are checked, so a response that arrives while either field is null changes
        // nothing.
        if (mRcl_list_contacter != null && iv_no_contacter != null) {
            mRcl_list_contacter.setVisibility(View.GONE);
            iv_no_contacter.setVisibility(View.VISIBLE);
        }
    }

    private void showSosInfos(SosInfo[] sosInfos) {
        if (mRcl_list_contacter != null && iv_no_contacter != null) {
            mRcl_list_contacter.setVisibility(View.VISIBLE);
            iv_no_contacter.setVisibility(View.GONE);
            // The first load builds the adapter and layout manager. Later loads only swap the data
            // and notify the adapter.
            if (adapter == null) {
                adapter = new SosInfoAdapter(mRcl_list_contacter, sosInfos, this);
                mRcl_list_contacter.setLayoutManager(new LinearLayoutManager(this));
                mRcl_list_contacter.setAdapter(adapter);
            } else {
                adapter.setSosInfos(sosInfos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navigate_add_contacter) {
            if (adapter != null) {
                // Any open item layouts are closed before the add dialog appears.
                adapter.closeOpenLayouts();
            }
            showAddDialog();
        } else if (id == R.id.btn_navigate_left) {
            doBack();
        }
    }

    private void showAddDialog() {
        // The dialog cannot be cancelled, so only its two buttons close it.
        addDialog = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_sos_add_contacter)
                .setCancelable(false)
                .setSize((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        addDialog.setOnClickListener(R.id.tv_sos_add_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.dismiss();
            }
        });
        addDialog.setOnClickListener(R.id.tv_sos_add_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = ((EditText) addDialog.findViewById(R.id.et_sos_add_num)).getText().toString();
                String name = ((EditText) addDialog.findViewById(R.id.et_sos_add_name)).getText().toString();

                // If either field is empty, confirm just closes the dialog and sends no request.
                // Otherwise the dialog stays open until the response comes back.
                if (TextUtils.isEmpty(num) || TextUtils.isEmpty(name)) {
                    addDialog.dismiss();
                } else {
                    addSosInfo(name, num, -1);
                }
            }
        });
        addDialog.show();
    }

    /**
     * Uses the same layout as the add dialog but fills in the current values. The name and num
     * parameters are captured so confirm can detect an unchanged entry.
     */
    public void showEditDialog(String name, String num, final int sosID) {
        editDialog = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_sos_add_contacter)
                .setCancelable(false)
                .setSize((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        editDialog.setOnClickListener(R.id.tv_sos_add_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        });
        editDialog.setOnClickListener(R.id.tv_sos_add_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputNum = ((EditText) editDialog.findViewById(R.id.et_sos_add_num)).getText().toString();
                String inputName = ((EditText) editDialog.findViewById(R.id.et_sos_add_name)).getText().toString();

                // nothing to update when a field is empty or nothing changed
                if (TextUtils.isEmpty(inputNum) || TextUtils.isEmpty(inputName) || (inputNum.equals(num) && inputName.equals(name))) {
                    editDialog.dismiss();
                } else {
                    updateSosInfo(inputName, inputNum, sosID);
                }
            }
        });

        ((EditText) editDialog.findViewById(R.id.et_sos_add_num)).setText(num);
        ((EditText) editDialog.findViewById(R.id.et_sos_add_name)).setText(name);

        editDialog.show();
    }

    private void addSosInfo(String name, String num, int sosID) {
        // Both outcomes close the add dialog. On success the list reloads; on failure a toast
        // explains the error.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                if (addDialog != null) {
                    addDialog.dismiss();
                }
                loadSosInfo();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                if (addDialog != null) {
                    addDialog.dismiss();
                }
                // Error code 20019 gets its own message. Every other failure shows the generic
                // network error.
                if (errorCode == 20019) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.sos_info_over_flow), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
                }
            }
        }, new MergeSosRequest(name, num, sosID)).build());
    }

    public void deleteSosInfo(int sosID) {
        // No dialog is involved. On success the list reloads, and on failure a network-error toast
        // is shown.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                loadSosInfo();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
            }
        }, new DeleteSosEntity(sosID)).build());
    }

    public void updateSosInfo(String name, String num, final int sosID) {
        // Sends the same request type as add, but with the contact's real id. Both outcomes close
        // the edit dialog.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                if (editDialog != null) {
                    editDialog.dismiss();
                }
                loadSosInfo();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                if (editDialog != null) {
                    editDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(),
                        getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
            }
        }, new MergeSosRequest(name, num, sosID)).build());
    }

    public void dialPhone(String telNum) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
        startActivity(intent);
    }
}
