/*
 * Fills the sixteen view fields of a BpiStatusView from its inflated layout and clears them again
 * later. bind hands off to createBoundViews, which builds a BoundViews around the target. The
 * BoundViews constructor looks up each field by its resource id through the Finder. Its unbind
 * later nulls the same fields, so the widget no longer holds references to its child views.
 */
package com.zendevo.zendevo.common.userwidget;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class BpiStatusView$$ViewBinder<T extends BpiStatusView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The source object is where the views are searched; it is passed through unchanged.
    return createBoundViews(finder, target, source);
  }

  public Unbinder createBoundViews(Finder finder, T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding; a null target marks the bindings as already
   * cleared.
   */
  protected static class BoundViews<T extends BpiStatusView> implements Unbinder {
    protected T target;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: a missing id or a view of the wrong class fails here with the
      // quoted field name in the error, instead of leaving the field null.
      target.mTvBpianame = finder.findRequiredViewAsType(source, R.id.tv_bpianame, "field 'mTvBpianame'", TextView.class);
      target.mIvSignal = finder.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
      target.mIvBattery = finder.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
      target.mIbPic = finder.findRequiredViewAsType(source, R.id.ib_pic, "field 'mIbPic'", ImageView.class);
      target.mImgbtnMsg = finder.findRequiredViewAsType(source, R.id.imgbtn_msg, "field 'mImgbtnMsg'", ImageButton.class);
      target.mImgbtnCloudStore = finder.findRequiredViewAsType(source, R.id.imgbtn_cloud_store, "field 'mImgbtnCloudStore'", ImageButton.class);
      target.mIvMsgcount = finder.findRequiredViewAsType(source, R.id.iv_msgcount, "field 'mIvMsgcount'", ImageView.class);
      target.mIvHasRecord = finder.findRequiredViewAsType(source, R.id.iv_has_cloud_record, "field 'mIvHasRecord'", ImageView.class);
      target.mRlMsg = finder.findRequiredViewAsType(source, R.id.rl_msg, "field 'mRlMsg'", RelativeLayout.class);
      target.mImgvBpiframe = finder.findRequiredViewAsType(source, R.id.imgv_cameraframe, "field 'mImgvBpiframe'", ImageView.class);
      target.mTvOnline = finder.findRequiredViewAsType(source, R.id.tv_online, "field 'mTvOnline'", TextView.class);
      // The fl_camera view has to be a SwipeListLayout, since BpiStatusView calls its swipe-state
      // methods.
      target.mFlCamera = finder.findRequiredViewAsType(source, R.id.fl_camera, "field 'mFlCamera'", SwipeListLayout.class);
      target.mTvBpiStatus = finder.findRequiredViewAsType(source, R.id.tv_bpi_status, "field 'mTvBpiStatus'", TextView.class);
      target.mIbBpiPlay = finder.findRequiredViewAsType(source, R.id.ib_bpi_play, "field 'mIbBpiPlay'", ImageView.class);
      target.mIvCloudBuy = finder.findRequiredViewAsType(source, R.id.iv_cloud_buy, "field 'mIvCloudBuy'", ImageView.class);
      target.tvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvBpianame = null;
      target.mIvSignal = null;
      target.mIvBattery = null;
      target.mIbPic = null;
      target.mImgbtnMsg = null;
      target.mImgbtnCloudStore = null;
      target.mIvMsgcount = null;
      target.mIvHasRecord = null;
      target.mRlMsg = null;
      target.mImgvBpiframe = null;
      target.mTvOnline = null;
      target.mFlCamera = null;
      target.mTvBpiStatus = null;
      target.mIbBpiPlay = null;
      target.mIvCloudBuy = null;
      target.tvDelete = null;

      // Dropping the target reference is what makes a second unbind fail the check above.
      this.target = null;
    }
  }
}
