// Stand-in for the Urban Airship SDK's notification info (obfuscated name kept). b() = the push
// message it shows.
package com.urbanairship.push;

public class d_2 {

    private final PushMessage message;

    public d_2(PushMessage message) {
        this.message = message;
    }

    public PushMessage b() {
        return message;
    }
}
