/*
 * Base for tabbed fragments. setupView creates the child fragments once, shows them in a view
 * pager with an off-screen limit from getPageLimit, and ties the pager to a radio group of tabs.
 * Hidden-state changes are forwarded to the current child.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.sollanex.util.PagerRadioBinder;
import com.velnevel.mbase.widget.ScrollableViewPager;

import java.util.List;

public abstract class NavFragment extends BaseFragment {
    protected ScrollableViewPager viewPager;
    protected RadioGroup tabGroup;
    protected List<BaseFragment> fragments;

    private int pageLimit = 3;

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // Children are created only while the list is still null, so a second setupView reuses the
        // existing list.
        if (fragments == null) {
            fragments = createFragments();
        }

        viewPager = (ScrollableViewPager) view.findViewById(getViewPagerId());
        viewPager.setAdapter(new NavPagerAdapter(this, getChildFragmentManager()));

        // Subclasses may override getPageLimit; the default returns the field's current value,
        // which starts at 3.
        pageLimit = getPageLimit();
        viewPager.setOffscreenPageLimit(pageLimit);

        tabGroup = (RadioGroup) view.findViewById(getTabGroupId());
        PagerRadioBinder.bindPagerAndRadioGroup(viewPager, tabGroup);

        viewPager.addOnPageChangeListener(new NavPageChangeListener(this));
    }

    protected abstract int getViewPagerId();

    protected abstract int getTabGroupId();

    protected abstract List<BaseFragment> createFragments();

    protected int getPageLimit() {
        return pageLimit;
    }

    public BaseFragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the child on the pager's current page is told; the others are not notified.
        BaseFragment currentFragment = fragments.get(viewPager.getCurrentItem());
        currentFragment.onHiddenChanged(hidden);
    }
}
