package com.solrodor.news;

import org.junit.rules.ExternalResource;

import server.SignInServer;

/** Runs the sign-in service stand-in on port 8081, where the app's lr_service_url points, for a test class. */
final class SignInServerRule extends ExternalResource {
    private SignInServer server;

    @Override
    protected void before() throws Exception {
        // As a class rule it starts once before the class's tests. The app's requests only reach
        // it on this port.
        server = SignInServer.start(8081);
    }

    @Override
    protected void after() {
        // Stopping it frees the port for the next class that starts one.
        server.stop();
    }
}
