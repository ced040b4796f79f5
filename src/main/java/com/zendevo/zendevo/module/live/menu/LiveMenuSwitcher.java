/*
 * Pairs each menu CheckBox with the fragment at the same index and handles their clicks, keeping
 * at most one fragment visible in the shared container. Every box is wired to this switcher in the
 * constructor. Each click builds one transaction that shows the clicked box's fragment, adding it
 * on first use, and hides all the others. Afterwards the optional listener gets the box's id and
 * its new state. The two lists must be the same length, in the same order.
 */
package com.zendevo.zendevo.module.live.menu;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Ties the live screen's menu check boxes to the fragments they open in one container: the
 * menus and fragments are paired by position, at most one menu is checked, and its fragment is
 * the only one shown. Unchecking a menu hides its fragment again.
 */
public class LiveMenuSwitcher implements View.OnClickListener {

    public interface MenuCheckListener {
        void onMenuChecked(int id, boolean isChecked);
    }

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final List<CheckBox> menus;
    private MenuCheckListener menuCheckListener;

    public LiveMenuSwitcher(FragmentActivity activity, List<Fragment> fragments, int containerId, List<CheckBox> menus) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.menus = menus;
        for (CheckBox menu : menus) {
            menu.setOnClickListener(this);
        }
    }

    public void setMenuCheckListener(MenuCheckListener listener) {
        this.menuCheckListener = listener;
    }

    /**
     * Applies the box's current check state, so a caller that unchecks a box by hand can pass it
     * here to close its fragment.
     */
    @Override
    public void onClick(View v) {
        // A view that is not one of the menus, or a click while the activity finishes, changes
        // nothing.
        int index = menus.indexOf(v);
        if (index < 0 || activity.isFinishing()) {
            return;
        }
        boolean checked = menus.get(index).isChecked();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // For example, with menus A and B, checking B while A shows unchecks A, hides A and
            // adds or shows B, all in one commit.
            if (i == index && checked) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else {
                if (i != index) {
                    menus.get(i).setChecked(false);
                }
                // Only fragments already added are hidden; one never opened stays out of the
                // container.
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // Committed allowing state loss, so a click after the state has been saved does not throw.
        transaction.commitAllowingStateLoss();
        if (menuCheckListener != null) {
            menuCheckListener.onMenuChecked(v.getId(), checked);
        }
    }
}
