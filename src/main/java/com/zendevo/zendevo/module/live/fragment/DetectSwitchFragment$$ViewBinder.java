/*
 * Looks up the fragment's labels and switch texts by id and wires six tappable rows to its click
 * handler, then undoes all of that on request. bind hands off to createUnbinder, which builds a
 * Binding. The Binding constructor writes twelve TextViews straight into the fragment's
 * package-visible fields and attaches a debouncing listener to each of six row views; every
 * listener forwards to target.onclick. The Binding keeps the row views so unbind can detach their
 * listeners. unbind nulls every field it set and then its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class DetectSwitchFragment$$ViewBinder<T extends DetectSwitchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind returns whatever this method builds, so overriding it changes the binding produced for
   * every bind call.
   */
  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends DetectSwitchFragment> implements Unbinder {
    /**
     * Held until unbind; a null value is how unbind recognises that the bindings were already
     * cleared.
     */
    protected T target;

    /**
     * The six row views are kept only so unbind can remove their listeners. The text views need no
     * copy because they are reached through target.
     */
    private View motionRowView;

    private View humanRowView;

    private View soundRowView;

    private View temperatureRowView;

    private View humidityRowView;

    private View ioRowView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string goes into the exception the finder raises when the id is absent or
      // the view has another type, so a layout missing any of these ids fails at bind time.
      target.tv_motion_detection = finder.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tv_motion_detection'", TextView.class);
      target.tv_sound_detection = finder.findRequiredViewAsType(source, R.id.tv_sound_detection, "field 'tv_sound_detection'", TextView.class);
      target.tv_tem_detection = finder.findRequiredViewAsType(source, R.id.tv_tem_detection, "field 'tv_tem_detection'", TextView.class);
      target.tv_io_detection = finder.findRequiredViewAsType(source, R.id.tv_io_detection, "field 'tv_io_detection'", TextView.class);
      target.tv_humidity_detection = finder.findRequiredViewAsType(source, R.id.tv_humidity_detection, "field 'tv_humidity_detection'", TextView.class);
      target.tv_human_detection = finder.findRequiredViewAsType(source, R.id.tv_human_detection, "field 'tv_human_detection'", TextView.class);
      // From here on the field names drop the tv_ prefix that the view ids keep.
      target.live_detect_motion_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_motion_switch, "field 'live_detect_motion_switch'", TextView.class);
      target.live_detect_human_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_human_switch, "field 'live_detect_human_switch'", TextView.class);
      target.live_detect_sound_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_sound_switch, "field 'live_detect_sound_switch'", TextView.class);
      target.live_detect_temperature_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_temperature_switch, "field 'live_detect_temperature_switch'", TextView.class);
      target.live_detect_humidity_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_humidity_switch, "field 'live_detect_humidity_switch'", TextView.class);
      target.live_detect_io_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_io_switch, "field 'live_detect_io_switch'", TextView.class);
      // One local is reused for all six rows, so each row is stored in its field before the next
      // lookup overwrites the local.
      view = finder.findRequiredView(source, R.id.tr_live_detect_motion, "method 'onclick'");
      motionRowView = view;
      // The debouncing listener ignores a tap that arrives while an earlier tap is still being
      // handled, so a quick double tap on a row does not run onclick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All six rows call the same method; the fragment tells them apart by v.getId().
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tr_live_detect_human, "method 'onclick'");
      humanRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tr_live_detect_sound, "method 'onclick'");
      soundRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tr_live_detect_temperature, "method 'onclick'");
      temperatureRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tr_live_detect_humidity, "method 'onclick'");
      humidityRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tr_live_detect_io, "method 'onclick'");
      ioRowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since every field below would already be null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling these fields is what the fragment's async callbacks test before touching a view,
      // so late camera replies after unbinding write nothing.
      target.tv_motion_detection = null;
      target.tv_sound_detection = null;
      target.tv_tem_detection = null;
      target.tv_io_detection = null;
      target.tv_humidity_detection = null;
      target.tv_human_detection = null;
      target.live_detect_motion_switch = null;
      target.live_detect_human_switch = null;
      target.live_detect_sound_switch = null;
      target.live_detect_temperature_switch = null;
      target.live_detect_humidity_switch = null;
      target.live_detect_io_switch = null;

      // Each listener is removed before its row reference is dropped, so the row view stops
      // holding an anonymous listener that refers back to the fragment.
      motionRowView.setOnClickListener(null);
      motionRowView = null;
      humanRowView.setOnClickListener(null);
      humanRowView = null;
      soundRowView.setOnClickListener(null);
      soundRowView = null;
      temperatureRowView.setOnClickListener(null);
      temperatureRowView = null;
      humidityRowView.setOnClickListener(null);
      humidityRowView = null;
      ioRowView.setOnClickListener(null);
      ioRowView = null;

      // Cleared last, after every field is reset, so the guard above trips only on a repeat call.
      this.target = null;
    }
  }
}
