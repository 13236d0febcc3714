// Stand-in for the Brightcove Player SDK's com.brightcove.player.analytics.Analytics (not served by
// any registry here): holds the account, source and destination that the app sets on it.
package com.brightcove.player.analytics;

public class Analytics {

    private String account;
    private String source;
    private String destination;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
