/*
 * Holds the http and https values and the target name read from a server tag.
 */
package com.velnevel.mbase.http;

/**
 * 服务器配置.
 */
public class ServerConfig {

	public String httpUrl;
	public String httpsUrl;
	public String target;
}
