/*
 * Reports a success body whose parsing threw as a failure: onFailureParsed gets the parse
 * exception, the raw body and null.
 */
package com.a.a.json;

class FailureCallback implements Runnable {
    final ParseSuccessTask task;
    final Throwable error;

    FailureCallback(ParseSuccessTask t, Throwable th) {
        task = t;
        error = th;
    }

    @Override
    public void run() {
        task.owner.onFailureParsed(task.statusCode, task.headers, error, task.body, null);
    }
}
