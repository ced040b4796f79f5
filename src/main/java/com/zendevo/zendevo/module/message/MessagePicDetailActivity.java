/*
 * Shows a swipeable viewer of alarm pictures with the details of the picture on screen, and lets
 * the user save, share, open the matching cloud video, or mark a detected face. create inflates
 * and binds the layout. setupViews then picks the starting alarm from a face-detection extra or an
 * application extra and shows that alarm alone. When a list of alarms was also passed, it loads
 * the ones with local images on a background task and moves the pager to the starting alarm. Each
 * page change runs showPhotoAt, which updates the text, the device lookups and, through
 * refreshFace, the face panel. The fields alarm, camera, station, channel and faceMessage track
 * the current page and are read by onClick.
 */
package com.zendevo.zendevo.module.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.request.CurrentServiceDaysRequest;
import com.zendevo.zendevo.request.ImageFacePositionRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.zendevo.zendevo.util.download.MediaDownloader;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.face.FaceMarkActivity;
import com.zendevo.zendevo.module.message.adapter.PhotoBrowserAdapter;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.photo.PhotoBrowserViewPager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情 Activity
 */
public class MessagePicDetailActivity extends BaseActivity implements View.OnClickListener  {
    private final String TAG = "MessagePicDetailActivity";

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.navigate_assistant_title)
    TextView navigate_assistant_title;
    @BindView(R.id.ly_navigate_rightshare)
    View ly_navigate_rightshare;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.nv_bar)
    View nv_bar;
    @BindView(R.id.vp_photo_album)
    PhotoBrowserViewPager vp_photo_album;
    @BindView(R.id.tv_video_expired_tip)
    TextView tv_video_expired_tip;
    @BindView(R.id.linear_vp)
    LinearLayout linear_vp;
    @BindView(R.id.photo_count)
    TextView photo_count;
    @BindView(R.id.alarm_type)
    TextView alarmType;
    @BindView(R.id.specific_date)
    TextView specificDate;
    @BindView(R.id.minutes_seconds)
    TextView minutesSeconds;
    @BindView(R.id.come_from_device)
    TextView comeFromDevice;
    @BindView(R.id.download_video)
    TextView downloadVideo;
    @BindView(R.id.see_video)
    TextView seeVideo;
    @BindView(R.id.face_pic)
    CircleImageView facePic;
    @BindView(R.id.tv_misidentification)
    TextView tvMisidentification;
    @BindView(R.id.ly_mark)
    LinearLayout lyMark;

    /**
     * alarm is the alarm on screen, alarms is the raw array handed over by the caller, and
     * listAllAlarms is the filtered subset the pager pages through, so pager indexes refer to
     * listAllAlarms.
     */
    private MessageAlarm alarm;
    private MessageAlarm[] alarms;
    private ArrayList<MessageAlarm> listAllAlarms;
    private boolean selectAllDevice = false;
    private PhotoBrowserAdapter adapter;
    private BaseStation station;
    /**
     * camera, station and channel are resolved from global device lists for the current alarm and
     * passed on when opening cloud video; they keep their old values when no device matches.
     */
    public Camera camera;
    private int channel;

    /**
     * Set from the launching intent or looked up in refreshFace; cleared on every page change and
     * in onStop, so it is re-read for the current alarm.
     */
    private FaceDetectMessage faceMessage;
    AsyncTask loadTask;
    /**
     * Created on the thread that constructs the activity, so runnables posted from the
     * face-loading worker run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void create() {
        // The theme is set before setContentView so the inflated views pick it up, and bind must
        // follow inflation because it looks views up by id.
        setTheme( R.style.zendevo_app_theme_dark );
        StatusBarUtils.setStatusBar(this, false, R.color.viewfinder_mask);
        setContentView( R.layout.photo_album_activity );
        ButterKnife.bind( this );
        setupViews();
    }

    private void setupViews() {
        // Sizes the pager to a 16:9 box once its width is known; e.g. a width of 1080 px gives a
        // height of 1080*9/16 = 607 after integer division. The listener removes itself first so
        // the resize runs on the first draw only, and returning true lets that draw proceed.
        vp_photo_album.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                vp_photo_album.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = vp_photo_album.getLayoutParams();
                params.height = vp_photo_album.getWidth() * 9 / 16;
                vp_photo_album.setLayoutParams(params);
                return true;
            }
        });
        navigate_title.setText( getResources().getString( R.string.phto_album_details ) );
        btn_navigate_right.setVisibility( View.GONE );
        ly_navigate_rightshare.setVisibility( View.VISIBLE );

        Intent intent = getIntent();
        if (intent != null) {
            // A face-detection extra takes priority: its message id selects the alarm from the
            // database, and the application extra is read only when that extra is absent.
            selectAllDevice = getIntent().getBooleanExtra("isSelectAllDevice", false);
            faceMessage = (FaceDetectMessage) intent.getSerializableExtra( "face_detect_info" );
            if (faceMessage != null) {
                alarm = AppDatabaseDao.queryAlarmById(faceMessage.getMessageId());
            }else {
                alarm = (MessageAlarm) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_NAME_MESSAGE_ALARM, false);
            }
        }

        // Without an alarm nothing is filled in and listAllAlarms stays null, which showPhotoAt
        // treats as nothing to show.
        if (alarm != null) {
            String date = alarm.getCloudDate();
            specificDate.setText( DateUtil.formatDate( date ) );
            minutesSeconds.setText( DateUtil.formatTime( date ) );
            comeFromDevice.setText( getString( R.string.phto_album_from ) +
                    CommonUtils.getDeviceNameByMac(alarm.getMac(), alarm.getBaseMac() ) );
            // At first the pager shows only the starting alarm. loadPictureAlarms later replaces
            // the adapter with the filtered list, so until it finishes, the details come from this
            // alarm alone.
            alarms = (MessageAlarm[]) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_NAME_MESSAGE_PIC_ALARM, true);
            listAllAlarms = new ArrayList<MessageAlarm>();
            adapter = new PhotoBrowserAdapter();
            vp_photo_album.setAdapter( adapter );
            ArrayList<MessageAlarm> listCurrentAlarm = new ArrayList<MessageAlarm>();
            listCurrentAlarm.add(alarm);
            adapter.setAlarms( listCurrentAlarm );
            // The filtered list is loaded only when the caller passed an alarm array. Otherwise
            // the viewer stays on the single alarm and listAllAlarms remains empty, so download,
            // share and cloud video do nothing.
            if( alarms != null ) {
                if (!selectAllDevice) {
                    UsingCloudService service = AppGlobals.cloudServices.get(alarm.getMac());
                }
                loadPictureAlarms();
            }
            vp_photo_album.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

                }

                @Override
                public void onPageSelected( final int position ) {
                	// Every page change refreshes the details panel and the face panel for the new
                	// index.
                	showPhotoAt( position );
                }

                @Override
                public void onPageScrollStateChanged( int state ) {
                	
                }
            } );
            // The loops do not stop at the first hit, so the last matching device in each global
            // list is kept; with no match the fields keep their earlier values.
            if(EDeviceType.CAMERA.getValue() == alarm.getDeviceType()){
            	 for (int i = 0; i < AppGlobals.cameras.size(); i++) {
                     if(AppGlobals.cameras.get(i).getMacAddr().equals(alarm.getMac())){
                     	camera = AppGlobals.cameras.get(i);
                     }
                 }
            }else if(EDeviceType.BPI.getValue() == alarm.getDeviceType()){
            	for (int i = 0; i < AppGlobals.baseStations.size(); i++) {
                    if(AppGlobals.baseStations.get(i).getMacAddr().equals(alarm.getBaseMac())){
                    	station = AppGlobals.baseStations.get(i);;
                    }
                }
                // The channel comes from the entry whose MAC equals the alarm's own MAC, while the
                // station is matched on the alarm's base MAC.
                for (int i = 0; i < AppGlobals.bpiInfos.size(); i++) {
                    if(AppGlobals.bpiInfos.get(i).getMacAddr().equals(alarm.getMac())){
                    	channel = AppGlobals.bpiInfos.get(i).getChannel();
                    }
                }
            }
        }
        nv_bar.setBackgroundResource(R.color.viewfinder_mask);
    }

    /**
     * Shows or hides the face panel for one alarm. For face alarms it reuses faceMessage if set,
     * and otherwise takes the first record stored for the alarm's MAC and message id. A base face
     * id of "0" is treated as a stranger; any other id loads the known face's image and name off
     * the UI thread. Non-face alarms hide all three face views.
     */
    private void refreshFace(MessageAlarm alarm) {
        if (alarm != null) {
            // 类型 19 为人脸识别报警
            if (19 == alarm.getType()) {
                facePic.setVisibility(View.VISIBLE);
                if (faceMessage == null) {
                    ArrayList<FaceDetectMessage> faceMessages = AppDatabaseDao.queryFaceDetectMessages(alarm.getMac(), "", alarm.getMsgId());
                    // With no stored record, faceMessage stays null and the face view is shown
                    // with no image or caption change.
                    if (faceMessages.size() > 0) {
                        faceMessage = faceMessages.get(0);
                    }
                }
                if (faceMessage != null) {
                    if ("0".equals(faceMessage.getBaseFaceId())) {
                        showStrangerFace();
                    } else {
                        final String baseFaceId = faceMessage.getBaseFaceId();
                        // Known faces offer misidentification instead of marking, the reverse of
                        // showStrangerFace.
                        tvMisidentification.setVisibility(View.VISIBLE);
                        lyMark.setVisibility(View.GONE);
                        AppGlobals.cachedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                // The database and file reads run on the shared pool. The picture
                                // is read as a thumbnail from the per-user FaceDetect folder, with
                                // FileUtil as the fallback.
                                final BaseFaceInfo info = AppDatabaseDao.queryBaseFaceById(baseFaceId);
                                Bitmap bitmap0 = null;
                                if (info != null) {
                                    String filePath = AppGlobals.userName + File.separator + "FaceDetect" + File.separator + baseFaceId + ".jpg";
                                    bitmap0 = CommonUtils.loadThumbnail(filePath, 4);
                                    //如果在sd卡中找不到，就换另一种方式读取
                                    if (bitmap0 == null) {
                                        bitmap0 = FileUtil.fetchImageById(baseFaceId);
                                    }
                                }
                                final Bitmap bitmap = bitmap0;
                                // Results are handed back through handler so the views are touched
                                // only on the UI thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            if (bitmap != null) {
                                                facePic.setImageBitmap(bitmap);
                                            } else {
                                                // themeStyle 0 picks the lm placeholder; any other
                                                // value picks the dm one.
                                                facePic.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                                        AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_strangers_blank_potrait : R.drawable.dm_face_strangers_blank_potrait));
                                            }
                                            // alarmType can be null once the bindings are cleared,
                                            // and this post may run after that.
                                            if (alarmType != null) {
                                                String title = String.format(getResources().getString(R.string.face_message_detect_title), info.getFaceName());
                                                alarmType.setText(title);
                                            }
                                        } else {
                                            //错误数据
                                            showStrangerFace();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                facePic.setVisibility(View.GONE);
                lyMark.setVisibility(View.GONE);
                tvMisidentification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the current alarm as an unknown face. The caption becomes the stranger text and
     * marking is offered. The face box inside the alarm picture is requested from the server so
     * the face can be cropped from the locally stored JPEG.
     */
    private void showStrangerFace() {
        if (alarmType != null) {
            alarmType.setText(R.string.face_message_detect_stranger);
        }
        tvMisidentification.setVisibility(View.GONE);
        lyMark.setVisibility(View.VISIBLE);
        ImageFacePositionRequest request = new ImageFacePositionRequest(alarm.getMediaId());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                double oldimageWidth, oldimageHeight, left, top;
                try {
                    // The response must carry width, height, left and top. If any is missing, the
                    // JSON error returns early and the face view keeps whatever it showed before.
                    JSONObject object = new JSONObject(o.toString());
                    oldimageWidth = object.getDouble( "width" );
                    oldimageHeight = object.getDouble( "height" );
                    left = object.getDouble( "left" );
                    top = object.getDouble( "top" );
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Uses the same path scheme that loadPictureAlarms checks: user name, AlarmPic,
                // the MAC folder, then IPC time plus media prefix with .jpg. When cropping yields
                // no bitmap, the placeholder is shown.
                String destPath = BitmapUtil.getLocalPath(AppGlobals.userName + "AlarmPic" + File.separator + alarm.getMac()
                        + File.separator + alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg");
                Bitmap bitmap = BitmapUtil.cropFace(destPath, oldimageWidth, oldimageHeight, left, top);
                if (bitmap != null) {
                    facePic.setImageBitmap(bitmap);
                } else {
                    facePic.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_strangers_blank_potrait : R.drawable.dm_face_strangers_blank_potrait));
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                if (facePic != null) {
                    facePic.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_strangers_blank_potrait : R.drawable.dm_face_strangers_blank_potrait));
                }
            }
        }, request).build());
    }

    /**
     * 加载图片报警列表
     */
    private void loadPictureAlarms() {
        // Without mounted external storage the alarm array is not scanned, so the pager keeps only
        // the starting alarm and listAllAlarms stays empty.
        if( !Environment.getExternalStorageState()
                .equals( Environment.MEDIA_MOUNTED ) ) {
            ToastUtil.showResource( R.string.live_video_not_find_sdcard );
            return;
        }
        loadTask = new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground( Void... params ) {

                // The loop variable shadows the alarm field here. Only alarms with pictures on
                // disk are kept: isPic 1 needs its JPEG, isPic 2 needs at least one image counted
                // by FileUtil, and any other value is dropped. E.g. five alarms of type 1 with two
                // JPEGs missing give a three-page pager.
                for( MessageAlarm alarm : alarms ) {
                    if (alarm.getIsPic() == 1) {
                        String path = AppGlobals.userName + "AlarmPic" + File.separator + alarm.getMac() + File.separator
                                + alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
                        File file = new File( path );
                        if( file.exists() ) {
                            // listAllAlarms is filled on the worker thread and handed to the
                            // adapter only in onPostExecute, after the loop has finished.
                            listAllAlarms.add( alarm );
                        }
                    } else if(alarm.getIsPic() == 2) {
                        if (FileUtil.countAlarmImages(alarm) > 0) {
                            listAllAlarms.add( alarm );
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute( Void param ) {
                super.onPostExecute( param );
                if( vp_photo_album != null ) {
                    // A fresh adapter replaces the one-item adapter; the null check skips this
                    // when the views have been cleared.
                    adapter = new PhotoBrowserAdapter();
                    vp_photo_album.setAdapter( adapter );
                    adapter.setAlarms( listAllAlarms );
                    // Finds the starting alarm by unique ID and jumps to it without animation.
                    // showPhotoAt is called directly because a new adapter starts at page 0, and
                    // selecting page 0 again does not fire onPageSelected. If no entry matches,
                    // the details stay as setupViews left them.
                    for( int i = 0; i < listAllAlarms.size(); i++ ) {
                    	if( listAllAlarms.get( i ).getUniqueID().equals( alarm.getUniqueID() ) ) {
                            vp_photo_album.setCurrentItem( i, false );
                            showPhotoAt( i );
                            break;
                        }
                    }
                }
            }

        }.execute();
    }
    
    /**
     * 显示指定图片的信息
     * @param index
     */
    private void showPhotoAt(final int index){
    	// navigate_title is null when the bindings were cleared, and listAllAlarms is null when
    	// setupViews found no alarm. An index past the end is ignored.
    	if (navigate_title == null || listAllAlarms == null)
            return;
    	if(index < listAllAlarms.size()){
    		MessageAlarm a = listAllAlarms.get( index );
    		alarmType.setText( a.getTitle() );
            String cloudDate = a.getCloudDate();
            specificDate.setText( DateUtil.formatDate( cloudDate ) );
            minutesSeconds.setText(  DateUtil.formatTime( cloudDate ) );
            comeFromDevice.setText( getString( R.string.phto_album_from ) +
            		CommonUtils.getDeviceNameByMac( a.getMac(), a.getBaseMac() ) );
            // The counter is 1-based: index 2 in a list of 5 shows 3/5.
            photo_count.setText( ( index + 1 ) + "/" + listAllAlarms.size() );
            if(EDeviceType.CAMERA.getValue() == a.getDeviceType()){
                for (int i = 0; i < AppGlobals.cameras.size(); i++) {
                    if(AppGlobals.cameras.get(i).getMacAddr().equals(a.getMac())){
                    	camera = AppGlobals.cameras.get(i);
                    }
                }
            }else if(EDeviceType.BPI.getValue() == a.getDeviceType()){
                for (int i = 0; i < AppGlobals.baseStations.size(); i++) {
                    if(AppGlobals.baseStations.get(i).getMacAddr().equals(a.getBaseMac())){
                    	station = AppGlobals.baseStations.get(i);;
                    }
                }
                for (int i = 0; i < AppGlobals.bpiInfos.size(); i++) {
                    if(AppGlobals.bpiInfos.get(i).getMacAddr().equals(a.getMac())){
                    	channel = AppGlobals.bpiInfos.get(i).getChannel();
                    }
                }
            }
            // faceMessage is cleared so refreshFace looks up the record for the new alarm instead
            // of reusing the previous page's. alarm is switched before that call because
            // showStrangerFace reads the field.
            faceMessage = null;
            alarm = a;
            refreshFace(alarm);
    	}
    }

    /**
     * Every bound tap arrives here through the binder and is dispatched on the view id. The
     * list-based actions read the alarm at the pager's current index rather than the alarm field.
     */
    @Override
    // 下载，分享，看云录像
    @OnClick(value = { R.id.btn_navigate_left, R.id.lv_download_video,
            R.id.ly_navigate_rightshare, R.id.see_video, R.id.tv_video_expired_tip,
            R.id.tv_misidentification, R.id.ly_mark })
    public void onClick( View v ) {
        // Holds the share path; it stays empty when the JPEG is missing, which ends the share.
        String tempV = "";
        switch( v.getId() ) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.tv_video_expired_tip:
                if (alarm != null) {
                    // Hides the tip and opens the free cloud service page for the alarm's device.
                    tv_video_expired_tip.setVisibility(View.GONE);
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put( AppConstants.EXTRA_DEVICE_MAC, alarm.getMac() );
                    ActivityNavigator.startActivity(this, FreeCloudServiceIntroduceActivity.class, false, params);
                }
                break;
            case R.id.lv_download_video:
                // Download and share both act on listAllAlarms at the pager's current index; the
                // size check skips them while the list is empty.
                if (null != listAllAlarms && listAllAlarms.size() > vp_photo_album.getCurrentItem()) {
                    final MessageAlarm item = listAllAlarms.get(vp_photo_album.getCurrentItem());
                    if (null == item)
                        return;
                    if (item.getIsPic() == 1) {
                        // A JPEG is copied from the device's alarm picture folder into the user's
                        // saved-pictures folder. A failed copy is only logged, and notifyMediaScan
                        // reports success only if the target file exists.
                        File dirToSav = FileUtil.getAlarmPicDir(item.getMac());
                        String srcFilePath = item.getIPCTimes() + item.getMediaPre() + ".jpg";
                        File srcImageSource = new File(dirToSav, srcFilePath);
                        if (srcImageSource.exists()) {
                            File dir = FileUtil.getMyAlarmPicDir();
                            String picName = item.getIPCTimes() + item.getMediaPre() + ".jpg";
                            File image = new File(dir, picName);
                            try {
                                FileUtil.copyFile(srcImageSource, image);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            notifyMediaScan(image);
                        }
                    } else if (item.getIsPic() == 2) {
                        // The GIF path sits in a Gif folder under a per-alarm folder. When the
                        // file is absent, it is downloaded on a new thread, and the copy or
                        // failure toast runs back on the UI thread.
                        String path = AppGlobals.userName + "AlarmPic" + File.separator + item.getMac() + File.separator
                                + item.getIPCTimes() + item.getMediaPre() + File.separator + "Gif" + File.separator
                                + item.getIPCTimes() + item.getMediaPre() + ".gif";
                        final File gif = new File(path);
                        if (!gif.exists()) {
                            showProgress();
                            new Thread() {
                                @Override
                                public void run() {
                                    MediaDownloader.downloadGif(FileUtil.getGifDir(item), item);
                                    // Success is judged by the file existing after the download;
                                    // the progress dialog is hidden on both paths.
                                    if (null != gif && gif.exists()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress("");
                                                File dir = FileUtil.getMyAlarmPicDir();
                                                String picName = item.getIPCTimes() + item.getMediaPre() + ".gif";
                                                File image = new File(dir, picName);
                                                try {
                                                    FileUtil.copyFile(gif, image);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                notifyMediaScan(image);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(MessagePicDetailActivity.this, MessagePicDetailActivity.this.getString(R.string.failed_saved), Toast.LENGTH_SHORT).show();
                                                hideProgress("");
                                            }
                                        });
                                    }
                                }
                            }.start();
                        } else {
                            File dir = FileUtil.getMyAlarmPicDir();
                            String picName = item.getIPCTimes() + item.getMediaPre() + ".gif";
                            File image = new File(dir, picName);
                            try {
                                FileUtil.copyFile(gif, image);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            notifyMediaScan(image);
                        }
                    }
                }

                break;
            case R.id.ly_navigate_rightshare:

                // Unlike download, a missing JPEG ends the share silently, while a missing GIF is
                // downloaded first and shared only if it then exists.
                if (null != listAllAlarms && listAllAlarms.size() > vp_photo_album.getCurrentItem()) {
                    MessageAlarm item = listAllAlarms.get(vp_photo_album.getCurrentItem());
                    if (item.getIsPic() == 1) {
                        String path = AppGlobals.userName + "AlarmPic" + File.separator + item.getMac() + File.separator + item.getIPCTimes()
                                + item.getMediaPre() + ".jpg";
                        File file = new File(path);
                        if (file.exists()) {
                            tempV = file.getPath();
                        }
                        if (TextUtils.isEmpty(tempV))
                            return;
                        CommonUtils.shareImageFile(this, tempV);
                    } else if (item.getIsPic() == 2) {
                        String path = AppGlobals.userName + "AlarmPic" + File.separator + item.getMac() + File.separator + item.getIPCTimes()
                                + item.getMediaPre() + File.separator + "Gif" + File.separator
                                + item.getIPCTimes() + item.getMediaPre() + ".gif";
                        final File file = new File(path);
                        if (!file.exists()) {
                            showProgress();
                            new Thread() {
                                @Override
                                public void run() {
                                    MediaDownloader.downloadGif(FileUtil.getGifDir(item), item);
                                    if (null != file && file.exists()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress("");
                                                CommonUtils.shareImageFile(MessagePicDetailActivity.this, file.getAbsolutePath());
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress("");
                                            }
                                        });
                                    }
                                }
                            }.start();
                        } else {
                            CommonUtils.shareImageFile(this, file.getPath());
                        }
                    }
                }

                break;
            case R.id.see_video:
                //先看报警日期，假如云服务已到期，就不能播放
                if (null != listAllAlarms && listAllAlarms.size() > vp_photo_album.getCurrentItem()) {
                    final MessageAlarm item = listAllAlarms.get(vp_photo_album.getCurrentItem());
                    if (null == item)
                        return ;
                    // Progress stays up until the service-days request answers.
                    showProgress();
                    CurrentServiceDaysRequest request = new CurrentServiceDaysRequest(item.getMac());
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object o) {
                            hideProgress( "" );
                            // The result is read as an int. 0 opens the video at once. Any other
                            // value n is passed as hours, and the video plays only if the alarm's
                            // cloud time is later than n hours before now. E.g. with n = 72, an
                            // alarm one day old is newer than the cutoff and plays, while an alarm
                            // four days old shows the expired toast.
                            int day = (int) o;
                            if (day == 0) {
                                // Cameras get the current camera through the application extra and
                                // the alarm time in the intent. Base-station devices get the
                                // station extra plus the channel and the date parsed from the date
                                // label.
                                if(EDeviceType.CAMERA.getValue() == item.getDeviceType()){
                                    ZendevoApplication.getInstance().putExtra( "global_current_camera", camera );
                                    Intent intent = new Intent(MessagePicDetailActivity.this, CloudVideoPlayActivity.class);
                                    intent.putExtra( "extra_from_page", true );//是否是从alarm界面进来的
                                    intent.putExtra( "extra_cloud_play_time" , DateUtil.toPlayTime(item.getCloudDate()));
                                    startActivity(intent);
                                }else if(EDeviceType.BPI.getValue() == item.getDeviceType()){
                                	ZendevoApplication.getInstance().putExtra( "global_current_station", station );

                                    HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
                                    hashMap.put("curren_channel", channel);
                                    hashMap.put("current_custom_date", CalendarUtils.parseDate( specificDate ));
                                    ActivityNavigator.startActivity(MessagePicDetailActivity.this,
                                            BSCloudVideoPlayActivity.class, false, hashMap);
                                }
                            } else {
                                //把小时数转换为时间
                                String nowTime = formatHoursAgo( day );
                                //把时间转换为数值，比较的时候要使用
                                long longNowTime = DateUtil.toMillis( nowTime );
                                long longCloudTime = DateUtil.toMillis( item.getCloudDate() );
                                if( longNowTime < longCloudTime ) {
                                    if(EDeviceType.CAMERA.getValue() == item.getDeviceType()){
                                        ZendevoApplication.getInstance().putExtra( "global_current_camera", camera );
                                        Intent intent = new Intent(MessagePicDetailActivity.this, CloudVideoPlayActivity.class);
                                        intent.putExtra( "extra_from_page", true );//是否是从alarm界面进来的
                                        intent.putExtra( "extra_cloud_play_time" , DateUtil.toPlayTime(item.getCloudDate()));
                                        startActivity(intent);
                                    }else if(EDeviceType.BPI.getValue() == item.getDeviceType()){
                                    	ZendevoApplication.getInstance().putExtra( "global_current_station", station );

                                        HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
                                        hashMap.put("curren_channel", channel);
                                        hashMap.put("current_custom_date", CalendarUtils.parseDate( specificDate ));
                                        ActivityNavigator.startActivity(MessagePicDetailActivity.this,
                                                BSCloudVideoPlayActivity.class, false, hashMap);
                                    }
                                } else {
                                    ToastUtil.show(getString(R.string.cloud_video_has_expired));
                                }
                            }
                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                            // A failed request does not block playback: the video opens the same
                            // way as when no limit applies.
                            hideProgress( "" );
                            if(EDeviceType.CAMERA.getValue() == item.getDeviceType()){
                                ZendevoApplication.getInstance().putExtra( "global_current_camera", camera );
                                Intent intent = new Intent(MessagePicDetailActivity.this, CloudVideoPlayActivity.class);
                                intent.putExtra( "extra_from_page", true );//是否是从alarm界面进来的
                                intent.putExtra( "extra_cloud_play_time" , DateUtil.toPlayTime(item.getCloudDate()));
                                startActivity(intent);
                            }else if(EDeviceType.BPI.getValue() == item.getDeviceType()){
                            	ZendevoApplication.getInstance().putExtra( "global_current_station", station );

                                HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
                                hashMap.put("curren_channel", channel);
                                hashMap.put("current_custom_date", CalendarUtils.parseDate( specificDate ));
                                ActivityNavigator.startActivity(MessagePicDetailActivity.this,
                                        BSCloudVideoPlayActivity.class, false, hashMap);
                            }
                        }
                    }, request).build());
            	}

                break;
            case R.id.tv_misidentification:
            case R.id.ly_mark:
                // Both face actions need a faceMessage; without one the tap does nothing.
                if (faceMessage != null) {
                    Intent intent = new Intent(MessagePicDetailActivity.this, FaceMarkActivity.class);
                    intent.putExtra( "face_detect_info", faceMessage);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the saved toast and asks the media scanner to index the new file, but only when the
     * destination exists. On API 19 and up a single-file scan intent is sent; older versions get a
     * media-mounted broadcast for the whole external storage root.
     */
    public void notifyMediaScan(File destImageSource) {
        if (!destImageSource.exists())
            return;
        Toast.makeText(this, getString(R.string.successfully_saved), Toast.LENGTH_SHORT).show();
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uriFile = Uri.fromFile(destImageSource);
            intent.setData(uriFile);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStop clears faceMessage, so coming back to the screen re-reads the face record from
        // the database for face alarms.
        if (alarm != null && 19 == alarm.getType()) {
            refreshFace(alarm);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        faceMessage = null;
    }

    @Override
    public void destroy() {
        // Releases the adapter's page views and stops a pending scan; a cancelled AsyncTask does
        // not run onPostExecute, so the pager is not refilled afterwards.
        if( adapter != null )
            adapter.releaseViews();
        if( loadTask != null ) {
            loadTask.cancel( true );
            loadTask = null;
        }
    }

    @Override
    protected void doBack() {
        finish();
    }

    /**
     * Returns the local time hoursAgo hours before now as yyyy-MM-dd HH:mm:ss, the form handed to
     * DateUtil.toMillis for the expiry check; e.g. 24 gives the time one day earlier. Adding a
     * negative Calendar.HOUR amount moves back across day boundaries as needed.
     */
    public static String formatHoursAgo(int hoursAgo) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.HOUR, -hoursAgo);
        Date dateBefore5Hour = cal.getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hour5Millon = sdf2.format(dateBefore5Hour);
        return hour5Millon;
    }
}
