/*
 * Connects ZendevoRingBellActivity to its layout: eleven views are stored in the activity's
 * fields, and six views get a debouncing click listener that forwards to onViewClicked(View). Four
 * views are both fields and click targets, so each is found once as a plain View, cast to its
 * field type and then given the listener. The last three fields need only a lookup, and the back
 * and unbind views need only a listener. unbind undoes all of this in the same groups and then
 * blocks reuse.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;

public class ZendevoRingBellActivity$$ViewBinder<T extends ZendevoRingBellActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new ZendevoRingBellBinding<>(target, finder, source);
  }

  protected static class ZendevoRingBellBinding<T extends ZendevoRingBellActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these six references exists so that unbind can remove the listener attached to it;
     * the back and unbind views have no field on the activity at all.
     */
    private View ringtoneTypeView;

    private View ringtoneDurationView;

    private View nightLightView;

    private View promptLightView;

    private View navigateLeftView;

    private View unbindRingbellView;

    protected ZendevoRingBellBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.tvRingtoneType = finder.findRequiredViewAsType(source, R.id.tv_ringtone_type, "field 'tvRingtoneType'", TextView.class);
      // The description names both the field and the method, so a missing view reports both uses.
      ringtoneTypeView = finder.findRequiredView(source, R.id.ly_ringtone_type, "field 'lyRingtoneType' and method 'onViewClicked'");
      // castView checks that the view found above matches the field's type and reports a mismatch
      // with the given field description.
      target.lyRingtoneType = (LinearLayout) finder.castView(ringtoneTypeView, R.id.ly_ringtone_type, "field 'lyRingtoneType'");
      ringtoneTypeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.tvRingtoneDuration = finder.findRequiredViewAsType(source, R.id.tv_ringtone_duration, "field 'tvRingtoneDuration'", TextView.class);
      ringtoneDurationView = finder.findRequiredView(source, R.id.ly_ringtone_duration, "field 'lyRingtoneDuration' and method 'onViewClicked'");
      target.lyRingtoneDuration = (LinearLayout) finder.castView(ringtoneDurationView, R.id.ly_ringtone_duration, "field 'lyRingtoneDuration'");
      ringtoneDurationView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.tvNightLight = finder.findRequiredViewAsType(source, R.id.tv_night_light, "field 'tvNightLight'", TextView.class);
      nightLightView = finder.findRequiredView(source, R.id.ly_night_light, "field 'lyNightLight' and method 'onViewClicked'");
      target.lyNightLight = (LinearLayout) finder.castView(nightLightView, R.id.ly_night_light, "field 'lyNightLight'");
      nightLightView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // The toggle's clicks go to onViewClicked just like the rows do, so a tap flips its checked
      // state and also opens a screen through the activity's switch.
      promptLightView = finder.findRequiredView(source, R.id.tb_prompt_light, "field 'tb_prompt_light' and method 'onViewClicked'");
      target.tb_prompt_light = (ToggleButton) finder.castView(promptLightView, R.id.tb_prompt_light, "field 'tb_prompt_light'");
      promptLightView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // Lookup only: these three views get no listener here, and the activity handles the seek
      // bar's changes itself.
      target.lyPromptLight = finder.findRequiredViewAsType(source, R.id.ly_prompt_light, "field 'lyPromptLight'", LinearLayout.class);
      target.sb_volume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
      target.tvlayout_seekbar_value = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_value, "field 'tvlayout_seekbar_value'", SeekbarTextView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // Bound only for its click; the activity keeps no field for it.
      unbindRingbellView = finder.findRequiredView(source, R.id.tv_unbind_ringbell, "method 'onViewClicked'");
      unbindRingbellView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.tvRingtoneType = null;
      target.lyRingtoneType = null;
      target.tvRingtoneDuration = null;
      target.lyRingtoneDuration = null;
      target.tvNightLight = null;
      target.lyNightLight = null;
      target.tb_prompt_light = null;
      target.lyPromptLight = null;
      target.sb_volume = null;
      target.tvlayout_seekbar_value = null;

      // Listeners are detached before the references are dropped; otherwise the views would keep
      // calling into the target after unbind.
      ringtoneTypeView.setOnClickListener(null);
      ringtoneTypeView = null;
      ringtoneDurationView.setOnClickListener(null);
      ringtoneDurationView = null;
      nightLightView.setOnClickListener(null);
      nightLightView = null;
      promptLightView.setOnClickListener(null);
      promptLightView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      unbindRingbellView.setOnClickListener(null);
      unbindRingbellView = null;

      // Cleared last, so the check at the top treats this binding as already used.
      this.target = null;
    }
  }
}
