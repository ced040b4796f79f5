/*
 * Fills AddRingBellTip2Activity's title, guide animation image, next button and agreement checkbox
 * fields. It attaches debounced click listeners to four views, which all call onViewClicked with
 * the clicked view: the next button, the checkbox, the left navigation button and
 * no_voice_prompt_was_heard. The Binding keeps its own reference to each listened view so unbind
 * can detach the listeners, including the two that have no activity field. unbind clears the
 * fields, then the listeners, then the target, and refuses a second call.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddRingBellTip2Activity$$ViewBinder<T extends AddRingBellTip2Activity> implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }

  protected static class Binding<T extends AddRingBellTip2Activity> implements Unbinder {
    protected T target;

    private View btnAddCameraGuideNextView;

    private View chkScannextAgreeView;

    private View btnNavigateLeftView;

    private View noVoicePromptWasHeardView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
      // is not of the given class.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.iv_add_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'", ImageView.class);
      View view;
      // One lookup serves both the field and the click method, which is why the description names
      // both; the text only appears in the failure message.
      view = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext' and method 'onViewClicked'");
      target.btnAddCameraGuideNext = (Button) finder.castView(view, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext'");
      btnAddCameraGuideNextView = view;
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chk_scannext_agree' and method 'onViewClicked'");
      // CheckedTextView does not flip its own state on a plain click, so the activity's
      // onViewClicked toggles it when this listener fires.
      target.chk_scannext_agree = (CheckedTextView) finder.castView(view, R.id.chk_scannext_agree, "field 'chk_scannext_agree'");
      chkScannextAgreeView = view;
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // btn_navigate_left and no_voice_prompt_was_heard are listened to but not stored on the
      // activity, so the View fields of this Binding are their only references.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.no_voice_prompt_was_heard, "method 'onViewClicked'");
      noVoicePromptWasHeardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.iv_add_guide_anim = null;
      target.btnAddCameraGuideNext = null;
      target.chk_scannext_agree = null;

      // Each listener's anonymous class captures the target, so removing them drops those
      // references to the activity.
      btnAddCameraGuideNextView.setOnClickListener(null);
      btnAddCameraGuideNextView = null;
      chkScannextAgreeView.setOnClickListener(null);
      chkScannextAgreeView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      noVoicePromptWasHeardView.setOnClickListener(null);
      noVoicePromptWasHeardView = null;

      this.target = null;
    }
  }
}
