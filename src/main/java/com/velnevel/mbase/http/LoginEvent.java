/*
 * Carries the login page's outcome, cancel or retry, with the timestamp of the LoginResultListener
 * it answers.
 */
package com.velnevel.mbase.http;

public class LoginEvent
{

	public static int TYPE_CANCEL = 0;
	public static int TYPE_RETRY = 1;
	private int type;
	private String timestamp;
	
	public LoginEvent(int type, String timestamp)
	{
		this.type = type;
		this.timestamp = timestamp;
	}
	
	public String getTimestamp()
	{
		return this.timestamp;
	}
	
	public int getType()
	{
		return this.type;
	}
}
