/*
 * Runs a camera scanning screen that reads QR codes either from the live preview or from an image
 * picked from the gallery, then acts on the text according to capture_type from the launching
 * intent. Lifecycle callbacks open and close the camera: doresume prepares the CameraManager and
 * either opens the camera at once or waits for surfaceCreated, and permission results feed back
 * into initCamera. Live decodes arrive through handleDecode, while gallery images are decoded on a
 * worker thread and reported to CaptureHandler on the main thread. Device modes turn the text into
 * a uid and route by its length and the character at index 20; coupon mode returns the text or
 * checks it through a network request answered in callback.
 */
package com.zxing.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.CouponCodeInfo;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.AddCameraChooseWay;
import com.zendevo.zendevo.module.add.AddCameraControl;
import com.zendevo.zendevo.module.add.AddCameraOtherWay;
import com.zendevo.zendevo.module.add.AddCameraWifiConfig;
import com.zendevo.zendevo.module.add.AddNVRControl;
import com.zendevo.zendevo.module.add.AddDeviceWlanSearchActivity;
import com.zendevo.zendevo.module.add.AddStationControl;
import com.zendevo.zendevo.module.pay.ConfirmOrderActivity;
import com.zendevo.zendevo.module.pay.CouponCodeActivateActivity;
import com.zendevo.zendevo.module.pay.CouponErrorActivity;
import com.zendevo.zendevo.request.CouponCodeRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.RGBLuminanceSource;
import com.zxing.view.ViewfinderView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Length of a bare uid; dealWithPageForword also reads the character at this index, the 21st,
     * as a code that picks the add-device screen.
     */
    public static final int NORMAL_UID_LENGTH = 20;
    private static final int PERMISSIONS_CODE_CAMERA = 1;

    private static final int SCAN_LINE_ANIM_TIME = 3000;// 扫描线动画时间

    /**
     * PARSE_QRCODE_SUCC and PARSE_QRCODE_FAIL are message codes sent from the gallery decode
     * thread to CaptureHandler; PARSE_QRCODE_REQUEST_CODE tags the gallery picker request in
     * onActivityResult.
     */
    private static final int PARSE_QRCODE_SUCC = 200;
    private static final int PARSE_QRCODE_FAIL = 300;
    private static final int PARSE_QRCODE_REQUEST_CODE = 100;

    /**
     * Handles gallery decode results on the main thread; it is separate from handler below, which
     * drives live camera decoding.
     */
    private CaptureHandler mHandler;

    /**
     * Exists only while the camera preview runs and is null after pause or surface loss; the
     * error-tip methods use it to post their delayed hides.
     */
    private CaptureActivityHandler handler;

    private ProgressDialog mProgress;

    private CameraManager cameraManager;

    /**
     * True once the preview surface exists, so doresume can open the camera directly instead of
     * waiting for surfaceCreated.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;

    private boolean playBeep;

    private static final float BEEP_VOLUME = 0.1f;

    private boolean vibrate;

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    private Map<DecodeHintType, ?> decodeHints;

    private String characterSet;

    @BindView(R.id.btn_manual_enter)
    Button btn_manual_enter;

    @BindView(R.id.ly_manual_enter_layout)
    View ly_manual_enter_layout;

    @BindView(R.id.et_input_coupon)
    CommonEditText et_input_coupon;
    @BindView(R.id.tv_coupon_code_error_tip)
    TextView tv_coupon_error_tip;

    @BindView(R.id.image_device)
    ImageView image_device;

    /**
     * 顶部相机二维码图标和描述的布局
     */
    @BindView(R.id.ly_tip)
    LinearLayout ly_tip;

    /**
     * 导航标题
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    /**
     * 打开闪光灯
     */
    @BindView(R.id.cb_openlamp)
    CheckBox cb_openlamp;

    private String mInputCoupon;

    /***
     * 动画扫描线
     **/
    private ImageView iv_scan_line;

    /**
     * 底部操作按钮的布局
     */
    LinearLayout ll_qrcode_operate;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Set when a permission result has just opened the camera, so that the next onResume skips
     * doresume once instead of setting the camera up a second time.
     */
    private boolean isTriggerPermission;// 是否有权限触发

    final String TAG = "CaptureActivity";

    /**
     * Same value as the literal matched in onActivityResult to finish this screen.
     */
    private final int CAPUTURE_FROM = 100002;

    /**
     * Ordinal of an ECaptureType; initControl replaces it with the intent's capture_type extra,
     * defaulting to CAPTURE_UID.
     */
    public int capture_type = ECaptureType.CAPTURE_UID.ordinal();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.captureactivity);
        // Registered in AppGlobals.activityStack here and removed again in destroy.
        AppGlobals.activityStack.add(this);
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The permission dialog pauses and resumes the activity, and onRequestPermissionsResult
        // has already called initCamera, so this one resume is skipped and the flag cleared.
        if (isTriggerPermission) {
            isTriggerPermission = false;
            return;
        }

        doresume();
    }

    protected void doresume() {
        // The manager is created once and reused across pause and resume; doPause only closes its
        // driver.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getApplication());
        }
        cameraManager.setCapture_type(capture_type);
        viewfinderView.setCameraManager(cameraManager);

        inactivityTimer.onResume();

        Intent intent = getIntent();
        // Hints are parsed from the intent again on each resume and handed to
        // CaptureActivityHandler in initHandler.
        decodeHints = DecodeHintManager.parseDecodeHints(intent);

        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            mSurfaceHolder = surfaceHolder;
            // checkPermissions receives PERMISSIONS_CODE_CAMERA, the code
            // onRequestPermissionsResult matches on; without permission the scan line is hidden
            // and the camera is not opened here.
            if (PermissionUtils.checkPermissions(CaptureActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_CODE_CAMERA)) {
                initCamera(mSurfaceHolder);
            } else {
                iv_scan_line.setVisibility(View.GONE);
            }

        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        // Cleared on each resume before initHandler passes them to CaptureActivityHandler.
        decodeFormats = null;
        characterSet = null;

        // Beeps only when the ringer mode is normal, so silent or vibrate modes turn the sound
        // off; vibration stays on either way.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService != null) {
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
        }
        initBeepSound();
        vibrate = true;

        //请求显示成功时执行扫描动画
        viewfinderView.setScanFindViewListener(new ViewfinderView.ScanFindViewListener() {
            @Override
            public void onStartSucc() {
                // The frame rectangle fixes where the scan line starts and how far it moves: with
                // top 200, bottom 700 and a 10 px line, it slides from 0 to 490 px down over
                // SCAN_LINE_ANIM_TIME and repeats without end.
                Rect rect = cameraManager.getFramingRect();
                if (rect != null) {
                    // The line is placed by margins at the frame's top-left corner, so
                    // translationY is measured from the frame's top edge.
                    setLayout(iv_scan_line, rect.left, rect.top);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_scan_line, "translationY", 0, rect.bottom - rect.top - iv_scan_line.getMeasuredHeight());
                    animator.setDuration(SCAN_LINE_ANIM_TIME);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                }
            }
        });

        //优惠码输入框恢复普通样式
        et_input_coupon.resetBackground();

    }

    /**
     * 设置控件的的布局，animation会重置布局
     *
     * @param left
     * @param top
     */
    public static void setLayout(View view, int left, int top) {
        // Copies the view's current width and height into margin params, sets left and top as
        // margins with right and bottom offset by that size, then wraps them in RelativeLayout
        // params.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, left + margin.width, top + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        doPause();
    }

    protected void doPause() {
        // The decode handler is stopped before the camera driver closes, and it is nulled so that
        // initHandler builds a new one on the next open.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        // The checkbox is cleared so that on return it does not show the torch as on after the
        // driver closed.
        if (cb_openlamp != null && cb_openlamp.isChecked()) {
            cb_openlamp.setChecked(false);
        }
    }

    protected void initControl() {
        setContentView(R.layout.captureactivity);
        ButterKnife.bind(this);
        btn_navigate_right.setVisibility(View.GONE);
        iv_scan_line = (ImageView) findViewById(R.id.iv_scan_line);

        // Cleared here; surfaceCreated or a granted permission sets it.
        hasSurface = false;
        ll_qrcode_operate = (LinearLayout) findViewById(R.id.ll_qrcode_operate);
        //底部操作布局的高度取取景框下方的剩余高度
        viewfinderView.setRemainingHeightListeners(new ViewfinderView.RemainingHeightListeners() {
            @Override
            public void getRemainingHeight(int remainHeight) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll_qrcode_operate.getLayoutParams();
                linearParams.width = ll_qrcode_operate.getWidth();
                linearParams.height = remainHeight;
                ll_qrcode_operate.setLayoutParams(linearParams);
            }
        });
        inactivityTimer = new InactivityTimer(this);

        // The mode comes from the launching intent. Coupon mode hides the device tips, description
        // and bottom buttons, every other mode shows them, and NVR mode also swaps the text and
        // picture.
        capture_type = getIntent().getIntExtra("capture_type",
                ECaptureType.CAPTURE_UID.ordinal());
        if (capture_type == ECaptureType.CAPTURE_COUPON.ordinal()) {
            navigate_title.setText(R.string.scan_add_code);
            findViewById(R.id.tv_scan_describe).setVisibility(View.GONE);
            findViewById(R.id.tv_scan_coupon_note).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_manual_enter_layout).setVisibility(View.GONE);
            ll_qrcode_operate.setVisibility(View.GONE);
            viewfinderView.setMaskColor(CaptureActivity.this, false);
            ly_tip.setVisibility(View.GONE);
        } else {
            navigate_title.setText(R.string.add_camera_sacnqr_title);
            findViewById(R.id.tv_scan_describe).setVisibility(View.VISIBLE);
            if (capture_type == ECaptureType.CAPTURE_NVR_UID.ordinal()) {
                ((TextView) findViewById(R.id.tv_scan_describe)).setText(R.string.capture_scan_nvr_code);
                image_device.setImageResource(R.drawable.pic_add_scan_nvr);
            }
            findViewById(R.id.tv_scan_coupon_note).setVisibility(View.GONE);
            findViewById(R.id.ly_manual_enter_layout).setVisibility(View.GONE);
            ll_qrcode_operate.setVisibility(View.VISIBLE);
            viewfinderView.setMaskColor(CaptureActivity.this, true);
            ly_tip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置扫描二维码失败后的提示，2秒后清除
     *
     * @param errorTip
     */
    public void setScanErrorTip(int errorTip) {
        // Without a live decode handler there is nothing to post the delayed clear on, so no tip
        // is shown.
        if (handler == null) {
            return;
        }
        viewfinderView.setError(true, getString(errorTip));
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                viewfinderView.setError(false, "");

            }
        }, 2000);
    }

    /**
     * 设置优惠码错误的提示，3秒后隐藏
     *
     * @param errorTip
     */
    public void setScanCounponErrorTip(int errorTip) {
        // Shown for 3000 ms, then made INVISIBLE so the layout keeps its space.
        if (handler == null || tv_coupon_error_tip == null) {
            return;
        }
        tv_coupon_error_tip.setVisibility(View.VISIBLE);
        tv_coupon_error_tip.setText(errorTip);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_coupon_error_tip.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }

    @OnClick
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left://返回上一页
                finish();
                break;
            case R.id.cb_openlamp://闪光灯开关控制
                // The torch follows the checkbox's new state after the click toggled it.
                if (cb_openlamp.isChecked()) {
                    cameraManager.setTorch(true);
                } else {
                    cameraManager.setTorch(false);
                }
                break;
            case R.id.btn_openalbum://打开系统相册选择二维码照片进行识别
                // enableCancel guards against opening the picker twice: the first click clears it,
                // and a background thread sets it back after about a second, whether or not the
                // picker opened.
                if (enableCancel) {
                    enableCancel = false;
                    Intent intent1 = new Intent("android.intent.action.GET_CONTENT");
                    intent1.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent1, null),
                            PARSE_QRCODE_REQUEST_CODE);
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        enableCancel = true;
                    }
                }).start();
                break;
            case R.id.btn_manual_enter:
                // The button's label tells the step: the first press reveals the input and
                // relabels the button, and the second press validates and submits.
                if (btn_manual_enter.getText().equals(getResources().getString(R.string.manually_enter))) {
                    et_input_coupon.setVisibility(View.VISIBLE);
                    btn_manual_enter.setText(R.string.apply);
                } else if (btn_manual_enter.getText().equals(getResources().getString(R.string.apply))) {
                    mInputCoupon = et_input_coupon.getText();
                    // A code must be exactly six digits or uppercase letters: AB12CD passes, while
                    // ab12cd or AB12C fail and show the error tip for 3000 ms.
                    if (!mInputCoupon.matches("[0-9A-Z]{6}")) {
                        et_input_coupon.requestFocus();
                        et_input_coupon.setInputErrorEditStyle(0);
                        setScanCounponErrorTip(R.string.wrong_coupon_code);
                    } else {
                        et_input_coupon.resetBackground();
                        showProgress();
                        CouponCodeRequest request = new CouponCodeRequest(mInputCoupon);
                        // The answer comes back in callback, which hides the progress and opens
                        // the follow-up screen.
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(callback, request).build());
                    }
                }
                break;
            case R.id.btn_nocode://不支持二维码，手动配置
                if (enableCancel) {
                    enableCancel = false;
                    // NVR mode leads to the WLAN search screen and every other mode to the manual
                    // camera setup screen, both under the same one-second guard as the album
                    // button.
                    if (capture_type == ECaptureType.CAPTURE_NVR_UID.ordinal()) {
                        ActivityNavigator.startActivity(CaptureActivity.this, AddDeviceWlanSearchActivity.class, false);
                    } else {
                        ActivityNavigator.startActivity(CaptureActivity.this, AddCameraOtherWay.class, false);
                    }
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        enableCancel = true;
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    boolean enableCancel = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the scanner as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PARSE_QRCODE_REQUEST_CODE:
                    parseBitmap(data);
                    break;
                // Same value as CAPUTURE_FROM; a successful result from that request closes the
                // scanner.
                case 100002:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 解析二维码图片，结果交给CaptureHandler处理
     *
     * @param data
     */
    public void parseBitmap(final Intent data) {
        // The dialog cannot be cancelled by the user; CaptureHandler dismisses it when either
        // outcome message arrives.
        mProgress = new ProgressDialog(CaptureActivity.this);
        mProgress.setMessage("正在扫描...");
        mProgress.setCancelable(false);
        mProgress.show();
        // Created here on the main thread, so the worker thread's messages are handled there.
        if (mHandler == null) {
            mHandler = new CaptureHandler(CaptureActivity.this);
        }
        // Decoding the picked image runs off the main thread; the outcome is posted as
        // PARSE_QRCODE_SUCC carrying the Result, or as PARSE_QRCODE_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "scanning");

                Result result = scanningImage(data);

                Logger.debug(TAG, "result = " + result);

                if (mHandler == null) {
                    mHandler = new CaptureHandler(CaptureActivity.this);
                }
                if (result != null) {
                    Logger.debug(TAG, "result test= " + result.getText());
                    Message m = mHandler.obtainMessage();
                    m.what = PARSE_QRCODE_SUCC;
                    m.obj = result;
                    mHandler.sendMessage(m);
                } else {
                    mHandler.sendEmptyMessage(PARSE_QRCODE_FAIL);
                }
            }
        }).start();
    }

    public Result scanningImage(Intent data) {
        // Returns null for a missing intent, an image that cannot be decoded, or any caught decode
        // or file error, and parseBitmap reports each of these as a failure.
        if (data == null) {
            return null;
        }

        try {
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

            BitmapFactory.Options options = new BitmapFactory.Options();

            // No bounds pass runs between these lines, so outHeight keeps its default of 0. The
            // quotient below is then 0, and the fallback picks a sample size of 2, decoding the
            // image at half width and height.
            options.inJustDecodeBounds = true;
            options.inJustDecodeBounds = false;
            BitmapFactory.Options finalOptions = options;
            finalOptions.inSampleSize = (int) (finalOptions.outHeight / (float) 400);
            if (finalOptions.inSampleSize <= 0) {
                finalOptions.inSampleSize = 2;
            }

            // openInputStream reads the picked content URI; a file that cannot be found lands in
            // the catch below.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(data.getData()), null, finalOptions);
            if (bitmap == null) {
                return null;
            }

            RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                    source));
            QRCodeReader reader = new QRCodeReader();

            // decode throws NotFoundException when no QR code is located, and ChecksumException or
            // FormatException when one is found but cannot be read; all three end in null.
            return reader.decode(binaryBitmap, hints);

        } catch (NotFoundException | ChecksumException | FormatException | FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bitmap    A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(String rawResult, Bitmap bitmap) {
        // Marks user activity on the inactivity timer before acting on the result.
        inactivityTimer.onActivity();
        if (capture_type == ECaptureType.CAPTURE_COUPON.ordinal()) {
            // Coupon mode hands the raw text back to the caller with result code 200 under
            // extra_capture_coupon_code and closes; other modes beep, extract a uid and route it.
            Intent intent = new Intent();
            intent.putExtra(
                    "extra_capture_coupon_code",
                    rawResult);
            setResult(200, intent);
            finish();
        } else {
            playBeepSoundAndVibrate();
            String result = getUidByQrcode(rawResult);
            dealWithPageForword(result);
        }
    }

    /**
     * 获取扫码的UID
     *
     * @param result
     * @return
     */
    private String getUidByQrcode(String result) {

        Logger.info(TAG, "QRCode is:" + result);

        // Bare alphanumeric text of 20 or 24 characters is already a uid and is returned as is.
        if (result.matches("[a-zA-Z0-9]{20}") || result.matches("[a-zA-Z0-9]{24}")) {
            // 已是UID格式，无需处理
        } else if (result.matches("UID:[a-zA-Z0-9]{20,}")) {
            // UID:ABCDEFGHIJ0123456789 yields ABCDEFGHIJ0123456789, everything after the prefix.
            result = result.substring(result.indexOf("UID:") + 4);
        } else if (result.matches("u=[a-zA-Z0-9]+;e=[a-zA-Z0-9]+")) {
            // Joins both values: u=ABC123;e=XYZ yields ABC123XYZ.
            String[] items = result.split(";");
            String uid = items[0].substring(items[0].indexOf("u=") + 2);
            String enc = items[1].substring(items[1].indexOf("e=") + 2);
            result = uid + enc;
        } else if (result.matches("u=[a-zA-Z0-9]{20,}")) {
            // u= followed by 20 or more alphanumerics drops only the prefix.
            result = result.substring(result.indexOf("u=") + 2);
        } else {
            try {
                // Finds the first bracketed uid entry anywhere in the text, so name=x[uid=AB12]
                // yields AB12; text that matches none of the forms comes back unchanged.
                Pattern pattern = Pattern.compile("\\[uid=[a-zA-Z0-9]+\\]+?");
                Matcher matcher = pattern.matcher(result);

                if (matcher.find()) {
                    String tmp_uid = matcher.group(0);
                    result = tmp_uid.substring(tmp_uid.indexOf("uid=") + 4, tmp_uid.indexOf("]"));
                }
            } catch (Exception e) {
                // On an error the tip is shown, and the empty result makes dealWithPageForword
                // stop.
                setScanErrorTip(R.string.s_qr_code_not_support);
                result = "";
            }
        }
        return result;
    }

    /**
     * 根据添加设备类型，跳转到相应界面
     *
     * @param result
     */
    protected void dealWithPageForword(String result) {
        // An empty uid, such as one left by a failed extraction, ends here without any tip.
        if (TextUtils.isEmpty(result)) {
            Logger.error(TAG, "uid is empty.");
            return;
        }
        if (capture_type == ECaptureType.CAPTURE_BASESTATION_UID.ordinal()) {// 添加基站
            if (CommonUtils.supportsStationAndNvr()) {
                // A station uid needs more than 20 characters and one specific code value at index
                // 20; any other uid shows the invalid-uid tip.
                if (result.length() > NORMAL_UID_LENGTH
                        && result.charAt(NORMAL_UID_LENGTH) == 56) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("uid_result", result);
                    map.put("addStationType", 3);
                    ActivityNavigator.startActivity(CaptureActivity.this,
                            AddStationControl.class, false, map);
                } else {
                    setScanErrorTip(R.string.s_not_avilabel_uid);
                }
            } else {
                setScanErrorTip(R.string.s_qr_code_not_support);
            }

        } else if (capture_type == ECaptureType.CAPTURE_NVR_UID.ordinal()) {
            if (CommonUtils.supportsStationAndNvr()) {
                // An NVR uid must be exactly 24 characters with 42 at indices 20 and 21, compared
                // after uppercasing.
                if (result.length() == 24) {
                    String checkingStr = result.toUpperCase().substring(
                            NORMAL_UID_LENGTH, NORMAL_UID_LENGTH + 2);
                    if ("42".equals(checkingStr)) {
                        NVR nvr = new NVR();
                        nvr.setUid(result);
                        nvr.setAddNvrType(3);
                        // Any earlier NVR entry under this key is removed before the new one is
                        // stored, so AddNVRControl reads the current uid.
                        ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
                        ZendevoApplication.getInstance().putExtra("add_nvr_type_method_info",
                                nvr);

                        ActivityNavigator.startActivity(CaptureActivity.this, AddNVRControl.class, false);

                        return;
                    } else {
                        setScanErrorTip(R.string.s_qr_code_not_support);
                    }
                } else {
                    setScanErrorTip(R.string.s_qr_code_not_support);
                }
            } else {
                setScanErrorTip(R.string.s_qr_code_not_support);
            }

        } else { // 添加摄像机
            // Camera routing is checked in order, and the first match wins. A known discovery node
            // gives type 3 and AddCameraControl. A bare 20-character uid, or one of six code
            // values at index 20, gives type 1. Fourteen code values give type 2 with
            // AddCameraChooseWay, and two more give type 2 with AddCameraWifiConfig. Two others
            // only show a tip, and anything else, including uids shorter than 20, falls back to
            // type 1.
            Map<String, Serializable> map = new HashMap<>();
            map.put("add_device_uid", result);

            // A new EllaRaMethodImpl is asked for a discovery node for this uid; when one exists,
            // this route wins over every code check below.
            if (new EllaRaMethodImpl().getDiscoveryNode(result) != null) {
                map.put("add_device_type", 3);
                ActivityNavigator.startActivity(CaptureActivity.this,
                        AddCameraControl.class, false, map);
            } else if (result.length() == NORMAL_UID_LENGTH
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 65)
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 97)
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 66)
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 98)
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 50)
                    || (result.length() > NORMAL_UID_LENGTH && result.charAt(NORMAL_UID_LENGTH) == 51)) {
                map.put("add_device_type", 1);
                ActivityNavigator.startActivity(CaptureActivity.this,
                        AddCameraChooseWay.class, false, map);
            } else if (result.length() > NORMAL_UID_LENGTH
                    && (result.charAt(NORMAL_UID_LENGTH) == 67
                    || result.charAt(NORMAL_UID_LENGTH) == 99
                    || result.charAt(NORMAL_UID_LENGTH) == 68
                    || result.charAt(NORMAL_UID_LENGTH) == 100
                    || result.charAt(NORMAL_UID_LENGTH) == 69
                    || result.charAt(NORMAL_UID_LENGTH) == 101
                    || result.charAt(NORMAL_UID_LENGTH) == 70
                    || result.charAt(NORMAL_UID_LENGTH) == 102
                    || result.charAt(NORMAL_UID_LENGTH) == 71
                    || result.charAt(NORMAL_UID_LENGTH) == 103
                    || result.charAt(NORMAL_UID_LENGTH) == 72
                    || result.charAt(NORMAL_UID_LENGTH) == 104
                    || result.charAt(NORMAL_UID_LENGTH) == 73 || result
                    .charAt(NORMAL_UID_LENGTH) == 105)) {
                map.put("add_device_type", 2);
                ActivityNavigator.startActivity(CaptureActivity.this,
                        AddCameraChooseWay.class, false, map);
            } else if (result.length() > NORMAL_UID_LENGTH
                    && (result.charAt(NORMAL_UID_LENGTH) == 53
                    || result.charAt(NORMAL_UID_LENGTH) == 57)) {
                map.put("add_device_type", 2);
                ActivityNavigator
                        .startActivity(CaptureActivity.this, AddCameraWifiConfig.class, false, map);
            } else if (result.length() > NORMAL_UID_LENGTH
                    && (result.charAt(NORMAL_UID_LENGTH) == 52 || result.charAt(NORMAL_UID_LENGTH) == 56)) {
                // These two code values are never added from camera mode; which tip appears
                // depends on whether stations and NVRs are supported.
                if (CommonUtils.supportsStationAndNvr()) {
                    setScanErrorTip(R.string.s_not_avilabel_uid);
                } else {
                    setScanErrorTip(R.string.s_qr_code_not_support);
                }
            } else {
                map.put("add_device_type", 1);
                ActivityNavigator.startActivity(CaptureActivity.this,
                        AddCameraChooseWay.class, false, map);
            }
        }
    }

    /**
     * 开始预览，初始化handler
     */
    private void initHandler() {
        // mHandler serves gallery results, while handler drives live decoding and exists only
        // after the camera opened, which is why initCamera calls this only after openDriver
        // succeeds.
        if (mHandler == null) {
            mHandler = new CaptureHandler(this);
        }
        if (handler == null) {
            try {
                handler = new CaptureActivityHandler(
                        CaptureActivity.this, decodeFormats, decodeHints,
                        characterSet, cameraManager);
            } catch (Exception e) {
                // If the decode handler cannot be created, the screen shows a failure toast and
                // closes.
                e.printStackTrace();
                ToastUtil.showResourceLong(R.string.add_camera_open_preview_fail);
                finish();
            }
        }
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder, as when surfaceCreated got none or no holder was stored yet, leaves
        // nothing to preview on.
        if (surfaceHolder == null) {
            return;
        }
        iv_scan_line.setVisibility(View.VISIBLE);
        // 释放之前的摄像头
        cameraManager.closeDriver();

        // A failure to open the driver shows a toast but leaves the screen open without a decode
        // handler, so the scan-error tips stay off.
        try {
            cameraManager.openDriver(surfaceHolder);
            initHandler();
        } catch (Exception e) {
            ToastUtil.showResourceLong(R.string.add_camera_open_preview_fail);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_CODE_CAMERA) {
            // Only a single granted result counts. The surface is then taken as ready and the
            // camera opens on the stored holder; if no holder was stored, initCamera returns
            // without opening.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!hasSurface) {
                    hasSurface = true;
                }
                isTriggerPermission = true;
                initCamera(mSurfaceHolder);
            } else {
                ToastUtil.showResource(R.string.add_camera_open_preview_fail);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera returns early for it.
        if (holder == null) {
            Logger.error(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        mSurfaceHolder = holder;
        if (PermissionUtils.checkPermissions(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_CODE_CAMERA)) {
            if (!hasSurface) {
                hasSurface = true;
            }
            initCamera(mSurfaceHolder);
        } else {
            iv_scan_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends everything tied to the surface in order: the inactivity timer, then the decode
        // handler, then the camera driver, so decoding stops before the camera closes.
        hasSurface = false;
        inactivityTimer.shutdown();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null whenever the preview is not running.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private Vector<BarcodeFormat> decodeFormats;
    private static final long VIBRATE_DURATION = 200L;

    private void initBeepSound() {
        // The player is prepared once and reused. It is skipped when beeping is off, and set to
        // null when the sound resource cannot be loaded, which silences later beeps.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 扫描成功后播放提示音并振动
     */
    private void playBeepSoundAndVibrate() {
        // Vibrates for VIBRATE_DURATION, 200 ms, after the beep if one is enabled.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // doDestroy and the stack removal pair with the registration in create.
        doDestroy();
        AppGlobals.activityStack.remove(this);
    }

    protected void doDestroy() {
        // While no surface exists, the surface callback installed by doresume may still be
        // registered, so it is removed.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }

    /***
     * 自定义的静态内部类Handler,防止Handler造成的内存泄露
     *
     */
    private static class CaptureHandler extends Handler {

        /**
         * The weak reference lets a closed activity be collected; messages that arrive after that
         * are dropped.
         */
        private WeakReference<CaptureActivity> weak_capture;

        CaptureHandler(CaptureActivity activity) {
            weak_capture = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CaptureActivity activity = weak_capture.get();
            if (activity == null) {
                return;
            }

            // The progress dialog from parseBitmap is dismissed for every message before its
            // outcome is handled.
            if (activity.mProgress != null) {
                activity.mProgress.dismiss();
            }
            switch (msg.what) {
                case PARSE_QRCODE_SUCC:
                    Result result = (Result) msg.obj;
                    // A success with no text counts as a failure, and the mode picks the tip:
                    // coupon tips appear under the input, others over the viewfinder.
                    if (result == null || TextUtils.isEmpty(result.getText())) {
                        if (activity.capture_type == ECaptureType.CAPTURE_COUPON.ordinal()) {
                            activity.setScanCounponErrorTip(R.string.add_camera_scan_fail);
                        } else {
                            activity.setScanErrorTip(R.string.add_camera_scan_fail);
                        }
                        break;
                    }
                    // Device modes pass the text to handleDecode as a live scan would; coupon mode
                    // applies the same six-character rule as manual entry and then queries the
                    // server.
                    if (activity.capture_type == ECaptureType.CAPTURE_UID.ordinal() || activity.capture_type == ECaptureType.CAPTURE_NVR_UID.ordinal()
                            || activity.capture_type == ECaptureType.CAPTURE_BASESTATION_UID.ordinal()) {
                        activity.handleDecode(result.getText(), null);
                    } else if (activity.capture_type == ECaptureType.CAPTURE_COUPON.ordinal()) {
                        //校验优惠码
                        if (result.getText().matches("[0-9A-Z]{6}")) {
                            activity.mInputCoupon = result.getText();
                            activity.showProgress();
                            CouponCodeRequest request = new CouponCodeRequest(activity.mInputCoupon);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(activity.callback, request).build());
                        } else {
                            activity.setScanCounponErrorTip(R.string.wrong_coupon_code);
                        }
                    }
                    break;

                case PARSE_QRCODE_FAIL:
                    if (activity.capture_type == ECaptureType.CAPTURE_COUPON.ordinal()) {
                        activity.setScanCounponErrorTip(R.string.add_camera_scan_fail);
                    } else {
                        activity.setScanErrorTip(R.string.add_camera_scan_fail);
                    }
                    break;
            }
        }
    }


    /**
     * 优惠码查询结果回调
     */
    ResponseListener callback = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            // Hides the progress shown before the request, then routes by the answer. errorCode 0
            // with type 1 opens activation, errorCode 0 with any other type opens order
            // confirmation, and any other errorCode opens the error screen with the entered code;
            // results of other classes are ignored.
            hideProgress(0);
            if (result instanceof CouponCodeInfo) {
                final CouponCodeInfo info = (CouponCodeInfo) result;
                if (info.errorCode == 0) {
                    if (info.type == 1) {
                        // The info travels through the application's extras under
                        // coupon_code_info, and the next screen reads it from there.
                        ZendevoApplication.getInstance().putExtra("coupon_code_info", info);
                        ActivityNavigator.startActivity(CaptureActivity.this, CouponCodeActivateActivity.class, false, true);
                    } else {
                        ZendevoApplication.getInstance().putExtra("coupon_code_info", info);
                        ActivityNavigator.startActivity(CaptureActivity.this, ConfirmOrderActivity.class, false, true);
                    }
                } else {
                    ZendevoApplication.getInstance().putExtra("coupon_code", mInputCoupon);
                    ZendevoApplication.getInstance().putExtra("coupon_code_info", info);
                    ActivityNavigator.startActivity(CaptureActivity.this, CouponErrorActivity.class, false, true);
                }
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int errorCode,
                                     String errorText) {
            // A failed request opens the error screen with only the entered code and no coupon
            // info.
            hideProgress(0);
            ZendevoApplication.getInstance().putExtra("coupon_code", mInputCoupon);
            ActivityNavigator.startActivity(CaptureActivity.this, CouponErrorActivity.class, false, true);
        }
    };
}
