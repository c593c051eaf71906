package com.sollanex.b2b;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.sollanex.fragment.BaseFragment;
import com.sollanex.fragment.FragmentAddress;
import com.sollanex.fragment.FragmentCart;
import com.sollanex.fragment.FragmentCategory;
import com.sollanex.fragment.FragmentCheckAccount;
import com.sollanex.fragment.FragmentCheckDetail;
import com.sollanex.fragment.FragmentCheckout;
import com.sollanex.fragment.FragmentCmb;
import com.sollanex.fragment.FragmentDelivery;
import com.sollanex.fragment.FragmentHome;
import com.sollanex.fragment.FragmentMain;
import com.sollanex.fragment.FragmentMsg;
import com.sollanex.fragment.FragmentMsgDetail;
import com.sollanex.fragment.FragmentOrder;
import com.sollanex.fragment.FragmentOrderDetail;
import com.sollanex.fragment.FragmentPay;
import com.sollanex.fragment.FragmentPayChoose;
import com.sollanex.fragment.FragmentPersonal;
import com.sollanex.fragment.FragmentPersonalInfo;
import com.sollanex.fragment.FragmentPlan;
import com.sollanex.fragment.FragmentPlanDetail;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.FragmentResetPassword;
import com.sollanex.fragment.FragmentSaleManager;
import com.sollanex.fragment.FragmentSaleOrderDetail;
import com.sollanex.fragment.FragmentSaleOrderEdit;
import com.sollanex.fragment.FragmentSaleOrderList;
import com.sollanex.fragment.FragmentSaleOrg;
import com.sollanex.fragment.FragmentSearch;
import com.sollanex.fragment.NavFragment;
import com.sollanex.util.AppUtils;
import com.sollanex.util.CmbReturnEvent;
import com.sollanex.util.ConfigHolder;
import com.sollanex.util.EmptyResult;
import com.sollanex.util.ExtrasHolder;
import com.sollanex.util.FormDataHolder;
import com.sollanex.util.ItemHolder;
import com.sollanex.util.ItemWrapper;
import com.sollanex.util.JsonHolder;
import com.sollanex.util.KeyValueHolder;
import com.sollanex.util.LabelHolder;
import com.sollanex.util.LinkHolder;
import com.sollanex.util.MapParcelable;
import com.sollanex.util.MessageHolder;
import com.sollanex.util.NoticeHolder;
import com.sollanex.util.ParamsHolder;
import com.sollanex.util.SaleOrgEvent;
import com.sollanex.util.TagHolder;
import com.sollanex.util.TextHolder;
import com.sollanex.util.UserHolder;
import com.sollanex.util.ViewDataHolder;
import com.sollanex.util.WindowHolder;
import com.sollanex.util.XmlHolder;
import com.sollanex.util.YearHolder;
import com.sollanex.util.ZoneHolder;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.Utils;
import com.velnevel.mbase.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

/**
 * Hosts the app's fragment stack. Toolbar clicks and EventBus events arrive here and become
 * pushes, pops or activity starts. The bus subscription lasts from onCreate to onDestroy.
 */
public class MainActivity extends FlowFragmentActivity {

    /**
     * Last cart count from a TextHolder event. It is shown only while FragmentProduct is current,
     * because other screens zero the badge.
     */
    private int badgeCount = 0;
    /**
     * Set when the address screen is opened from FragmentCheckout, so a later UserHolder event
     * goes back there.
     */
    private boolean returnToCheckout = false;
    /**
     * Created by updateBadge on first use and reused after that.
     */
    private BadgeView badgeView;

