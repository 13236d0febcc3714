// Stand-in for the Urban Airship SDK's notification action-button info (obfuscated name kept).
package com.urbanairship.push;

public class c_2 {

    private final String buttonId;

    public c_2(String buttonId) {
        this.buttonId = buttonId;
    }
}
