/*
 * Covers the sales manager's screens: the home panel, the approval list, the order detail with
 * approve and reject, and the order editor. Orders are first placed as customer c001 through the
 * server's REST paths. managerHome then signs in as s001 and opens the fourth tab, and each test
 * goes on from there to the approval list or the editor. Results are checked on screen and again
 * by reading the customer's orders back from the server, so an edit counts only once it is stored.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.sollanex.fragment.FragmentPlan;
import com.sollanex.fragment.FragmentSaleOrderDetail;
import com.sollanex.fragment.FragmentSaleOrderEdit;
import com.sollanex.fragment.FragmentSaleOrderList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class SaleManagerTest extends AppTest {
    /** Orders placed by customer c001, one for each product, waiting for approval. */
    private static void customerOrders(String... products) throws Exception {
        // Each order's purchase order number is PO- followed by the product code.
        String token = tokenFor("c001");
        for (String product : products)
            placeOrder(token, product, "PO-" + product);
    }


    /**
     * Signs in as the manager before starting the activity, since the tab content depends on the
     * account. The manager's screen sits on the fourth tab.
     */
    private MainActivity managerHome() throws Exception {
        signIn("s001");
        MainActivity main = startMain();
        tab(main, 3);
        return main;
    }

    @Test
    public void homeShowsTheManagerAndOpensApprovalsAndPlans() throws Exception {
        MainActivity main = managerHome();
        View home = screen(main).getView();
        // The home panel shows the manager's name and phone number from the account.
        assertEquals("李经理", text(home, R.id.text_title));
        assertEquals("13900000001", text(home, R.id.text_subtitle));
        // The achievement report button opens plans, and the actual commission report button opens
        // the approval list.
        click(home, R.id.btn_achievement_report);
        assertTrue(screen(main) instanceof FragmentPlan);
        main.navigateBack();
        idle();
        click(home, R.id.btn_actualcomm_report);
        assertTrue(screen(main) instanceof FragmentSaleOrderList);
    }

    @Test
    public void approvalsListRefreshesAndOpensAnOrderToApproveOrReject() throws Exception {
        // Two pending orders fill the list at first. A third order placed afterwards shows only
        // after a pull-down refresh.
        customerOrders("P1002", "P2001");
        MainActivity main = managerHome();
        click(screen(main).getView(), R.id.btn_actualcomm_report);
        View list = screen(main).getView();
        waitUntil("approvals", () -> rows(list, R.id.listview) == 2);
        customerOrders("P3001");
        // A pull with true refreshes from the top, whereas a pull with false loads the next page.
        pull(list.findViewById(R.id.ptr_layout), true);
        waitUntil("refreshed", () -> rows(list, R.id.listview) == 3);

        tapRow(list, R.id.listview, 0);
        View detail = screen(main).getView();
        // The detail is ready once the order number, which starts with SO, and its single line
        // have loaded.
        waitUntil("order", () -> text(detail, R.id.order_number_text).startsWith("SO") && ((ViewGroup) detail.findViewById(R.id.listview)).getChildCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail_buttons).getVisibility());
        // Approving changes the status and hides the approve and reject buttons.
        click(detail, R.id.btn_approve);
        waitUntil("approved", () -> "已审批".equals(text(detail, R.id.order_status_text)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_detail_buttons).getVisibility());
        // The approved order drops out of the pending list when it reloads on return, leaving two.
        main.navigateBack();
        waitUntil("list reloaded", () -> rows(list, R.id.listview) == 2);

        tapRow(list, R.id.listview, 0);
        View second = screen(main).getView();
        waitUntil("order", () -> second.findViewById(R.id.ll_detail_buttons).getVisibility() == View.VISIBLE);
        // Rejecting asks for a comment. An empty comment sets an error on the input and keeps the
        // dialog open; a filled one goes through and the status changes to rejected.
        click(second, R.id.btn_disapprove);
        AlertDialog comment = (AlertDialog) ShadowDialog.getLatestDialog();
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(((EditText) comment.findViewById(R.id.input_text)).getError());
        ((EditText) comment.findViewById(R.id.input_text)).setText("价格有误");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("rejected", () -> "已驳回".equals(text(second, R.id.order_status_text)));
    }

    @Test
    public void editorChangesQuantityDateAndFeeThenSavesBackToTheDetail() throws Exception {
        // ten of P1001 bring a free line of P1001 with them
        String token = tokenFor("c001");
        // Ten of P1001 and three of P1002 make an order of three lines: P1001, its free line, then
        // P1002.
        post("/rest/cart/add", "access_token=" + token + "&productCode=P1001&qty=10");
        post("/rest/cart/add", "access_token=" + token + "&productCode=P1002&qty=3");
        post("/rest/orders", "access_token=" + token + "&shipType=90&purchaseOrderNumber=&receiverPk=&memo=");
        MainActivity main = managerHome();
        click(screen(main).getView(), R.id.btn_actualcomm_report);
        View list = screen(main).getView();
        waitUntil("approvals", () -> rows(list, R.id.listview) == 1);
        tapRow(list, R.id.listview, 0);
        View detail = screen(main).getView();
        // The detail shows all three lines before the editor opens.
        waitUntil("order", () -> ((ViewGroup) detail.findViewById(R.id.listview)).getChildCount() == 3);
        click(detail, R.id.btn_edit);
        assertTrue(screen(main) instanceof FragmentSaleOrderEdit);
        View edit = screen(main).getView();
        ViewGroup lines = (ViewGroup) edit.findViewById(R.id.listview);
        waitUntil("lines", () -> lines.getChildCount() == 3);
        // the order shows from the cache first, then again as the server sends it
        settle();
        // The free line's quantity cannot be edited. Only the third line, P1002, is changed to
        // five, and the fee is set to 15.
        assertFalse(lines.getChildAt(1).findViewById(R.id.product_entry_quantity_text).isEnabled());
        ((EditText) lines.getChildAt(2).findViewById(R.id.product_entry_quantity_text)).setText("5");
        ((EditText) edit.findViewById(R.id.order_fee_text)).setText("15");
        // Picks a date in the wheel dialog and confirms it.
        click(edit, R.id.order_delivery_time_text);
        AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findDatePicker((ViewGroup) dateDialog.getWindow().getDecorView()).a(2026, 12, 25);
        dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // the wheel opened again and left with cancel keeps the date chosen
        click(edit, R.id.order_delivery_time_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Reopening the wheel and leaving with cancel keeps the date confirmed before, shown as
        // year, month and day digits.
        assertEquals("20261225", text(edit, R.id.order_delivery_time_text));
        // Submitting returns to the same detail view, which must reload to show the new total and
        // date.
        click(edit, R.id.btn_submit);
        waitUntil("saved", () -> screen(main) instanceof FragmentSaleOrderDetail);
        waitUntil("detail refreshed", () -> "¥435.00".equals(text(detail, R.id.order_price_text)));
        assertEquals("20261225", text(detail, R.id.order_delivery_time_text));
        // The first of the customer's orders is this one: its P1001 line keeps ten, its third line
        // now holds five, and the delivery date is stored.
        Map order = (Map) ((List) post("/rest/users/c001/orders", "access_token=" + token).get("orders")).get(0);
        List entries = (List) order.get("entries");
        assertEquals(10, ((Map) entries.get(0)).get("quantity"));
        assertEquals(5, ((Map) entries.get(2)).get("quantity"));
        assertEquals("20261225", order.get("deliveryDate"));
    }

    @Test
    public void editorSubmittedBeforeTheOrderArrivesSavesTheFeeTyped() throws Exception {
        String token = tokenFor("c001");
        String code = placeOrder(token, "P1002", "PO-1");
        MainActivity main = managerHome();
        // the server holds its answers until the fee is typed and submitted
        synchronized (server) {
            // The editor opens, gets the fee and is submitted before any order data arrives. The
            // stored fee must be the typed one, not one overwritten by the order loading later.
            View edit = push(main, FragmentSaleOrderEdit.newInstance(code));
            ((EditText) edit.findViewById(R.id.order_fee_text)).setText("15");
            click(edit, R.id.btn_submit);
        }
        // Reads deliveryCost.value of the customer's first order once the server is free to answer
        // again.
        waitUntil("saved", () -> "15".equals(((Map) ((Map) ((List) post("/rest/users/c001/orders", "access_token=" + token)
                .get("orders")).get(0)).get("deliveryCost")).get("value")));
    }

    /**
     * Searches the dialog's view tree depth first and returns the first date wheel found, or null
     * if there is none.
     */
    private static WheelDatePicker findDatePicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WheelDatePicker)
                return (WheelDatePicker) child;
            if (child instanceof ViewGroup) {
                WheelDatePicker found = findDatePicker((ViewGroup) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
