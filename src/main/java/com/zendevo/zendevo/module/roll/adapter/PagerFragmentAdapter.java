/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of titles, both indexed by
 * page position. The constructor registers a page change listener on the pager, which forwards
 * each selection to whatever PageSelectListener is set at that moment. The pager itself is kept so
 * the current page can be read back.
 */
package com.zendevo.zendevo.module.roll.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * One page per fragment, titled from the list given; it follows the pager so that the page
 * shown can be asked for and its selection is reported.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    public interface PageSelectListener {
        void onPageSelected(Fragment fragment, int selectedIndex);
    }

    private final List<Fragment> fragments;
    private final List<String> titles;
    private final ViewPager pager;
    private PageSelectListener pageSelectListener;

    public PagerFragmentAdapter(FragmentManager manager, List<Fragment> fragments, ViewPager pager, List<String> titles) {
        // With this behaviour only the page shown is resumed; the others stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectListener != null) {
                    // The listener field is read at each selection, so it may be set after
                    // construction; fragments must hold a page for every position the pager can
                    // report.
                    pageSelectListener.onPageSelected(PagerFragmentAdapter.this.fragments.get(position), position);
                }
            }
        });
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public Fragment getCurrentFragment() {
        return fragments.isEmpty() ? null : fragments.get(pager.getCurrentItem());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
