/*
 * Validates the pay-choose form on click. The keyboard is hidden, the select-all box must be
 * checked, and the typed amount must parse as a number above zero before a LabelHolder carrying
 * that text is posted.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.R;
import com.sollanex.util.LabelHolder;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

class PayChooseSubmitListener implements View.OnClickListener
{
    final FragmentPayChoose choose;

    PayChooseSubmitListener(FragmentPayChoose parent)
    {
        choose = parent;
    }

    @Override
    public void onClick(View view)
    {
        choose.hideKeyboard();

        // With the box unchecked, only a hint toast appears and the amount is never read.
        if (! choose.selectAllBox.isChecked())
        {
            Utils.showToast(choose.getString(R.string.text_pay_choose_hint_all));
        }
        else
        {
            String amountString = choose.amountInput.getText().toString();
            try
            {
                // Only a positive amount may be paid
                BigDecimal amount = new BigDecimal(amountString);
                if (amount.compareTo(BigDecimal.ZERO) > 0)
                {
                    // The posted text is the field exactly as typed, so "012.50" goes out
                    // unchanged even though it was checked as 12.50.
                    EventBus.getDefault().post(new LabelHolder(choose.amountInput.getText().toString()));
                }
                else {
                    choose.amountInput.setError(choose.getString(R.string.text_error_not_zero));
                }
            }
            catch (Exception e)
            {
                // Text that is not a number, an empty field included, makes the BigDecimal
                // constructor throw and ends here with the same error that zero gets.
                e.printStackTrace();
                choose.amountInput.setError(choose.getString(R.string.text_error_not_zero));
            }
        }
    }
}
