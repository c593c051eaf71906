/*
 * Shows the shopping cart and lets the user check out or delete rows. Each resume while logged in
 * reloads "getshoppingcart" from the first page; processParams turns the response into a
 * ShoppingCart, sets the total, posts the total count as a TextHolder and enables checkout only
 * for a non-empty cart. The editMode flag and the visibleKey entry in every row map decide whether
 * the row checkboxes show. While editMode is true the checkout button deletes the checked rows
 * through "deletecart"; otherwise it posts the rows and the total in a FormDataHolder. Row checks
 * are kept in the row maps as "true"/"false" strings under checkedKey, and giveaway rows are left
 * out of select-all and deletion.
 */
package com.sollanex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.b2b.R;
import com.sollanex.order.ResponseMapper;
import com.sollanex.order.ShoppingCart;
import com.sollanex.util.ConfigEntry;
import com.sollanex.util.FormDataHolder;
import com.sollanex.util.TextHolder;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableListView;
import com.velnevel.mbase.widget.pulltorefresh.pullableview.PullableTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车主页
 */
public class FragmentCart extends ListFragment implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout bottomBar;
    private Button checkoutButton;
    private TextView totalView;
    private CheckBox selectAllBox;
    private TextView editView;


    /**
     * True while the row checkboxes show and the checkout button deletes. toggleEditMode flips it,
     * and loadData and applyCart with fromDelete clear it.
     */
    boolean editMode = false;

    /**
     * Keys written into each row map: checkedKey holds the check as a "true"/"false" string, and
     * visibleKey holds a Boolean for checkbox visibility.
     */
    static String checkedKey="checkbox_selected";
    static String visibleKey="checkboxvisible";

    @Override
    protected AbsListView createListView(View rootView) {
        return findListView(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_page_list_pulltorefresh_empty;
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        super.setupView(rootView, savedInstanceState);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom);
        checkoutButton = (Button) rootView.findViewById(R.id.checkout);
        checkoutButton.setOnClickListener(new CartClickListener(this));
        totalView = (TextView) rootView.findViewById(R.id.total_price);
        editView = (TextView) rootView.findViewById(R.id.edit);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.all_select);
        selectAllBox.setOnCheckedChangeListener(this);

        ((ListView)listView).setOnTouchListener(new CartTouchListener(this));

        // Pull-down refresh is enabled only when logged in, and the login state is checked only
        // here, so a later login takes effect only once the view is rebuilt.
        if (AppPrefs.isLoggedIn(activity)) {
            ((PullableListView) listView).setPullMode(PullableListView.MODE_PULL_DOWN);
            ((PullableTextView) findEmptyView(rootView)).setPullMode(PullableListView.MODE_PULL_DOWN);
        } else {
            ((PullableListView) listView).setPullMode(PullableListView.MODE_NONE);
            ((PullableTextView) findEmptyView(rootView)).setPullMode(PullableListView.MODE_NONE);
        }

        checkoutButton.setEnabled(AppPrefs.isLoggedIn(activity));
        // Registered once per created view and unregistered in onDestroyView, which keeps the
        // registration tied to the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(ConfigEntry entry) {
        // Events whose text equals this fragment's describe() are ignored. A null cart means
        // reloading from the server; otherwise the cart is applied directly, without leaving edit
        // mode.
        if(!describe().equals(Utils.toStringOrEmpty(entry.getText()))) {
            ShoppingCart cart = entry.getConfig();
            if (cart==null) {
                loadData("getshoppingcart", "products");
            } else {
                applyCart(cart, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 购物车主页自动加载数据
        if (AppPrefs.isLoggedIn(activity)) {
            loadData("getshoppingcart", "products");
        } else {
            // When logged out, any rows still shown are dropped and the empty view becomes a
            // clickable prompt.
            items.clear();
            adapter.notifyDataSetChanged();
            TextView emptyView= (TextView) findEmptyView(getView());
            if(emptyView!=null) {
                emptyView.setText(Html.fromHtml(getString(R.string.cart_default_empty_text)));
                emptyView.setOnClickListener(new CartCheckoutClickListener(this));
            }
        }
    }

    final void submitOrder() {
        if (editMode) {
            // Counts every checked row, giveaway rows included, while buildSelectedCodes skips
            // giveaways.
            if(getSelectedItems().size()==0)
                Utils.showToast(getString(R.string.delete_empty_message));
            else {
                // This box is unchecked in code, so onCheckedChanged ignores the change because
                // the box is not pressed.
                selectAllBox.setChecked(false);
                deleteSelected();
            }
        } else {
            Map extras = new HashMap<>();
            extras.put("orderItems", items);
            extras.put("total", totalView.getText());
            EventBus.getDefault().post(new FormDataHolder(extras));
        }
    }

    private void deleteSelected() {
        RequestParams params = new RequestParams();
        params.putValue("delbody", buildSelectedCodes());
        HttpUtil.request("deletecart", params, new CartLoadCallback(this,activity).addViews(checkoutButton));
    }

    /**
     * Replaces the rows with the cart's products. After a delete (fromDelete true), editMode is
     * cleared before getEditIconResId is read, so the edit icon returns and showEditMode hides the
     * checkboxes.
     */
    void applyCart(ShoppingCart cart, boolean fromDelete) {
        totalView.setText(cart.getTotalPrice());
        items.clear();
        items.addAll(cart.getProducts());
        adapter.notifyDataSetChanged();

        EventBus.getDefault().post(new TextHolder(cart.getTotalCount()));

        checkoutButton.setEnabled(cart.getProducts()!=null && cart.getProducts().size()!=0);

        if (fromDelete) {
            editMode = false;
            activity.showRightIcon(getEditIconResId());
            showEditMode();
        }
    }

    private String buildSelectedCodes() {
        String codes = "";
        for (int i = 0; i < items.size(); ++i) {
            Map item = (Map) items.get(i);
            // Joins the codes of checked, non-giveaway rows with "-". For example, with A1
            // checked, B2 unchecked and C3 checked the result is "A1-C3"; with no match it is an
            // empty string.
            if (!isItemChecked(item)||isGiveAway(item)) continue;
            if (codes.isEmpty()) {
                codes += Utils.getMapString(item, "code");
            } else {
                codes += "-" + Utils.getMapString(item, "code");
            }
        }
        return codes;
    }

    @Override
    protected void fillParams(RequestParams params) {
        super.fillParams(params);
    }

    @Override
    protected PullToRefreshLayout findRefreshLayout(View rootView) {
        return (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
    }

    @Override
    protected ViewBinder createAdapter(){
        ViewBinder adapter= new ViewBinder(activity, R.layout.item_cart);
        adapter.bindField(R.id.image, "smallpic");
        adapter.bindField(R.id.title, "fmtname");
        adapter.bindField(R.id.price, "fmtprice");
        adapter.bindField(R.id.number, "quantity");
        adapter.bindField(R.id.cart_right_total, "totalprice");
        adapter.bindField(R.id.cart_right_quantity, "fmtpromotion");
        adapter.bindField(R.id.select_toggle, "");
        adapter.setCallback(new CartAdapter(this,activity));
        return adapter;
    }

    void updateQuantity(Map item, String value) {
        RequestParams params = new RequestParams();
        params.putValue("productCode", Utils.getMapString(item, "code"));
        // The typed quantity goes through Utils.toStringOrDefault with "0" as the fallback; the
        // response goes to CartRefreshCallback.
        params.putValue("qty", Utils.toStringOrDefault(value, "0"));
        HttpUtil.request("updatecart", params, new CartRefreshCallback(this,activity));
    }

    public static FragmentCart newInstance() {
        return new FragmentCart();
    }

    protected ListView findListView(View rootView) {
        return (ListView) rootView.findViewById(R.id.listview);
    }

    @Override
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.textview);
    }

    /**
     * Selection state: the button is labelled delete, the bottom bar is hidden, and the row and
     * select-all checkboxes are shown.
     */
    public void showNormalMode() {
        checkoutButton.setText(getString(R.string.delete));
        bottomBar.setVisibility(View.GONE);
        setItemsVisible(true);
    }

    @Override
    protected void loadData(String actionCode, String jrootKey) {
        // Every load returns to the checkbox-hidden state with editMode false, so the icon chosen
        // below is the edit icon.
        showEditMode();
        editMode = false;
        Fragment parent = getParentFragment();
        boolean showIcon=false;
        // The icon is shown when this fragment is not inside a NavFragment, or when it is that
        // NavFragment's current page.
        if(parent!=null && parent instanceof NavFragment){
            if( ((NavFragment)parent).getCurrentFragment()==this){
                showIcon=true;
            }
        }else {
            showIcon=true;
        }
        if(showIcon) {
            activity.showRightIcon(getEditIconResId());
        }
        // Always reloads from the first page.
        pageNo=0;
        super.loadData(actionCode, jrootKey);
    }

    private void setItemsVisible(boolean value) {
        for (int i = 0; i < items.size(); i++) {
            Map item = (Map) items.get(i);
            // Stored on every row so the adapter can show or hide each checkbox; the select-all
            // box and the edit label follow the same value.
            item.put(visibleKey, value);
        }
        adapter.notifyDataSetChanged();
        selectAllBox.setVisibility(value ? View.VISIBLE : View.GONE);
        editView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Order state: the button shows the order text, the bottom bar is shown, and all checkboxes
     * are hidden.
     */
    public void showEditMode() {
        checkoutButton.setText(getString(R.string.menu_order));
        bottomBar.setVisibility(View.VISIBLE);
        setItemsVisible(false);
    }

    public void refresh() {
        // activity 尚未就绪时延迟重试
        if (activity == null) {
            // Retries every 500 ms, on a Handler bound to the calling thread's looper, until
            // onAttach has set activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        } else {
            toggleEditMode();
        }
    }

    final void toggleEditMode() {
        if(isKeyboardVisible()){
            hideKeyboard();
        }
        // Switches to the other state and then flips the flag. With editMode false the checkboxes
        // appear and the flag becomes true, so the icon turns to done.
        if (editMode) {
            showEditMode();
        } else {
            showNormalMode();
        }
        editMode = !editMode;
        activity.showRightIcon(getEditIconResId());
    }

    public int getEditIconResId() {
        return editMode ? R.drawable.ic_action_done : R.drawable.abc_act_edit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user touches count. Calls to setChecked made in code leave the box unpressed, so
        // the select-all updates below do not feed back into this method.
        if (buttonView.isPressed()) {
            if (buttonView.getId() == R.id.all_select) {
                selectAllItems(isChecked);
            } else {
                // A row checkbox must carry its row position as an Integer tag.
                int position = (Integer) buttonView.getTag();
                Map item= (Map) items.get(position);
                item.put(checkedKey,String.valueOf(isChecked));
                // Recomputes the select-all state from all rows after each single change.
                selectAllBox.setChecked(isAllSelected());
            }
        }
    }

    @Override
    protected Map processParams(Map extras) {
        ShoppingCart cart = ResponseMapper.toShoppingCart(extras);
        // Select-all starts unchecked after every load. The cart is returned as the rows' Map, so
        // ShoppingCart must be a Map.
        selectAllBox.setChecked(false);
        totalView.setText(cart.getTotalPrice());
        EventBus.getDefault().post(new TextHolder(cart.getTotalCount()));

        checkoutButton.setEnabled(cart.getProducts()!=null && cart.getProducts().size()!=0);

        return cart;
    }

    private List getSelectedItems() {
        List items = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            Map item = (Map) this.items.get(i);
            if (isItemChecked(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private boolean isAllSelected() {
        for (int i = 0; i < items.size(); i++) {
            Map item = (Map) items.get(i);
            // Giveaway rows never block select-all, and an empty cart counts as all selected.
            if (!isGiveAway(item) && !isItemChecked(item)) {
                return false;
            }
        }
        return true;
    }

    boolean isGiveAway(Map item){
        return "true".equals(Utils.getMapString(item,"giveAway"));
    }

    private boolean isItemChecked(Map item) {
        // Expects a String or null. Any other value type here throws ClassCastException, which is
        // why the flags are always written with String.valueOf.
        String selected= (String) item.get(checkedKey);
        return "true".equals(selected);
    }

    private void selectAllItems(boolean isChecked) {
        for (int i = 0; i < items.size(); i++) {
            Map item = (Map) items.get(i);
            // Giveaway rows keep their current check state.
            if(isGiveAway(item)) continue;
            item.put(checkedKey,String.valueOf(isChecked));
            // Only rows that currently have a child view get their checkbox set directly. The
            // others pick up the stored flag when the adapter binds them. Child views start at the
            // first visible row.
            View view= ((ListView)listView).getChildAt(i - ((ListView)listView).getFirstVisiblePosition());
            if(view!=null) {
                ((CheckBox) view.findViewById(R.id.select_toggle)).setChecked(isChecked);
            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.page_shopping_cart;
    }
}