    @Override
    protected void postBackEvent() {
        super.postBackEvent();
        // A NavFragment wraps its own stack, so the visible inner fragment is the one that
        // decides.
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof NavFragment) {
            fragment = ((NavFragment) fragment).getCurrentFragment();
        }
        // Do not call navigateBack() if the fragment itself has handled the
        // event.
        if (!(fragment instanceof ToolbarHandler)
                || !((ToolbarHandler) fragment).handleLeftButton(getLeftIcon())) {
            // Back from home or category pushes the order list instead of popping the stack.
            if (fragment instanceof FragmentHome || fragment instanceof FragmentCategory) {
                // Back to order.
                pushFragment(FragmentOrder.newInstance());
            } else {
                navigateBack();
            }
            // Clears the badge after any back the fragment did not handle. This also creates
            // badgeView if it did not exist yet.
            updateBadge(0);
        }
    }

    @Override
    protected void postNextEvent() {
        super.postNextEvent();
        // Same unwrapping as postBackEvent. The fragment's own handler goes first, and only
        // unhandled clicks reach the type checks below.
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof NavFragment) {
            fragment = ((NavFragment) fragment).getCurrentFragment();
        }
        // Do not proceed if the fragment itself has handled the event.
        if (fragment instanceof ToolbarHandler
                && ((ToolbarHandler) fragment).handleRightButton(getRightIcon())) {
            // Handled by the fragment.
        } else if (fragment instanceof FragmentProduct) {
            pushFragment(FragmentCart.newInstance());
        } else if (fragment instanceof FragmentCart) {
            ((FragmentCart) fragment).refresh();
        } else if (fragment instanceof FragmentPay) {
            pushFragment(FragmentPayChoose.newInstance());
        } else if (fragment instanceof FragmentCategory || fragment instanceof FragmentHome) {
            pushFragment(FragmentMsg.newInstance());
        }
    }

    @Override
    public void onFragmentChanged(BaseFragment fragment) {
        // Recorded so the cart can hide its left icon when it is shown inside a NavFragment.
        boolean isNavFragment = false;
        if (fragment instanceof NavFragment) {
            fragment = ((NavFragment) fragment).getCurrentFragment();
            isNavFragment = true;
        }

        // Synchronize action bar icons based on the shown fragment.
        if (fragment instanceof FragmentHome) {
            hideTitle();
        } else {
            // fragment must be non-null here, since getTitle is called on it directly.
            showTitle(fragment.getTitle());
        }

        // Defaults are reset on every change, so icons, enabled states and visibility from the
        // previous fragment never carry over.
        showLeftIcon(R.drawable.ic_back);
        getRightIcon().setVisibility(View.GONE);
        getRightIcon().setEnabled(true);
        getRightText().setEnabled(true);
        getRightText().setVisibility(View.GONE);
        getLeftIcon().setVisibility(View.VISIBLE);

        if (fragment instanceof FragmentPersonal || fragment instanceof FragmentSaleManager) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        if (fragment instanceof FragmentCart) {
            FragmentCart f = (FragmentCart) fragment;
            showRightIcon(f.getEditIconResId());
            if (isNavFragment) {
                // Hide it if the shown fragment is within the stack.
                getLeftIcon().setVisibility(View.GONE);
            } else {
                getLeftIcon().setVisibility(View.VISIBLE);
            }
            if (!AppPrefs.isLoggedIn(this)) {
                // If the user is not logged in, hide it.
                getRightIcon().setVisibility(View.GONE);
            } else {
                getRightIcon().setVisibility(View.VISIBLE);
            }
        }

        // Runs after the defaults above, so these icons replace them.
        if (fragment instanceof FragmentHome || fragment instanceof FragmentCategory) {
            showLeftIcon(R.drawable.ic_orders);
            showRightIcon(R.drawable.ic_messages);
        }

        if ((fragment instanceof FragmentHome || fragment instanceof FragmentCategory)) {
            // The count arrives asynchronously, and MessageCountCallback sets the badge when the
            // reply comes in.
            if (AppPrefs.isLoggedIn(this)) {
                // Get the unread count.
                HttpUtil.requestWithDefaultParams("getmsgcount", new MessageCountCallback(
                        this, this));
            }
        } else {
            // Other screens zero the badge rather than hide it. badgeView stays null until
            // updateBadge first runs.
            if (badgeView != null) {
                badgeView.setBadgeCount(0);
            }
        }

        if (fragment instanceof FragmentProduct) {
            showRightIcon(R.drawable.ic_cart);
            // The branch above has already zeroed the badge for this screen, so the cached cart
            // count is put back here.
            updateBadge(badgeCount);
        }

        if (fragment instanceof FragmentOrderDetail) {
            showRightText(getString(R.string.cancel_order));
        }

        if (fragment instanceof FragmentPay) {
            showRightText(getString(R.string.nav_pay_choose));
        }

        // Let the fragment set up the toolbar itself.
        if (fragment instanceof ToolbarHandler) {
            ((ToolbarHandler) fragment).setupToolbar(toolbar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it the bus keeps a reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseFragment createFirstFragment() {
        return FragmentMain.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_main_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // A notification launch rebuilds the stack in order: back to the first entry, then
        // messages, then the detail if a code was sent.
        if (intent != null && "notification".equals(intent.getStringExtra("fragment"))) {
            popFragmentsTo(1);
            pushFragment(FragmentMsg.newInstance());
            String pk = intent.getStringExtra("code");
            if (!Utils.isEmpty(pk)) {
                pushFragment(FragmentMsgDetail.newInstance(pk));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(WindowHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentProduct.newInstance(Utils.toStringOrEmpty(map.get("code"))));
    }

    @Subscribe
    public void onEventMainThread(XmlHolder eventHolder) {
        eventHolder.getMap();
        pushFragment(FragmentSearch.newInstance());
    }

    @Subscribe
    public void onEventMainThread(NoticeHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        // A non-string code throws ClassCastException, and a missing one passes null on.
        pushFragment(FragmentOrderDetail.newInstance((String) map.get("code")));
    }

    @Subscribe
    public void onEventMainThread(MessageHolder eventMessage) {
        Map<String, Object> map = eventMessage.getMap();
        pushFragment(FragmentMsgDetail.newInstance((String) map.get("pk")));
    }

    @Subscribe
    public void onEventMainThread(TagHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        // Unboxing throws NullPointerException if id is missing. Ids not listed here are ignored.
        switch ((Integer) map.get("id")) {
            case R.id.fragment_personal_info:
            case R.id.infoBackground:
                pushFragment(FragmentPersonalInfo.newInstance());
                break;
            case R.id.fragment_plan:
            case R.id.cartText:
            case R.id.btn_achievement_report:
                pushFragment(FragmentPlan.newInstance());
                break;
            case R.id.fragment_msg:
            case R.id.passwordText:
                pushFragment(FragmentMsg.newInstance());
                break;
            case R.id.fragment_order:
            case R.id.orderText:
                pushFragment(FragmentOrder.newInstance());
                break;
            case R.id.fragment_address:
            case R.id.settingText:
            case R.id.nav_address:
                // Must be read before the push, while the current fragment is still the one that
                // opened the address screen.
                returnToCheckout = (getCurrentFragment() instanceof FragmentCheckout);
                pushFragment(FragmentAddress.newInstance());
                break;
            case R.id.fragment_pay:
            case R.id.payText:
                pushFragment(FragmentPay.newInstance());
                break;
            case R.id.fragment_check_account:
            case R.id.accountText:
                pushFragment(FragmentCheckAccount.newInstance());
                break;
            case R.id.fragment_sale_order_list:
            case R.id.btn_actualcomm_report:
                pushFragment(FragmentSaleOrderList.newInstance());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(LinkHolder eventHolder) {
        // Acts as a toggle: it closes the reset screen if that is shown, and opens it otherwise.
        if (getCurrentFragment() instanceof FragmentResetPassword) {
            navigateBack();
        } else {
            pushFragment(FragmentResetPassword.newInstance(false, ""));
        }
    }

    @Subscribe
    public void onEventMainThread(ExtrasHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentCheckDetail.newInstance(Utils.toStringOrEmpty(map.get("billYM"))));
    }

    @Subscribe
    public void onEventMainThread(ItemHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentDelivery.newInstance(Utils.toStringOrEmpty(map.get("deliveryNo")),
                Utils.toStringOrEmpty(map.get("vchrNo"))));
    }

    @Subscribe
    public void onEventMainThread(FormDataHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentCheckout.newInstance(new MapParcelable(map)));
    }

    @Subscribe
    public void onEventMainThread(UserHolder eventHolder) {
        // Return to FragmentCheckout.
        if (returnToCheckout) {
            // returnToCheckout is only reassigned when the address screen is opened again.
            navigateBack();
        }
    }

    @Subscribe
    public void onEventMainThread(JsonHolder eventHolder) {
        popFragmentsTo(1);
    }

    @Subscribe
    public void onEventMainThread(KeyValueHolder eventHolder) {
        // Resets the stack like the JsonHolder handler, then opens the order list.
        popFragmentsTo(1);
        pushFragment(FragmentOrder.newInstance());
    }

    @Subscribe
    public void onEventMainThread(ViewDataHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentPlanDetail.newInstance(new MapParcelable(map)));
    }

    @Subscribe
    public void onEventMainThread(ZoneHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentSaleOrderDetail.newInstance(
                Utils.toStringOrEmpty(map.get("code")),
                Utils.toStringOrEmpty(map.get("workflowActionModelCode"))));
    }

    @Subscribe
    public void onEventMainThread(ParamsHolder eventHolder) {
        Map<String, Object> map = eventHolder.getMap();
        pushFragment(FragmentSaleOrderEdit.newInstance(Utils.toStringOrEmpty(map.get("code"))));
    }

    // Updates the cart badge count.
    @Subscribe
    public void onEventMainThread(TextHolder eventTextNum) {
        try {
            // A parse failure is caught below and leaves badgeCount at its previous value.
            badgeCount = Integer.parseInt(Utils.toStringOrDefault(eventTextNum.getText(), "0"));
            if (getCurrentFragment() instanceof FragmentProduct) {
                updateBadge(badgeCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(EmptyResult eventOnEmpty) {
        pushFragment(FragmentPayChoose.newInstance());
    }

    @Subscribe
    public void onEventMainThread(LabelHolder label) {
        pushFragment(FragmentCmb.newInstance(label.getLabel()));
    }

    @Subscribe
    public void onEventMainThread(CmbReturnEvent event) {
        // One past FragmentPay's index. For example, FragmentPay at index 2 gives
        // popFragmentsTo(3).
        int index = findFragmentIndex(FragmentPay.class) + 1;
        popFragmentsTo(index);
    }

    @Subscribe
    public void onEventMainThread(ItemWrapper event) {
        // If the current fragment is FragmentSaleOrderEdit, navigate back.
        if (getCurrentFragment() instanceof FragmentSaleOrderEdit) {
            navigateBack();
        }
    }

    @Subscribe
    public void onEventMainThread(YearHolder event) {
        // NEW_TASK together with CLEAR_TASK discards the current task and starts MainActivity
        // fresh.
        AppUtils.startActivity(
                this,
                com.sollanex.b2b.MainActivity.class,
                null,
                R.anim.push_left_in,
                R.anim.push_right_out,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Subscribe
    public void onEventMainThread(ConfigHolder event) {
        // No clearing flags are passed, so the login screen opens on top of this activity.
        AppUtils.startActivity(
                this,
                com.sollanex.b2b.LoginActivity.class,
                null,
                R.anim.push_left_in,
                R.anim.push_right_out);
    }

    @Subscribe
    public void onEventMainThread(SaleOrgEvent event) {
        pushFragment(FragmentSaleOrg.newInstance(event.getFirst(), event.getSecond()));
    }

    /**
     * Package-private so MessageCountCallback can call it. Builds the badge on the right icon the
     * first time, then passes any count, including 0, to setBadgeCount.
     */
    final void updateBadge(final int count) {
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeView.setTargetView(getRightIcon());
            badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
            badgeView.setBadgeMargin(0, 5, 5, 0);
        }
        badgeView.setBadgeCount(count);
    }

}
