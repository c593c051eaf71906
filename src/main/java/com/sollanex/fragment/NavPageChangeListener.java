/*
 * Only page selection acts: it tells the activity that the owning NavFragment changed, passing
 * that fragment rather than the selected position or page.
 */
package com.sollanex.fragment;

import android.support.v4.view.ViewPager;

class NavPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    NavPageChangeListener(NavFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float v, int j)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        owner.activity.onFragmentChanged(owner);
    }

    final NavFragment owner;
}
