/*
 * Shows one product's details with an image banner and lets a logged-in user add a quantity to the
 * cart. onViewReady reads the "code" argument, builds a single-record binder and requests
 * "getproddetail" when logged in or "getproduct" otherwise, passing the code; the banner callback
 * receives the binder. Clicks on the add button go to a listener class given this fragment, which
 * can call addToCart. addToCart checks the quantity against a limit of 99999 before it posts
 * "addcart".
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import com.sollanex.b2b.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.adapter.ViewFinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;

import java.math.BigDecimal;

public class FragmentProduct extends BaseFragment implements ViewFinder {

    private String productCode;

    private TextInputLayout qtyInput;
    ConvenientBanner bannerView;

    Button addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void setupView(View rootView, Bundle savedState) {
        qtyInput = (TextInputLayout) rootView.findViewById(R.id.qtyInput);
        addButton = (Button) rootView.findViewById(R.id.addButton);
        addButton.setOnClickListener(new ProductClickListener(this));

        bannerView = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        //浏览者需要登录才可认为具有添加购物车功能
        addButton.setEnabled(AppPrefs.isLoggedIn(activity));

        Utils.fitViewWidth(activity, bannerView);
    }

    final void addToCart() {
        // The keyboard is hidden before validating, whether or not the quantity passes.
        hideKeyboard();
        final BigDecimal maxQuantity = new BigDecimal("99999");
        // A request goes out only when Utils.checkNumber accepts the field against the 99999
        // limit; otherwise nothing is sent.
        if (Utils.checkNumber(qtyInput, maxQuantity)) {
            // The quantity is sent as the field's raw text, not as a parsed number.
            String qty = qtyInput.getEditText().getText().toString();
            RequestParams params = new RequestParams();
            params.putValue("productCode", productCode);
            params.putValue("qty", qty);
            // The add button is passed to the callback through addViews along with this fragment
            // and the activity.
            HttpUtil.request("addcart", params, new ProductLoadCallback(this, activity)
                    .addViews(addButton));
        }
    }

    @Override
    protected void onViewReady() {
        // productCode is set here, so addToCart called before onViewReady would send a null code.
        productCode = getArguments().getString("code");

        ViewBinder bannerAdapter = new ViewBinder(activity, 0);
        bannerAdapter.setSingleMode();
        bannerAdapter.bindField(R.id.productNameText, "name");
        bannerAdapter.bindField(R.id.productPriceText, "fmtprice");
        bannerAdapter.bindField(R.id.discountText, "fmtpromotion");
        bannerAdapter.bindField(R.id.unitText, "code");
        bannerAdapter.bindField(R.id.date_name, "");
        bannerAdapter.setCallback(new ProductAdapter(this, activity));

        // This is the same login check that enables the add button in setupView, so guests load
        // the "getproduct" variant.
        String actionName = AppPrefs.isLoggedIn(activity) ? "getproddetail" : "getproduct";

        HttpUtil.requestAction(actionName, new RequestParams()
                , new ProductBannerCallback(this, activity, bannerAdapter), productCode);
    }

    public static BaseFragment newInstance(String code) {
        FragmentProduct product = new FragmentProduct();
        Bundle args = new Bundle();
        args.putString("code", code);
        product.setArguments(args);
        return product;
    }

    @Override
    public View findViewWithId(int resId) {
        return rootView == null ? null : rootView.findViewById(resId);
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_product;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

}
