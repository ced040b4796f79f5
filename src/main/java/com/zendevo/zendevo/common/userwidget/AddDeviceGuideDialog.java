/*
 * Shows a fixed-width, non-cancelable dialog that pages through three guide views, with indicator
 * images tracking the page, plus a close button and a toggle saved as the e-mail subscription
 * preference. The constructor inflates the layout, initViews builds the page list and attaches the
 * adapter and listeners, and then the window width is set. onPageSelected keeps currentPage and
 * the indicators in step, and the pager's touch listener reads currentPage to dismiss on a long
 * left drag from the last page.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.preference.PreferenceHelper;

import java.util.ArrayList;

public class AddDeviceGuideDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public Context context;
    View dialogView;

    RelativeLayout rootLayout;
    ViewPager viewPager;
    ArrayList<View> guideViews;
    ImageView closeButton;
    CheckedTextView agreeCheckBox;
    ImageView guideRadio1;
    ImageView guideRadio2;
    ImageView guideRadio3;
    TableRow tableRow;
    View guideView1;
    View guideView2;
    View guideView3;
    int currentPage;
    float touchStartX;

    public AddDeviceGuideDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        dialogView = View.inflate(getContext(), R.layout.dialog_add_guide, null);
        initViews();
        // Not cancelable, so Back and outside touches leave it open; within this class only the
        // close button and the last-page drag dismiss it.
        setCancelable(false);
        setContentView(dialogView);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 300 dp turned into pixels: at density 2.0 the width is 600 px, at 3.0 it is 900 px.
        params.width = (int) (300 * getDensity(getContext()));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.chk_subscribe_email_agree:
                // CheckedTextView does not toggle on its own click, so the state is flipped here
                // and then written, keeping the preference equal to what is shown.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                if (agreeCheckBox.isChecked()){
                    new PreferenceHelper(context).setSubscribeEmailAgree(true);
                }else {
                    new PreferenceHelper(context).setSubscribeEmailAgree(false);
                }
                break;

            default:
                break;
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        agreeCheckBox = (CheckedTextView) dialogView.findViewById(R.id.chk_subscribe_email_agree);
        closeButton = dialogView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);

        guideRadio1 = (ImageView) dialogView.findViewById(R.id.guide_radio_1);
        guideRadio2 = (ImageView) dialogView.findViewById(R.id.guide_radio_2);
        guideRadio3 = dialogView.findViewById(R.id.guide_radio_3);

        rootLayout= dialogView.findViewById(R.id.Re_Layout);
        tableRow = dialogView.findViewById(R.id.tablerow);
        //初始化引导页
        guideView1 = inflater.inflate(R.layout.add_device_guide_view_1, null);
        guideView2 = inflater.inflate(R.layout.add_device_guide_view_2, null);
        guideView3 = inflater.inflate(R.layout.add_device_guide_view_3, null);
        // Page 0 is shown first, so its indicator starts selected to match.
        guideRadio1.setSelected(true);

        guideViews = new ArrayList<>();
        guideViews.add(guideView1);
        guideViews.add(guideView2);
        guideViews.add(guideView3);

        viewPager = (ViewPager) dialogView.findViewById(R.id.viewpager);
        // pagerAdapter is a field initializer, which has already run before this constructor-time
        // call, and guideViews was filled just above, so getCount sees three pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        // A 10 dp gap between pages, for example 20 px at density 2.0.
        viewPager.setPageMargin(margin);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // swiping left past the last page closes the dialog
                        if (currentPage == 2) {
                            if (event.getX() < touchStartX) {
                                // The threshold is 300 raw pixels, not dp: after a press at x=500,
                                // a move to x=150 gives 350 and dismisses, while x=250 gives 250
                                // and does not.
                                if ((touchStartX - event.getX()) > 300) {
                                    AddDeviceGuideDialog.this.dismiss();
                                    // Returning true consumes the move after dismissing; every
                                    // other event returns false, so the ViewPager still scrolls
                                    // normally.
                                    return true;
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Marks exactly one indicator for positions 0 to 2; any other position leaves them as they
     * were.
     */
    private void selectRadio(int position) {
        switch (position) {
            case 0:
                guideRadio1.setSelected(true);
                guideRadio2.setSelected(false);
                guideRadio3.setSelected(false);
                break;

            case 1:
                guideRadio1.setSelected(false);
                guideRadio2.setSelected(true);
                guideRadio3.setSelected(false);
                break;
            case 2:
                guideRadio1.setSelected(false);
                guideRadio2.setSelected(false);
                guideRadio3.setSelected(true);
                break;
            default:
                break;
        }
    }


    /**
     * Pages are the prebuilt views in guideViews, added to the pager when instantiated and removed
     * when destroyed, never rebuilt.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        selectRadio(arg0);
        // Stored so the touch listener knows when the last page, index 2, is showing; as an int
        // field it starts at 0.
        currentPage = arg0;
    }

}
