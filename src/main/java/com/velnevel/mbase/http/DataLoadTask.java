/*
 * Runs one AsyncDataLoader lookup as an AsyncTask. fetchMap parses the named entry on a worker
 * thread, and a failure goes through publishProgress to reportError on the main thread.
 * deliverResult then hides loading, re-enables views and passes any map to the callback.
 */
package com.velnevel.mbase.http;

import android.os.AsyncTask;

import java.util.Map;

class DataLoadTask extends AsyncTask
{
	final AsyncDataLoader source;
	final BaseCallback callback;
	
	DataLoadTask(AsyncDataLoader source, BaseCallback callback)
	{
		this.source = source;
		this.callback = callback;
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return this.fetchMap((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		this.deliverResult((Map)result);
	}
	
	@Override
    protected void onProgressUpdate(Object[] params)
    {
        this.reportError((Exception[])params);
    }
	
	protected Map fetchMap(String... params)
	{
		try
		{
			return Utils.parseMap((String)source.getUrlMap().get(params[0]));
		}
		catch(Exception e)
		{
			publishProgress(new Exception[]{e});
		}
		// Null after an error, so deliverResult still restores the views and loading but skips
		// handleResult.
		return null;
	}
	protected void reportError(Exception... params)
    {
        callback.onError(0, params[0].getMessage(), params[0]);
    }

	protected void deliverResult(Map map)
	{
		if(this.callback.isLoadingEnabled())
		{
			this.callback.hideLoading();
		}
		if (this.callback.isDisabled())
        {
            this.callback.enableViews();
        }
		if(map != null)
		{
			this.callback.handleResult(map);
		}
	}
}
