/*
 * Wires the activity's bound fields and click handlers to views in its layout, and later clears
 * them. ButterKnife calls bind, which casts the source and builds a ViewBinding. That constructor
 * looks up each required view by resource id and stores it in the activity's package-visible
 * fields. It also attaches a debouncing click listener to the five provider rows and the back
 * button, and every listener forwards to the activity's single onViewClicked. The returned
 * Unbinder is meant to be used once: unbind nulls the fields, detaches the listeners and rejects a
 * second call.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

/**
 * Accepts ThirdPartyAccountActivity or any subclass as the binding target.
 */
public class ThirdPartyAccountActivity$$ViewBinder<T extends ThirdPartyAccountActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object source, Object unbinder) {
    // The third argument is the object views are searched in; createBinding receives it as source.
    return createBinding(finder, (T) source, unbinder);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }
    
  protected static class ViewBinding<T extends ThirdPartyAccountActivity>
    implements Unbinder
  {
    /**
     * Set to null at the end of unbind, which is how a repeated unbind is detected.
     */
    protected T target;
	/**
	 * Views that carry click listeners, kept only so unbind can detach those listeners again.
	 */
	private View qqLayoutView;
	private View wbLayoutView;
	private View wxLayoutView;
	private View fbLayoutView;
	private View twLayoutView;
	/**
	 * The back button has no activity field, so this is the only reference used to clear its
	 * listener.
	 */
	private View navigateLeftView;
		
    protected ViewBinding(final T target, Finder finder,
        Object source) {
      this.target = target;
			
	  // findRequiredViewAsType throws if the id is not found or the view is not of the given
	  // class; the quoted string names the field in that error.
	  target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);

	  target.qqName = finder.findRequiredViewAsType(source, R.id.qq_name, "field 'qqName'", TextView.class);

	  target.qqBinding = finder.findRequiredViewAsType(source, R.id.qq_binding, "field 'qqBinding'", TextView.class);

	  target.qqImage = finder.findRequiredViewAsType(source, R.id.qq_image, "field 'qqImage'", ImageView.class);

	  target.wxName = finder.findRequiredViewAsType(source, R.id.wx_name, "field 'wxName'", TextView.class);

	  target.wxBinding = finder.findRequiredViewAsType(source, R.id.wx_binding, "field 'wxBinding'", TextView.class);

	  target.wxImage = finder.findRequiredViewAsType(source, R.id.wx_image, "field 'wxImage'", ImageView.class);

	  target.wbName = finder.findRequiredViewAsType(source, R.id.wb_name, "field 'wbName'", TextView.class);

	  target.wbBinding = finder.findRequiredViewAsType(source, R.id.wb_binding, "field 'wbBinding'", TextView.class);

	  target.wbImage = finder.findRequiredViewAsType(source, R.id.wb_image, "field 'wbImage'", ImageView.class);

	  // The two LinearLayout groups are switched between by the activity's setupViews according to
	  // CommonUtils.isComZone().
	  target.thirdPartyAccountCn = finder.findRequiredViewAsType(source, R.id.third_party_account_cn, "field 'thirdPartyAccountCn'", LinearLayout.class);

	  target.fbName = finder.findRequiredViewAsType(source, R.id.fb_name, "field 'fbName'", TextView.class);

	  target.fbBinding = finder.findRequiredViewAsType(source, R.id.fb_binding, "field 'fbBinding'", TextView.class);

	  target.fbImage = finder.findRequiredViewAsType(source, R.id.fb_image, "field 'fbImage'", ImageView.class);

	  target.twName = finder.findRequiredViewAsType(source, R.id.tw_name, "field 'twName'", TextView.class);

	  target.twBinding = finder.findRequiredViewAsType(source, R.id.tw_binding, "field 'twBinding'", TextView.class);

	  target.twImage = finder.findRequiredViewAsType(source, R.id.tw_image, "field 'twImage'", ImageView.class);

	  target.thirdPartyAccountCom = finder.findRequiredViewAsType(source, R.id.third_party_account_com, "field 'thirdPartyAccountCom'", LinearLayout.class);

        // Found once as a plain View and then cast, so the same instance backs both the field and
        // the click listener.
        View qqLayout = finder.findRequiredView(source, R.id.ly_qq, "field 'ly_qq' and method 'onViewClicked'");
	  target.ly_qq = (RelativeLayout) finder.castView(qqLayout, R.id.ly_qq, "field 'ly_qq'");
	  qqLayoutView = qqLayout;
	  // DebouncingOnClickListener drops further clicks until a posted reset runs on the main
	  // thread, so a quick double tap reaches onViewClicked only once.
	  qqLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View wbLayout = finder.findRequiredView(source, R.id.ly_wb, "field 'ly_wb' and method 'onViewClicked'");
	  target.ly_wb = (RelativeLayout) finder.castView(wbLayout, R.id.ly_wb, "field 'ly_wb'");
	  wbLayoutView = wbLayout;
	  wbLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View wxLayout = finder.findRequiredView(source, R.id.ly_wx, "field 'ly_wx' and method 'onViewClicked'");
	  target.ly_wx = (RelativeLayout) finder.castView(wxLayout, R.id.ly_wx, "field 'ly_wx'");
	  wxLayoutView = wxLayout;
	  wxLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View fbLayout = finder.findRequiredView(source, R.id.ly_fb, "field 'ly_fb' and method 'onViewClicked'");
	  target.ly_fb = (RelativeLayout) finder.castView(fbLayout, R.id.ly_fb, "field 'ly_fb'");
	  fbLayoutView = fbLayout;
	  fbLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        View twLayout = finder.findRequiredView(source, R.id.ly_tw, "field 'ly_tw' and method 'onViewClicked'");
	  target.ly_tw = (RelativeLayout) finder.castView(twLayout, R.id.ly_tw, "field 'ly_tw'");
	  twLayoutView = twLayout;
	  twLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });

        // The back button gets a listener but no field, so onViewClicked is its only use.
        View navLeftButton = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
	  navigateLeftView = navLeftButton;
	  navLeftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onViewClicked(p0);
            }
      });
    }

    @Override
    public void unbind() {
      T t = this.target;
      // A second unbind throws because target was cleared at the end of the first one.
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

	  // Listeners are removed as well as fields nulled because each anonymous listener captures
	  // target and would keep the activity reachable from the view.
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
		
      this.target = null;
    }
  }
}
