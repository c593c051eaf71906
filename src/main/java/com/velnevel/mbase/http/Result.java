/*
 * An immutable pair of a pass flag and a message, returned by Utils.validateNumber and read by
 * NumberErrorWatcher.
 */
package com.velnevel.mbase.http;

/**
 * The outcome of a check, with the message to show when it failed.
 */
public class Result {
	private final boolean success;
	private final String message;

	public Result(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
