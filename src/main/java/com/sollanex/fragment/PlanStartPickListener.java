/*
 * Stores the chosen string as pickedStartYm and has the plan fragment update its OK button; the
 * float and int overloads of a do nothing.
 */
package com.sollanex.fragment;

class PlanStartPickListener implements com.aigestudio.wheelpicker.core.b
{
    final FragmentPlan plan;

    PlanStartPickListener(FragmentPlan plan) { this.plan = plan; }

    @Override
    public void a(int index, String data)
    {
        plan.pickedStartYm = data;
        plan.updateOkButton();
    }

    @Override
    public void a(float v, float v1)
    {
    }

    @Override
    public void a(int i)
    {
    }
}
