/*
 * Walks a customer through shopping: the home lists, the category and search lists with paging,
 * product detail, the sale organisation grid, the cart and checkout. Items are put in the cart
 * directly through the server's REST paths with addToCart before MainActivity starts; the screens
 * are then checked and driven. Results held by the server, such as cart totals and created orders,
 * are read back with post. Paged lists are pulled up only after scrolling to their last row, with
 * shadowLayout running the main looper so the scroll takes effect before the pull.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollanex.fragment.FragmentAddress;
import com.sollanex.fragment.FragmentCart;
import com.sollanex.fragment.FragmentCheckout;
import com.sollanex.fragment.FragmentHome;
import com.sollanex.fragment.FragmentOrder;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.FragmentSaleOrg;
import com.sollanex.fragment.FragmentSearch;
import com.velnevel.mbase.widget.LinearLayoutForListView;
import com.velnevel.mbase.widget.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class ShoppingTest extends AppTest {



    /**
     * Uses the signed-in token, so it must come after signIn.
     */
    private void addToCart(String code, int quantity) throws Exception {
        post("/rest/cart/add", "access_token=" + token() + "&productCode=" + code + "&qty=" + quantity);
    }

    /** A pager's first page holds the picture the stand-in made (120 wide), not a placeholder. */
    private static boolean showsServerImage(ViewGroup pager) {
        // Takes the pager's first child as its image view, and counts only a bitmap exactly 120
        // pixels wide.
        Drawable image = ((ImageView) pager.getChildAt(0)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 120;
    }

    @Test
    public void homeShowsBannerHistoryAndNewProductsThatOpenTheirScreens() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View home = screen(main).getView();
        // The banner's pager is its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        LinearLayoutForListView history = (LinearLayoutForListView) home.findViewById(R.id.history_list);
        LinearLayoutForListView fresh = (LinearLayoutForListView) home.findViewById(R.id.recom_list);
        // History holds two products and new products holds eight once their replies arrive.
        waitUntil("home lists", () -> banner.getAdapter() != null && history.getChildCount() == 2 && fresh.getChildCount() == 8);
        assertEquals(2, banner.getAdapter().getCount());
        waitUntil("banner image", () -> showsServerImage(banner));
        // History rows, new product rows and the banner each open their own screen, and back
        // returns home between them.
        history.getChildAt(0).performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentProduct);
        main.navigateBack();
        idle();
        fresh.getChildAt(0).performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentProduct);
        main.navigateBack();
        idle();
        // A banner page opens a sale organisation, and its name becomes the toolbar title.
        banner.getChildAt(0).performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentSaleOrg);
        assertEquals("华东销售部", main.getTitleText().getText().toString());
        main.navigateBack();
        idle();
        // The promotion entry opens product search.
        click(home, R.id.promotion);
        assertTrue(screen(main) instanceof FragmentSearch);
    }

    @Test
    public void categoryListsItsProductsInPagesAndOpensThem() throws Exception {
        // Runs as a guest, so browsing categories needs no sign-in.
        MainActivity main = startMain();
        tab(main, 1);
        View category = screen(main).getView();
        // The first category shows three category buttons and a first page of ten rows.
        waitUntil("first category", () -> ((RadioGroup) category.findViewById(R.id.radio_group)).getChildCount() == 3
                && rows(category, R.id.listview) == 10);
        ListView list = (ListView) category.findViewById(R.id.listview);
        // Selecting row nine, the last of the page, and letting layout run is what allows the pull
        // up to fetch the next page, which adds two rows for twelve.
        list.setSelection(9);
        shadowLayout();
        pull(category.findViewById(R.id.refresh_view), false);
        waitUntil("next page", () -> rows(category, R.id.listview) == 12);
        ((RadioGroup) category.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        // Switching category replaces the list with that category's three rows.
        waitUntil("second category", () -> rows(category, R.id.listview) == 3);
        PullToRefreshLayout refresh = (PullToRefreshLayout) category.findViewById(R.id.refresh_view);
        shadowLayout();
        pull(refresh, true);
        // refreshing, or already told that it refreshed
        assertTrue(refresh.isRefreshing() || main.getString(com.velnevel.mbase.R.string.refresh_succeed)
                .equals(text(refresh, com.velnevel.mbase.R.id.state_tv)));
        // A refresh reloads rather than appends, so the count stays at three.
        waitUntil("refreshed", () -> !refresh.isRefreshing() && rows(category, R.id.listview) == 3);
        tapRow(category, R.id.listview, 0);
        assertTrue(screen(main) instanceof FragmentProduct);
    }

    /**
     * Returns the dialog that is showing and holds the order code text, or null while it is not up
     * yet, so waitUntil can poll it.
     */
    private static AlertDialog codesDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.order_code) != null)
                return (AlertDialog) dialog;
        return null;
    }

    /**
     * Runs the main looper for 100 ms of scheduler time, so posted scrolls and layout passes
     * happen before the next step.
     */
    private static void shadowLayout() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void productShowsItsDetailChecksTheQuantityAndAddsToTheCart() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View product = push(main, FragmentProduct.newInstance("P1001"));
        // Waits for the product name, then checks the price per unit and the discount text.
        waitUntil("product", () -> text(product, R.id.productNameText).equals("矿泉水 550ml"));
        assertEquals("¥24.00/箱", text(product, R.id.productPriceText));
        assertEquals(" 买10箱送1箱", text(product, R.id.discountText));
        waitUntil("product image", () -> showsServerImage((ViewGroup) ((ViewGroup) product.findViewById(R.id.convenientBanner)).getChildAt(0)));
        EditText qty = ((android.support.design.widget.TextInputLayout) product.findViewById(R.id.qtyInput)).getEditText();
        // Zero, an amount too large and a fraction are each refused with an error on the quantity
        // input.
        for (String bad : new String[]{"0", "100000", "1.5"}) {
            qty.setText(bad);
            click(product, R.id.addButton);
            assertNotNull(((android.support.design.widget.TextInputLayout) product.findViewById(R.id.qtyInput)).getError());
        }
        // Twelve is accepted: the confirmation toast shows, and the server's cart then counts
        // twelve.
        qty.setText("12");
        click(product, R.id.addButton);
        waitUntil("added", () -> main.getString(R.string.text_submit_done).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        waitUntil("cart count", () -> {
            Map cart = post("/rest/cart", "access_token=" + token());
            return "12".equals(String.valueOf(cart.get("totalCount")));
        });
    }

    @Test
    public void searchListsMatchesInPagesAndOpensThem() throws Exception {
        MainActivity main = startMain();
        View search = push(main, FragmentSearch.newInstance());
        EditText input = (EditText) search.findViewById(R.id.search_input);
        // The search for P10 runs on the keyboard search action and matches twelve products, ten
        // of them on the first page.
        input.setText("P10");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("results", () -> rows(search, R.id.listview) == 10);
        ListView list = (ListView) search.findViewById(R.id.listview);
        list.setSelection(9);
        shadowLayout();
        // Pulling up from the last row loads the remaining two, and row 11 is the last of those.
        pull(search.findViewById(R.id.ptr_layout), false);
        waitUntil("next page", () -> rows(search, R.id.listview) == 12);
        tapRow(search, R.id.listview, 11);
        assertTrue(screen(main) instanceof FragmentProduct);
    }

    @Test
    public void saleOrganisationShowsItsProductsInAGrid() throws Exception {
        MainActivity main = startMain();
        View org = push(main, FragmentSaleOrg.newInstance("S200", "华南销售部"));
        GridView grid = (GridView) org.findViewById(R.id.grid_view);
        // The grid shows eight products in two columns.
        waitUntil("products", () -> grid.getAdapter().getCount() == 8);
        assertEquals(2, grid.getNumColumns());
        // The click is given a view the adapter builds for position 0, so it does not depend on
        // the grid having laid out its cells.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        assertTrue(screen(main) instanceof FragmentProduct);
    }

    @Test
    public void cartShowsLinesChangesQuantitiesDeletesAndChecksOut() throws Exception {
        // A guest's cart shows a login prompt, and clicking it starts LoginActivity.
        MainActivity guest = startMain();
        tab(guest, 2);
        View empty = screen(guest).getView();
        assertTrue(text(empty, R.id.textview).contains("点击登录"));
        click(empty, R.id.textview);
        startNext(guest, LoginActivity.class);

        // The cart lines in order are P1001 ten, its free line, P2001 two and P3001 one. The total
        // of 290.90 is 240 for P1001, 31 for P2001 and 19.90 for P3001, and the free line costs
        // nothing.
        signIn("c001");
        addToCart("P1001", 10);
        addToCart("P2001", 2);
        addToCart("P3001", 1);
        MainActivity main = startMain();
        tab(main, 2);
        View cart = screen(main).getView();
        ListView list = (ListView) cart.findViewById(R.id.listview);
        waitUntil("lines", () -> list.getAdapter().getCount() == 4);
        View gift = list.getAdapter().getView(1, null, list);
        assertEquals("免费", text(gift, R.id.price));
        // The free line's quantity field is disabled, and the discount text shows on the line that
        // earns it.
        assertFalse(gift.findViewById(R.id.number).isEnabled());
        assertEquals(" 买10箱送1箱", text(list.getAdapter().getView(0, null, list), R.id.cart_right_quantity));
        assertEquals("¥290.90", text(cart, R.id.total_price));

        // Raising P2001 from two to five with the done action adds three units at 15.50, so the
        // total goes from 290.90 to 337.40.
        View line = list.getAdapter().getView(2, null, list);
        EditText number = (EditText) line.findViewById(R.id.number);
        number.setText("5");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("new total", () -> "¥337.40".equals(text(cart, R.id.total_price)));

        // The right icon turns on edit mode, in which the checkout button deletes the selected
        // lines.
        main.getRightIcon().performClick();
        shadowLayout();
        list.setSelection(2);
        shadowLayout();
        // ListView children cover only the visible rows, so the adapter position is shifted by the
        // first visible position to find the child.
        tap(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.select_toggle));
        click(cart, R.id.checkout);
        // Deleting P2001, five units at 77.50, leaves three lines.
        waitUntil("deleted", () -> list.getAdapter().getCount() == 3);

        // Checkout lists the three remaining lines and a total of 337.40 minus 77.50, which is
        // 259.90.
        click(cart, R.id.checkout);
        assertTrue(screen(main) instanceof FragmentCheckout);
        View checkout = screen(main).getView();
        assertEquals(3, ((ViewGroup) checkout.findViewById(R.id.list)).getChildCount());
        assertEquals("¥259.90", text(checkout, R.id.total_price));
    }

    @Test
    public void checkoutCreatesOneOrderPerSaleOrganisation() throws Exception {
        signIn("c001");
        // P1002 and P2002 belong to two sale organisations, so one submit creates two orders.
        addToCart("P1002", 2);
        addToCart("P2002", 1);
        MainActivity main = startMain();
        tab(main, 2);
        View cart = screen(main).getView();
        waitUntil("lines", () -> rows(cart, R.id.listview) == 2);
        click(cart, R.id.checkout);
        View checkout = screen(main).getView();
        // The address row shows only once delivery is chosen, and it then fills with the default
        // address.
        assertEquals(View.GONE, checkout.findViewById(R.id.address_item).getVisibility());
        click(checkout, R.id.radio_deliver);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.address_item).getVisibility());
        waitUntil("default address", () -> text(checkout, R.id.name).equals("张三"));

        click(checkout, R.id.address_item);
        assertTrue(screen(main) instanceof FragmentAddress);
        View addresses = screen(main).getView();
        waitUntil("addresses", () -> rows(addresses, R.id.listview) == 2);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        // Only the default address shows its marker. Choosing the second address returns to
        // checkout with that address.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_address_default).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_address_default).getVisibility());
        tapRow(addresses, R.id.listview, 1);
        assertTrue(screen(main) instanceof FragmentCheckout);
        assertEquals("王五", text(checkout, R.id.name));

        ((EditText) checkout.findViewById(R.id.order_number_input)).setText("PO-7");
        ((EditText) checkout.findViewById(R.id.memoInput)).setText("请上午送货");
        // Submitting shows a dialog that lists the new order codes.
        click(checkout, R.id.submit);
        waitUntil("order codes", () -> codesDialog() != null);
        AlertDialog dialog = codesDialog();
        String codes = ((TextView) dialog.findViewById(R.id.order_code)).getText().toString();
        // Together with the existing order the customer now has three. The two newest come first,
        // and both carry the purchase order number and the chosen address.
        List orders = (List) post("/rest/users/c001/orders", "access_token=" + token()).get("orders");
        assertEquals(3, orders.size());
        for (int i = 0; i < 2; i++) {
            Map order = (Map) orders.get(i);
            assertTrue(codes.contains((String) order.get("code")));
            assertEquals("PO-7", order.get("purchaseOrderNumber"));
            assertEquals("上海市徐汇区漕溪北路88号", order.get("shipAddress"));
        }
        // Confirming the dialog opens the order list and leaves two entries on the fragment stack.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen(main) instanceof FragmentOrder);
        assertEquals(2, main.fragmentStack.size());
    }
}
