/*
 * Connects the duration screen's views to ElectronicalDurationActivity through ButterKnife. The
 * binding's constructor looks up the list and title views by id and stores them in the activity's
 * fields. It also wires the back button to onViewClicked through a debouncing listener. unbind
 * reverses each of these steps and may run only once per binding.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class ElectronicalDurationActivity$$ViewBinder<T extends ElectronicalDurationActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new ElectronicalDurationBinding<>(target, finder, source);
  }

  protected static class ElectronicalDurationBinding<T extends ElectronicalDurationActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener that was set on it.
     */
    private View navigateLeftView;

    protected ElectronicalDurationBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup: if the layout lacks this id, binding fails with the quoted description
      // instead of leaving the field null.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws here, so each binding is cleared
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.navigateTitle = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
