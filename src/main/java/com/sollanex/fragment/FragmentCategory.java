/*
 * Browses products by category. Once the view is ready it requests the category list,
 * "getcategory" when logged in and "getallcate" otherwise, through CategoryLoadCallback.
 * addCategoryButtons then turns the categories list into radio buttons tagged with their codes and
 * checks the first one. loadCategory stores the chosen code and loads its first page; both the
 * action and getExtraArgs depend on the same login check. Rows are mapped through
 * ResponseMapper.toProductList, and tapping one posts its map in a WindowHolder.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollanex.b2b.R;
import com.sollanex.order.ResponseMapper;
import com.sollanex.util.WindowHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class FragmentCategory extends ListFragment {

    /**
     * Category maps with "name" and "code" entries; the list must be filled before
     * addCategoryButtons runs.
     */
    List<Map> categories;
    private String categoryCode;
    private RadioGroup categoryGroup;
    private View allButton;

    @Override
    protected void onItemChildClick(Object item, int position, View view) {
        this.onItemChildClick((Map)item,position,view);
    }

    @Override
    protected AbsListView createListView(View rootView){
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.f_category;
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        super.setupView(rootView, savedInstanceState);
        categoryGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        categoryGroup.setOnCheckedChangeListener(new CategoryCheckedListener(this));
        allButton = rootView.findViewById(R.id.btn_reset);
        allButton.setOnClickListener(new CategoryClickListener(this));
    }

    void loadCategory(String categoryCode){
        this.categoryCode = categoryCode;
        // A new category always starts from page zero, and the list is scrolled back to the top
        // after the load has started.
        pageNo=0;
        if(AppPrefs.isLoggedIn(activity)) {
            loadData("querybycate", "products");
        } else {
            loadData("getproductbycate","products");
        }
        ((ListView) listView).setSelection(0);
    }

    @Override
    protected Object[] getExtraArgs() {
        if(AppPrefs.isLoggedIn(activity)) {
            String userId = AppPrefs.getUid(activity);
            // When logged in, uid u1 and category c2 give {u1, c2}; when logged out the result is
            // only {c2}. This matches the two actions in loadCategory.
            return new String[]{userId, categoryCode};
        }else{
            return new String[]{categoryCode};
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The uid is passed as an extra argument whether or not the user is logged in.
        HttpUtil.requestAction( AppPrefs.isLoggedIn(activity)? "getcategory" : "getallcate", new RequestParams(),new CategoryLoadCallback(this,activity),AppPrefs.getUid(activity));
    }

    final void addCategoryButtons(){
        LayoutInflater inflater= activity.getLayoutInflater();
        RadioButton button;
        // With an empty categories list no button is created and none is checked.
        for(int i=0;i<categories.size();++i){
            Map item=categories.get(i);
            String name=Utils.toStringOrEmpty(item.get("name"));
            String code=Utils.toStringOrEmpty(item.get("code"));

            // Inflated without a parent, so the layout's own size is not applied; addView below
            // supplies match-parent width and wrap-content height.
            button= (RadioButton) inflater.inflate(R.layout.item_toggle,null);
            button.setTag(code);
            button.setText(name);

            categoryGroup.addView(button,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            // 默认选中第一个分类
            // Checked through the button: RadioGroup.check() reports the change twice, which
            // loaded the first page twice.
            if(i==0)
                button.setChecked(true);
        }
    }

    @Override
    protected ViewBinder createAdapter(){
        ViewBinder adapter=new ViewBinder(activity,R.layout.item_product_list);
        adapter.bindField(R.id.image,"smallpic");
        adapter.bindField(R.id.title,"fmtname");
        adapter.bindField(R.id.price,"fmtprice");
        return adapter;
    }

    @Override
    protected Map processParams(Map extras){
        return ResponseMapper.toProductList(extras);
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listview);
    }

    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
    }
    protected void onItemChildClick(Map dataItem, int position, View view){
        EventBus.getDefault().post(new WindowHolder(dataItem));
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.textview);
    }

    public static BaseFragment newInstance(){
        return new FragmentCategory();
    }

    @Override
    protected int getTitleResId() {
        return R.string.page_product_category;
    }
}
