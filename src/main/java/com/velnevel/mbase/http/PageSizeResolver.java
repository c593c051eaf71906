/*
 * A ModeHandler for paged list requests, choosing the cache mode from the page number.
 */
package com.velnevel.mbase.http;

/**
 * The "page" mode handler: the first page of a list uses the action's cache mode, later pages
 * always come straight from the network.
 */
public class PageSizeResolver implements ModeHandler {
	@Override
	public int resolveMode(ActionConfig config, RequestParams params) {
		// pageNo wins when both keys are present; a page passed as the Integer 0 does not equal
		// "0" and counts as a later page.
		Object page = params.get("pageNo") != null ? params.get("pageNo") : params.get("currentPage");
		return page == null || "0".equals(page) ? config.cacheMode : RequestListener.MODE_DEFAULT;
	}
}
