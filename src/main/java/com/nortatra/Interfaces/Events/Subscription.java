/*
 * Base for typed event handlers: onEventInternal casts the Event to the handler's type, calls
 * onEvent, and passes any Exception to the optional ExceptionHandler, or rethrows it wrapped in
 * RuntimeException when none is set.
 */
package com.nortatra.Interfaces.Events;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Common.Logger;

public abstract class Subscription<TEvent extends Event>{

    private ExceptionHandler exceptionHandler;

    public static interface ExceptionHandler{
        public void onException(Exception e);
    }

    /**
     * Shared handler that logs the exception and reports it to BugSense instead of rethrowing.
     */
    public static ExceptionHandler IGNORING_EXCEPTION_HANDLER = new ExceptionHandler() {
        @Override
        public void onException(Exception e) {
            Logger.info(getClass(), e.getMessage(),  e);
            BugSenseHandler.sendException(new Exception(e.getMessage(), e));
        }
    };

    protected Subscription() {
    }

    protected Subscription(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void onEventInternal(Event event){
        try {
            // The generic cast is unchecked; a wrong event type fails inside onEvent's bridge with
            // ClassCastException, caught below like any other Exception.
            onEvent((TEvent)event);
        } catch (Exception e) {
            if (exceptionHandler == null){
                throw new RuntimeException(e);
            }
            exceptionHandler.onException(e);
        }
    }

    public abstract void onEvent(TEvent event);

    public void onUnsubscribe()
    {

    }
}
