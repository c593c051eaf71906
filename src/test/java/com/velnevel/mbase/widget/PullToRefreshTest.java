/*
 * Drives the pull-to-refresh widgets with synthetic touches under Robolectric. setUp backs a
 * BindingListAdapter with two empty rows. layout() builds a PullToRefreshLayout from a head view,
 * a PullableListView and a load-more view, wires a Counter as its listener and gives it a fixed
 * 480×800 size. Pulling down must refresh, and pulling up must load only while adapter.onPageTotal
 * reports more rows than are held. The swipe list and LinearLayoutForListView tests use the same
 * adapter.
 */
package com.velnevel.mbase.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velnevel.mbase.R;
import com.velnevel.mbase.adapter.BindingListAdapter;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshListener;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableListView;
import com.velnevel.mbase.widget.swipelistview.BaseSwipeListViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {
    private Application app;
    /**
     * The adapter reads this list directly, so later adds and removes show through after a
     * refresh.
     */
    private final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private BindingListAdapter<Map<String, Object>> adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.setContext(app);
        for (int i = 0; i < 2; i++)
            items.add(new HashMap<String, Object>());
        adapter = new BindingListAdapter<Map<String, Object>>(app, items, new ViewBinder(app, R.layout.refresh_head));
    }

    /**
     * Counts how often each listener callback fired.
     */
    private static class Counter implements PullToRefreshListener {
        int refreshes, loads;

        @Override
        public void onRefresh(PullToRefreshLayout layout) {
            refreshes++;
        }

        @Override
        public void onLoadMore(PullToRefreshLayout layout) {
            loads++;
        }
    }

    /**
     * One gesture at x 100: down at the first y, a move every 10 ms through the rest, then up at
     * the last y.
     */
    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 10, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    private PullToRefreshLayout layout(Counter counter) {
        LayoutInflater inflater = LayoutInflater.from(app);
        PullToRefreshLayout layout = new PullToRefreshLayout(app);
        // The head, the list and then the load-more view are added in this order.
        layout.addView(inflater.inflate(R.layout.refresh_head, layout, false));
        PullableListView list = new PullableListView(app);
        list.setAdapter(adapter);
        layout.addView(list);
        layout.addView(inflater.inflate(R.layout.load_more, layout, false));
        layout.setOnRefreshListener(counter);
        // Gives the detached layout a real size before any touch arrives, since a view that was
        // never laid out has zero size.
        measure(layout);
        return layout;
    }

    private static void measure(View layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsWhileMorePagesExist() {
        Counter counter = new Counter();
        PullToRefreshLayout layout = layout(counter);

        // Drags down 500 px in steps of 100, far enough to fire one refresh.
        drag(layout, 100, 200, 300, 400, 500, 600);
        assertEquals(1, counter.refreshes);
        layout.finishRefresh(PullToRefreshLayout.RESULT_SUCCEED);
        // Lets whatever the layout posted after finishing run out, so the next drag starts from
        // rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Ten rows in all against two held means there is more to load, so a pull up fires
        // onLoadMore.
        adapter.onPageTotal(10);
        // The same 500 px drag, this time upward.
        drag(layout, 600, 500, 400, 300, 200, 100);
        assertEquals(1, counter.loads);
        layout.finishLoad(PullToRefreshLayout.RESULT_SUCCEED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // with every row of the total loaded, a pull up loads nothing
        adapter.onPageTotal(2);
        drag(layout, 600, 500, 400, 300, 200, 100);
        assertEquals(1, counter.loads);
    }

    @Test
    public void aLayoutPutBackInAWindowStillPulls() {
        Counter counter = new Counter();
        PullToRefreshLayout layout = layout(counter);
        FrameLayout window = new FrameLayout(app);
        // The activity's content view gives the frame a window, so adding the layout attaches it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);
        window.addView(layout);
        // Detaching and reattaching must leave the layout still able to pull.
        window.removeView(layout);
        window.addView(layout);
        // Laid out again after reattaching, because addView asks for a fresh layout.
        measure(layout);

        drag(layout, 100, 200, 300, 400, 500, 600);
        assertEquals(1, counter.refreshes);
        window.removeView(layout);
    }

    @Test
    public void removedSwipeRowReachesOnDismiss() {
        PullableSwipeListView list = new PullableSwipeListView(app);
        list.setAdapter(adapter);
        // A holder that the anonymous listener can write.
        final int[][] dismissed = new int[1][];
        list.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onDismiss(int[] positions) {
                dismissed[0] = positions;
            }
        });
        // Removing row 1 must report exactly position 1 to onDismiss.
        list.removeItem(1);
        assertArrayEquals(new int[]{1}, dismissed[0]);
    }

    @Test
    public void linearListLaysOutOneRowPerItem() {
        // One child per adapter item, built when the adapter is set.
        LinearLayoutForListView list = new LinearLayoutForListView(app);
        list.setAdapter(adapter);
        assertEquals(2, list.getChildCount());
        items.add(new HashMap<String, Object>());
        // After items changes, refresh is called to rebuild the children.
        list.refresh();
        assertEquals(3, list.getChildCount());
        // Each row's tag is its position, here 2 for the third row.
        assertEquals(2, list.getChildAt(2).getTag());
        items.remove(0);
        list.refresh();
        assertEquals(2, list.getChildCount());
    }
}
