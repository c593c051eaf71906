/*
 * Lets the user enter a payment amount and confirm it, after fetching the current debt through
 * "getdebt". setupView finds the amount field, total text and select-all box, then passes confirm
 * clicks to a listener class that is given this fragment. The balance callback also receives this
 * fragment, so both classes can reach its package-private views.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.HttpUtil;

public class FragmentPayChoose extends BaseFragment {

    private Button confirmButton;

    TextView totalText;
    CheckBox selectAllBox;

    EditText amountInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_choose;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        amountInput = (EditText) rootView.findViewById(R.id.amountInput);
        confirmButton = (Button) rootView.findViewById(R.id.confirmButton);
        totalText = (TextView) rootView.findViewById(R.id.totalText);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.selectAllBox);

        // The confirm logic lives in PayChooseSubmitListener, which gets this fragment instead of
        // a listener inside this class.
        confirmButton.setOnClickListener(new PayChooseSubmitListener(this));
    }

    @Override
    protected void onViewReady() {
        // The debt is requested again each time the view becomes ready, using the default request
        // parameters.
        HttpUtil.requestWithDefaultParams("getdebt", new PayChooseBalanceCallback(this, activity));
    }

    public static BaseFragment newInstance() {
        return new FragmentPayChoose();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_pay_choose;
    }
}
