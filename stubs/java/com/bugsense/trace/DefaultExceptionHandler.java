package com.bugsense.trace;

/**
 * Stand-in for BugSense's uncaught-exception handler: hands each uncaught exception to the
 * handler it wraps.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler handler;

    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handler.uncaughtException(thread, ex);
    }
}
