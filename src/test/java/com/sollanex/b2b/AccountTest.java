/*
 * Account flows driven through the app's real screens against the local server. It covers login
 * refusal and success, a forced password reset on first login, a request that waits for login and
 * is then resent, expired tokens, the reset screen's countdown and checks, the personal screens
 * with logout, and push messages that become notifications. Each test starts activities through
 * AppTest's helpers, types into fields and taps buttons. It uses waitUntil wherever a reply comes
 * back on another thread, and checks results in the views, in AppPrefs and in the server's own
 * records.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sollanex.fragment.FragmentLogin;
import com.sollanex.fragment.FragmentMsgDetail;
import com.sollanex.fragment.FragmentPersonalInfo;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.FragmentResetPassword;
import com.sollanex.fragment.FragmentSaleManager;
import com.velnevel.mbase.http.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and taps login on whatever screen the activity shows, and returns that
     * form so a test can read field errors.
     */
    private static View logIn(LoginActivity login, String uid, String password) {
        View form = screen(login).getView();
        type(form, R.id.userid_input, uid);
        type(form, R.id.password_input, password);
        click(form, R.id.btn_login);
        return form;
    }

    @Test
    public void loginRefusesBlankFieldsThenStoresTheProfileAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // A blank password must leave an error on its field, checked straight after the tap with
        // no wait.
        View form = logIn(login, "s001", "");
        assertNotNull(((EditText) form.findViewById(R.id.password_input)).getError());
        logIn(login, "s001", "wrong");
        // A wrong password is refused by the server, so the toast is polled instead of being read
        // at once.
        waitUntil("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "s001", "123456");
        // Success shows as LoginActivity finishing; only after that are the session values in
        // AppPrefs expected to be set.
        waitUntil("login", () -> login.isFinishing());
        assertTrue(AppPrefs.isLoggedIn(app));
        assertEquals("李经理", AppPrefs.getShortname(app));
        MainActivity main = startNext(login, MainActivity.class);
        // For this user, tab 3 must hold FragmentSaleManager, whereas the c001 tests find the
        // personal center in that tab.
        tab(main, 3);
        assertTrue(screen(main) instanceof FragmentSaleManager);
        // the push client id is bound to the user once logged in
        waitUntil("push binding", () -> AppPrefs.getClientId(app).equals(server.pushBinding("s001")));
    }

    @Test
    public void firstLoginMustResetThePasswordBeforeMain() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        logIn(login, "c002", "123456");
        // This user's login leads to the reset screen inside LoginActivity instead of finishing
        // it.
        waitUntil("reset screen", () -> screen(login) instanceof FragmentResetPassword);
        View reset = screen(login).getView();
        // Because this reset follows a login, no old password is asked for, so its row must be
        // hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.item_password_old).getVisibility());
        click(reset, R.id.btn_send_verfiy_code);
        // The server records the code it sent for each phone number, and the test types that code
        // back.
        waitUntil("sms", () -> server.sentVerifyCode("13800000002") != null);
        type(reset, R.id.reset_etxt_verify_code, server.sentVerifyCode("13800000002"));
        type(reset, R.id.reset_etxt_new_password, "654321");
        type(reset, R.id.reset_etxt_confirm_password, "654321");
        click(reset, R.id.submit);
        waitUntil("reset done", () -> login.isFinishing());
        startNext(login, MainActivity.class);
        // The old password must now be refused by the token endpoint with InvalidGrantError; the
        // chain of casts reads errors[0].type from the JSON reply.
        assertEquals("InvalidGrantError", ((java.util.Map) ((java.util.List) post("/rest/oauth/token",
                "grant_type=password&username=c002&password=123456").get("errors")).get(0)).get("type"));
    }

    @Test
    public void aRequestThatNeedsLoginOpensItAndIsSentAgainAfter() throws Exception {
        MainActivity main = startMain();
        View product = push(main, FragmentProduct.newInstance("P1001"));
        waitUntil("product", () -> product.findViewById(R.id.addButton).isEnabled());
        click(product, R.id.addButton);
        LoginActivity login = startNext(main, LoginActivity.class);
        // leaving without logging in ends the request: the next one asks again
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Back must finish the login screen, and destroy then runs its pause, stop and destroy
        // steps as the system would.
        assertTrue(login.isFinishing());
        destroy(login);
        click(product, R.id.addButton);
        LoginActivity again = startNext(main, LoginActivity.class);
        logIn(again, "c001", "123456");
        // After login, the waiting add must be resent, so the cart read with the new token must
        // report a totalCount of 1.
        waitUntil("retried request", () -> again.isFinishing()
                && "1".equals(String.valueOf(post("/rest/cart", "access_token=" + AppPrefs.getToken(app)).get("totalCount"))));
    }

    @Test
    public void eachExpiredTokenClearsTheSessionAndOpensLoginWithoutMain() throws Exception {
        // Signs in directly, then expires the tokens twice in a row so the handling is shown to
        // work more than once.
        signIn("c001");
        for (int expiry = 1; expiry <= 2; expiry++) {
            server.expireTokens();
            MainActivity main = startMain();
            // The app must both clear the session and ask for LoginActivity;
            // peekNextStartedActivity leaves the intent queued for the next line to take.
            waitUntil("login page", () -> !AppPrefs.isLoggedIn(app) && shadowOf(main.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // openmain carries the string false, so finishing login must not start main again,
            // which the last assertion in the loop checks.
            assertEquals("false", next.getStringExtra("openmain"));
            LoginActivity login = start(LoginActivity.class, next);
            logIn(login, "c001", "123456");
            waitUntil("login", () -> login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void resetPasswordCountsDownAndReportsMistakes() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        View info = push(main, FragmentPersonalInfo.newInstance());
        click(info, R.id.passwordButton);
        assertTrue(screen(main) instanceof FragmentResetPassword);
        View reset = screen(main).getView();
        View send = reset.findViewById(R.id.btn_send_verfiy_code);
        click(reset, R.id.btn_send_verfiy_code);
        // The send button must be disabled as soon as it is tapped, before the test waits for the
        // server.
        assertFalse(send.isEnabled());
        waitUntil("sms", () -> server.sentVerifyCode("13800000001") != null);
        // idleFor moves the main looper's clock forward 62 seconds without real waiting, which is
        // past the countdown, so the button must then be enabled and show the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(send.isEnabled());
        assertEquals(main.getString(R.string.text_resend), text(reset, R.id.btn_send_verfiy_code));

        type(reset, R.id.reset_etxt_verify_code, server.sentVerifyCode("13800000001"));
        type(reset, R.id.reset_etxt_old_password, "nope");
        type(reset, R.id.reset_etxt_new_password, "654321");
        // The confirmation differs from the new password by one digit; the mismatch must appear at
        // once on the confirm field's TextInputLayout, with no wait.
        type(reset, R.id.reset_etxt_confirm_password, "654320");
        click(reset, R.id.submit);
        assertEquals(main.getString(R.string.text_error_password_mismatch),
                ((android.support.design.widget.TextInputLayout) reset.findViewById(R.id.layout_confirm_password)).getError().toString());
        type(reset, R.id.reset_etxt_confirm_password, "654321");
        // With the confirmation corrected, the wrong old password now reaches the server, and its
        // refusal shows as a toast.
        click(reset, R.id.submit);
        waitUntil("wrong old password", () -> main.getString(R.string.text_error_password_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.reset_etxt_old_password, "123456");
        click(reset, R.id.submit);
        waitUntil("back to personal info", () -> screen(main) instanceof FragmentPersonalInfo);
    }

    @Test
    public void personalCenterShowsTheUserOrALoginPromptAndOpensEachRow() throws Exception {
        // Without a session, tapping the name row in the personal tab must open LoginActivity.
        MainActivity guest = startMain();
        tab(guest, 3);
        View personal = screen(guest).getView();
        click(personal, R.id.nameText);
        startNext(guest, LoginActivity.class);

        signIn("c001");
        MainActivity main = startMain();
        tab(main, 3);
        View mine = screen(main).getView();
        assertEquals("张三商贸", text(mine, R.id.nameText));
        assertEquals("13800000001", text(mine, R.id.infoText));
        // rows and screens are parallel arrays: each row tap must show the fragment at the same
        // index, and navigateBack returns to the list before the next tap.
        int[] rows = {R.id.infoBackground, R.id.orderText, R.id.accountText, R.id.payText, R.id.cartText, R.id.settingText, R.id.passwordText};
        Class<?>[] screens = {FragmentPersonalInfo.class, com.sollanex.fragment.FragmentOrder.class, com.sollanex.fragment.FragmentCheckAccount.class,
                com.sollanex.fragment.FragmentPay.class, com.sollanex.fragment.FragmentPlan.class, com.sollanex.fragment.FragmentAddress.class,
                com.sollanex.fragment.FragmentMsg.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine, rows[i]);
            assertEquals(screens[i], screen(main).getClass());
            main.navigateBack();
            idle();
        }
    }

    @Test
    public void personalInfoShowsTheProfileAndLogoutRestartsMainLoggedOut() throws Exception {
        signIn("c001");
        MainActivity main = startMain();
        // The push client is bound first so that logout can be seen to unbind it on the server.
        com.sollanex.receiver.PushReceiver.bindClient(main);
        waitUntil("bound", () -> AppPrefs.getClientId(app).equals(server.pushBinding("c001")));
        View info = push(main, FragmentPersonalInfo.newInstance());
        assertEquals("c001", text(info, R.id.userCodeText));
        assertEquals("张三商贸", text(info, R.id.userNameText));
        assertEquals("上海市浦东新区世纪大道1号", text(info, R.id.address));
        assertEquals("13800000001", text(info, R.id.phoneText));
        click(info, R.id.logoutButton);
        assertFalse(AppPrefs.isLoggedIn(app));
        // Logout restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, so no screen from the
        // logged-in session is left below it.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Unbinding happens off the main thread, so the binding is polled until the server drops
        // it.
        waitUntil("unbound", () -> server.pushBinding("c001") == null);
    }

    /**
     * Sends the broadcast the push receiver listens for, with a JSON payload of a title, fixed
     * content and a code in params, encoded as UTF-8 bytes.
     */
    private void push(String title, String code) throws Exception {
        Intent broadcast = new Intent("com.igexin.sdk.action.local").setPackage(app.getPackageName())
                .putExtra("action", 10001)
                .putExtra("payload", ("{\"type\":\"notification\",\"title\":\"" + title + "\",\"content\":\"请注意查收\",\"params\":{\"code\":\"" + code + "\"}}").getBytes("UTF-8"));
        app.sendBroadcast(broadcast);
        idle();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheMessage() throws Exception {
        signIn("c001");
        push("新品上架", "M1");
        // the next message's notification opens that message, not the first one
        push("订单已发货", "M2");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Entry 0 must already carry the second push's title, and tapping it must open M2's
        // message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单已发货", shadowOf(notification).getContentTitle().toString());
        // The notification's PendingIntent is unwrapped to its saved Intent and started as
        // MainActivity, which must open FragmentMsgDetail and load that message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        MainActivity main = start(MainActivity.class, tap);
        assertTrue(screen(main) instanceof FragmentMsgDetail);
        waitUntil("message", () -> "订单已发货".equals(text(screen(main).getView(), R.id.msg_title)));
    }
}
