package com.solrodor.news;

import org.junit.rules.ExternalResource;

import server.NewsServer;

/** Runs the news server stand-in on port 8080, where the app's base URL points, for a test class. */
final class NewsServerRule extends ExternalResource {
    private NewsServer server;

    @Override
    protected void before() throws Exception {
        // The server is started once per test class and stops after its last test, so the next
        // class can bind port 8080 again.
        server = NewsServer.start(8080);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
