/*
 * Lets the user pick a theme mode and one of three accent colors, writing each choice to
 * AppGlobals.appSetting and to PreferenceHelper. The mode is 0 for follow system, 1 for light and
 * 2 for dark, while themeStyle holds the style actually in effect: 0 for light, 1 for dark. When a
 * choice changes themeStyle, every other activity in AppGlobals.stoppedActivities is recreated and
 * this screen goes back. An accent change alone only repaints this screen, and destroy later
 * recreates any MainActivity in the stopped list. refreshThemeViews is the single place that maps
 * the current mode and accent onto the check marks and color blocks.
 */
package com.zendevo.zendevo.module.about;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.VariableImageView3;

public class AppThemeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_app_theme_mode_auto)
    VariableImageView3 mIvAppThemeModeAuto;
    @BindView(R.id.iv_app_theme_mode_light)
    VariableImageView3 mIvAppThemeModeLight;
    @BindView(R.id.iv_app_theme_mode_dark)
    VariableImageView3 mIvAppThemeModeDark;
    @BindView(R.id.app_theme_auto)
    RelativeLayout mRlFllowSys;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.fl_block_1)
    FrameLayout mFlBlock1;
    @BindView(R.id.fl_block_2)
    FrameLayout mFlBlock2;
    @BindView(R.id.fl_block_3)
    FrameLayout mFlBlock3;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    // Set once all open activities have been recreated for a new theme style
    private boolean recreating;
    /**
     * Writes the chosen mode and accent to stored preferences. It is created in initView, so
     * onClick relies on create having run first.
     */
    private PreferenceHelper themeManager;

    /**
     * Snapshot of the accent, taken in initView for destroy to compare against.
     */
    private int initialColorMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and initView needs the bound fields.
        setContentView(R.layout.activity_app_theme);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {
        // The main screen only needs a recreate when the accent color changed here
        if (initialColorMode != AppGlobals.appSetting.essentialColorMode) {
            // When a theme click has already recreated every stopped activity, MainActivity
            // included, the second recreate is skipped.
            if (recreating) {
                return;
            }
            // Only MainActivity instances are recreated here; other activities in the list are
            // left as they are.
            for (Activity activity : AppGlobals.stoppedActivities) {
                if (activity instanceof MainActivity) {
                    Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
                    activity.recreate();
                }
            }
        }
    }

    private void initView() {
        // Follow system is hidden on Android 9 (API 28) and below, so there the user can pick only
        // light or dark.
        mRlFllowSys.setVisibility(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? View.GONE : View.VISIBLE);
        mNavigateTitle.setText(getResources().getString(R.string.app_theme));
        themeManager = new PreferenceHelper(this);
        // Example: the screen opens with accent 1 and the user then picks block 3.
        // initialColorMode stays 1 while essentialColorMode becomes 2, and that difference
        // triggers the recreate in destroy.
        initialColorMode = AppGlobals.appSetting.essentialColorMode;
        refreshThemeViews(AppGlobals.appSetting.appThemeMode, AppGlobals.appSetting.essentialColorMode);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;
            case R.id.app_theme_auto:
                // Each theme branch acts only when the mode actually changes, so tapping the row
                // that is already selected does nothing.
                if (AppGlobals.appSetting.appThemeMode != 0) {
                    refreshThemeViews(0, AppGlobals.appSetting.essentialColorMode);
                    AppGlobals.appSetting.appThemeMode = 0;
                    themeManager.saveAppThemeMode(0);
                    // Masking uiMode keeps only the night bits, leaving UI_MODE_NIGHT_NO,
                    // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED.
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // If the system's night setting already matches themeStyle, the mode is saved
                    // but nothing is recreated. Example: themeStyle 1 while the device is in night
                    // mode stops here.
                    if (((currentNightMode == Configuration.UI_MODE_NIGHT_NO) && (AppGlobals.appSetting.themeStyle == 0)) ||
                            ((currentNightMode == Configuration.UI_MODE_NIGHT_YES) && (AppGlobals.appSetting.themeStyle == 1))) {
                        break;
                    }
                    // Any value other than UI_MODE_NIGHT_NO, including undefined, maps to the dark
                    // style 1.
                    AppGlobals.appSetting.themeStyle = currentNightMode == Configuration.UI_MODE_NIGHT_NO ? 0 : 1;
                    AppGlobals.appSetting.resetVariableColor();
                    // This activity is taken out of the list before the loop so it is not
                    // recreated; it leaves through doBack instead.
                    AppGlobals.stoppedActivities.remove(this);
                    for (Activity activity : AppGlobals.stoppedActivities) {
                        // Null and already destroyed entries are skipped, so recreate is called
                        // only on a live activity.
                        if (activity != null && !activity.isDestroyed()) {
                            Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
                            activity.recreate();
                        }
                    }
                    // Set before doBack so that destroy skips a second recreate of MainActivity.
                    recreating = true;
                    doBack();
                }
                break;
            case R.id.app_theme_light:
                if (AppGlobals.appSetting.appThemeMode != 1) {
                    refreshThemeViews(1, AppGlobals.appSetting.essentialColorMode);
                    AppGlobals.appSetting.appThemeMode = 1;
                    themeManager.saveAppThemeMode(1);
                    // Light rebuilds screens only when the style in effect was dark. Switching
                    // from follow system while themeStyle is already 0 just saves the mode.
                    if (AppGlobals.appSetting.themeStyle != 0) {
                        AppGlobals.appSetting.themeStyle = 0;
                        AppGlobals.appSetting.resetVariableColor();
                        AppGlobals.stoppedActivities.remove(this);
                        for (Activity activity : AppGlobals.stoppedActivities) {
                            if (activity != null && !activity.isDestroyed()) {
                                activity.recreate();
                                Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
                            }
                        }
                        recreating = true;
                        doBack();
                    }
                }
                break;
            case R.id.app_theme_dark:
                if (AppGlobals.appSetting.appThemeMode != 2) {
                    refreshThemeViews(2, AppGlobals.appSetting.essentialColorMode);
                    AppGlobals.appSetting.appThemeMode = 2;
                    themeManager.saveAppThemeMode(2);
                    // Mirror of the light branch: activities are recreated only when the style in
                    // effect was not already 1.
                    if (AppGlobals.appSetting.themeStyle != 1) {
                        AppGlobals.appSetting.themeStyle = 1;
                        AppGlobals.appSetting.resetVariableColor();
                        AppGlobals.stoppedActivities.remove(this);
                        for (Activity activity : AppGlobals.stoppedActivities) {
                            if (activity != null && !activity.isDestroyed()) {
                                Logger.debug("AppThemeActivity", "recreate  activity ----------->>>>>" + activity.getComponentName());
                                activity.recreate();
                            }
                        }
                        recreating = true;
                        doBack();
                    }
                }
                break;
            // The three color blocks map to accent values 0, 1 and 2, in that order.
            case R.id.fl_block_1:
                setEssentialColorMode(0);
                break;
            case R.id.fl_block_2:
                setEssentialColorMode(1);
                break;
            case R.id.fl_block_3:
                setEssentialColorMode(2);
                break;
            default:
                break;
        }
    }

    private void setEssentialColorMode(int mode) {
        // Tapping the block that is already selected is ignored, so nothing is saved or repainted.
        if (AppGlobals.appSetting.essentialColorMode != mode) {
            AppGlobals.appSetting.essentialColorMode = mode;
            // resetVariableColor runs before the repaint and the applyTint calls, so they work
            // from the updated settings.
            AppGlobals.appSetting.resetVariableColor();
            refreshThemeViews(AppGlobals.appSetting.appThemeMode, AppGlobals.appSetting.essentialColorMode);
            mIvAppThemeModeAuto.applyTint();
            mIvAppThemeModeDark.applyTint();
            mIvAppThemeModeLight.applyTint();
            // Only this screen is repainted here; MainActivity is handled in destroy, which
            // recreates it.
            themeManager.saveEssentialColorMode(mode);
        }
    }

    /**
     * For values 0 to 2, exactly one check mark is shown and one color block is marked selected,
     * while a value outside that range hides them all. Example: mode 2 with accent 1 shows only
     * the dark check and selects block 2, with its first child visible.
     */
    public void refreshThemeViews(int appThemeMode, int essentialColorMode) {
        mIvAppThemeModeAuto.setVisibility(0 == appThemeMode ? View.VISIBLE : View.GONE);
        mIvAppThemeModeLight.setVisibility(1 == appThemeMode ? View.VISIBLE : View.GONE);
        mIvAppThemeModeDark.setVisibility(2 == appThemeMode ? View.VISIBLE : View.GONE);

        mFlBlock1.setSelected(0 == essentialColorMode);
        // Each color block must have at least one child. Its first child is shown only for the
        // selected block.
        mFlBlock1.getChildAt(0).setVisibility(0 == essentialColorMode ? View.VISIBLE : View.GONE);

        mFlBlock2.setSelected(1 == essentialColorMode);
        mFlBlock2.getChildAt(0).setVisibility(1 == essentialColorMode ? View.VISIBLE : View.GONE);

        mFlBlock3.setSelected(2 == essentialColorMode);
        mFlBlock3.getChildAt(0).setVisibility(2 == essentialColorMode ? View.VISIBLE : View.GONE);
    }
}
