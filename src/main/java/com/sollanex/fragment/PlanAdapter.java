/*
 * Binds plan rows with the default ViewBinder logic, then rewrites the planStatusText view to show
 * the row's percent value followed by a percent sign.
 */
package com.sollanex.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollanex.R;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewHolder;
import com.velnevel.mbase.http.Utils;

import java.util.Map;

class PlanAdapter extends ViewBinder
{
    final FragmentPlan plan;

    PlanAdapter(FragmentPlan plan, Context context)
    {
        super(context);

        this.plan = plan;
    }

    @Override
    public void onBindView(int i, String f, View v, Map map, int idx, ViewHolder holder)
    {
        super.onBindView(i, f, v, map, idx, holder);

        if (R.id.planStatusText == i)
        {
            // A percent of 85 is shown as "85%"; the map value is only turned into a string, not
            // rounded or scaled.
            String percent = Utils.toStringOrEmpty(map.get("percent"));

            TextView text = (TextView) v;
            text.setText(percent + "%");
        }
    }
}
