/*
 * Drives the finance screens of MainActivity against the local server on port 9001 as customer
 * c001. It covers the pay list and the pay-choose form's checks, the bank web page and its return
 * to Pay, monthly statements down to their deliveries, and monthly plans down to their completion.
 * Each test signs in, starts the main activity and pushes a fragment. It then polls with
 * waitUntil, because the screens fill asynchronously. chooseRange drives the start/end month
 * dialog that both the statement and the plan tests open.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanex.fragment.FragmentCheckAccount;
import com.sollanex.fragment.FragmentCheckDetail;
import com.sollanex.fragment.FragmentCmb;
import com.sollanex.fragment.FragmentDelivery;
import com.sollanex.fragment.FragmentPay;
import com.sollanex.fragment.FragmentPayChoose;
import com.sollanex.fragment.FragmentPlan;
import com.sollanex.fragment.FragmentPlanDetail;
import com.velnevel.mbase.widget.DonutProgress;
import com.velnevel.mbase.widget.WheelDateYMPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class FinanceTest extends AppTest {


    /** The range dialog's two pickers, set to a start and an end month (each moved, as a user does). */
    private static AlertDialog chooseRange(int startPickerId, int endPickerId, int start, int end) {
        // Reads the most recently shown dialog, so the caller must first perform the click that
        // opens it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelDateYMPicker from = (WheelDateYMPicker) dialog.findViewById(startPickerId);
        WheelDateYMPicker to = (WheelDateYMPicker) dialog.findViewById(endPickerId);
        // Each picker is first moved to 2025-01, so setting the target is a change from the
        // picker's prior value unless the target is 2025-01 itself.
        from.setCurrentYearMonth(2025, 1);
        // Months are passed as yyyyMM ints: 202611 gives year 202611 / 100 = 2026 and month 202611
        // % 100 = 11.
        from.setCurrentYearMonth(start / 100, start % 100);
        to.setCurrentYearMonth(2025, 1);
        to.setCurrentYearMonth(end / 100, end % 100);
        // Runs queued main-looper work, so the dialog's range check (button state, toast) has
        // happened before the caller asserts.
        idle();
        return dialog;
    }

    /**
     * The right title-bar action opens the choose screen. Its confirm first rejects any amount
     * while select-all is unchecked, then rejects zero, and only with the box checked and 100
     * entered moves on to the bank screen.
     */
    @Test
    public void payShowsTheBalanceAndPaymentsAndPayChooseChecksTheAmount() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View pay = push(main, FragmentPay.newInstance());
        // Both the row count and the total must match, so the wait cannot pass on a half-filled
        // screen.
        waitUntil("payments", () -> rows(pay, R.id.listView) == 2 && "¥5,000.00".equals(text(pay, R.id.totalText)));

        main.getRightText().performClick();
        idle();
        View choose = screen(main).getView();
        waitUntil("balance", () -> "¥5,000.00".equals(text(choose, R.id.totalText)));
        EditText amount = (EditText) choose.findViewById(R.id.amountInput);
        amount.setText("100");
        click(choose, R.id.confirmButton);
        // With select-all unchecked the refusal is a toast, not a field error, even though 100 is
        // a valid amount.
        assertEquals(main.getString(R.string.text_pay_choose_hint_all), ShadowToast.getTextOfLatestToast());
        ((CheckBox) choose.findViewById(R.id.selectAllBox)).setChecked(true);
        // Zero is tried only after the box is checked, so the failure below comes from the zero
        // rule alone.
        amount.setText("0");
        click(choose, R.id.confirmButton);
        // The zero rule reports through the EditText's error, not a toast.
        assertEquals(main.getString(R.string.text_error_not_zero), amount.getError().toString());
        amount.setText("100");
        click(choose, R.id.confirmButton);
        assertTrue(screen(main) instanceof FragmentCmb);
    }

    @Test
    public void bankPageLoadsThePaymentAndReturnsToPayWhichReloads() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View first = push(main, FragmentPay.newInstance());
        waitUntil("payments", () -> rows(first, R.id.listView) == 2 && "¥5,000.00".equals(text(first, R.id.totalText)));
        View choose = push(main, FragmentPayChoose.newInstance());
        waitUntil("balance", () -> "¥5,000.00".equals(text(choose, R.id.totalText)));
        View bank = push(main, FragmentCmb.newInstance("100"));
        WebView web = (WebView) bank.findViewById(R.id.webview);
        // The bank page is the app server's cmbpay address, carrying the user id and the amount as
        // query parameters.
        String page = "http://localhost:9001/rest/cmbpay?uid=c001&amount=100";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // the customer pays on the bank's page; the bank then shows its done page
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9001/bank/pay?uid=c001&amount=100").openConnection();
        // The payment is made by a direct HTTP call to the server, outside the WebView. A 200
        // reply is what later lets Pay show the reduced balance.
        assertEquals(200, connection.getResponseCode());
        // The WebView client is told that the bank's done page started loading, which marks the
        // payment finished.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9001/bank/MB_EUserP_PayOK", null);
        // once paid, back leaves the bank for Pay, which reloads
        main.getLeftIcon().performClick();
        // The stack was Pay, choose, bank, and back lands on Pay, passing over the choose screen.
        idle();
        assertTrue(screen(main) instanceof FragmentPay);
        View pay = screen(main).getView();
        // 5,000.00 − 100 = 4,900.00, and the list gains a third row for the new payment.
        waitUntil("new balance", () -> "¥4,900.00".equals(text(pay, R.id.totalText)) && rows(pay, R.id.listView) == 3);

        // A second bank screen for 50 is pushed on Pay, with no payment made.
        View again = push(main, FragmentCmb.newInstance("50"));
        WebView second = (WebView) again.findViewById(R.id.webview);
        // a link back to the app's own server returns to Pay as well
        assertTrue(shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "http://localhost:9001/rest/cmbpay/return"));
        idle();
        assertTrue(screen(main) instanceof FragmentPay);
    }

    @Test
    public void statementsInARangeOpenTheirMonthAndItsDeliveries() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View statements = push(main, FragmentCheckAccount.newInstance());
        click(statements, R.id.checkAccount_total);
        // End 202611 precedes start 202612, so confirm is disabled and an invalid-range toast is
        // shown.
        AlertDialog dialog = chooseRange(R.id.pickerStart, R.id.pickerEnd, 202612, 202611);
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(main.getString(R.string.checkaccount_invalid_range), ShadowToast.getTextOfLatestToast());
        // The same dialog is adjusted again: a valid range re-enables its confirm button.
        chooseRange(R.id.pickerStart, R.id.pickerEnd, 202610, 202612);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The label shows the chosen start and end months.
        assertEquals("202610   至   202612", text(statements, R.id.checkAccount_total));
        // Of 202610 to 202612 the server has one statement, for 202611.
        waitUntil("statements", () -> rows(statements, R.id.listview) == 1);
        ListView list = (ListView) statements.findViewById(R.id.listview);
        // Row 0 is built straight from the adapter to read its fields, without needing the
        // ListView laid out.
        View month = list.getAdapter().getView(0, null, list);
        assertEquals("202611", text(month, R.id.bill_month));
        assertEquals("CNY", text(month, R.id.bill_total_price_layout));
        tapRow(statements, R.id.listview, 0);
        assertTrue(screen(main) instanceof FragmentCheckDetail);

        View detail = screen(main).getView();
        waitUntil("lines", () -> rows(detail, R.id.listview) == 1);
        // The statement's single line opens its deliveries, which list two items.
        tapRow(detail, R.id.listview, 0);
        assertTrue(screen(main) instanceof FragmentDelivery);
        View delivery = screen(main).getView();
        waitUntil("items", () -> rows(delivery, R.id.list) == 2);
    }

    @Test
    public void plansInARangeOpenTheirMonthWithItsCompletion() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View plans = push(main, FragmentPlan.newInstance());
        // Ten rows make one page of plans.
        waitUntil("plans", () -> rows(plans, R.id.listView) == 10);
        // one page, newest month first: it reaches this month
        java.text.SimpleDateFormat thisMonth = new java.text.SimpleDateFormat("yyyyMM");
        thisMonth.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8")); // the server's clock
        // The first row is the current month as formatted in GMT+8.
        assertEquals(thisMonth.format(new java.util.Date()), text(row(plans, R.id.listView, 0), R.id.planDateText));
        click(plans, R.id.startMonthText);
        // Start after end disables confirm and shows the date-error toast.
        AlertDialog dialog = chooseRange(R.id.startPicker, R.id.endPicker, 202611, 202610);
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(main.getString(R.string.text_date_error), ShadowToast.getTextOfLatestToast());
        // A start equal to the end is a valid single-month range.
        chooseRange(R.id.startPicker, R.id.endPicker, 202611, 202611);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("one month", () -> rows(plans, R.id.listView) == 1);
        tapRow(plans, R.id.listView, 0);
        assertTrue(screen(main) instanceof FragmentPlanDetail);
        View detail = screen(main).getView();
        assertEquals("¥2,000.00", text(detail, R.id.scheduledText));
        assertEquals("¥335.00", text(detail, R.id.actualText));
        // 335 / 2000 = 16.75%, and the donut shows 17, so the share is not truncated (truncation
        // would give 16).
        assertEquals(17, ((DonutProgress) detail.findViewById(R.id.donutProgress)).getProgress());
        waitUntil("lines", () -> rows(detail, R.id.listView) == 2);
        ListView lines = (ListView) detail.findViewById(R.id.listView);
        View line = lines.getAdapter().getView(0, null, lines);
        assertTrue(text(line, R.id.planDetailStatusText).endsWith("%"));
        assertEquals("202611", text(line, R.id.addDateText));
        // The month label is the first child of the date text's parent.
        assertEquals(main.getString(R.string.label_month), ((TextView) ((ViewGroup) line.findViewById(R.id.addDateText).getParent()).getChildAt(0)).getText().toString());
    }
}
