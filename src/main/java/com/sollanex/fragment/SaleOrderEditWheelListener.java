/*
 * Stores the chosen wheel string as the edit fragment's deliveryDate; the float and int overloads
 * of a do nothing.
 */
package com.sollanex.fragment;

class SaleOrderEditWheelListener implements com.aigestudio.wheelpicker.core.b
{
    final FragmentSaleOrderEdit edit;

    SaleOrderEditWheelListener(FragmentSaleOrderEdit edit) { this.edit = edit; }

    @Override
    public void a(int index, String data)
    {
        edit.deliveryDate = data;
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
