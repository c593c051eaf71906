/*
 * Base class for the Robolectric app tests. Each test gets a fresh server, every activity it
 * starts is tracked so teardown can destroy it, and process-wide statics are reset by reflection.
 * The helpers fall into three groups: starting and ending activities, talking to the server over
 * HTTP to set up or check state, and driving screens through fragment lookup, taps, pulls and list
 * rows. Because the app handles replies on other threads, waitUntil and settle run the main looper
 * while real time passes.
 */
package com.sollanex.b2b;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollanex.fragment.BaseFragment;
import com.sollanex.fragment.NavFragment;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    /**
     * Every call to start adds its controller here in creation order; teardown and destroy both
     * walk this list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() throws Exception {
        // requests still on their way end here, not in the next test
        server.stop();
        // Settling after the server stops lets late or failed replies arrive while this test's
        // activities still exist.
        settle();
        // LoadingDialog.getInstance() is shared across tests, so any dialog still showing is
        // dismissed here.
        LoadingDialog.getInstance().dismiss();
        // Activities already ended through destroy() are skipped.
        for (ActivityController<?> controller : controllers)
            if (!controller.get().isDestroyed())
                controller.pause().stop().destroy();
        // The bus and the pending login prompt are process-wide: each test starts with fresh ones.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field set to null, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
        Field waiting = com.velnevel.mbase.http.LoginResultListener.class.getDeclaredField("waiting");
        waiting.setAccessible(true);
        waiting.set(null, false);
        // The response cache keeps the first test's cache folder, which ends with that test.
        Field cache = com.velnevel.mbase.http.HttpCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for requests answered on other threads. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Real time limits the wait to 10 seconds. Each round moves the app's clock forward 20 ms
        // and sleeps 20 ms for background threads, so roughly 250 rounds fit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // the app's clock moves with the wait, for its delayed tasks
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked after each idle, so results posted back to the main thread
            // are counted.
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Lets answers already on their way arrive, as a user reads the screen before acting. */
    protected static void settle() throws Exception {
        // Runs the main looper every 20 ms for half a second of real time, with no condition to
        // end it early.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible in turn, and the idle that
        // follows runs the work these steps post.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Ends an activity as the system does once it has finished. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : controllers)
            if (controller.get() == activity)
                controller.pause().stop().destroy();
        idle();
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** The activity the app started last, brought up as the system would. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Also fails when nothing was started, so a missing navigation is reported with the
        // expected activity's name.
        if (next == null || !next.getComponent().getClassName().equals(type.getName()))
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        return start(type, next);
    }

    /** A token for a user, as another client of the server would get it. */
    protected static String tokenFor(String uid) throws Exception {
        return (String) post("/rest/oauth/token", "grant_type=password&username=" + uid + "&password=123456").get("access_token");
    }

    /** An order of two of a product, placed for pickup as the checkout does; gives its code. */
    protected static String placeOrder(String token, String product, String poNumber) throws Exception {
        post("/rest/cart/add", "access_token=" + token + "&productCode=" + product + "&qty=2");
        // Adds two units to the cart, then turns the cart into an order and returns the first of
        // its order codes.
        return (String) ((List) post("/rest/orders", "access_token=" + token + "&shipType=90&purchaseOrderNumber=" + poNumber
                + "&receiverPk=&memo=").get("allOrderCodes")).get(0);
    }

    /** Signs in as the login screen would leave the session, with a token from the server. */
    protected void signIn(String uid) throws Exception {
        String token = tokenFor(uid);
        // The token and the profile come from two requests: /rest/oauth/token gives the token, and
        // /rest/login gives the fields copied into AppPrefs.
        Map info = (Map) post("/rest/login", "uid=" + uid + "&password=123456").get("customerInfoData");
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppPrefs.setToken(app, token);
        AppPrefs.setUid(app, uid);
        AppPrefs.setShortname(app, (String) info.get("firstName"));
        AppPrefs.setPhoneNumber(app, (String) info.get("contactMobile"));
        AppPrefs.setAddress(app, (String) info.get("companyAddress"));
        // When isCustomer is the string false, the username salemanager is stored; anything else
        // stores an empty username.
        AppPrefs.setUsername(app, "false".equals(info.get("isCustomer")) ? "salemanager" : "");
    }

    /** The signed-in session's token, for requests a test sends itself. */
    protected static String token() {
        return AppPrefs.getToken(RuntimeEnvironment.getApplication());
    }

    /** A form request straight to the stand-in server, as another client would send it. */
    protected static Map post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + path).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // For status 400 and above the error stream is read, so refusals still parse into a map
        // the test can inspect.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \\A delimiter makes next() return the whole body as one token.
        return (Map) JSON.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /** The shown screen: the top of the activity's stack, or a tab's page. */
    protected static BaseFragment screen(FragmentActivity activity) {
        BaseFragment shown = null;
        // The last visible, added BaseFragment in the manager's list is kept, so the top of a back
        // stack wins over the fragments below it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden())
                shown = (BaseFragment) f;
        // A NavFragment hosts tabs, so its current page is returned instead of the host.
        return shown instanceof NavFragment ? ((NavFragment) shown).getCurrentFragment() : shown;
    }

    /** Opens a screen as the app's own navigation does, and gives its view. */
    protected static View push(FlowFragmentActivity activity, BaseFragment fragment) {
        activity.pushFragment(fragment);
        idle();
        return screen(activity).getView();
    }

    /** A pull on a pull-to-refresh view: down from its top, or up from its bottom. */
    protected static void pull(View layout, boolean down) {
        // as a user lets the last pull's roll-back end first
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The gesture starts 50 px inside the edge it pulls from, so it lands on the content.
        float y = down ? 50 : layout.getHeight() - 50;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves of 60 px, 10 ms apart, carry the finger 480 px, and the up event lands at
        // that same spot.
        for (int i = 1; i <= 8; i++)
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + (down ? 60 : -60) * i, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + (down ? 480 : -480), 0));
        idle();
    }

    /** The rows a list on the screen holds. */
    protected static int rows(View root, int id) {
        // Counts adapter items rather than children on screen, so rows scrolled out of view are
        // included.
        return ((android.widget.ListView) root.findViewById(id)).getAdapter().getCount();
    }

    /** A row of a list on the screen, as its adapter makes it. */
    protected static View row(View root, int id, int position) {
        android.widget.ListView list = (android.widget.ListView) root.findViewById(id);
        // getView with no convert view builds a fresh row outside the list, so its views can be
        // read without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tapRow(View root, int id, int position) {
        android.widget.ListView list = (android.widget.ListView) root.findViewById(id);
        // The position is passed as the id as well, and performItemClick calls the list's
        // OnItemClickListener.
        list.performItemClick(row(root, id, position), position, position);
        idle();
    }

    /** Chooses a tab of the main screen. */
    protected static void tab(MainActivity main, int index) {
        ((android.widget.RadioGroup) main.findViewById(R.id.navigation_radio_group)).getChildAt(index).performClick();
        // idle lets the tab's fragment switch run before the method returns.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /** A tap: the view is pressed while its click runs. */
    protected static void tap(View view) {
        // The pressed state is set around performClick, so code that checks isPressed during the
        // click finds it set.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }
}
