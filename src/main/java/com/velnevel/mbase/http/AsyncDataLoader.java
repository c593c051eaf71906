/*
 * Serves responses from a subclass's name-to-string map, handing each lookup to a background
 * DataLoadTask.
 */
package com.velnevel.mbase.http;

import java.util.Map;

public abstract class AsyncDataLoader
{

	public abstract Map getUrlMap();
	
	public void runAsync(String name, RequestParams params, BaseCallback callback)
	{
		DataLoadTask task = new DataLoadTask(this, callback);
        task.execute(new String[]{name});
	}
	
	
}
