package com.sollanex.fragment;

import android.content.DialogInterface;

import com.sollanex.R;

class PlanConfirmDialogListener implements DialogInterface.OnClickListener
{
    final FragmentPlan plan;

    PlanConfirmDialogListener(FragmentPlan plan)
    {
        this.plan = plan;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        plan.monthText.setText(plan.selectedYm + "   " + plan.getString(R.string.text_to) + "   " + plan.currentYm);

        // Only on confirm do the picked values become startYm and endYm, and the plans reload with
        // that range.
        plan.startYm = plan.selectedYm;
        plan.endYm = plan.currentYm;

        plan.refreshPlans();
    }
}
