/*
 * Of its three callbacks, only a(int, String) acts: it stores the string as the fragment's minDate
 * and then calls validateRange. The other two callbacks are empty.
 */
package com.sollanex.fragment;

class CheckAccountAmountWheelListener implements com.aigestudio.wheelpicker.core.b {
    CheckAccountAmountWheelListener(FragmentCheckAccount fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void a(float x, float y) {
    }

    @Override
    public void a(int wheel, String item) {
        owner.minDate = item;
        owner.validateRange();
    }

    @Override
    public void a(int i) {
    }

    final FragmentCheckAccount owner;
}
