/*
 * Exercises the base layer beneath the screens. This covers HttpUtil dispatch by action name, its
 * cache-first and network-first modes, local-test answers, failure messages with button
 * re-enabling, the crash-handler chain, AppUtils, and several base widgets. Requests report to a
 * BaseCallback from collect, which stores the data in answer. Tests reset answer to null before a
 * request and then poll or idle until it is set. network fakes connectivity through the
 * ConnectivityManager shadow. Tests that stop the shared server start a new one and reassign it
 * before they end.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sollanex.fragment.FragmentLogin;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.RecyclerFragment;
import com.velnevel.mbase.adapter.ViewBinder;
import com.velnevel.mbase.http.ApiConfig;
import com.velnevel.mbase.http.BaseCallback;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.RequestParams;
import com.velnevel.mbase.widget.AddAndSubView;
import com.velnevel.mbase.widget.CenterRadioButton;
import com.velnevel.mbase.widget.ExpandableTextView;
import com.velnevel.mbase.widget.OnExpandListener;
import com.velnevel.mbase.widget.RefreshWebLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class InfrastructureTest extends AppTest {
    /**
     * The Robolectric application context, used for the callbacks, the system services and the
     * strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The last data delivered to a collect callback; null means nothing was delivered since the
     * last reset.
     */
    private Map<String, Object> answer;

    /**
     * The tests expect handleResult to be skipped on failures, which they check with assertNull.
     */
    private BaseCallback collect() {
        return new BaseCallback(app) {
            @Override
            public void handleResult(Map<String, Object> data) {
                answer = data;
            }
        };
    }

    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are set, so that no network type reports a state left over from
        // before.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void configuredActionsAreSentAndAnUnknownOneOnlyToasts() throws Exception {
        HttpUtil.request("getallcate", new RequestParams(), collect());
        waitUntil("categories", () -> answer != null);
        assertEquals(3, ((List) answer.get("categories")).size());
        answer = null;
        HttpUtil.request("nosuchaction", new RequestParams(), collect());
        assertEquals("please set in request.xml,actionName:nosuchaction", ShadowToast.getTextOfLatestToast());
        // After idling the answer is still null: an unknown action never reaches the callback.
        idle();
        assertNull(answer);
    }

    @Test
    public void cacheFirstAnswersFromTheCacheAndNetworkFirstFallsBackOffline() throws Exception {
        MainActivity main = startMain();
        // mode 1: the second visit answers from the cache, even with the server gone
        View first = push(main, FragmentProduct.newInstance("P1002"));
        waitUntil("product", () -> "绿茶 500ml".equals(text(first, R.id.productNameText)));
        main.navigateBack();
        idle();
        // The server is stopped only after the first visit has filled the cache.
        server.stop();
        View second = push(main, FragmentProduct.newInstance("P1002"));
        // There is no wait: the cached product is on screen right after the push.
        assertEquals("绿茶 500ml", text(second, R.id.productNameText));
        // A new server is assigned to the shared field, so later requests find one running.
        server = new standin.StandInServer().start();

        // mode 2: offline, the categories come from what the network answered before
        answer = null;
        // Done online first, so the offline request has an earlier network answer to fall back on.
        HttpUtil.request("getallcate", new RequestParams(), collect());
        waitUntil("categories", () -> answer != null);
        network(false);
        answer = null;
        HttpUtil.request("getallcate", new RequestParams(), collect());
        idle();
        assertEquals(3, ((List) answer.get("categories")).size());
        answer = null;
        HttpUtil.request("getnewproducts", new RequestParams(), collect());
        idle();
        // getnewproducts was never fetched, so offline it has nothing to fall back on and only the
        // check-network toast appears.
        assertNull(answer);
        assertEquals(app.getString(com.velnevel.mbase.R.string.checknetwork), ShadowToast.getTextOfLatestToast());
        // mode 1 with nothing cached: the request's button comes back offline too
        View button = new View(app);
        // The button is tied to the request through addViews; P3003 has nothing cached.
        HttpUtil.requestAction("getproduct", new RequestParams(), collect().addViews(button), "P3003");
        idle();
        assertTrue(button.isEnabled());
    }

    @Test
    public void localTestModeAnswersFromTheController() throws Exception {
        Field enabled = ApiConfig.class.getDeclaredField("localTestEnabled");
        enabled.setAccessible(true);
        // The private static switch is turned on by reflection; the action's own isLocalTest flag
        // is needed as well. finally clears both, so other tests reach the server.
        enabled.set(null, true);
        try {
            ApiConfig.getAction("getproductbanner").isLocalTest = true;
            HttpUtil.request("getproductbanner", new RequestParams(), collect());
            waitUntil("controller", () -> answer != null);
            // The controller's answer holds three banner URLs.
            assertEquals(3, ((List) answer.get("urls")).size());
        } finally {
            enabled.set(null, false);
            ApiConfig.getAction("getproductbanner").isLocalTest = false;
        }
    }

    @Test
    public void offlineStoppedServerAndErrorBodiesEndInTheirMessageAndGiveTheButtonBack() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View form = screen(login).getView();
        ((EditText) form.findViewById(R.id.userid_input)).setText("c001");
        ((EditText) form.findViewById(R.id.password_input)).setText("bad");
        View button = form.findViewById(R.id.btn_login);
        // the server holds its answer until the tap and the check are done
        synchronized (server) {
            click(form, R.id.btn_login);
            assertFalse(button.isEnabled());
        }
        // The server's error message is toasted and the button comes back.
        waitUntil("error body", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()) && button.isEnabled());

        network(false);
        // a device without mobile data has no such network at all
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        click(form, R.id.btn_login);
        // The check-network toast appears with no wait, so the offline check happens before any
        // request is sent.
        assertEquals(app.getString(com.velnevel.mbase.R.string.checknetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        network(true);
        // Online with the server stopped, the connection fails and the server-stopped message is
        // toasted.
        server.stop();
        click(form, R.id.btn_login);
        waitUntil("server stopped", () -> app.getString(com.velnevel.mbase.R.string.serverstop).equals(ShadowToast.getTextOfLatestToast())
                && button.isEnabled());
        server = new standin.StandInServer().start();
    }

    @Test
    public void uncaughtExceptionsGoToTheStackTraceHandlerThenTheHandlerBefore() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The application has installed StackTraceHandler as the default handler.
        assertTrue(handler instanceof StackTraceHandler);
        // the system's handler, which ends the process, is in place when the application starts
        final Throwable[] ended = new Throwable[1];
        // A recording handler goes in first, so the new StackTraceHandler takes it as the handler
        // before and forwards to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> ended[0] = ex);
        try {
            Thread.setDefaultUncaughtExceptionHandler(new StackTraceHandler((BaseApplication) app));
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("test crash");
            });
            crashing.start();
            // join ensures the crash has been handled before ended is read.
            crashing.join();
            assertEquals("test crash", ended[0].getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void appUtilsPostsFromAnyThreadToTheMainThreadAndCountsMonthsFromOne() throws Exception {
        final boolean[] onMain = {false};
        Thread worker = new Thread(() -> com.sollanex.util.AppUtils.postToMainThread(() -> onMain[0] = Looper.myLooper() == Looper.getMainLooper()));
        worker.start();
        worker.join();
        // The posted runnable runs only when the main looper is drained.
        idle();
        assertTrue(onMain[0]);
        // a date that is not yyyyMMdd falls back to today, months counted from 1 as in the parsed form
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        int today = com.sollanex.util.AppUtils.parseYearMonthDay("")[1];
        // month % 12 + 1 allows for the month rolling over between the two reads: December gives
        // 12 % 12 + 1 = 1.
        assertTrue(today == month || today == month % 12 + 1);
        // "20261125" parses to month 11 at index 1.
        assertEquals(11, com.sollanex.util.AppUtils.parseYearMonthDay("20261125")[1]);
    }

    /** A recycler list of the payments, as a screen built on RecyclerFragment shows them. */
    public static class PaymentsRecycler extends RecyclerFragment<Map> {
        @Override
        protected int getLayoutId() {
            // The f_address layout only serves as the container the recycler is added to.
            return R.layout.f_address;
        }

        @Override
        protected RecyclerView createRecyclerView(View view) {
            RecyclerView recycler = new RecyclerView(activity);
            ((ViewGroup) view).addView(recycler);
            return recycler;
        }

        @Override
        protected ViewBinder createAdapter() {
            ViewBinder binder = new ViewBinder(activity, R.layout.item_order_goods);
            // Each row shows the payment's code field in paymentCodeText.
            binder.bindField(R.id.paymentCodeText, "code");
            return binder;
        }

        @Override
        protected void onViewReady() {
            // Loads the getpayment action and lists its paymentTransactionDatas entries.
            loadData("getpayment", "paymentTransactionDatas");
        }
    }

    @Test
    public void baseWidgetsWork() throws Exception {
        MainActivity main = startMain();
        ExpandableTextView text = new ExpandableTextView(main);
        // Six lines of text, so that the view has something to expand.
        text.setText("一\n二\n三\n四\n五\n六");
        ((ViewGroup) main.findViewById(R.id.activity_main_fragment)).addView(text);
        idle();
        final boolean[] expanded = {false};
        text.setOnExpandListener(new OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                expanded[0] = true;
            }
        });
        text.toggle();
        // Advances the main looper's clock by one second, so the expand animation and the listener
        // callback complete.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text.isExpanded() && expanded[0]);

        AddAndSubView counter = new AddAndSubView(main);
        counter.setNum(3);
        counter.findViewWithTag("+").performClick();
        counter.findViewWithTag("+").performClick();
        counter.findViewWithTag("-").performClick();
        // 3 + 1 + 1 − 1 = 4.
        assertEquals(4, counter.getNum());

        CenterRadioButton radio = new CenterRadioButton(main);
        StateListDrawable looks = new StateListDrawable();
        ColorDrawable on = new ColorDrawable(Color.RED), off = new ColorDrawable(Color.GRAY);
        looks.addState(new int[]{android.R.attr.state_checked}, on);
        looks.addState(new int[0], off);
        radio.setButtonDrawable(looks);
        // Unchecked, the drawable shows the default state, the grey one.
        assertSame(off, looks.getCurrent());
        radio.setChecked(true);
        assertSame(on, looks.getCurrent());

        RefreshWebLayout web = new RefreshWebLayout(main);
        ((ViewGroup) main.findViewById(R.id.activity_main_fragment)).addView(web);
        idle();
        web.getWebView().loadUrl("http://localhost:9001/rest/cmbpay?uid=c001&amount=1");
        pull(web, true);
        // Pulling the layout down reloads its WebView exactly once.
        assertEquals(1, shadowOf(web.getWebView()).getReloadInvocations());

        // Sign-in is needed before getpayment returns the customer's two payments.
        signIn("c001");
        PaymentsRecycler recycler = new PaymentsRecycler();
        main.pushFragment(recycler);
        waitUntil("recycler rows", () -> recycler.getView() != null
                && ((RecyclerView) ((ViewGroup) recycler.getView()).getChildAt(1)).getAdapter().getItemCount() == 2);
    }
}
