/*
 * Connects the ringbell naming screen's views to its fields and click handler when ButterKnife
 * binds the activity, and undoes this on unbind. bind delegates to createUnbinder. That binding
 * object looks up the title, the name field and the flow layout, then attaches debouncing
 * listeners to the back and commit buttons, and both listeners call onViewClicked. The binding
 * keeps the two button views so that unbind can detach their listeners and clear every reference
 * it set.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.FlowLayout;

public class SetingRingbellNameActivity$$ViewBinder<T extends SetingRingbellNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return this.createUnbinder(finder, target, source);
  }
  
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new SetingRingbellNameActivity$$ViewBinder.SetingRingbellNameBinding(target, finder, source);
  }
  
  protected static class SetingRingbellNameBinding<T extends SetingRingbellNameActivity> implements Unbinder {
    protected T target;
    
    private View navigateLeftButton;
    
    private View commitButton;
    
    protected SetingRingbellNameBinding(T target, Finder finder, Object source) {
      this.target = target;
      // Each findRequired lookup throws if the id is missing from the layout or the view has the
      // wrong type; the quoted text names the member in that error.
      target.navigateTitle = finder.<TextView>findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.etCameraName = finder.<EditText>findRequiredViewAsType(source, R.id.et_camera_name, "field 'etCameraName'", EditText.class);
      target.flDoorbellName = finder.<FlowLayout>findRequiredViewAsType(source, R.id.fl_doorbell_name, "field 'flDoorbellName'", FlowLayout.class);
      View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      this.navigateLeftButton = view;
      // DebouncingOnClickListener drops further clicks until the main thread's next loop pass, so
      // a quick double tap calls onViewClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              target.onViewClicked(clicked);
            }
          });
      view = finder.findRequiredView(source, R.id.btn_add_camera_name_commit, "method 'onViewClicked'");
      this.commitButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              target.onViewClicked(clicked);
            }
          });
    }
    
    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end, so a second unbind finds null and throws instead of
      // touching views it already cleared.
      if (target != null) {
        target.navigateTitle = null;
        target.etCameraName = null;
        target.flDoorbellName = null;
        this.navigateLeftButton.setOnClickListener(null);
        this.navigateLeftButton = null;
        this.commitButton.setOnClickListener(null);
        this.commitButton = null;
        this.target = null;
        return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
