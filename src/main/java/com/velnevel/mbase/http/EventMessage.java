/*
 * Pairs an event name with a payload object for posting on an event bus; the constants name the
 * events used, such as network errors and expired tokens.
 */
package com.velnevel.mbase.http;

public class EventMessage {

	public static final String EVENT_TOKEN_EXPIRED = "OnTokenExpired";
	public static final String EVENT_NETWORK_ERROR = "OnNetWorkException";
	public static final String EVENT_OPEN_LOGIN = "OpenLoginPage";
	
	private String eventName;
	private Object data;

	public EventMessage(String eventName, Object data) {
		this.eventName = eventName;
		this.data = data;
	}

	public String getEventName() {
		return this.eventName;
	}

	public Object getData() {
		return this.data;
	}
}
