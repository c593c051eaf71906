/*
 * Exercises ViewBinder and BindingListAdapter under Robolectric. A binder maps view ids to map
 * keys, and the adapter inflates or reuses one row per item and has the binder fill it. A callback
 * binder can hook both view creation and each bind. Single mode binds through a supplied
 * ViewFinder instead of an inflated row, and ListEmptyObserver swaps the list and an empty view as
 * the data changes.
 */
package com.velnevel.mbase.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevel.mbase.R;
import com.velnevel.mbase.http.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBinderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.setContext(app);
    }

    /**
     * One list row: a map whose "title" key the binder reads for the state_tv text.
     */
    private static Map<String, Object> row(String title) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        return map;
    }

    /** Hides the icon of rows whose title is "hide", and counts the views it saw created. */
    static class IconHook extends ViewBinder {
        /**
         * Counts onViewCreated calls; the test expects one per bound view of the one inflated row.
         */
        int created;

        IconHook(Application app) {
            super(app);
        }

        @Override
        public void onViewCreated(View view, int viewId) {
            created++;
        }

        @Override
        public void onBindView(int viewId, String key, View view, Map item, int position, ViewHolder holder) {
            // The default binding runs first, so the visibility set next has the last word on the
            // icon.
            super.onBindView(viewId, key, view, item, position, holder);
            if (viewId == R.id.pull_icon)
                view.setVisibility("hide".equals(item.get("title")) ? View.GONE : View.VISIBLE);
        }
    }

    @Test
    public void listRowsAreFilledThenHookedAndReused() {
        ViewBinder binder = new ViewBinder(app, R.layout.refresh_head);
        binder.bindField(R.id.state_tv, "title");
        // An empty key still puts the icon among the bound views, which is what lets it reach the
        // hook's onBindView and onViewCreated.
        binder.bindField(R.id.pull_icon, "");
        IconHook hook = new IconHook(app);
        binder.setCallback(hook);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        items.add(row("shown"));
        items.add(row("hide"));
        BindingListAdapter<Map<String, Object>> adapter = new BindingListAdapter<Map<String, Object>>(app, items, binder);

        // A null convertView makes the adapter inflate a fresh row, the only time in this test
        // that the view-created hook fires.
        View first = adapter.getView(0, null, null);
        assertEquals("shown", ((TextView) first.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.pull_icon).getVisibility());
        // Passing the first row back as convertView must return that same view, refilled for item
        // 1 with title "hide" and the icon GONE.
        View reused = adapter.getView(1, first, null);
        assertSame(first, reused);
        assertEquals("hide", ((TextView) reused.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.pull_icon).getVisibility());
        // the view-created hook ran once for each of the one row's two views
        assertEquals(2, hook.created);
        // the row's plain tag stays free
        assertEquals(null, reused.getTag());
    }

    @Test
    public void singleModeFillsViewsTheFinderFinds() {
        final TextView title = new TextView(app);
        // No layout is given, because in single mode the views come from the finder passed to
        // bind.
        ViewBinder binder = new ViewBinder(app, 0);
        binder.setSingleMode();
        binder.bindField(R.id.state_tv, "title");
        binder.bind(new ViewFinder() {
            @Override
            public View findViewWithId(int id) {
                // Only state_tv is found; any other id gets null.
                return id == R.id.state_tv ? title : null;
            }
        }, row("订单"), 0);
        assertEquals("订单", title.getText().toString());
    }

    @Test
    public void emptyObserverSwitchesListAndEmptyView() {
        ListView list = new ListView(app);
        View empty = new View(app);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        BindingListAdapter<Map<String, Object>> adapter = new BindingListAdapter<Map<String, Object>>(app, items, new ViewBinder(app, R.layout.refresh_head));
        list.setAdapter(adapter);
        adapter.registerDataSetObserver(new ListEmptyObserver(list, empty));
        // With the list still empty, the notify makes the observer show the empty view and hide
        // the list.
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // items is the adapter's own list, so adding to it and notifying is enough to flip both
        // views back.
        items.add(row("a"));
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
