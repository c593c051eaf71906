/*
 * Pages over the NavFragment's fragments list: getItem returns the entry at the index, and
 * getCount returns the list's size. FragmentPagerAdapter only calls getItem for pages its
 * FragmentManager does not already hold.
 */
package com.sollanex.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NavPagerAdapter extends FragmentPagerAdapter
{

    NavPagerAdapter(NavFragment fragment, FragmentManager fm)
    {
        super(fm);
        owner = fragment;
    }

    @Override
    public Fragment getItem(int i)
    {
        return owner.fragments.get(i);
    }

    @Override
    public int getCount()
    {
        return owner.fragments.size();
    }

    final NavFragment owner;
}
