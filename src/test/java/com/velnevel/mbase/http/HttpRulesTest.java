/*
 * Checks the http layer's rules under Robolectric. ApiConfig reads the server and each action's
 * settings from the app_conf XML, and RequestParams writes its query text in insertion order.
 * PageSizeResolver picks a cache mode by page, and HttpCache and ACache store, expire and evict
 * entries. JsonResponseHandler passes a failure with no body to onError, and AppPrefs ties the
 * logged-in state to a stored token.
 */
package com.velnevel.mbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sollanex.b2b.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.setContext(app);
    }

    @Test
    public void appConfDefinesServerAndActions() {
        // The XML id must be set before loadConfig, which reads that resource.
        ApiConfig.setXmlId(R.xml.app_conf);
        ApiConfig.loadConfig(app);
        assertEquals("http://localhost:9001/rest", ApiConfig.getServer(app).httpUrl);
        assertEquals("local", AppPrefs.getTargetServerRaw(app));
        // names are matched without case
        ActionConfig detail = ApiConfig.getAction("GetOrderDetail");
        assertEquals("/users/%s/orders/%s", detail.url);
        assertEquals("true", detail.needLogin);
        assertEquals(1, detail.cacheMode);
        assertEquals("post", ApiConfig.getAction("createOrder").action);
        assertEquals("page", ApiConfig.getAction("querybycate").modeHandler);
        // An action that is not in the file gives null rather than a default.
        assertNull(ApiConfig.getAction("nosuchaction"));
    }

    @Test
    public void queryTextKeepsOrderAndCacheKeyLeavesOutToken() {
        RequestParams params = new RequestParams();
        params.put("access_token", "t");
        params.put("pageNo", 0);
        // A null value still writes its key, as "query=".
        params.put("query", null);
        assertEquals("access_token=t&pageNo=0&query=", params.toString());
        // Only the token pair is dropped, so requests that differ only in their token give the
        // same key.
        assertEquals("pageNo=0&query=", params.toQueryStringWithoutToken());
    }

    @Test
    public void pageHandlerCachesOnlyTheFirstPage() {
        ActionConfig config = new ActionConfig();
        config.cacheMode = RequestListener.MODE_NETWORK_FIRST;
        RequestParams params = new RequestParams();
        params.put("pageNo", "0");
        // With network-first set, page "0" resolves to mode 2 and page "1" to mode 0, which is how
        // only the first page gets cached.
        assertEquals(2, new PageSizeResolver().resolveMode(config, params));
        params.put("pageNo", "1");
        assertEquals(0, new PageSizeResolver().resolveMode(config, params));
    }

    @Test
    public void cacheReadsBackRemovesAndExpires() {
        HttpCache.putString("u?params=a=1", "{\"a\":1}");
        assertEquals("{\"a\":1}", HttpCache.getString("u?params=a=1"));
        HttpCache.removeKey("u?params=a=1");
        assertNull(HttpCache.getString("u?params=a=1"));
        // an entry whose header says it lived 1 s from time 123 ms is long expired
        HttpCache.putString("old", "0000000000123-1 {\"a\":1}");
        assertNull(HttpCache.getString("old"));
        // The header is built the same way from the current time with a 60 s life, so this entry
        // is still readable.
        HttpCache.putString("fresh", System.currentTimeMillis() + "-60 {\"a\":2}");
        assertEquals("{\"a\":2}", HttpCache.getString("fresh"));
    }

    @Test
    public void cacheCountsEachFileOnceThroughRewritesAndRemoves() throws Exception {
        // room for two files: a count that drifts up evicts an entry that should stay
        ACache cache = ACache.get(java.nio.file.Files.createTempDirectory("cache").toFile(), 1000000, 2);
        // the cache's first scan of its empty folder runs on its own thread: let it end first
        Thread.sleep(500);
        // Writing "a" twice must count as one file, not two.
        cache.put("a", "1");
        cache.put("a", "2");
        cache.put("b", "3");
        assertEquals("2", cache.getAsString("a"));
        Thread.sleep(10);
        cache.remove("a");
        cache.put("c", "4");
        // Trace: a and b give a count of 2; removing a gives 1; putting c gives 2, within the
        // limit, so b survives. A count that had reached 3 would have evicted it.
        assertEquals("3", cache.getAsString("b"));
    }

    @Test
    public void failureWithoutABodyReachesOnErrorAndPlainHttpDefaultsToPort80() throws Exception {
        // A one-slot array, because the anonymous callback cannot assign a local variable.
        final int[] status = {0};
        BaseCallback callback = new BaseCallback(app) {
            @Override
            public void handleResult(java.util.Map<String, Object> data) {
            }

            @Override
            public void onError(int statusCode, String responseString, Throwable throwable) {
                status[0] = statusCode;
            }
        };
        // Status 401 with a null body must still reach onError unchanged.
        new JsonResponseHandler(callback).handleFailure(401, null, new java.io.IOException("no body"));
        assertEquals(401, status[0]);

        // client is a private static field read by reflection, so get(null) needs no instance.
        java.lang.reflect.Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        assertEquals(80, ((com.loopj.android.http.AsyncHttpClient) client.get(null)).getHttpClient()
                .getConnectionManager().getSchemeRegistry().getScheme("http").getDefaultPort());
    }

    @Test
    public void sessionIsLoggedInWhileATokenIsStored() {
        // With no uid stored, the getter gives an empty string, not null.
        assertEquals("", AppPrefs.getUid(app));
        AppPrefs.setToken(app, "abc");
        assertEquals(true, AppPrefs.isLoggedIn(app));
        // Storing null clears the token, and the logged-in state with it.
        AppPrefs.setToken(app, null);
        assertEquals(false, AppPrefs.isLoggedIn(app));
    }
}
