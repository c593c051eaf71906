/*
 * Fills the checkout address row from the response's customerRecAddrConfData map. It binds that
 * map at position 0 and remembers it as selectedAddress.
 */
package com.sollanex.fragment;

import android.content.Context;

import com.sollanex.b2b.R;
import com.velnevel.mbase.http.BaseCallback;

import java.util.HashMap;
import java.util.Map;

class CheckoutAddressLoadCallback extends BaseCallback {
    CheckoutAddressLoadCallback(FragmentCheckout fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
	public void handleResult(Map<String, Object> result) {
        Map address = (Map) result.get("customerRecAddrConfData");
        if (address != null) {
            owner.selectedAddress = address;
            owner.addressAdapter.bind(owner, address, 0);
        } else {
            // With no address, a placeholder map is bound that holds only receiverAddress set to
            // the no-default text. In that case selectedAddress keeps its previous value.
            Map temp = new HashMap();
            temp.put("receiverAddress", owner.getString(R.string.no_default_address));
            owner.addressAdapter.bind(owner, temp, 0);
        }
    }

    final FragmentCheckout owner;
}
