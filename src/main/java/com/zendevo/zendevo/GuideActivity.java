/*
 * Shows a four-page swipeable introduction and then sends the user on to the right screen.
 * initViews inflates four page layouts into pageViews. The anonymous PagerAdapter hands those
 * views to the ViewPager, and onPageSelected updates the four indicator dots and records
 * currentPage. The guide is left through enterApp, either from the button on the last page or from
 * a leftward drag of more than 100 pixels on that page, which dispatchTouchEvent detects. The back
 * key opens a confirmation dialog instead of closing the screen.
 */
package com.zendevo.zendevo;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    ArrayList<View> pageViews;
    View page1;
    View page2;
    View page3;
    View page4;
    ImageView radioDot1;
    ImageView radioDot2;
    ImageView radioDot3;
    ImageView radioDot4;
    TableRow tableRow;
    /**
     * Index of the last selected page, starting at 0; dispatchTouchEvent reads it to know when the
     * last page (3) is showing.
     */
    int currentPage;
    /**
     * X coordinate of the most recent ACTION_DOWN, used as the start point when measuring a swipe.
     */
    float touchStartX;
    /**
     * Set on the first enterApp call so that later move events or clicks cannot start a second
     * navigation.
     */
    private boolean launched;

    @Override
    public void create() {
        setTheme(R.style.zendevo_app_pt);
        StatusBarUtils.setDefaultStatusBar(this);
        setContentView(R.layout.guide_activity);
        initViews();
    }

    @Override
    public void destroy() {

    }

    /**
     * Each position maps to one fixed View held in pageViews. instantiateItem therefore returns
     * the view itself as the page key, and isViewFromObject can compare by identity. pageViews
     * must be filled before this adapter is attached, and initViews does that before setAdapter.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container and stays in pageViews, so the same
            // instance is added again when the pager returns to that position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        radioDot1 = (ImageView) findViewById(R.id.guide_radio_1);
        radioDot2 = (ImageView) findViewById(R.id.guide_radio_2);
        radioDot3 = (ImageView) findViewById(R.id.guide_radio_3);
        radioDot4 = (ImageView) findViewById(R.id.guide_radio_4);
        tableRow = (TableRow) findViewById(R.id.tablerow);
        // Inflated with no parent, so each page stays detached until instantiateItem adds it to
        // the pager.
        page1 = inflater.inflate(R.layout.guide_view_1, null);
        page2 = inflater.inflate(R.layout.guide_view_2, null);
        page3 = inflater.inflate(R.layout.guide_view_3, null);
        page4 = inflater.inflate(R.layout.guide_view_4, null);
        // The first dot is selected here by hand because the starting page is not reported through
        // onPageSelected.
        radioDot1.setSelected(true);

        pageViews = new ArrayList<>();
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Registered after the adapter is set, so page changes from here on reach onPageSelected.
        viewPager.setOnPageChangeListener(this);


        // Tapping the enter control on the last page leaves the guide through the same guarded
        // path as the swipe.
        page4.findViewById(R.id.guide_tip_4_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });

    }

    /**
     * 0 1 2 表示页面滑动时，3表示已经到达第四页
     */
    private void updateIndicator(int position) {
        // Each case clears only the dots next to the new position, so the dots stay consistent as
        // long as selection moves one page at a time; for example, going from page 1 to page 2
        // clears dot 2 and sets dot 3. The tableRow is hidden on the last page and shown again
        // when moving back to page 2.
        switch (position) {
            case 0:
                radioDot1.setSelected(true);
                radioDot2.setSelected(false);
                break;
            case 1:
                radioDot1.setSelected(false);
                radioDot2.setSelected(true);
                radioDot3.setSelected(false);
                break;
            case 2:
                radioDot2.setSelected(false);
                radioDot3.setSelected(true);
                radioDot4.setSelected(false);
                tableRow.setVisibility(View.VISIBLE);
                break;
            case 3:
                radioDot3.setSelected(false);
                radioDot4.setSelected(true);
                tableRow.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // Stored after the dots are updated; the touch handler uses it to allow the exit swipe
        // only on the last page.
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the activity is not finished and the
            // dialog decides instead.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tvDeleteTitle = (TextView)dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.s_ok);
        cancel.setText(R.string.s_cancel);
        tvDeleteTitle.setText(R.string.s_exit_message);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming ends the whole app process rather than just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void enterApp() {
        if (launched) return;
        launched = true;
        // Persisted before any routing, so the value is written whichever screen is started next.
        new PreferenceHelper(this).saveConfigVersion(515);

        // Not logged in leads to LoginActivity, and logged in without unlock enabled leads to
        // MainActivity. With unlock enabled, security mode opens FingerprintUnlockActivity;
        // otherwise GestureUnlockActivity opens only when a gesture password is stored for a
        // non-empty user name, and MainActivity opens in every other case.
        if (Account.getInstance().getIsLogin()) {
            if (Account.getInstance().isEnableUnlock()) {
                if (CommonUtils.isSecurityModeOn()) {
                    Map<String, Serializable> params = new HashMap<>();
                    params.put(AppConstants.KEY_UNLOCK_ON_LAUNCH, true);
                    ActivityNavigator.startActivity(this, FingerprintUnlockActivity.class, true, params);
                } else {
                    String userName = Account.getInstance().getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        String pwd = new PreferenceHelper(this).getGesturePassword(userName);
                        if (TextUtils.isEmpty(pwd)) {
                            ActivityNavigator.startActivity(this, MainActivity.class, true);
                        } else {
                            Map<String, Serializable> params = new HashMap<>();
                            params.put(AppConstants.KEY_UNLOCK_ON_LAUNCH, true);
                            ActivityNavigator.startActivity(this, GestureUnlockActivity.class, true, params);
                        }
                    } else {
                        ActivityNavigator.startActivity(this, MainActivity.class, true);
                    }
                }
            } else {
                ActivityNavigator.startActivity(this, MainActivity.class, true);
            }

        } else {
            ActivityNavigator.startActivity(this, LoginActivity.class, true);
        }
        // The slide animation is applied once, after whichever activity was started above.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Handling the touch at activity level sees every event before the ViewPager does,
        // including drags on the last page where the pager cannot scroll further.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currentPage == 3) {
                    float tempX = ev.getX();
                    // Example: a press at x=500 followed by a move to x=380 gives 500-380=120,
                    // which is over 100, so the app is entered. A move to x=420 gives only 80, and
                    // the event passes on normally.
                    if (tempX < touchStartX && touchStartX - tempX > 100) {
                        enterApp();
                        // Consuming this move event keeps it from also reaching the pager.
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
