/*
 * Keeps a ViewPager and a RadioGroup in step, so the radio button at index i is checked exactly
 * when page i shows. It assumes the group's children are RadioButtons in page order, with at least
 * as many children as pages.
 */
package com.sollanex.util;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PagerRadioBinder {

    public static final int FIRST_INDEX = 0;

    public static void bindPagerAndRadioGroup(final ViewPager pager,
                                              final RadioGroup group) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking only when the ids differ stops the loop. A radio check moves the pager,
                // the pager reports the page, and the button already checked is left alone.
                if (group.getCheckedRadioButtonId() !=
                        group.getChildAt(position).getId()) {
                    ((RadioButton) group.getChildAt(position)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = findRadioIndex(group, checkedId);
                setPagerItem(pager, index);
            }
        });
    }

    private static void setPagerItem(final ViewPager pager, int index) {
        pager.setCurrentItem(index);
    }

    private static int findRadioIndex(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        // An id not found among the children, such as -1 after a cleared check, falls back to the
        // first page.
        return FIRST_INDEX;
    }

}
