/*
 * Binds the views of AddDeviceGuideTip1Activity to its four fields and sends clicks on five views
 * to its onViewClicked. bind passes to newBinder, whose Tip1ViewBinder does every lookup and
 * listener setup in its constructor and keeps each clicked view so unbind can clear its listener.
 * Two of the clicked views are also stored on the target; the other three are reached only through
 * their listeners. unbind nulls the fields and listeners and then its own target, so it can run
 * only once.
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

public class AddDeviceGuideTip1Activity$$ViewBinder<T extends AddDeviceGuideTip1Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return newBinder(finder, target, source);
  }

  public Unbinder newBinder(final Finder finder, final T target, Object source) {
    return new Tip1ViewBinder<T>(target, finder, source);
  }

  protected static class Tip1ViewBinder<T extends AddDeviceGuideTip1Activity> implements Unbinder {
    protected T target;

    /**
     * Each of these five holds a view that has a listener, so unbind can detach it; none is read
     * anywhere else.
     */
    private View viewGuideNext;

    private View viewScanNextAgree;

    private View viewNavigateLeft;

    private View viewHowAddDoorbell;

    private View viewNoVoicePrompt;

    protected Tip1ViewBinder(final T target, final Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.iv_add_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'", ImageView.class);
      View view;
      // One lookup serves both the field and the click route, so the view is found once and then
      // cast to Button; a view of another class makes the cast step raise an error naming the
      // field.
      view = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext' and method 'onViewClicked'");
      target.btnAddCameraGuideNext = (Button) finder.castView(view, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext'");
      viewGuideNext = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // Clicks on the checkbox arrive through this listener, and the handler toggles the checked
      // state itself.
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chk_scannext_agree' and method 'onViewClicked'");
      target.chk_scannext_agree = (CheckedTextView) finder.castView(view, R.id.chk_scannext_agree, "field 'chk_scannext_agree'");
      viewScanNextAgree = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // The help link and the no-voice-prompt link have no target field; all five listeners call
      // the same handler, which tells them apart by id.
      view = finder.findRequiredView(source, R.id.tv_how_add_doorbell, "method 'onViewClicked'");
      viewHowAddDoorbell = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.no_voice_prompt_was_heard, "method 'onViewClicked'");
      viewNoVoicePrompt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Fails on a second call, since this.target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.iv_add_guide_anim = null;
      target.btnAddCameraGuideNext = null;
      target.chk_scannext_agree = null;

      // Listeners are removed before the references are dropped, so the views stop pointing at the
      // target.
      viewGuideNext.setOnClickListener(null);
      viewGuideNext = null;
      viewScanNextAgree.setOnClickListener(null);
      viewScanNextAgree = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewHowAddDoorbell.setOnClickListener(null);
      viewHowAddDoorbell = null;
      viewNoVoicePrompt.setOnClickListener(null);
      viewNoVoicePrompt = null;

      this.target = null;
    }
  }
}
