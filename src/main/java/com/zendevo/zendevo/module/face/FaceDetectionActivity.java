/*
 * Runs a face capture screen: a camera view detects faces, a tap grabs the current frame, checks
 * it for a face and shows a pass or fail state, and after confirming, the user names the face and
 * the photo is uploaded with that name. Detection starts from onResume when camera permission
 * already holds, or from onRequestPermissionsResult once it is granted, and stops in onStop and
 * after each capture. updateStatusView switches among four UI states, 0 and the three constants,
 * all reached from onClick. The shared capturedBitmap is set at capture, may be shrunk before
 * upload, and when the server returns an id it is saved as a JPEG with a database row before the
 * activity finishes.
 */
package com.zendevo.zendevo.module.face;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.MultipartUploadRequest;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.util.DisplayUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 采集人脸照片
 */
public class FaceDetectionActivity extends BaseActivity {
    /**
     * 拍摄人脸照片失败
     */
    private static final int TAKE_PHOTO_STATUS_FAIL = 0x1;
    /**
     * 拍摄人脸照片成功，等待确认
     */
    private static final int TAKE_PHOTO_STATUS_RESULT = 0x2;
    /**
     * 设置人脸所属名字
     */
    private static final int TAKE_PHOTO_STATUS_CONFIRM = 0x3;

    /**
     * These fields are filled by the view binder during ButterKnife.bind in create and set back to
     * null by its unbind.
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.faceDetectView)
    FaceDetectView faceDetectView;
    @BindView(R.id.iv_face_take_photo)
    ImageView iv_face_take_photo;
    @BindView(R.id.iv_face_take_photo_cover)
    View iv_face_take_photo_cover;
    @BindView(R.id.iv_face_take_photo_status)
    ImageView iv_face_take_photo_status;
    @BindView(R.id.tv_face_take_note)
    TextView tv_face_take_note;
    @BindView(R.id.ib_face_take_photo)
    ImageView ib_face_take_photo;
    @BindView(R.id.ll_face_take_photo_confirm)
    LinearLayout ll_face_take_photo_confirm;
    @BindView(R.id.btn_face_take_reshoot)
    Button btn_face_take_reshoot;
    @BindView(R.id.fl_family_member_name)
    FlowLayout fl_family_member_name;
    @BindView(R.id.et_family_name)
    EditText et_family_name;
    @BindView(R.id.ll_face_take_confirm)
    ScrollView        ll_face_take_confirm;
    @BindView(R.id.fl_face_take_photo)
    FrameLayout fl_face_take_photo;

    /**
     * Created while the activity is constructed, so it posts to the main thread; saveFacePicture
     * uses it to call finish from a pool thread.
     */
    Handler handler = new Handler();

    /**
     * Set by the capture button, possibly replaced by a downsampled copy in uploadFace, and read
     * again by saveFacePicture when the upload succeeds.
     */
    private Bitmap capturedBitmap;

    @Override
    public void destroy() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding must run after setContentView, so the ids can be found, and before
     * setupListeners, which dereferences the bound fields.
     */
    @Override
    public void create() {
        setContentView(R.layout.face_detect_view);
        ButterKnife.bind(this);
        setupListeners();
    }

    public void setupListeners() {
        navigate_title.setText(R.string.face_take_photo_title);
        // Both callbacks ignore their arguments and return fixed values; no work is done per frame
        // here.
        faceDetectView.setFramePreViewListener(new CameraPreview.FramePreviewListener() {
            @Override
            public boolean onFrame(Bitmap bitmap) {
                return false;
            }

            @Override
            public boolean onFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
                return true;
            }
        });

