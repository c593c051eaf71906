/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served by any registry here),
 * with only the members the app calls, under the obfuscated names it uses: a ViewPager of pages
 * that the creator's holders build, a row of indicator dots, turning on a period, and a click
 * listener told the clicked page.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 0)
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            handler.postDelayed(this, period);
        }
    };
    private List pages = new ArrayList();
    private com.bigkoo.convenientbanner.a.a creator;
    private com.bigkoo.convenientbanner.listener.a clickListener;
    private int[] indicators;
    private long period;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    /**
     * Sets the pages; the creator's holders build and fill them.
     */
    public ConvenientBanner a(com.bigkoo.convenientbanner.a.a creator, List pages) {
        this.creator = creator;
        this.pages = pages;
        pager.setAdapter(new PageAdapter());
        showDots();
        return this;
    }

    /**
     * The two indicator drawables: a page's dot, and the shown page's dot.
     */
    public ConvenientBanner a(int[] indicators) {
        this.indicators = indicators;
        showDots();
        return this;
    }

    public void a(com.bigkoo.convenientbanner.listener.a listener) {
        clickListener = listener;
    }

    /**
     * Touching the banner never pauses this turning, unlike the library, which stops turning on a
     * press and starts it again on release.
     */
    public ConvenientBanner startTurning(long period) {
        c();
        this.period = period;
        handler.postDelayed(turn, period);
        return this;
    }

    /**
     * Stops the turning.
     */
    public void c() {
        handler.removeCallbacks(turn);
    }

    private void showDots() {
        dots.removeAllViews();
        if (indicators == null)
            return;
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicators[i == pager.getCurrentItem() ? 1 : 0]);
            dot.setPadding(4, 4, 4, 4);
            dots.addView(dot);
        }
    }

    class PageAdapter extends PagerAdapter implements OnClickListener {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder holder = (Holder) creator.b();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, pages.get(position));
            page.setTag(position);
            page.setOnClickListener(this);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View page) {
            if (clickListener != null)
                clickListener.a((Integer) page.getTag());
        }
    }
}
