/*
 * Binds plan detail rows with the default logic and then rewrites two text views. The status view
 * gets the completion-rate label plus the percent, and the unit view gets the product code and
 * name.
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

class PlanDetailAdapter extends ViewBinder
{
    final FragmentPlanDetail detail;

    PlanDetailAdapter(FragmentPlanDetail detail, Context context)
    {
        super(context);

        this.detail = detail;
    }

    @Override
    public void onBindView(int i, String f, View v, Map map, int idx, ViewHolder holder)
    {
        super.onBindView(i, f, v, map, idx, holder);

        if (R.id.planDetailStatusText == i)
        {
            String percent = Utils.toStringOrEmpty(map.get("percent"));

            TextView text = (TextView) v;
            // For percent 40 this shows the label text directly followed by "40%", with no
            // separator added between them.
            text.setText(detail.getString(R.string.text_completion_rate) + percent + "%");
        }
        if (R.id.unitText == i)
        {
            // Code and name are joined by two spaces, so "A12" and "Bolt" give "A12  Bolt".
            String detailString = Utils.toStringOrEmpty(map.get("productCode")) + "  " + Utils.toStringOrEmpty(map.get("productName"));
            TextView t = (TextView) v;
            t.setText(detailString);
        }
    }
}
