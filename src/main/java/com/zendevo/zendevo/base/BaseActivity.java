/*
 * Wraps every screen's lifecycle in a fixed order. The theme is applied before super.onCreate,
 * then the screen joins the global list, and then the subclass's create() runs. onDestroy undoes
 * this in turn: it closes the loading dialog, cancels the requests registered by tag, calls
 * destroy(), and only then removes the screen from the list.
 */
package com.zendevo.zendevo.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * Base of the app's screens. It applies the light or dark theme, keeps the screen in
 * AppGlobals.stoppedActivities while it exists (a theme change recreates them, signing out closes
 * them), and calls create() once the screen exists and destroy() when it goes. After the layout is
 * set, ly_include is its title bar and popwindow shows short tips under it. showProgress and
 * hideProgress show and close a loading dialog. Requests registered with registRequest are
 * cancelled when the screen goes. isRecreated tells that the system re-created the screen from a
 * saved state; is_app_frontground, as of the last onStop, whether the app was still in front (the
 * user went to another screen) rather than sent to the background.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected TipPopupWindow popwindow;
    protected View ly_include;
    protected boolean isRecreated;
    protected boolean is_app_frontground = true;
    private LoadingDialog progressDialog;
    private boolean progressCancelable = true;
    private final List<String> requestTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A themeStyle of 0 picks the light theme, and any other value picks dark. This must stay
        // before super.onCreate and create() so that views inflated there use the chosen theme.
        setTheme(AppGlobals.appSetting.themeStyle == 0 ? R.style.zendevo_app_theme_light : R.style.zendevo_app_theme_dark);
        super.onCreate(savedInstanceState);
        isRecreated = savedInstanceState != null;
        AppGlobals.stoppedActivities.add(this);
        // Runs last, so subclasses can rely on the theme and isRecreated already being set.
        create();
    }

    /**
     * Sets up the screen: layout, views and first requests.
     */
    public abstract void create();

    /**
     * Releases what create() and the screen took.
     */
    public abstract void destroy();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after every setContentView call, so both fields are rebuilt for
        // each new layout. ly_include is null when the layout has no view with that id.
        ly_include = findViewById(R.id.ly_include);
        popwindow = new TipPopupWindow(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recomputed on every stop, so it always describes the latest one.
        is_app_frontground = CommonUtils.isAppForeground(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the screen's window.
        hideProgress();
        for (String tag : requestTags) {
            RequestManager.getInstance().cancel(tag);
        }
        destroy();
        AppGlobals.stoppedActivities.remove(this);
        super.onDestroy();
    }

    /**
     * The title bar's back button: closes the screen.
     */
    protected void doBack() {
        finish();
    }

    /**
     * Notes the tag of a request this screen queued, so it is cancelled with the screen.
     */
    public void registRequest(String tag) {
        // Duplicate tags are skipped, so each tag is cancelled only once in onDestroy.
        if (!requestTags.contains(tag)) {
            requestTags.add(tag);
        }
    }

    public void showProgress() {
        // A screen that is finishing gets no dialog, because showing one on a closing window can
        // fail.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused. It takes progressCancelable at creation, and
        // setProgressCancelable updates it after that.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, progressCancelable);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The screen density, for sizing dialogs in dp.
     */
    protected float getDensity(Context context) {
        return CommonUtils.getDensity(context);
    }

    /**
     * Whether the back key closes the loading dialog.
     */
    public void setProgressCancelable(boolean cancelable) {
        progressCancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was ever built or it is already closed, which lets onDestroy
        // call it every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog and shows the message, if any.
     */
    public void hideProgress(String message) {
        hideProgress();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }

    /**
     * Closes the loading dialog and shows the string resource, if not 0.
     */
    public void hideProgress(int messageId) {
        hideProgress();
        if (messageId != 0) {
            ToastUtil.showResource(messageId);
        }
    }
}