        // Checking a name chip copies its label into the name field; the cast assumes the flow
        // layout only reports CheckBox children.
        fl_family_member_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View view) {
                et_family_name.setText(((CheckBox) view).getText());
            }
        });

        // Only an insertion that is exactly a single newline is replaced by an empty string and so
        // dropped; returning null keeps any other input as typed.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contentEquals("\n"))
                    return "";
                else
                    return null;
            }
        };
        // setFilters replaces the field's whole filter list, so any filter defined elsewhere for
        // this EditText no longer applies.
        et_family_name.setFilters(new InputFilter[]{inputFilter});
    }

    @OnClick
    public void onClick(View v) {
        String name;
        switch (v.getId()) {
            case R.id.ib_face_take_photo://拍照
                // The captured frame is shown as a rounded drawable before the face check runs, so
                // the preview appears whether or not the check passes.
                capturedBitmap = faceDetectView.getCurrentBitmap();
                RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                        capturedBitmap);
                circleDrawable.getPaint().setAntiAlias(true);
                // A radius equal to the larger side exceeds half of either side, so the corners
                // meet and the image draws as an oval, a circle when the frame is square.
                circleDrawable.setCornerRadius(Math.max(capturedBitmap.getWidth(), capturedBitmap.getHeight()));
                iv_face_take_photo.setImageDrawable(circleDrawable);
                // A frame with at least one detected face moves to the result state, one with none
                // to the fail state; either way detection then stops.
                if (containsFace(faceDetectView.getCurrentBitmap())){
                    updateStatusView(TAKE_PHOTO_STATUS_RESULT);
                }else {
                    updateStatusView(TAKE_PHOTO_STATUS_FAIL);
                }
                stopFaceDetection();
                break;
            case R.id.btn_face_take_reshoot://重新拍摄
            // Reshoot and cancel share one path: restart detection and return to the shooting
            // state.
            case R.id.btn_face_take_cancel:
                resetFaceDetection();
                // TAKE_PHOTO_STATUS_CONFIRM is 3, so this passes 3 - 3 = 0, the initial shooting
                // state in updateStatusView.
                updateStatusView(TAKE_PHOTO_STATUS_CONFIRM - 3);//回到初始拍摄状态
                break;
            case R.id.btn_face_take_confirm:
                updateStatusView(TAKE_PHOTO_STATUS_CONFIRM);
                break;
            case R.id.btn_face_take_name_commit:
                name = et_family_name.getText().toString();
                // A blank or whitespace-only entry falls back to a default name from resources, so
                // that default still has to pass the check below.
                if (TextUtils.isEmpty(name.trim()))
                    name = getString(R.string.face_take_family_name_dad);
                // matches needs the whole string to fit: the first character may be anything
                // except '-' or whitespace, followed by 0 to 20 letters, digits, CJK ideographs,
                // spaces or + _ - @ $ *, so 1 to 21 characters in total; "Dad" passes, while
                // "-Mom" and " Mom" fail.
                if (!name.matches("^[^-\\s][0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5\\-@$*]{0,20}")) {
                    ToastUtil.showResourceLong(R.string.face_base_image_label_regular);
                    return;
                }
                uploadFace(name);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceDetectView != null) {
            faceDetectView.release();
        }
    }

    /**
     * A null bitmap returns at once, with no database row and without finishing the activity.
     */
    private void saveFacePicture(Bitmap bitmap, final String baseId, final String faceName) {
        if (bitmap == null) {
            return;
        }
        // The directory is built from the user name as a relative path, and mkdirs is tried only
        // when it is missing; its result is not checked.
        String picPath = AppGlobals.userName + File.separator + "FaceDetect";
        File dir = new File(picPath);
        if (!dir.exists())
            dir.mkdirs();
        // 文件信息入库
        final String picPath2 = AppGlobals.userName + File.separator + "FaceDetect" + File.separator + baseId +
                ".jpg";
        // The database insert and the file write run on the shared thread pool, keeping the JPEG
        // encoding off the main thread.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                BaseFaceInfo info = new BaseFaceInfo();
                info.setBaseId(baseId);
                info.setPicFilePath(picPath2);
                info.setUserid(Account.getInstance().getUserId());
                info.setFaceName(faceName);
                // The file is written and the activity closed only when the row insert succeeds;
                // otherwise the screen stays open with nothing written.
                if (AppDatabaseDao.insertBaseFace(info)) {
                    FileOutputStream fileOutputStream = null;
                    File file = new File(picPath2);
                    try {
                        // A failed createNewFile is only logged; opening the stream below is still
                        // attempted.
                        file.createNewFile();
                    } catch (IOException e) {
                        Logger.error("", "保存失败" + e.toString() + "," + picPath2);
                        e.printStackTrace();
                    }
                    try {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the stream could not be opened, the picture is skipped, but finish is
                    // still posted below.
                    if (fileOutputStream != null) {
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        try {
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.error("", e.toString());
                        }
                    }
                    // finish must run on the main thread, so it is posted through the handler made
                    // on that thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 开始检测
     */
    public void resetFaceDetection() {
        // The view is set up and its detection config written only on the first call; later calls
        // just restart detection with the same settings.
        if (!faceDetectView.isInitialized()) {
            faceDetectView.initialize();
            faceDetectView.prepare();
            faceDetectView.getDetectConfig().maxFaceCount = 1;
            faceDetectView.getDetectConfig().detectEnabled = true;
            faceDetectView.getDetectConfig().detectInterval = 100;
            faceDetectView.getDetectConfig().scale = 1.0f;
            faceDetectView.getDetectConfig().detectDelay = 2000;
            faceDetectView.getDetectConfig().timeoutEnabled = true;
            faceDetectView.getDetectConfig().timeout = 10000;
        }
        faceDetectView.startDetection();
    }

    /**
     * 关闭检测
     */
    public void stopFaceDetection() {
        // Guards the case where the bound view was never set or has already been cleared.
        if (faceDetectView != null) {
            faceDetectView.stopDetection();
            faceDetectView.getFaceRectView().clear();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Request code 1 matches the branch handled in onRequestPermissionsResult, so detection
        // starts whether permission is already held or granted later.
        if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.CAMERA}, 1)) {
            // Posting to the view delays the start until the view's pending work on the main
            // thread has run.
            faceDetectView.post(new Runnable() {
                @Override
                public void run() {
                    resetFaceDetection();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detection stops whenever the screen is no longer visible; onResume restarts it.
        stopFaceDetection();
    }

    /**
     * Recycles the bitmap it is given, so a caller must not use that bitmap afterwards.
     */
    public boolean containsFace(Bitmap bitmap) {
        android.graphics.Bitmap bitmap2 =
                bitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        bitmap.recycle();
        final int MAX_FACES = 5;
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
        android.media.FaceDetector fDetector = new android.media.FaceDetector(bitmap2.getWidth(), bitmap2.getHeight(),
                MAX_FACES);
        // Up to five faces are searched for; a count of at least one counts as containing a face.
        return fDetector.findFaces(bitmap2, faces) > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.debug("", "onRequestPermissionsResult-----requestCode=" + requestCode + "grantResults.len=" + grantResults.length + ",, grantResults[0]=" + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
        if (requestCode == 1) {
            // Detection starts only when exactly one result arrives and it is a grant; any other
            // outcome shows a toast and leaves the camera stopped.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resetFaceDetection();
            } else {
                ToastUtil.showResource(R.string.add_camera_open_preview_fail);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 更新视图状态
     *
     * @param statusFlag 0：初始拍摄状态
     *                   TAKE_PHOTO_STATUS_FAIL：拍摄人脸照片失败
     *                   TAKE_PHOTO_STATUS_RESULT：拍摄人脸照片成功
     *                   TAKE_PHOTO_STATUS_CONFIRM：设置人脸所属名字
     */
    private void updateStatusView(int statusFlag) {
        // Values other than 0 and the three constants fall through the switch with no change to
        // the views.
        switch (statusFlag) {
            case 0: //初始拍摄状态
                iv_face_take_photo_cover.setBackgroundResource(0);
                iv_face_take_photo_status.setBackgroundResource(0);
                iv_face_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.face_take_photo_standard_line)); // 人脸轮廓线
                tv_face_take_note.setSelected(false);
                tv_face_take_note.setText(R.string.face_take_photo_notice);
                ll_face_take_photo_confirm.setVisibility(View.GONE);
                ib_face_take_photo.setVisibility(View.VISIBLE);
                btn_face_take_reshoot.setVisibility(View.GONE);
                break;
            case TAKE_PHOTO_STATUS_FAIL://TAKE_PHOTO_STATUS_FAIL 拍摄人脸照片失败时背景颜色
                iv_face_take_photo_cover.setBackgroundResource(R.xml.face_detect_take_photo_fail);
                // themeStyle 0 selects the first drawable; any other value selects the second.
                iv_face_take_photo_status.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_take_photo_failed : R.drawable.dm_face_take_photo_failed);
                tv_face_take_note.setSelected(true);
                tv_face_take_note.setText(R.string.face_take_photo_fail_tip);
                ll_face_take_photo_confirm.setVisibility(View.GONE);
                ib_face_take_photo.setVisibility(View.GONE);
                btn_face_take_reshoot.setVisibility(View.VISIBLE);
                break;
            case TAKE_PHOTO_STATUS_RESULT: //TAKE_PHOTO_STATUS_RESULT 拍照成功时背景颜色改变
                iv_face_take_photo_cover.setBackgroundResource(R.xml.face_detect_take_photo_succ);
                iv_face_take_photo_status.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_take_photo_succeed : R.drawable.dm_face_take_photo_succeed);
                tv_face_take_note.setSelected(false);
                tv_face_take_note.setText(R.string.face_take_photo_success_tip);
                ll_face_take_photo_confirm.setVisibility(View.VISIBLE);
                ib_face_take_photo.setVisibility(View.GONE);
                btn_face_take_reshoot.setVisibility(View.GONE);
                break;
            case TAKE_PHOTO_STATUS_CONFIRM:  //设置名称
                // Hiding the camera view and clearing both overlays leaves only the captured photo
                // on screen for the naming step.
                faceDetectView.setVisibility(View.GONE);
                iv_face_take_photo_status.setBackgroundResource(0);
                iv_face_take_photo_cover.setBackgroundResource(0);
                navigate_title.setText(R.string.face_take_family_name_title);
                showConfirmLayout();
                break;
        }
    }

    /**
     * 展示设置名称界面
     */
    private void showConfirmLayout() {
        // These casts require the photo view's parent to be a FrameLayout and the photo frame's
        // parent to be a RelativeLayout; any other parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_face_take_photo.getLayoutParams();
        layoutParams.width = CommonUtils.dpToPx(this, 120);
        layoutParams.height = CommonUtils.dpToPx(this, 120);
        iv_face_take_photo.setLayoutParams(layoutParams);
        iv_face_take_photo.requestLayout();

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fl_face_take_photo.getLayoutParams();
        layoutParams1.width = CommonUtils.dpToPx(this, 120);
        layoutParams1.height = CommonUtils.dpToPx(this, 120);
        fl_face_take_photo.setLayoutParams(layoutParams1);


        // All shooting controls are hidden and the name form is shown, so the only ways forward
        // are the name commit and cancel buttons.
        tv_face_take_note.setVisibility(View.GONE);
        ll_face_take_photo_confirm.setVisibility(View.GONE);
        ib_face_take_photo.setVisibility(View.GONE);
        btn_face_take_reshoot.setVisibility(View.GONE);
        ll_face_take_confirm.setVisibility(View.VISIBLE);
    }

    /**
     * 上传人脸照片和姓名
     */
    private void uploadFace(final String faceName) {
        // With no captured bitmap the method returns without showing progress or sending anything.
        if (capturedBitmap == null)
            return;
        //判断图片是否大于1M
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding at quality 100 here only measures the size; these bytes are reused for the
        // decode below when the size is too large.
        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // At or above 1048567 bytes the bitmap is re-decoded with inSampleSize 2, which halves
        // width and height; a 2000x1500 capture becomes 1000x750, and that smaller bitmap is what
        // gets both uploaded and saved.
        if (bitmapBytes.length >= 1048567) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            capturedBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
        }
        // Progress is shown non-cancelable and hidden again in both the response and error
        // listeners.
        showProgress();
        setProgressCancelable(false);
        // Each upload builds a new Volley request queue on the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(ZendevoApplication.getInstance());
        String url = CloudApiUrls.faceIndexUrl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", faceName);
        params.put("userTag", Account.getInstance().getUserTag());
        params.put("locationId", "0");
        // The upload file name is the current time in milliseconds as a string.
        String filename = "" + System.currentTimeMillis();
        MultipartUploadRequest stringRequest = new MultipartUploadRequest(url, params, filename, capturedBitmap, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                hideProgress("");
                String baseId = "";
                int errorCode = 0;
                try {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        // 错误码 有，标示失败。没有，标示成功
                        if (TextUtils.isEmpty(data.getString("errorCode"))) {
                            if (!data.isNull("data")) {
                                JSONObject result = data.getJSONObject("data");
                                if (!result.isNull("id")) {
                                    baseId = result.getString("id");
                                }
                            }
                        } else {
                            Logger.error("", data.getString("errorMsg"));
                            // errorMsg is read first, so if that key is missing the code is never
                            // stored and the generic failure toast is shown.
                            errorCode = data.getInt("errorCode");
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure leaves baseId "" and errorCode 0, which ends in the
                    // generic failure toast.
                    Logger.error("", e.getMessage());
                }
                // A non-empty id saves the picture and then finishes the activity; otherwise codes
                // 10018, 10009, 10010, 10005 and 10007 each map to their own string, and any other
                // code, including 0, shows the generic failure.
                if (!TextUtils.isEmpty(baseId))
                    saveFacePicture(capturedBitmap, baseId, faceName);
                else if (errorCode == 10018)
                    ToastUtil.showResource(R.string.face_take_family_name_not_same);
                else if (errorCode == 10009)
                    ToastUtil.showResource(R.string.face_take_family_not_standard);
                else if (errorCode == 10010)
                    ToastUtil.showResource(R.string.face_take_family_upload_repeat);
                else if (errorCode == 10005)
                    ToastUtil.showResource(R.string.face_take_family_no_face);
                else if (errorCode == 10007)
                    ToastUtil.showResource(R.string.face_take_family_no_count);
                else
                    ToastUtil.showResource(R.string.face_take_family_create_fail);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport or HTTP failure also hides progress and shows the generic failure,
                // leaving the naming form open so the commit can be retried.
                hideProgress("");
                Logger.error("VolleyError", volleyError.getMessage());
                ToastUtil.showResource(R.string.face_take_family_create_fail);
            }
        });
        requestQueue.add(stringRequest);
    }
}
