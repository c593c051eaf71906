/*
 * Click handler that asks the plan fragment to show its dialog.
 */
package com.sollanex.fragment;

import android.view.View;

class PlanButtonClickListener implements View.OnClickListener
{
    final FragmentPlan plan;

    PlanButtonClickListener(FragmentPlan parent)
    {
        plan = parent;
    }

    @Override
    public void onClick(View view)
    {
        plan.showDialog();
    }
}
