/*
 * Exercises the customer's order list, order detail and message centre against the test server.
 * Tests place extra orders with placeOrder before starting MainActivity and push the screen under
 * test. They drive it through text input, dialogs, row taps and raw touch events. They then check
 * the views and, where the result is stored on the server, a direct post to its REST paths.
 * waitUntil guards every step that waits for a reply, because the screens load asynchronously.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.fragment.FragmentMsg;
import com.sollanex.fragment.FragmentMsgDetail;
import com.sollanex.fragment.FragmentOrder;
import com.sollanex.fragment.FragmentOrderDetail;
import com.sollanex.fragment.FragmentProduct;
import com.velnevel.mbase.widget.WheelDateYMPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class OrdersAndMessagesTest extends AppTest {



    @Test
    public void ordersFilterByCodeAndMonthAndOpenTheDetail() throws Exception {
        signIn("c001");
        // The new order is listed first, ahead of the one existing order, which gives two rows.
        String fresh = placeOrder(token(), "P3001", "");
        MainActivity main = startMain();
        View orders = push(main, FragmentOrder.newInstance());
        waitUntil("orders", () -> rows(orders, R.id.listView) == 2);
        assertEquals(fresh, text(row(orders, R.id.listView, 0), R.id.codeText));

        EditText code = (EditText) orders.findViewById(R.id.saporderno);
        code.setText("SO1001");
        // Filtering by code runs on the keyboard search action, not on each keystroke.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("by code", () -> rows(orders, R.id.listView) == 1);
        assertEquals("SO1001", text(row(orders, R.id.listView, 0), R.id.codeText));
        assertEquals("2026.11.10", text(row(orders, R.id.listView, 0), R.id.dateText));

        // Clearing the code first means only the month filters the next query.
        code.setText("");
        click(orders, R.id.dateText);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelDateYMPicker picker = findPicker((ViewGroup) dialog.getWindow().getDecorView());
        // the wheels report a choice when they move
        picker.setCurrentYearMonth(2025, 1);
        // Moving to another month first makes the target month a real change, so the picker
        // reports it even if it already stood there.
        picker.setCurrentYearMonth(2026, 11);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The date field shows the chosen month as six digits, year then month, and the list
        // reloads for that month.
        assertEquals("202611", text(orders, R.id.dateText));
        waitUntil("by month", () -> rows(orders, R.id.listView) == 1 && "SO1001".equals(text(row(orders, R.id.listView, 0), R.id.codeText)));
        // Tapping a row opens that order's detail.
        tapRow(orders, R.id.listView, 0);
        assertTrue(screen(main) instanceof FragmentOrderDetail);
    }

    /**
     * Searches the dialog's view tree depth first and returns the first picker found, or null. A
     * subtree that holds one is searched a second time to return it.
     */
    private static WheelDateYMPicker findPicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WheelDateYMPicker)
                return (WheelDateYMPicker) child;
            if (child instanceof ViewGroup && findPicker((ViewGroup) child) != null)
                return findPicker((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsOnlyWhatMayBeCancelled() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View done = push(main, FragmentOrderDetail.newInstance("SO1001"));
        waitUntil("order", () -> "SO1001".equals(text(done, R.id.codeText)));
        // Checks the completed order's status, its total, its two product lines, its single
        // delivery and the visible cash-on-delivery group.
        assertEquals("已完成", text(done, R.id.statusText));
        assertEquals("¥335.00", text(done, R.id.orderTotalText));
        assertEquals(2, ((ViewGroup) done.findViewById(R.id.listView)).getChildCount());
        assertEquals(1, ((ViewGroup) done.findViewById(R.id.deliveryList)).getChildCount());
        assertEquals(View.VISIBLE, done.findViewById(R.id.codGroup).getVisibility());
        // A completed order still shows the cancel button, but disabled.
        assertEquals(main.getString(R.string.cancel_order), main.getRightText().getText().toString());
        assertFalse(main.getRightText().isEnabled());
        ((ViewGroup) done.findViewById(R.id.listView)).getChildAt(0).performClick();
        // Tapping a product line opens that product, and the two backs return past the detail to
        // the starting screen.
        idle();
        assertTrue(screen(main) instanceof FragmentProduct);
        main.navigateBack();
        idle();
        main.navigateBack();
        idle();

        // A freshly placed order is still pending, so it opens with cancel enabled and without the
        // cash-on-delivery group.
        String code = placeOrder(token(), "P2001", "");
        View orders = push(main, FragmentOrder.newInstance());
        waitUntil("orders", () -> rows(orders, R.id.listView) == 2);
        tapRow(orders, R.id.listView, 0);
        View pending = screen(main).getView();
        // Cancel is enabled only once the order has loaded, so the wait covers both the code and
        // the button.
        waitUntil("pending order", () -> code.equals(text(pending, R.id.codeText)) && main.getRightText().isEnabled());
        assertEquals(View.GONE, pending.findViewById(R.id.codGroup).getVisibility());
        // Cancelling changes the status in place and disables the button again.
        main.getRightText().performClick();
        waitUntil("cancelled", () -> "已取消".equals(text(pending, R.id.statusText)));
        assertFalse(main.getRightText().isEnabled());
        // The list behind the detail reloads on return, so its first row shows the new status.
        main.navigateBack();
        waitUntil("list updated", () -> "已取消".equals(text(row(orders, R.id.listView, 0), R.id.statusText)));
    }

    @Test
    public void messagesShowUnreadApartMarkReadOnOpenAndDeleteAfterASwipe() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View messages = push(main, FragmentMsg.newInstance());
        ListView list = (ListView) messages.findViewById(R.id.list);
        // There are three messages. Unread rows are told apart by their title colour, here the
        // first row against the third.
        waitUntil("messages", () -> rows(messages, R.id.list) == 3);
        int unread = ((TextView) row(messages, R.id.list, 0).findViewById(R.id.item_message_title)).getCurrentTextColor();
        int read = ((TextView) row(messages, R.id.list, 2).findViewById(R.id.item_message_title)).getCurrentTextColor();
        assertNotEquals(unread, read);

        // slide the first row left, then tap its delete
        View first = list.getChildAt(0);
        // The swipe is built from raw events in list coordinates: down at x 250 across the row's
        // middle, moves from 220 to 40 in steps of 30, then up at 40.
        long t = SystemClock.uptimeMillis();
        float y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int x = 220; x >= 40; x -= 30)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, y, 0));
        idle();
        // A negative translation of the front view means the row slid open to reveal its delete
        // button.
        assertTrue(first.findViewById(com.velnevel.mbase.R.id.swipelist_frontview).getTranslationX() < 0);
        click(first, R.id.item_message_delete);
        waitUntil("deleted", () -> rows(messages, R.id.list) == 2);
        // The deletion reaches the server too, which then lists two messages.
        assertEquals(2, ((List) post("/rest/messages", "access_token=" + token()).get("notificationCenterDatas")).size());

        // Opening the message now in first place shows its detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(screen(main) instanceof FragmentMsgDetail);
        View detail = screen(main).getView();
        waitUntil("detail", () -> "订单已发货".equals(text(detail, R.id.msg_title)));
        assertTrue(text(detail, R.id.text).contains("请注意查收"));
        // Opening the message marks it read on the server and brings the unread count to zero.
        waitUntil("marked read", () -> "0".equals(String.valueOf(post("/rest/messages/count", "access_token=" + token()).get("count"))));
    }
}
