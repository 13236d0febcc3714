// Stand-in for the Urban Airship SDK's push message. d() = the message's extras.
package com.urbanairship.push;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushMessage {

    private final Map<String, String> extras;

    public PushMessage(Map<String, String> extras) {
        this.extras = new HashMap<>(extras);
    }

    public Map<String, String> d() {
        return Collections.unmodifiableMap(extras);
    }
}
