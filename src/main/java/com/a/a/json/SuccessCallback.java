/*
 * Hands a successfully parsed body to onSuccessParsed, together with the status code, headers and
 * raw text kept by its ParseSuccessTask.
 */
package com.a.a.json;

class SuccessCallback implements Runnable {
    final ParseSuccessTask task;
    final Object parsed;

    SuccessCallback(ParseSuccessTask t, Object p) {
        task = t;
        parsed = p;
    }

    @Override
    public void run() {
        task.owner.onSuccessParsed(task.statusCode, task.headers, task.body, parsed);
    }
}
