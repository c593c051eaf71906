/*
 * Turns a named action from the request configuration into an HTTP call on one shared
 * AsyncHttpClient. requestAction looks up the action, picks the method, builds the URL, adds the
 * token when the action needs a login, and settles the cache mode and loading flag. executeRequest
 * then disables the views and sends the call directly, through the local AsyncDataLoader, or
 * through the callback's RequestListener. sendRequest and sendCachedRequest are what
 * HttpCacheHandler calls for the cached modes. A request that needs a login while logged out is
 * parked in a LoginResultListener and replayed after the login page reports back.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.velnevel.mbase.R;

import de.greenrobot.event.EventBus;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil
{
	/**
	 * Maps a config modeHandler name to the resolver that picks the cache mode from the request
	 * params.
	 */
	private static Map<String, ModeHandler> handlers = new HashMap<String, ModeHandler>();
	
	private static AsyncHttpClient client;
	static
	{
		// Built once when the class loads; the 30000 ms timeout applies to every request sent by
		// this class.
		client = new HttpUtil().createClient();
		client.setTimeout(30000);
		
		// The key "page" is matched against modeHandler in the action config.
		handlers.put("page", new PageSizeResolver());
	}
	
	public static int METHOD_GET = 0;
	public static int METHOD_POST = 1;
	public static int METHOD_PATCH = 2;
	public static int METHOD_DELETE = 3;

	private AsyncHttpClient createClient()
	{
		AsyncHttpClient httpClient;
		try
		{
			// Loading with null creates an empty store for the socket factory's constructor.
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			
			SSLSocketFactory sf = new TrustSocketFactory(this, keyStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 9001));
			registry.register(new Scheme("https", sf, 9002));
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			httpClient = new AsyncHttpClient(registry);
		}
		catch (Exception e)
		{
			System.err.println("https AsyncHttpClient error");
			e.printStackTrace();
			// Any failure building the TLS setup falls back to a client with the library's default
			// schemes, so the class still loads.
			httpClient = new AsyncHttpClient();
		}

		return httpClient;
	}

	/**
	 * 登录请求
	 *
	 * @param callback
	 */
	public static void loginWithPassword(String username, String password,
			BaseCallback callback)
	{
		// Sent through the configured gettoken action, which sets the method, URL and login need.
		RequestParams params = new RequestParams();
		params.put("client_id", "mobile_android");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "password");
		params.put("username", username);
		params.put("password", password);
		request("gettoken", params, callback);
	}
	
	public static void loginWithClientCredentials(BaseCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("client_id", "trusted_client");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "client_credentials");
		request("gettoken", params, callback);
	}

	/**
	 * The context is not used; callers get an empty parameter set.
	 */
	private static RequestParams createParams(Context context)
	{
		return new RequestParams();
	}
	
	private static void executeRequest(String name,
			String url, RequestParams params, int action, BaseCallback callback, ActionConfig config)
	{
		// Stored before sending so response handling can read the request, as
		// ListResponseCallback.isFirstPage does with pageNo.
		callback.setRequest(params);
		callback.disableViews();
		if (callback.isLoadingEnabled())
		{
			callback.showLoading();
		}
		
		// Three routes: a local-test action is answered by the configured AsyncDataLoader,
		// MODE_DEFAULT sends the call here with no cache, and any other mode is passed to the
		// callback's RequestListener.
		if(config.isLocalTest)
		{
			ApiConfig.getProvider().runAsync(name, params, callback);
		}
		else if(callback.getCacheMode() == RequestListener.MODE_DEFAULT)
		{
			Log.i(TAG, "action:" + name + ",url:" + url);
            if(!Utils.isAnyNetworkConnected())
            {
            	Utils.showToast(Utils.getString(R.string.checknetwork));
				EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_NETWORK_ERROR, null));
				// No response handler runs offline, so the views and the loading dialog come back
				// here, as HttpCacheHandler does for the cached modes.
				callback.enableViews();
				if (callback.isLoadingEnabled())
				{
					callback.hideLoading();
				}
            }
            else
            {
                // GET and DELETE put the params in the query string; PATCH and POST send them as a
                // form-encoded body built by toHttpEntity.
                JsonResponseHandler responseHandler = new JsonResponseHandler(callback);
                if (action == METHOD_GET)
                {
                    client.get(url, params.toRequestParams(), responseHandler);
                }
                else if(action == METHOD_DELETE)
                {
                    client.delete(url, params.toRequestParams(), responseHandler);
                }
                else if (action == METHOD_PATCH)
                {
                    client.patch(callback.getContext(), url, params.toHttpEntity(), RequestParams.CONTENT_TYPE_FORM, responseHandler);
                }
                else if (action == METHOD_POST)
                {
                    client.post(callback.getContext(), url, params.toHttpEntity(), RequestParams.CONTENT_TYPE_FORM, responseHandler);
                }
                else
                {
                    Utils.showToast("action type error");
                }
            }
		}
		else
		{
			RequestListener listener = callback.getHandler();
			listener.onRequest(url, params, action, callback);
		}
	}
	
	private static String TAG = "HTTPUTILREQUEST";
	/**
	 * Used by the cached modes, which pass their cache key on to the response handler. Only GET
	 * and POST are sent here; any other method shows the action type error toast.
	 */
	protected static void sendRequest(
			String url, RequestParams params, int action, BaseCallback callback,
			String cacheKey)
	{
		Log.i(TAG, "url:" + url);
        if(!Utils.isAnyNetworkConnected())
        {
        	Utils.showToast(Utils.getString(R.string.checknetwork));
			EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_NETWORK_ERROR, null));
			// Reached offline when the cache had no answer either: no response handler runs, so the
			// views and the loading dialog come back here.
			callback.enableViews();
			if (callback.isLoadingEnabled())
			{
				callback.hideLoading();
			}
        }
        else
        {
            JsonResponseHandler responseHandler = new JsonResponseHandler(callback, cacheKey);
            if (action == METHOD_GET)
            {
                client.get(url, params.toRequestParams(), responseHandler);
            }
            else if (action == METHOD_POST)
            {
                client.post(callback.getContext(), url, params.toHttpEntity(), RequestParams.CONTENT_TYPE_FORM, responseHandler);
            }
            else
            {
                Utils.showToast("action type error");
            }
        }
	}
	
	/**
	 * Background refresh for cache-first. Offline it does nothing, since the cached answer was
	 * already shown, and methods other than GET and POST are not sent.
	 */
	protected static void sendCachedRequest(
			String url, RequestParams params, int methodType, BaseCallback callback,
			String cacheKey)
	{
		if (Utils.isAnyNetworkConnected())
		{
			Log.i(TAG, "url:" + url);
			CacheResponseHandler responseHandler = new CacheResponseHandler(callback, cacheKey);
				
			if (methodType == METHOD_GET)
			{
				client.get(url, params.toRequestParams(), responseHandler);
			}
			else if (methodType == METHOD_POST)
			{
				client.post(callback.getContext(), url, params.toHttpEntity(), RequestParams.CONTENT_TYPE_FORM, responseHandler);
			}
		}
	}
	
	public static void request(String actionName, RequestParams params, 
			BaseCallback callback)
	{
        // The empty string fills one format slot, so a URL with a single %s gets an empty segment
        // and one without specifiers is unchanged.
        requestAction(actionName, params, callback, "");
	}

    /**
     * 发送请求
     *
     * @param params
     */
    public static void requestAction(String actionName, RequestParams params, BaseCallback callback,
                                     Object... args)
    {
    	// The context is read from the callback for config loading, preferences and the login
    	// page.
    	Context context = callback.getContext();
    	
    	// 1.检查配置是否加载
    	if(ApiConfig.isActionsEmpty())
        {
            // Config is loaded lazily on the first request.
            ApiConfig.loadConfig(context);
        }
        ActionConfig action = ApiConfig.getAction(actionName);
        if(action == null)
        {
            // Returns before executeRequest, so no callback method runs.
            Utils.showToast("please set in request.xml,actionName:" + actionName);
            return;
        }

    	// 2. 确定请求类型（GET/POST）
        int method = METHOD_GET;
        // Any method string other than post, patch or delete, including a missing one, keeps GET.
        if("post".equals(action.action))
        {
            method = METHOD_POST;
        }
        else if("patch".equals(action.action))
        {
        	method = METHOD_PATCH;
        }
        else if ("delete".equals(action.action))
        {
        	method = METHOD_DELETE;
        }
        
        // 3. 设置url,对于alt url
        String path = action.url;
        String baseUrl = "true".equals(action.https)?ApiConfig.getServer(context).httpsUrl:ApiConfig.getServer(context).httpUrl;
        
        // The combined string is a format pattern; for example /user/%s/info with args {42}
        // becomes base + /user/42/info at the String.format below.
        String urlFormat = baseUrl + path;
		// needLogin "true" requires a login and otherwise opens the login page and stops. "both"
		// adds the token only when logged in. Any other value sends no token.
		if("true".equals(action.needLogin))
		{
			if (AppPrefs.isLoggedIn(context))
			{
				params.putValue(RequestParams.ACCESS_TOKEN, AppPrefs.getToken(context));
				params.putValue("uid", AppPrefs.getUid(context));
			}
			else
			{
				showLoginPage(context, callback, actionName, args, params);
				return;
			}
		}
		else if ("both".equals(action.needLogin))
		{
			if (AppPrefs.isLoggedIn(context))
			{
				params.putValue(RequestParams.ACCESS_TOKEN, AppPrefs.getToken(context));
				params.putValue("uid", AppPrefs.getUid(context));
			}
		}
		
		// Formatted after the token check, so a request parked for login is replayed with its
		// original args and formatted again.
		String url = String.format(urlFormat, args);
		
		// 4.设置缓存模式
		if (callback.getCacheMode() == -1)
		{
			// Reached when the caller left the cache mode at -1: the action's cacheMode applies,
			// unless modeHandler names a resolver.
			if (Utils.isEmpty(action.modeHandler))
			{
				callback.setCacheMode(action.cacheMode);
			}
			else
			{
				applyModeHandler(callback, params, action);
			}
		}
		if (!callback.isLoadingSet())
		{
			// A missing showLoading counts as false. It applies only when the callback has not
			// set it itself.
			callback.setLoadingEnabled(Boolean.parseBoolean(Utils.toStringOrDefault(action.showLoading, "false")));
		}
		
		executeRequest(actionName, url, params, method, callback, action);
    }
    
    private static void applyModeHandler(BaseCallback callback, RequestParams params, ActionConfig action)
	{
		// An unknown modeHandler name falls back to the action's plain cacheMode.
		ModeHandler handler = handlers.get(action.modeHandler);
		if (handler != null)
		{
			callback.setCacheMode(handler.resolveMode(action, params));
			return;
		}
		callback.setCacheMode(action.cacheMode);
	}
	
	/**
	 * Synchronized together with the static waiting flag so two calls cannot both open the login
	 * page. A request arriving while one is open returns without being queued, so only the first
	 * is replayed.
	 */
	private static synchronized void showLoginPage(Context context, BaseCallback callback, String actionName,
                                      Object[] args, RequestParams params)
    {
        //已经打开登录视图
        if (LoginResultListener.isWaiting())
        {
            return;
        }
        LoginResultListener resultListener = new LoginResultListener();
        resultListener.setCallback(callback);
        resultListener.setParams(params);
        resultListener.setActionName(actionName);
        // The timestamp ties the LoginEvent sent back after login to this listener.
        String timestamp = System.currentTimeMillis() + "";
        resultListener.setTimestamp(timestamp);
        resultListener.setArgs(args);
        // Registered before the open-login event is posted, so the listener is in place for the
        // answer.
        EventBus.getDefault().register(resultListener);

        Map data = new HashMap();
        data.put("autologin", "true");
        data.put("timestamp", timestamp);
        data.put("context", callback.getContext());
        EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_OPEN_LOGIN, data));
    }

    /**
     * @param actionName 请求名称
     * @param callback 响应回调
     */
    public static void requestWithDefaultParams(String actionName, BaseCallback callback)
    {
        RequestParams params = createParams(callback.getContext());
        request(actionName, params, callback);
    }
}
