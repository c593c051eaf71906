/*
 * Drives MainActivity through its bottom tabs, its toolbar buttons and the screens pushed over
 * them, and checks which fragment is shown and how the toolbar and its badge follow it. Each test
 * signs in through AppTest and starts the activity. It then acts and calls idle or waitUntil
 * before asserting, so that queued fragment transactions and server replies have landed. The badge
 * helper reads the count view beside the toolbar's right icon. The tests use that one view for
 * both the unread message count and the cart count.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollanex.fragment.FragmentCart;
import com.sollanex.fragment.FragmentCategory;
import com.sollanex.fragment.FragmentHome;
import com.sollanex.fragment.FragmentMsg;
import com.sollanex.fragment.FragmentOrder;
import com.sollanex.fragment.FragmentPay;
import com.sollanex.fragment.FragmentPayChoose;
import com.sollanex.fragment.FragmentPersonal;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.FragmentSaleManager;
import com.velnevel.mbase.widget.BadgeView;

import org.junit.Test;

public class NavigationTest extends AppTest {

    /**
     * Takes the badge as the second child of the right icon's parent, so it depends on that layout
     * and fails with a ClassCastException if another view sits at that index.
     */
    private static BadgeView badge(MainActivity main) {
        View container = (View) main.getRightIcon().getParent();
        return (BadgeView) ((android.view.ViewGroup) container).getChildAt(1);
    }

    @Test
    public void tabsAndToolbarFollowTheShownScreen() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        assertTrue(screen(main) instanceof FragmentHome);
        assertEquals(View.VISIBLE, main.getTitleIcon().getVisibility());
        RadioButton homeTab = (RadioButton) main.findViewById(R.id.tab_home);
        assertTrue(homeTab.isChecked());
        // Tab indexes follow the bottom bar order: 0 home, 1 category, 2 cart, 3 personal area.
        // Checking another tab unchecks home.
        tab(main, 1);
        assertFalse(homeTab.isChecked());
        assertTrue(screen(main) instanceof FragmentCategory);
        assertEquals(main.getString(R.string.page_product_category), main.getTitleText().getText().toString());
        tab(main, 2);
        assertTrue(screen(main) instanceof FragmentCart);
        // The cart tab hides the toolbar's left icon.
        assertEquals(View.GONE, main.getLeftIcon().getVisibility());
        tab(main, 3);
        assertTrue(screen(main) instanceof FragmentPersonal);
        // The personal tab hides the whole toolbar, so pushing a screen over it must show the
        // toolbar again and going back must hide it again.
        assertEquals(View.GONE, main.toolbar.getVisibility());

        main.pushFragment(FragmentPay.newInstance());
        idle();
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        // The pushed pay screen sets its own title.
        assertEquals(main.getString(R.string.nav_pay), main.getTitleText().getText().toString());
        main.navigateBack();
        idle();
        assertEquals(View.GONE, main.toolbar.getVisibility());
    }

    @Test
    public void theMainScreensBadgeComesBackWithItsView() throws Exception {
        MainActivity main = startMain();
        // No sign-in here, so this runs as a guest, and the screen on top right after start is
        // FragmentMain.
        com.sollanex.fragment.FragmentMain home = (com.sollanex.fragment.FragmentMain) main.getCurrentFragment();
        // Detaching and then attaching rebuilds the fragment's view, so the badge the event
        // updates must be the one in the new view rather than one left from the first view.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        idle();
        // The count arrives as an EventBus event, and the badge is read straight after posting, so
        // the subscriber must have run before post returns.
        de.greenrobot.event.EventBus.getDefault().post(new com.sollanex.util.TextHolder("3"));
        View target = home.getView().findViewById(R.id.messagetext);
        assertEquals("3", ((BadgeView) ((android.view.ViewGroup) target.getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void saleManagerGetsTheirOwnTab() throws Exception {
        // The manager account puts FragmentSaleManager on the fourth tab, where a customer gets
        // FragmentPersonal.
        signIn("s001");
        MainActivity main = startMain();
        tab(main, 3);
        assertTrue(screen(main) instanceof FragmentSaleManager);
    }

    @Test
    public void toolbarButtonsOpenTheirScreens() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        // Waits for the unread count to arrive from the server, which gives this account two
        // unread messages.
        waitUntil("unread count", () -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("2", badge(main).getText().toString());
        // The right icon opens the message list.
        main.getRightIcon().performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentMsg);
        // From messages the left icon goes back home.
        main.getLeftIcon().performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentHome);
        // On the home screen the same left icon opens the order list instead of going back.
        main.getLeftIcon().performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentOrder);
        main.getLeftIcon().performClick();
        idle();

        // Adding one unit of a product makes the same badge show a cart count of one once it is
        // visible.
        View product = push(main, FragmentProduct.newInstance("P1002"));
        waitUntil("product", () -> product.findViewById(R.id.addButton).isEnabled());
        click(product, R.id.addButton);
        waitUntil("cart count", () -> "1".equals(badge(main).getText().toString()) && badge(main).isShown());
        // On the cart screen the right icon switches edit mode, and the icon resource the cart
        // reports changes with it.
        main.getRightIcon().performClick();
        idle();
        FragmentCart cart = (FragmentCart) screen(main);
        int normalIcon = cart.getEditIconResId();
        main.getRightIcon().performClick();
        idle();
        assertFalse(normalIcon == cart.getEditIconResId());

        // The pay screen shows a right text button that opens the payment choice, and the left
        // icon then returns to pay.
        main.pushFragment(FragmentPay.newInstance());
        idle();
        assertEquals(View.VISIBLE, main.getRightText().getVisibility());
        main.getRightText().performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentPayChoose);
        main.getLeftIcon().performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentPay);
    }
}
