package com.sollanex.b2b;

/**
 * Uncaught exceptions are printed here, then handed to the handler that was in place before, which
 * ends the process.
 */
class StackTraceHandler implements Thread.UncaughtExceptionHandler {

    final BaseApplication application;
    final Thread.UncaughtExceptionHandler defaultHandler;

    StackTraceHandler(BaseApplication application) {
        this.application = application;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }

}
