package com.sollanex.b2b;

/**
 * Uncaught exceptions are only printed here. No other handler is called.
 */
class StackTraceHandler implements Thread.UncaughtExceptionHandler {

    final BaseApplication application;

    StackTraceHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
    }

}
