package com.jaltevio.shared;

import android.os.Handler;
import android.os.Looper;

import sd.i_2;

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

    // Delivers b() on the main thread
    private static class HandlerDispatcher extends sd.b_2 implements Dispatcher {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        HandlerDispatcher() {
            super(i_2.a);
        }

        /**
         * Only b() is moved to the main thread; a() and c() run on the caller's thread as the base
         * class does.
         */
        @Override
        public void b(final Object msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HandlerDispatcher.super.b(msg);
                }
            });
        }
    }

    public interface Dispatcher {
        void a(Object msg);

        void b(Object msg);

        void c(Object msg);
    }

}
