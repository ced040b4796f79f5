/*
 * Shows a one-time chain of four full-screen guide dialogs over the cloud video playback screen.
 * Tapping a dialog's ll_guide_home_slide view dismisses it and opens the next, in the order date
 * line, zoom in, zoom out, slide out. Every step first reads the "guide shown" preference and
 * shows nothing once it is set. The last step sets that flag and, if the timeline note has not
 * been shown yet, marks it shown and asks the hosting CloudVideoPlayActivity to show it. Each
 * dialog field is created at most once per instance, so calling a step again after its dialog was
 * dismissed does nothing.
 */
package com.zendevo.zendevo.module.cloudvideo.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;

/**
 * 云视频回放界面的操作引导弹窗
 */
public class CloudVideoGuide {
    private Dialog zoomInDialog;
    private Dialog zoomOutDialog;
    private Dialog dateLineDialog;
    private Dialog slideOutDialog;
    private Context context;
    /**
     * Shared by all four dialogs: it returns true, which consumes the event, for the back key when
     * its repeat count is 0, so a back press cannot close a guide and the user has to tap through.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    public CloudVideoGuide(Context context) {
        this.context = context;
    }

    public void showZoomInGuide() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        boolean isMainUser = preferenceHelper.isCloudVideoGuideShown();
        if (!isMainUser && zoomInDialog == null) {
            zoomInDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            zoomInDialog.setContentView(R.layout.dialog_help_history_zoom_in);
            zoomInDialog.setOnKeyListener(keyListener);
            zoomInDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomInDialog.dismiss();
                    showZoomOutGuide();
                }
            });
            zoomInDialog.show();
        }
    }

    /**
     * The flag is read again at every step, so if it becomes set while the chain is running, the
     * remaining steps are skipped.
     */
    public void showDateLineGuide() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        boolean isMainUser = preferenceHelper.isCloudVideoGuideShown();
        if (!isMainUser && dateLineDialog == null) {
            dateLineDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            dateLineDialog.setContentView(R.layout.dialog_help_history_date_line);
            dateLineDialog.setOnKeyListener(keyListener);
            dateLineDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateLineDialog.dismiss();
                    //展示放大图标引导页
                    showZoomInGuide();
                }
            });
            dateLineDialog.show();
        }
    }

    public void showSlideOutGuide() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        boolean isMainUser = preferenceHelper.isCloudVideoGuideShown();
        if (!isMainUser && slideOutDialog == null) {
            slideOutDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            slideOutDialog.setContentView(R.layout.dialog_help_history_slide_out);
            slideOutDialog.setOnKeyListener(keyListener);
            slideOutDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideOutDialog.dismiss();
                    // The flag is set here and nowhere else in this class, so a user who leaves
                    // before the final tap gets the whole chain again the next time a fresh
                    // CloudVideoGuide runs it.
                    PreferenceHelper helper = new PreferenceHelper(ZendevoApplication.getInstance());
                    helper.setCloudVideoGuideShown(true);
                    // The timeline note is marked shown before showTimelineNote is called, so a
                    // later pass through this handler skips it.
                    if (!helper.isTimelineNoteShown()) {
                        helper.setTimelineNoteShown();
                        // The Context given to the constructor must be a CloudVideoPlayActivity;
                        // any other context makes this cast throw ClassCastException on the final
                        // tap.
                        CloudVideoPlayActivity activity = (CloudVideoPlayActivity) context;
                        activity.showTimelineNote();
                    }
                }
            });
            slideOutDialog.show();
        }
    }

    /**
     * Only reached from the zoom-in dialog's tap handler; its own tap opens the slide-out step.
     */
    private void showZoomOutGuide() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        boolean isMainUser = preferenceHelper.isCloudVideoGuideShown();
        if (!isMainUser && zoomOutDialog == null) {
            zoomOutDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            zoomOutDialog.setContentView(R.layout.dialog_help_history_zoom_out);
            zoomOutDialog.setOnKeyListener(keyListener);
            zoomOutDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomOutDialog.dismiss();
                    showSlideOutGuide();
                }
            });
            zoomOutDialog.show();
        }
    }

}
