/*
 * Holds one parked request while the login page is open. On a retry event it replays requestAction
 * with the saved action, params and args, and on cancel it ends the callback. The static waiting
 * flag, set on construction, keeps a second login page from opening.
 */
package com.velnevel.mbase.http;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class LoginResultListener
{

	private BaseCallback callback;
	private RequestParams params;
	private String actionName;
	private Object[] args;
	private static boolean waiting = false;
	private String timestamp = "";
	
	public LoginResultListener()
	{
		waiting = true;
	}
	
	public static boolean isWaiting()
	{
		return waiting;
	}
	
	@Subscribe
	public void onEventMainThread(LoginEvent event)
	{
		if(event.getTimestamp().equals(this.timestamp))
		{
			EventBus.getDefault().unregister(this);
		}
		if(event.getType() == LoginEvent.TYPE_CANCEL)
		{
			this.callback.onFinish();
		}
		else if(event.getType() == LoginEvent.TYPE_RETRY)
		{
			HttpUtil.requestAction(actionName, params, callback, args);
		}
		// Cleared after the retry, so a retry that still finds no login returns from showLoginPage
		// without reopening the page.
		waiting = false;
	}
	
	public void setCallback(BaseCallback callback)
	{
		this.callback = callback;
	}
	
	public void setParams(RequestParams params)
	{
		this.params = params;
	}
	
	public void setActionName(String actionName)
	{
		this.actionName = actionName;
	}
	
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public void setArgs(Object[] args)
	{
		this.args = args;
	}

}
