/*
 * Lists the receiving addresses. Once the view is ready it loads action "getaddress" and takes the
 * rows from "customerRecAddrConfDatas", binding each row's receiver name, mobile and address, with
 * AddressAdapter as the row callback. A tap on a row's child view first runs the parent's handling
 * and then posts the row map in a UserHolder on the default EventBus.
 */
package com.sollanex.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sollanex.b2b.R;
import com.sollanex.util.UserHolder;
import com.velnevel.mbase.adapter.ViewBinder;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 收货地址列表
 */
public class FragmentAddress extends ListFragment {

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        // Casts the row to Map and forwards it to the Map overload below; a row of any other type
        // throws ClassCastException.
        this.onItemChildClick((Map)item,position,view);
    }

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_address;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        loadData("getaddress", "customerRecAddrConfDatas");
    }

    @Override
    protected ViewBinder createAdapter() {
        ViewBinder adapter = new ViewBinder(activity, R.layout.item_address);
        adapter.bindField(R.id.name, "receiverName");
        adapter.bindField(R.id.phone, "receiverMobile");
        adapter.bindField(R.id.address, "receiverAddress");
        adapter.bindField(R.id.item_address_default, "");
        adapter.setCallback(new AddressAdapter(this,activity));
        return adapter;
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listview);
    }

    protected void onItemChildClick(Map dataItem, int position, View view) {
        super.onItemChildClick(dataItem, position, view);
        // The event is posted only after the parent's handling has finished.
        EventBus.getDefault().post(new UserHolder(dataItem));
    }

    public static BaseFragment newInstance(){
        return new FragmentAddress();
    }

    @Override
    protected int getTitleResId() {
        return R.string.pagenav_addressEditForm;
    }

}
