/*
 * Binds the video guide screen for ButterKnife. The binding object fills the title field and
 * routes clicks on the back button and the three device-type rows to onViewClicked. It keeps each
 * clicked view so that unbind can remove the listeners and drop the references, and it refuses a
 * second unbind. bind only delegates to createUnbinder.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class VideoGuideActivity$$ViewBinder<T extends VideoGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return this.createUnbinder(finder, target, source);
  }
  
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new VideoGuideActivity$$ViewBinder.VideoGuideBinding(target, finder, source);
  }
  
  /**
   * Lives from bind until unbind; target is the only state unbind checks to tell whether the
   * bindings were already cleared.
   */
  protected static class VideoGuideBinding<T extends VideoGuideActivity> implements Unbinder {
    protected T target;
    
    private View navigateLeftButton;
    
    private View ipcItemButton;
    
    private View bpiItemButton;
    
    private View doorbellItemButton;
    
    protected VideoGuideBinding(T target, Finder finder, Object source) {
      this.target = target;
      // Lookups throw when an id is missing from the layout or the view has the wrong type; the
      // quoted description is used in that error message.
      target.navigateTitle = finder.<TextView>findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      this.navigateLeftButton = view;
      // All four listeners call the same onViewClicked, which tells them apart by view id; the
      // debouncing base class ignores clicks until the main thread's next loop pass, so a rapid
      // double tap is handled once.
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              target.onViewClicked(clicked);
            }
          });
      view = finder.findRequiredView(source, R.id.rl_add_ipc_item, "method 'onViewClicked'");
      this.ipcItemButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              target.onViewClicked(clicked);
            }
          });
      view = finder.findRequiredView(source, R.id.rl_add_bpi_item, "method 'onViewClicked'");
      this.bpiItemButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
              target.onViewClicked(clicked);
            }
          });
      view = finder.findRequiredView(source, R.id.rl_add_doorbell_item, "method 'onViewClicked'");
      this.doorbellItemButton = view;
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
      if (target != null) {
        target.navigateTitle = null;
        this.navigateLeftButton.setOnClickListener(null);
        this.navigateLeftButton = null;
        this.ipcItemButton.setOnClickListener(null);
        this.ipcItemButton = null;
        this.bpiItemButton.setOnClickListener(null);
        this.bpiItemButton = null;
        this.doorbellItemButton.setOnClickListener(null);
        this.doorbellItemButton = null;
        // Clearing target last marks the binding as spent; a second unbind hits the null check and
        // throws.
        this.target = null;
        return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
