package com.jaltevio.shared;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Single-element enum giving one lazily made dispatcher per process.
 */
public enum MainThreadDispatcher {

    INSTANCE;


    private Dispatcher dispatcher;

    public Dispatcher getDispatcher() {

        // Lazy creation is unsynchronised, so calls from two threads at once could each build
        // their own instance.
        if (dispatcher == null) {
            dispatcher = new HandlerDispatcher();
        }

        return dispatcher;
    }

    // Delivers post() on the main thread
    private static class HandlerDispatcher extends Bus implements Dispatcher {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        HandlerDispatcher() {
            super(ThreadEnforcer.ANY);
        }

        /**
         * Only post() is moved to the main thread; register() and unregister() run on the caller's thread as the base
         * class does.
         */
        @Override
        public void post(final Object msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HandlerDispatcher.super.post(msg);
                }
            });
        }
    }

    public interface Dispatcher {
        void register(Object msg);

        void post(Object msg);

        void unregister(Object msg);
    }

}
