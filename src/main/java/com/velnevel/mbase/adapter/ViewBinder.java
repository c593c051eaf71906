/*
 * Holds parallel lists of view ids and map keys, filled in order by bindField; both row mode and
 * single mode walk them in that order. A row gets its ViewHolder in the view_holder tag when
 * inflated, and bind reads it back, so only rows made by createView may be bound. Hooks go to the
 * callback binder when one is set, else to this binder, so one binder can give the layout and
 * fields while another gives the per-view behaviour. In single mode the holder is built once per
 * ViewFinder and rebuilt when a different finder comes.
 */
package com.velnevel.mbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevel.mbase.R;
import com.velnevel.mbase.http.ImageUtil;
import com.velnevel.mbase.http.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills views from a Map: each field pairs a view id with a map key. A TextView gets the value's
 * text and an ImageView loads the value as an image URL; a key of "" fills nothing. After the
 * default filling, the callback's onBindView (a subclass that overrides it and calls super) sees
 * every field's view.
 * <p>
 * With a row layout it fills the rows of a list (BindingListAdapter); with layout 0 and single
 * mode it fills views that a ViewFinder finds on screen.
 */
public class ViewBinder {
    protected final Context context;
    private final int layoutId;
    /**
     * Parallel to keys: index i pairs viewIds[i] with keys[i], and bindField is the only writer,
     * so both lists stay the same length.
     */
    private final List<Integer> viewIds = new ArrayList<Integer>();
    private final List<String> keys = new ArrayList<String>();
    /**
     * When set, this receives both hooks instead of this binder; only its hook methods run, never
     * its own fields or layout.
     */
    private ViewBinder callback;
    /**
     * Cached for the last ViewFinder passed to bind and reused while that same finder object comes
     * back.
     */
    private ViewHolder singleHolder;

    /**
     * For a callback, which only overrides the hooks.
     */
    public ViewBinder(Context context) {
        this(context, 0);
    }

    public ViewBinder(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Returns this so calls chain; adding the same id twice fills that view twice, in order.
     */
    public ViewBinder bindField(int viewId, String key) {
        viewIds.add(viewId);
        keys.add(key);
        return this;
    }

    /**
     * Marks a binder built with layout 0 for one record on screen; such a binder is used through
     * bind(ViewFinder, Map, int), which needs nothing more.
     */
    public void setSingleMode() {
    }

    public void setCallback(ViewBinder callback) {
        this.callback = callback;
    }

    private ViewBinder hooks() {
        return callback != null ? callback : this;
    }

    /**
     * Inflates a row of the layout; the view-created hook runs once for each field's view.
     */
    public View createView(ViewGroup parent) {
        // Inflating layout 0 fails, so a binder made for single mode must not reach here.
        View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(row, null);
        // Both bind and BindingListAdapter's reuse check read this tag.
        row.setTag(R.id.view_holder, holder);
        viewsCreated(holder);
        return row;
    }

    private void viewsCreated(ViewHolder holder) {
        for (int i = 0; i < viewIds.size(); i++) {
            View view = holder.findView(viewIds.get(i));
            // Ids not found in the row are skipped, so a field may name a view that only some
            // layouts contain.
            if (view != null)
                hooks().onViewCreated(view, viewIds.get(i));
        }
    }

    /**
     * Fills a row made by createView.
     */
    public void bind(View row, Map item, int position) {
        fill((ViewHolder) row.getTag(R.id.view_holder), item, position);
    }

    /**
     * Fills the views the finder finds with one record.
     */
    public void bind(ViewFinder finder, Map item, int position) {
        // The comparison is by identity, so a new finder object, even for the same screen,
        // rebuilds the holder and runs onViewCreated again.
        if (singleHolder == null || !singleHolder.isFor(finder)) {
            singleHolder = new ViewHolder(null, finder);
            viewsCreated(singleHolder);
        }
        fill(singleHolder, item, position);
    }

    private void fill(ViewHolder holder, Map item, int position) {
        for (int i = 0; i < viewIds.size(); i++) {
            View view = holder.findView(viewIds.get(i));
            if (view != null)
                hooks().onBindView(viewIds.get(i), keys.get(i), view, item, position, holder);
        }
    }

    /**
     * The per-view hook. This default fills the view from item.get(key); overrides call it first.
     */
    public void onBindView(int viewId, String key, View view, Map item, int position, ViewHolder holder) {
        // An empty key leaves the view to an override. A null item leaves every view as it was,
        // including text from a row's previous bind.
        if (Utils.isEmpty(key) || item == null)
            return;
        Object value = item.get(key);
        // CharSequence values are set as they are, keeping any spans; others go through
        // Utils.toStringOrEmpty. Views that are neither TextView nor ImageView are left to
        // overrides.
        if (view instanceof TextView) {
            ((TextView) view).setText(value instanceof CharSequence ? (CharSequence) value : Utils.toStringOrEmpty(value));
        } else if (view instanceof ImageView) {
            String url = Utils.toStringOrEmpty(value);
            // An empty value passes null to the loader instead of resolving an empty string; any
            // other value goes through Utils.resolveUrl first.
            ImageUtil.getImageLoader().displayImage(url.isEmpty() ? null : Utils.resolveUrl(url), (ImageView) view);
        }
    }

    /**
     * The view-created hook, once for each field's view of a row.
     */
    public void onViewCreated(View view, int viewId) {
    }
}
