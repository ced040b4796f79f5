/*
 * A template for the add screen. create calls loadDevice, then startLogin runs the subclass's
 * login on a worker thread, and onLogin branches on its code on the UI thread. A refused password
 * opens AddCameraModifyAccount for a result, and onActivityResult passes the new account to
 * setAccount and logs in again. Success leads to register, which enqueues the subclass's request.
 * The retry button, shown on any failure, always starts again from login.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * Adds one NVR or base station: logs in to it, asks for its password when the device refuses the
 * one it has (AddCameraModifyAccount), registers it on the account and returns to the device list.
 */
abstract class DeviceAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the account screen's result back to onActivityResult.
     */
    private static final int REQUEST_ACCOUNT = 1;

    private TextView tvStatus;
    private View btnRetry;

    /** Reads the device to add; false when the caller handed none over. */
    protected abstract boolean loadDevice();

    /** Logs in on a worker thread; 0 is success, 3 a wrong user name or password, 8 too many users. */
    protected abstract int login();

    /** Takes the user name and password typed in AddCameraModifyAccount. */
    protected abstract void setAccount(String userName, String password);

    /** The device_type that AddCameraModifyAccount shows its texts for. */
    protected abstract int accountDeviceType();

    /** The request that registers the device on the account. */
    protected abstract ApiRequest addRequest();

    /** Keeps the id that the cloud gave the device and lists it. */
    protected abstract void onAdded(String id);

    @Override
    public void create() {
        setContentView(R.layout.activity_add_device_control);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        tvStatus = (TextView) findViewById(R.id.tv_add_device_status);
        btnRetry = findViewById(R.id.btn_add_device_retry);
        btnRetry.setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        // With no device the screen closes at once and no login starts.
        if (loadDevice()) {
            startLogin();
        } else {
            finish();
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_device_retry) {
            startLogin();
        } else {
            finish();
        }
    }

    private void startLogin() {
        tvStatus.setText(R.string.add_camera_ipc_logining);
        // Hidden while a login runs, the retry button cannot be pressed again until showFailed
        // shows it.
        btnRetry.setVisibility(View.GONE);
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final int result = login();
                // login blocks, so it runs off the UI thread. Its code is brought back to the UI
                // thread before any view is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLogin(result);
                    }
                });
            }
        });
    }

    private void onLogin(int result) {
        // The user may have left while the login ran. Without this check a closed screen would
        // still open the account screen or send a request.
        if (isFinishing()) {
            return;
        }
        switch (result) {
            case 0:
                register();
                break;
            case 3:
                // Code 3 asks for a new account, and the answer comes back in onActivityResult.
                Intent intent = new Intent(this, AddCameraModifyAccount.class);
                intent.putExtra("device_type", accountDeviceType());
                intent.putExtra("show_error_tip", true);
                startActivityForResult(intent, REQUEST_ACCOUNT);
                break;
            case 8:
                showFailed(R.string.s_exceed_max_user);
                break;
            default:
                showFailed(R.string.s_err_add_device);
                break;
        }
    }

    private void register() {
        tvStatus.setText(R.string.s_add_device);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object id) {
                // The cloud's id arrives as an Object and is turned into text with String.valueOf.
                onAdded(String.valueOf(id));
                setResult(RESULT_OK);
                // Earlier main screens are finished and a new MainActivity is started, so the user
                // lands on a fresh device list.
                CommonUtils.finishMainActivities();
                startActivity(new Intent(DeviceAddActivity.this, MainActivity.class));
                finish();
            }

            // Codes 1401 and 20042 show the repeat tip. Any other code shows the general failure
            // text, with retry.
            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                // The same codes as a repeated camera add.
                showFailed(errorCode == 1401 || errorCode == 20042
                        ? R.string.add_camera_setup_add_repeat_tip : R.string.s_err_add_device);
            }
        }, addRequest()).build());
    }

    /**
     * Leaves the failure text on screen and shows retry, which starts again from login rather than
     * from the step that failed.
     */
    private void showFailed(int msgResId) {
        tvStatus.setText(msgResId);
        btnRetry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACCOUNT) {
            return;
        }
        // A missing data intent or array counts as no account, and the screen then closes.
        String[] account = data == null ? null : data.getStringArrayExtra("add_device_new_usrpwd");
        if (resultCode == RESULT_OK && account != null) {
            // Index 0 is the user name and index 1 the password.
            setAccount(account[0], account[1]);
            startLogin();
        } else {
            finish();
        }
    }
}
