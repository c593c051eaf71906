/*
 * Reports a failure whose body could not be parsed, passing the request error and raw body with
 * null as the parsed value.
 */
package com.a.a.json;

class ParsedFailureCallback implements Runnable {
    final ParseFailureTask task;

    ParsedFailureCallback(ParseFailureTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.handler.onFailureParsed(task.statusCode, task.headers, task.error, task.body, null);
    }
}
