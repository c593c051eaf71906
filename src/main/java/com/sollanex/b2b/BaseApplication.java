/*
 * Process-wide setup and login routing. onCreate gives Utils the application context, stores the
 * InputMethodManager statically for BaseActivity, loads the API config from R.xml.app_conf, starts
 * the push SDK, registers this object on the default EventBus, and installs the crash handler. As
 * a subscriber, it opens LoginActivity when asked. On token expiry it clears the stored token and
 * opens login once, until a PreLoadingEvent re-arms the flag.
 */
package com.sollanex.b2b;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sollanex.util.AppUtils;
import com.sollanex.util.PreLoadingEvent;
import com.igexin.sdk.PushManager;
import com.velnevel.mbase.http.ApiConfig;
import com.velnevel.mbase.http.AppPrefs;
import com.velnevel.mbase.http.EventMessage;
import com.velnevel.mbase.http.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

public class BaseApplication extends Application {
    public static InputMethodManager inputMethodManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setContext(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The config XML id is set before loadConfig, because loadConfig is called next with only
        // the context.
        ApiConfig.setXmlId(R.xml.app_conf);
        ApiConfig.loadConfig(this);

        PushManager.getInstance().initialize(this);

        EventBus.getDefault().register(this);// 顺便注册

        // setup crash handler 抓取错误
        Thread.UncaughtExceptionHandler stackTraceHandler = new StackTraceHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(stackTraceHandler);
    }
    /**
     * Set by the first OnTokenExpired and cleared once a login succeeds, so one expiry opens one
     * login page.
     */
    private boolean tokenExpiredHandled = false;

    @Subscribe
    public void onEventMainThread(PreLoadingEvent event) {
        tokenExpiredHandled = false;
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (EventMessage.EVENT_OPEN_LOGIN.equals(event.getEventName())) {
            Map<?, ?> dataMap = (Map<?, ?>) event.getData();
            // The event data must be a Map that holds the calling Context under "context". The
            // whole map becomes the login activity's extras.
            AppUtils.startActivity((Context) dataMap.get("context"), LoginActivity.class, Utils.toBundle(dataMap));
        } else if (EventMessage.EVENT_TOKEN_EXPIRED.equals(event.getEventName())) {
            if (!tokenExpiredHandled) {
                tokenExpiredHandled = true;
                Map dataMap = (Map) event.getData();
                Context context = (Context) dataMap.get("context");
                // "openmain" = "false" tells LoginActivity not to start MainActivity after this
                // login, so the user goes back to the screen underneath.
                dataMap.put("openmain", "false");
                // The empty token is stored before login opens, so the expired token is not sent
                // again in the meantime.
                AppPrefs.setToken(context, "");
                AppUtils.startActivity(context, LoginActivity.class, Utils.toBundle(dataMap));
            }
        }
    }
}
