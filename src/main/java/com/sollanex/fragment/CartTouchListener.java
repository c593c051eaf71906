/*
 * Hides the soft keyboard when a finger comes down while the cart fragment reports the keyboard as
 * visible, and consumes that touch.
 */
package com.sollanex.fragment;

import android.view.MotionEvent;
import android.view.View;

class CartTouchListener implements View.OnTouchListener
{
    final FragmentCart cart;

    CartTouchListener(FragmentCart fragmentCart)
    {
        this.cart = fragmentCart;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean consumed = false;

        // A touch outside closes the soft keyboard first
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (cart.isKeyboardVisible())
                {
                    cart.hideKeyboard();
                    // Returning true keeps the view from handling this touch. Every other action,
                    // and a down while the keyboard is hidden, returns false and passes through.
                    consumed = true;
                }
                break;
        }

        return consumed;
    }
}
