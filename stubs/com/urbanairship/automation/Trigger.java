// Stand-in for the Urban Airship SDK's automation Trigger (the SDK is not served): it only holds
// the trigger type, goal and optional predicate the app builds it with.
package com.urbanairship.automation;

import com.urbanairship.json.JsonPredicate;

public class Trigger {

    private final int type;
    private final double goal;
    private final JsonPredicate predicate;

    public Trigger(int type, double goal, JsonPredicate predicate) {
        this.type = type;
        this.goal = goal;
        this.predicate = predicate;
    }
}
