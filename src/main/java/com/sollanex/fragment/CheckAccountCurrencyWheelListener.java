/*
 * Of its three callbacks, only a(int, String) acts: it stores the string as the fragment's maxDate
 * and then calls validateRange. The others are empty.
 */
package com.sollanex.fragment;

class CheckAccountCurrencyWheelListener implements com.aigestudio.wheelpicker.core.b {
    CheckAccountCurrencyWheelListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void a(float x, float y) {
    }

    @Override
    public void a(int wheel, String item) {
        owner.maxDate = item;
        owner.validateRange();
    }

    @Override
    public void a(int i) {
    }

    final FragmentCheckAccount owner;
}
