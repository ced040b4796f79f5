/*
 * Binds FaceDetectionActivity's view fields and click handlers through ButterKnife's Finder, and
 * undoes that binding on unbind. bind hands off to createUnbinder, whose BindingUnbinder
 * constructor looks up each required view in source, casts it to the field's declared type and
 * stores it in the target. Six clickable views get a DebouncingOnClickListener that forwards to
 * target.onClick, which tells them apart by view id. The unbinder keeps those six views so unbind
 * can detach their listeners, then nulls the target's fields and its own reference, so a second
 * unbind throws.
 */
package com.zendevo.zendevo.module.face;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.FlowLayout;

public class FaceDetectionActivity$$ViewBinder<T extends FaceDetectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind returns whatever this returns, so a different Unbinder can be supplied by overriding this
   * method alone.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingUnbinder<T>(target, finder, source);
  }

  /**
   * Owns the live binding: the target plus every view that carries a listener, held from
   * construction until unbind.
   */
  protected static class BindingUnbinder<T extends FaceDetectionActivity> implements Unbinder {
    /**
     * Non-null exactly while bindings are live; unbind checks it to reject a repeated call.
     */
    protected T target;

    /**
     * Each of these six fields exists only so unbind can remove the click listener later; four of
     * the views (navigate left, confirm, cancel, name commit) have no field on the target at all.
     */
    private View viewTakePhoto;

    private View viewReshoot;

    private View viewNavigateLeft;

    private View viewConfirm;

    private View viewCancel;

    private View viewNameCommit;

    /**
     * Every lookup here is a required one, so a layout missing any of these ids fails during
     * binding; the quoted description only feeds that error message.
     */
    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.faceDetectView = finder.findRequiredViewAsType(source, R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
      target.iv_face_take_photo = finder.findRequiredViewAsType(source, R.id.iv_face_take_photo, "field 'iv_face_take_photo'", ImageView.class);
      target.iv_face_take_photo_cover = finder.findRequiredView(source, R.id.iv_face_take_photo_cover, "field 'iv_face_take_photo_cover'");
      target.iv_face_take_photo_status = finder.findRequiredViewAsType(source, R.id.iv_face_take_photo_status, "field 'iv_face_take_photo_status'", ImageView.class);
      target.tv_face_take_note = finder.findRequiredViewAsType(source, R.id.tv_face_take_note, "field 'tv_face_take_note'", TextView.class);
      View view;
      // This view is needed both as a typed field and as a click source, so it is found once, cast
      // for the field, and then given the listener.
      view = finder.findRequiredView(source, R.id.ib_face_take_photo, "field 'ib_face_take_photo' and method 'onClick'");
      target.ib_face_take_photo = (ImageView) finder.castView(view, R.id.ib_face_take_photo, "field 'ib_face_take_photo'");
      viewTakePhoto = view;
      // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
      // double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.ll_face_take_photo_confirm = finder.findRequiredViewAsType(source, R.id.ll_face_take_photo_confirm, "field 'll_face_take_photo_confirm'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_face_take_reshoot, "field 'btn_face_take_reshoot' and method 'onClick'");
      target.btn_face_take_reshoot = (Button) finder.castView(view, R.id.btn_face_take_reshoot, "field 'btn_face_take_reshoot'");
      viewReshoot = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.fl_family_member_name = finder.findRequiredViewAsType(source, R.id.fl_family_member_name, "field 'fl_family_member_name'", FlowLayout.class);
      target.et_family_name = finder.findRequiredViewAsType(source, R.id.et_family_name, "field 'et_family_name'", EditText.class);
      target.ll_face_take_confirm = finder.findRequiredViewAsType(source, R.id.ll_face_take_confirm, "field 'll_face_take_confirm'", ScrollView.class);
      target.fl_face_take_photo = finder.findRequiredViewAsType(source, R.id.fl_face_take_photo, "field 'fl_face_take_photo'", FrameLayout.class);
      // Method-only binding: the view is kept here for unbind but never assigned to the target.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_face_take_confirm, "method 'onClick'");
      viewConfirm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_face_take_cancel, "method 'onClick'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_face_take_name_commit, "method 'onClick'");
      viewNameCommit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the target's fields drops its references to views of the layout being torn down.
      target.navigate_title = null;
      target.faceDetectView = null;
      target.iv_face_take_photo = null;
      target.iv_face_take_photo_cover = null;
      target.iv_face_take_photo_status = null;
      target.tv_face_take_note = null;
      target.ib_face_take_photo = null;
      target.ll_face_take_photo_confirm = null;
      target.btn_face_take_reshoot = null;
      target.fl_family_member_name = null;
      target.et_family_name = null;
      target.ll_face_take_confirm = null;
      target.fl_face_take_photo = null;

      // Removing the listeners matters because each anonymous listener holds the target; nulling
      // the field alone would not detach it from the view.
      viewTakePhoto.setOnClickListener(null);
      viewTakePhoto = null;
      viewReshoot.setOnClickListener(null);
      viewReshoot = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewConfirm.setOnClickListener(null);
      viewConfirm = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewNameCommit.setOnClickListener(null);
      viewNameCommit = null;

      // Cleared last, so any later unbind hits the guard above instead of dereferencing nulled
      // views.
      this.target = null;
    }
  }
}
