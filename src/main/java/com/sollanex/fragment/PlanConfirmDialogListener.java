/*
 * Commits the month range chosen in the plan dialog. monthText shows the start, the "to" label and
 * the end, separated by three spaces each; pickedStartYm and pickedEndYm are copied into startYm
 * and endYm; refreshPlans runs last.
 */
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
        plan.monthText.setText(plan.pickedStartYm + "   " + plan.getString(R.string.text_to) + "   " + plan.pickedEndYm);

        plan.startYm = plan.pickedStartYm;
        plan.endYm = plan.pickedEndYm;

        plan.refreshPlans();
    }
}
