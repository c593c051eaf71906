/*
 * Plain fields set by the config loader and read for each request; any field the loader leaves
 * unset stays null, 0 or false.
 */
package com.velnevel.mbase.http;

/**
 * One action tag of the request config, as ApiConfig.loadConfig reads it.
 */
public class ActionConfig {
	public String name;
	// "post", "patch" or "delete"; anything else is a GET
	public String action;
	// a String.format pattern appended to the server URL
	public String url;
	// "true" picks the server's https URL
	public String https;
	// "true": login required; "both": token only when logged in
	public String needLogin;
	/**
	 * Used as the request's mode, and for the first page of a list under the "page" mode handler.
	 */
	public int cacheMode;
	// key of a ModeHandler in HttpUtil, "" for none
	public String modeHandler;
	public String showLoading;
	public boolean isLocalTest;
}
