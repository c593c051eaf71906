/*
 * Picks a request mode from an action's configuration and the request parameters.
 */
package com.velnevel.mbase.http;

public interface ModeHandler {
	int resolveMode(ActionConfig config, RequestParams params);
}
