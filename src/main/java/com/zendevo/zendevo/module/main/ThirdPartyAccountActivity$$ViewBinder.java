package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.zendevo.cloudipc.R;

/**
 * Binder that fills ThirdPartyAccountActivity's annotated fields and routes its tap targets to
 * onViewClicked.
 */
public class ThirdPartyAccountActivity$$ViewBinder<T extends ThirdPartyAccountActivity> implements c_2 {
  @Override
  public Unbinder bind(b_2 finder, Object source, Object unbinder) {
    // The third argument of bind becomes the source passed to ViewBinding. The second argument is
    // cast to the activity type.
    return createBinding(finder, (T) source, unbinder);
  }

  public Unbinder createBinding(b_2 finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }
    
  /**
   * Holds the activity and the clickable views, so that unbind can clear both.
   */
  protected static class ViewBinding<T extends ThirdPartyAccountActivity>
    implements Unbinder
  {
    protected T target;
	/**
	 * These views are kept so their click listeners can be removed in unbind.
	 */
	private View qqLayoutView;
	private View wbLayoutView;
	private View wxLayoutView;
	private View fbLayoutView;
	private View twLayoutView;
	private View navigateLeftView;
		
    protected ViewBinding(final T target, b_2 finder,
        Object source) {
      this.target = target;
			
	  target.navigateTitle = finder.a(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);

	  target.qqName = finder.a(source, R.id.qq_name, "field 'qqName'", TextView.class);

	  target.qqBinding = finder.a(source, R.id.qq_binding, "field 'qqBinding'", TextView.class);

	  target.qqImage = finder.a(source, R.id.qq_image, "field 'qqImage'", ImageView.class);

	  target.wxName = finder.a(source, R.id.wx_name, "field 'wxName'", TextView.class);

	  target.wxBinding = finder.a(source, R.id.wx_binding, "field 'wxBinding'", TextView.class);

	  target.wxImage = finder.a(source, R.id.wx_image, "field 'wxImage'", ImageView.class);

	  target.wbName = finder.a(source, R.id.wb_name, "field 'wbName'", TextView.class);

	  target.wbBinding = finder.a(source, R.id.wb_binding, "field 'wbBinding'", TextView.class);

	  target.wbImage = finder.a(source, R.id.wb_image, "field 'wbImage'", ImageView.class);

	  target.thirdPartyAccountCn = finder.a(source, R.id.third_party_account_cn, "field 'thirdPartyAccountCn'", LinearLayout.class);

	  target.fbName = finder.a(source, R.id.fb_name, "field 'fbName'", TextView.class);

	  target.fbBinding = finder.a(source, R.id.fb_binding, "field 'fbBinding'", TextView.class);

	  target.fbImage = finder.a(source, R.id.fb_image, "field 'fbImage'", ImageView.class);

	  target.twName = finder.a(source, R.id.tw_name, "field 'twName'", TextView.class);

	  target.twBinding = finder.a(source, R.id.tw_binding, "field 'twBinding'", TextView.class);

	  target.twImage = finder.a(source, R.id.tw_image, "field 'twImage'", ImageView.class);

	  target.thirdPartyAccountCom = finder.a(source, R.id.third_party_account_com, "field 'thirdPartyAccountCom'", LinearLayout.class);

        View qqLayout = finder.a(source, R.id.ly_qq, "field 'ly_qq' and method 'onViewClicked'");
	  target.ly_qq = (RelativeLayout) finder.a(qqLayout, R.id.ly_qq, "field 'ly_qq'");
	  qqLayoutView = qqLayout;
	  // All five rows and the back button share onViewClicked, which tells them apart by view id.
	  qqLayout.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View wbLayout = finder.a(source, R.id.ly_wb, "field 'ly_wb' and method 'onViewClicked'");
	  target.ly_wb = (RelativeLayout) finder.a(wbLayout, R.id.ly_wb, "field 'ly_wb'");
	  wbLayoutView = wbLayout;
	  wbLayout.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View wxLayout = finder.a(source, R.id.ly_wx, "field 'ly_wx' and method 'onViewClicked'");
	  target.ly_wx = (RelativeLayout) finder.a(wxLayout, R.id.ly_wx, "field 'ly_wx'");
	  wxLayoutView = wxLayout;
	  wxLayout.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View fbLayout = finder.a(source, R.id.ly_fb, "field 'ly_fb' and method 'onViewClicked'");
	  target.ly_fb = (RelativeLayout) finder.a(fbLayout, R.id.ly_fb, "field 'ly_fb'");
	  fbLayoutView = fbLayout;
	  fbLayout.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View twLayout = finder.a(source, R.id.ly_tw, "field 'ly_tw' and method 'onViewClicked'");
	  target.ly_tw = (RelativeLayout) finder.a(twLayout, R.id.ly_tw, "field 'ly_tw'");
	  twLayoutView = twLayout;
	  twLayout.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        // The back button has no field, so only its listener is set.
        View navLeftButton = finder.a(source, R.id.btn_navigate_left, "method 'onViewClicked'");
	  navigateLeftView = navLeftButton;
	  navLeftButton.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });
    }

    /**
     * After unbind the activity holds no view references. A second call throws because target is
     * already null.
     */
    @Override
    public void unbind() {
      T t = this.target;
      if (t == null) throw new IllegalStateException("Bindings already cleared.");

	  t.navigateTitle = null;

	  t.qqName = null;

	  t.qqBinding = null;

	  t.qqImage = null;

	  t.wxName = null;

	  t.wxBinding = null;

	  t.wxImage = null;

	  t.wbName = null;

	  t.wbBinding = null;

	  t.wbImage = null;

	  t.thirdPartyAccountCn = null;

	  t.fbName = null;

	  t.fbBinding = null;

	  t.fbImage = null;

	  t.twName = null;

	  t.twBinding = null;

	  t.twImage = null;

	  t.thirdPartyAccountCom = null;

	  t.ly_qq = null;

	  t.ly_wb = null;

	  t.ly_wx = null;

	  t.ly_fb = null;

	  t.ly_tw = null;

	  // Clearing the listeners drops their references to target.
	  qqLayoutView.setOnClickListener(null);
	  qqLayoutView = null;
	  wbLayoutView.setOnClickListener(null);
	  wbLayoutView = null;
	  wxLayoutView.setOnClickListener(null);
	  wxLayoutView = null;
	  fbLayoutView.setOnClickListener(null);
	  fbLayoutView = null;
	  twLayoutView.setOnClickListener(null);
	  twLayoutView = null;
	  navigateLeftView.setOnClickListener(null);
	  navigateLeftView = null;
		
      // A null target marks this binding as used up, which triggers the check at the top on any
      // repeat call.
      this.target = null;
    }
  }
}
